package server;

/**
 * The one stand-in REST server of the test JVM. Package {@code server} is shared between
 * Robolectric's sandbox and the runner (AppTestRunner does not let the sandbox load it again), so
 * tests reach the same instance that the app's ApiClient talks to.
 */
public final class TestServer {
    private static MockServer server;

    private TestServer() {
    }

    /** Starts the server on a free port once, and points the app's ApiClient at it. */
    public static synchronized MockServer get() {
        if (server == null) {
            try {
                server = new MockServer().start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("api.base.url", server.baseUrl());
            System.setProperty("qiniu.upload.url", server.uploadUrl());
            System.setProperty("qiniu.image.url", server.imageUrl());
        }
        return server;
    }
}
