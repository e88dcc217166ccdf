package com.brivifen.xuanshangmao.orders;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import server.TestServer;

/**
 * Direct calls to the stand-in server for the other side of a test (a merchant, a second worker),
 * so the app's own session stays the one the test logged in.
 */
public final class ServerCalls {
    private ServerCalls() {
    }

    /** One call; params are name, value pairs. Returns the whole answer {status, msg, result}. */
    public static JsonObject call(String method, String path, String token, Object... params) {
        try {
            StringBuilder query = new StringBuilder();
            for (int i = 0; i < params.length; i += 2) {
                if (query.length() > 0) query.append('&');
                query.append(params[i]).append('=').append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
            }
            boolean get = "GET".equals(method);
            URL url = new URL(TestServer.get().baseUrl() + path + (get && query.length() > 0 ? "?" + query : ""));
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod(method);
            if (token != null) c.setRequestProperty("token", token);
            if (!get) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(query.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                in.transferTo(body);
            }
            return new JsonParser().parse(body.toString("UTF-8")).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A call that must succeed; returns its result (or null). */
    public static JsonElement ok(String method, String path, String token, Object... params) {
        JsonObject answer = call(method, path, token, params);
        assertEquals(path + ": " + answer.get("msg"), 0, answer.get("status").getAsInt());
        return answer.get("result");
    }

    /** Logs a user in by SMS code (made on first login) and returns the token. */
    public static String login(String phone) {
        ok("POST", "login/code", null, "phone", phone);
        JsonElement user = ok("POST", "login/phoneSignon", null, "phone", phone, "code", TestServer.get().lastCode(phone));
        return user.getAsJsonObject().get("token").getAsString();
    }

    /** The token of a seed merchant (users 1 to 3; their phones are 1390000000 + id). */
    public static String merchant(long merchantId) {
        return login("1390000000" + merchantId);
    }

    /** Claims the first running seed-merchant task the worker may take, and returns the new order. */
    public static JsonObject claim(String workerToken) {
        return claim(workerToken, 0);
    }

    /** Claims a task of that seed merchant (0: any of them) and returns the new order. */
    public static JsonObject claim(String workerToken, long merchantId) {
        for (int page = 1; page < 5; page++) {
            JsonArray tasks = ok("GET", "home/getTaskList", workerToken, "sort", 0, "pageNo", page)
                    .getAsJsonObject().getAsJsonArray("tasks");
            for (JsonElement e : tasks) {
                JsonObject t = e.getAsJsonObject();
                long owner = t.getAsJsonObject("customer").get("id").getAsLong();
                if (owner > 3 || merchantId != 0 && owner != merchantId) continue;
                JsonObject answer = call("POST", "home/receiveTask", workerToken, "id", t.get("id").getAsLong());
                if (answer.get("status").getAsInt() == 0) return answer.getAsJsonObject("result");
            }
            if (tasks.size() == 0) break;
        }
        throw new AssertionError("no seed task left to claim");
    }

    /** The order's screenshot steps, each with its image moved from /step/ to this folder. */
    private static String screenshots(JsonObject order, String folder) {
        JsonArray steps = new JsonArray();
        for (JsonElement e : order.getAsJsonObject("task").getAsJsonArray("taskSteps")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("type").getAsInt() != 2) continue;
            JsonObject step = new JsonObject();
            step.addProperty("id", s.get("id").getAsLong());
            step.addProperty("imgs", s.get("imgs").getAsString().replace("/step/", "/" + folder + "/"));
            steps.add(step);
        }
        return steps.toString();
    }

    /** Submits an order with every screenshot step filled. */
    public static void submit(String workerToken, JsonObject order) {
        ok("POST", "task/submit", workerToken, "taskOrderId", id(order), "explain", "13740000000", "taskSteps", screenshots(order, "proof"));
    }

    /** Claims and submits an order; it waits for the merchant's check. */
    public static JsonObject submitted(String workerToken) {
        JsonObject order = claim(workerToken);
        submit(workerToken, order);
        return order;
    }

    public static long id(JsonObject order) {
        return order.get("id").getAsLong();
    }

    /** The token of the merchant whose task the order belongs to. */
    public static String merchantOf(JsonObject order) {
        return merchant(order.getAsJsonObject("task").get("cusId").getAsLong());
    }

    /** The merchant's check of a submitted order: pass, or reject with a reason. */
    public static void check(JsonObject order, boolean pass, String reason) {
        ok("POST", "my/task/checkTaskOrder", merchantOf(order), "taskOrderId", id(order), "status", pass ? 2 : 3,
                "checkInfo", reason);
    }

    /** The worker's recheck of a rejected order, with the screenshots sent again. */
    public static void recheck(String workerToken, JsonObject order, String explain) {
        ok("POST", "task/reSubmit", workerToken, "taskOrderId", id(order), "explain", explain, "taskSteps", screenshots(order, "again"));
    }

    /** The order as its worker (or merchant) sees it now. */
    public static JsonObject order(String token, long orderId) {
        return ok("POST", "task/detail", token, "taskOrderId", orderId).getAsJsonObject();
    }
}
