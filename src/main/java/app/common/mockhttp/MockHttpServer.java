/*
 * Runs one daemon thread that accepts loopback connections one at a time. For each connection it
 * parses a minimal HTTP/1.1 request (request line, Content-Length and body), answers with JSON and
 * closes the socket. Two collections are filled from two sides: record and getResponseBody run on
 * OkHttp threads through MockHttpInterceptor, while serve runs on the server thread, so each
 * collection is guarded by its own monitor rather than by the server's. Until start has bound a
 * socket, isRunning is false, and the interceptor passes every request to the network and records
 * nothing.
 */
package app.common.mockhttp;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import app.mock.http.MockHttpEntity;
import app.mock.http.MockHttpLogger;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Process-wide HTTP server on the device, bound to loopback so that only the device reaches it.
 * GET at its address lists the API exchanges that MockHttpInterceptor recorded, as JSON. POST (or
 * PUT) of an entity's JSON sets the response body that the interceptor then serves back for that
 * entity's path.
 */
public final class MockHttpServer {

    /**
     * Java callers such as MockHttpInterceptor reach the single server through
     * Companion.getInstance().
     */
    public static final Companion Companion = new Companion(null);

    private static final MockHttpServer instance = new MockHttpServer();

    /**
     * This default config stays until start replaces it, so getAddress and the error logs already
     * have a port and a tag before the server ever starts.
     */
    private MockHttpLogger config = new MockHttpLogger.Builder().build();
    private ServerSocket serverSocket;
    private final List<MockHttpEntity> entities = new ArrayList<>();
    /**
     * Keyed exactly as MockHttpInterceptor reads request.url().encodedPath(), so a stored key must
     * have that form, e.g. "/api/user/info" with no host or query. A later POST for the same path
     * replaces the body.
     */
    private final Map<String, String> responseBodies = new HashMap<>();

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final MockHttpServer getInstance() {
            return instance;
        }
    }

    private MockHttpServer() {
    }

    /**
     * Does nothing while the server already runs, so a second start keeps the first config.
     */
    public final synchronized void start(Context context, MockHttpLogger config) {
        // serverSocket doubles as the running flag, so a second start while bound keeps the
        // existing socket and thread.
        if (this.serverSocket != null) {
            return;
        }
        this.config = config;
        final ServerSocket socket;
        try {
            socket = new ServerSocket(config.getPort(), 0, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            Log.e(config.getTag(), "cannot start mock http server on port " + config.getPort(), e);
            return;
        }
        this.serverSocket = socket;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop(socket);
            }
        }, "mock-http-server");
        // A daemon thread, so the accept loop does not keep the process alive.
        thread.setDaemon(true);
        thread.start();
    }

    public final synchronized void stop() {
        if (this.serverSocket != null) {
            try {
                // Closing the socket makes the blocked accept in acceptLoop throw; the socket is
                // already closed by then, so that exception is not logged and the loop ends.
                this.serverSocket.close();
            } catch (IOException e) {
                Log.e(this.config.getTag(), "cannot stop mock http server", e);
            }
            this.serverSocket = null;
        }
    }

    public final synchronized boolean isRunning() {
        return this.serverSocket != null;
    }

    /**
     * host:port, without a scheme.
     */
    public final String getAddress() {
        return "127.0.0.1:" + this.config.getPort();
    }

    /**
     * Keeps an exchange for the list, and logs it when the config enables logging.
     */
    public final void record(MockHttpEntity entity) {
        synchronized (this.entities) {
            this.entities.add(entity);
        }
        MockHttpLogger config = this.config;
        if (config.isEnabled()) {
            Log.println(config.getLogLevel(), config.getTag(), entity.toJson());
        }
    }

    /**
     * The response body set through the server for this path, or null.
     */
    public final String getResponseBody(String path) {
        synchronized (this.responseBodies) {
            return this.responseBodies.get(path);
        }
    }

    /**
     * Clients are served strictly one after another on this thread, so a slow client delays the
     * next one until its read timeout fires. Each connection carries exactly one request and is
     * closed in finally, even when serve throws.
     */
    private void acceptLoop(ServerSocket socket) {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                try {
                    serve(client);
                } finally {
                    client.close();
                }
            } catch (IOException | RuntimeException e) {
                // Exceptions from the closed socket after stop are expected and are dropped. Any
                // other IOException or RuntimeException, such as a read timeout or a bad
                // Content-Length, is logged and ends only the current connection.
                if (!socket.isClosed()) {
                    Log.e(this.config.getTag(), "mock http server error", e);
                }
            }
        }
    }

    private void serve(Socket client) throws IOException {
        // A read that blocks longer than the config timeout throws SocketTimeoutException, which
        // acceptLoop logs; a timeout of 0 lets reads wait indefinitely.
        client.setSoTimeout((int) this.config.getTimeout());
        InputStream input = client.getInputStream();

        String requestLine = readLine(input);
        if (requestLine == null || requestLine.isEmpty()) {
            return;
        }
        // Only the method is taken from the request line and the target path is ignored, so a GET
        // to any path returns the list.
        String[] parts = requestLine.split(" ");
        String method = parts[0].toUpperCase(Locale.US);
        int contentLength = 0;
        String line;
        while ((line = readLine(input)) != null && !line.isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
                // A non-numeric value throws NumberFormatException, which acceptLoop catches, so
                // the client gets no answer. When the header is absent, contentLength stays 0 and
                // no body is read.
                contentLength = Integer.parseInt(line.substring(colon + 1).trim());
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int read = 0;
        // Reads exactly contentLength bytes in pieces of at most 8192: for a length of 10000 that
        // is 8192, then 1808. If the stream ends early, the body is shorter.
        while (read < contentLength) {
            int n = input.read(chunk, 0, Math.min(chunk.length, contentLength - read));
            if (n < 0) {
                break;
            }
            body.write(chunk, 0, n);
            read += n;
        }

        if (method.equals("GET")) {
            respond(client, 200, "OK", listJson());
        } else if (method.equals("POST") || method.equals("PUT")) {
            String json = new String(body.toByteArray(), StandardCharsets.UTF_8);
            MockHttpEntity entity = MockHttpEntity.Companion.fromJson(json);
            if (entity == null) {
                respond(client, 400, "Bad Request", "{\"error\":\"responseBody is required\"}");
                return;
            }
            String path;
            try {
                // optString returns an empty string when "path" is absent, and unparsable JSON
                // takes the catch, so in both cases the body is stored under the empty key.
                path = new JSONObject(json).optString("path");
            } catch (Exception e) {
                path = "";
            }
            synchronized (this.responseBodies) {
                this.responseBodies.put(path, entity.getResponseBody());
            }
            respond(client, 200, "OK", entity.toJson());
        } else {
            respond(client, 405, "Method Not Allowed", "{}");
        }
    }

    private String listJson() {
        StringBuilder sb = new StringBuilder("[");
        // The lock stays held while each entity is serialized, so record calls from network
        // threads wait until the listing is built.
        synchronized (this.entities) {
            for (int i = 0; i < this.entities.size(); i++) {
                if (i > 0) {
                    sb.append(",\n");
                }
                sb.append(this.entities.get(i).toJson());
            }
        }
        // Entries are joined with ",\n": two entries give "[a,\nb]", and none gives "[]".
        return sb.append("]").toString();
    }

    private static void respond(Socket client, int code, String message, String body) throws IOException {
        // Content-Length counts UTF-8 bytes, not characters: a body of "中" is 3 bytes long.
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // Connection: close tells the client that the socket ends after this answer, which matches
        // the close in acceptLoop.
        String head = "HTTP/1.1 " + code + " " + message + "\r\n"
                + "Content-Type: application/json; charset=utf-8\r\n"
                + "Content-Length: " + bytes.length + "\r\n"
                + "Connection: close\r\n\r\n";
        OutputStream output = client.getOutputStream();
        output.write(head.getBytes(StandardCharsets.UTF_8));
        output.write(bytes);
        output.flush();
    }

    // Reads one CRLF- or LF-terminated line; null at the end of the stream.
    private static String readLine(InputStream input) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int c;
        // Bytes are collected and decoded only at the end, so multi-byte UTF-8 characters stay
        // intact. Every '\r' is dropped, not only the one before '\n'.
        while ((c = input.read()) != -1) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                buffer.write(c);
            }
        }
        // A blank line returns "", which the header loop in serve takes as the end of the headers.
        // null comes back only when the stream ended before any byte, so a last line without '\n'
        // is still returned.
        if (c == -1 && buffer.size() == 0) {
            return null;
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }
}
