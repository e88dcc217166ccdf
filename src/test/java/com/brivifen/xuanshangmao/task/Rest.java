package com.brivifen.xuanshangmao.task;

import static org.junit.Assert.assertEquals;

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

/** Plain HTTP calls to the stand-in server, for a second user's side of a test and for checking its state. */
final class Rest {
    private Rest() {
    }

    /** Logs a user in by SMS code and returns the session token. */
    static String login(String phone) {
        call("POST", "login/code", null, "phone", phone);
        String code = TestServer.get().lastCode(phone);
        return ok(call("POST", "login/phoneSignon", null, "phone", phone, "code", code)).getAsJsonObject("result").get("token").getAsString();
    }

    /** Calls an endpoint with form parameters (name, value, ...) and returns the whole answer {status, msg, result}. */
    static JsonObject call(String method, String path, String token, String... params) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < params.length; i += 2) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(params[i], "UTF-8")).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            String url = TestServer.get().baseUrl() + path + ("GET".equals(method) && form.length() > 0 ? "?" + form : "");
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod(method);
            if (token != null) c.setRequestProperty("token", token);
            if ("POST".equals(method)) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                in.transferTo(bytes);
                return new JsonParser().parse(bytes.toString("UTF-8")).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The answer, after checking its status is 0. */
    static JsonObject ok(JsonObject answer) {
        assertEquals(answer.toString(), 0, answer.get("status").getAsInt());
        return answer;
    }

    /** A worker's order as the server holds it (POST task/detail). */
    static JsonObject order(String token, long orderId) {
        return ok(call("POST", "task/detail", token, "taskOrderId", String.valueOf(orderId))).getAsJsonObject("result");
    }
}
