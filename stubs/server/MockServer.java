// Stand-in for the app's REST server (test and local use): a small HTTP server on the JDK's
// com.sun.net.httpserver that answers every ApiService endpoint from in-memory state seeded by
// stubs/server/seed.json. Paths are taken with or without the "/rest/" prefix of the app's base URL.
//
// In a test:   MockServer server = new MockServer().start(0);
//              String base = server.baseUrl();          // http://127.0.0.1:<port>/rest/
//              String code = server.lastCode("13800000001");
//              String upload = server.uploadUrl();      // Qiniu form uploads (Uploads)
//              String images = server.imageUrl();       // where uploaded files are served (GET /upload/<key>)
//              server.stop();
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.Model.User;

public final class MockServer {
    private final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer http;

    private static final class Route {
        final boolean auth;
        final Api.Handler handler;

        Route(boolean auth, Api.Handler handler) {
            this.auth = auth;
            this.handler = handler;
        }
    }

    /** Seeded from stubs/server/seed.json under the working directory, or /server/seed.json on the class path. */
    public MockServer() {
        this(null);
    }

    public MockServer(String seedPath) {
        store = new Store(Store.readSeed(seedPath));
        AccountApi.register(this);
        WorkerApi.register(this);
        MerchantApi.register(this);
        MoneyApi.register(this);
        InfoApi.register(this);
    }

    /** Registers an endpoint; auth: it needs the "token" header of a logged-in user. */
    void route(String method, String path, boolean auth, Api.Handler handler) {
        routes.put(method + " " + path, new Route(auth, handler));
    }

    int routeCount() {
        return routes.size();
    }

    /** Listens on 127.0.0.1:port (0 = a free port). */
    public MockServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.createContext("/upload", ex -> Uploads.handle(ex, store));
        http.start();
        store.log("listening on " + baseUrl() + " (" + routes.size() + " endpoints)");
        return this;
    }

    public void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL to give the app's Retrofit client. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/rest/";
    }

    /** Where the app's Qiniu uploader sends its form uploads (its setting qiniu.upload.url). */
    public String uploadUrl() {
        return "http://127.0.0.1:" + port() + "/upload";
    }

    /** Where uploaded files are served, the prefix of their keys (the app's setting qiniu.image.url). */
    public String imageUrl() {
        return uploadUrl() + "/";
    }

    /** The bytes of an uploaded file by its key (the last part of the URL the app got), or null. */
    public byte[] uploaded(String key) {
        synchronized (store) {
            return store.uploads.get(key);
        }
    }

    /** The last SMS code sent to this phone (any purpose), or null. */
    public String lastCode(String phone) {
        synchronized (store) {
            return store.lastCodes.get(phone);
        }
    }

    /** Every line the server has logged (requests, SMS codes, payments), oldest first. */
    public List<String> log() {
        synchronized (store) {
            return new ArrayList<>(store.log);
        }
    }

    /** Moves the server's clock forward, so deadlines (submit, check, recheck, plea, end dates) pass. */
    public void advanceClock(long millis) {
        synchronized (store) {
            store.clockOffset += millis;
        }
    }

    /** Offers this app version from now on (home/checkAppUpdate); versions below minVersion must update. */
    public void offerUpdate(String name, int version, int minVersion, String content) {
        synchronized (store) {
            com.google.gson.JsonObject u = store.seed.getAsJsonObject("update");
            u.addProperty("name", name);
            u.addProperty("version", version);
            u.addProperty("minVersion", minVersion);
            u.addProperty("content", content);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "").replaceFirst("^rest/", "");
            String method = ex.getRequestMethod();
            Map<String, String> params = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), params);
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            Route route = routes.get(method + " " + path);
            if (route == null) {
                boolean other = routes.containsKey(("GET".equals(method) ? "POST " : "GET ") + path);
                send(ex, other ? 405 : 404, new Api.Res(other ? 405 : 404, other ? "method not allowed" : "no such endpoint", null));
                return;
            }
            Api.Res res;
            synchronized (store) {
                res = call(route, method + " " + path, params, ex.getRequestHeaders().getFirst("token"));
            }
            send(ex, 200, res);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, new Api.Res(500, "服务器错误", null));
        }
    }

    private Api.Res call(Route route, String name, Map<String, String> params, String token) {
        store.tick();
        Long userId = token == null ? null : store.tokens.get(token);
        User user = userId == null ? null : store.users.get(userId);
        Api.Res res;
        if (route.auth && user == null) {
            res = new Api.Res(401, "登录已失效，请重新登录", null);
        } else if (route.auth && store.punished(user.id, "logon")) {
            res = new Api.Res(2412, "您的账号已被封禁，原因：" + store.punishment(user.id).causeInput, null);
        } else {
            try {
                Object out = route.handler.handle(new Api.Req(params, user, store));
                res = out instanceof Api.Res ? (Api.Res) out : new Api.Res(0, "成功", out);
            } catch (Api.Fail f) {
                res = new Api.Res(f.code, f.getMessage(), null);
            }
        }
        store.log(name + " " + params + (user == null ? "" : " user=" + user.id) + " -> " + res.status + " " + res.msg);
        return res;
    }

    private static void parse(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private void send(HttpExchange ex, int code, Api.Res res) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", res.status);
        body.put("msg", res.msg == null ? "" : res.msg);
        if (res.result != null) body.put("result", res.result);
        byte[] bytes = store.gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
