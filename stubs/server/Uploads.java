// Stand-in for the app's REST server (test and local use): the Qiniu side of image uploads. GET
// qiqiuToken hands out an upload token shaped as Qiniu's ("<access key>:<sign>:<url-safe base64 put
// policy>" with scope and deadline), and POST /upload takes a Qiniu form upload (multipart fields
// token, key (optional), file): it keeps the file's bytes under its key (the content's SHA-1 when no
// key is given) and answers {"hash", "key"} as Qiniu does. GET /upload/<key> gives the bytes back, with
// their image content type (PNG, JPEG, GIF, WebP; else application/octet-stream).
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class Uploads {
    private Uploads() {}

    /** A new upload token, valid for an hour, that POST /upload accepts. */
    static String token(Store s) {
        String policy = "{\"scope\":\"taskapp\",\"deadline\":" + (s.now() / 1000 + 3600) + "}";
        String token = "mock-ak:" + Long.toHexString(s.random.nextLong()) + ":"
                + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        s.uploadTokens.add(token);
        return token;
    }

    static void handle(HttpExchange ex, Store s) throws IOException {
        try {
            String key = ex.getRequestURI().getPath().replaceFirst("^/upload/?", "");
            if ("GET".equals(ex.getRequestMethod())) {
                byte[] file;
                synchronized (s) {
                    file = s.uploads.get(key);
                }
                send(ex, file == null ? 404 : 200, file == null ? "{\"error\":\"no such file or directory\"}".getBytes(StandardCharsets.UTF_8) : file,
                        file == null ? "application/json" : imageType(file));
                return;
            }
            Map<String, byte[]> form = multipart(ex);
            String token = form.containsKey("token") ? new String(form.get("token"), StandardCharsets.UTF_8) : "";
            byte[] file = form.get("file");
            synchronized (s) {
                if (!s.uploadTokens.contains(token)) {
                    s.log("upload refused: bad token");
                    json(ex, 401, "{\"error\":\"bad token\"}");
                    return;
                }
                if (file == null) {
                    json(ex, 400, "{\"error\":\"file is required\"}");
                    return;
                }
                String hash = sha1(file);
                key = form.containsKey("key") ? new String(form.get("key"), StandardCharsets.UTF_8) : hash;
                s.uploads.put(key, file);
                s.log("upload " + key + " (" + file.length + " bytes)");
                json(ex, 200, s.gson.toJson(Map.of("hash", hash, "key", key)));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            json(ex, 500, "{\"error\":\"server error\"}");
        }
    }

    /** The content type of an image file by its first bytes (PNG, JPEG, GIF, WebP), else application/octet-stream. */
    private static String imageType(byte[] file) {
        String head = new String(file, 0, Math.min(file.length, 12), StandardCharsets.ISO_8859_1);
        if (head.startsWith("\u0089PNG\r\n\u001a\n")) return "image/png";
        if (head.startsWith("\u00ff\u00d8\u00ff")) return "image/jpeg";
        if (head.startsWith("GIF87a") || head.startsWith("GIF89a")) return "image/gif";
        if (head.startsWith("RIFF") && head.length() == 12 && head.endsWith("WEBP")) return "image/webp";
        return "application/octet-stream";
    }

    /** The fields of a multipart/form-data body, by name. */
    private static Map<String, byte[]> multipart(HttpExchange ex) throws IOException {
        Map<String, byte[]> fields = new LinkedHashMap<>();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at < 0) return fields;
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = ex.getRequestBody().readAllBytes();
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersStart = start + boundary.length + 2;
            int next = indexOf(body, boundary, headersStart);
            if (next < 0 || headersStart >= body.length) break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd < 0 || headersEnd > next) break;
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            Map<String, String> disposition = new HashMap<>();
            for (String part : headers.replaceAll("(?is).*content-disposition:([^\r\n]*).*", "$1").split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2) disposition.put(kv[0].trim(), kv[1].trim().replace("\"", ""));
            }
            int contentStart = headersEnd + 4;
            int contentEnd = next - 2; // the CRLF before the boundary
            if (disposition.containsKey("name")) {
                byte[] content = new byte[Math.max(0, contentEnd - contentStart)];
                System.arraycopy(body, contentStart, content, 0, content.length);
                fields.put(disposition.get("name"), content);
            }
            start = next;
        }
        return fields;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) if (data[i + j] != part[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String sha1(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void json(HttpExchange ex, int code, String body) throws IOException {
        send(ex, code, body.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange ex, int code, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
