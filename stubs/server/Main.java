// Stand-in for the app's REST server (test and local use): runs MockServer on its own.
// Usage: java -cp target/classes:<gson-2.8.5.jar> server.Main [port, default 8080] [seed.json path]
package server;

public final class Main {
    private Main() {}

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        MockServer server = new MockServer(args.length > 1 ? args[1] : null).start(port);
        System.out.println("[mock-server] base URL " + server.baseUrl() + " (Ctrl-C stops it)");
        System.out.println("[mock-server] upload URL " + server.uploadUrl() + " (the app's -Dqiniu.upload.url)");
        System.out.println("[mock-server] image URL " + server.imageUrl() + " (the app's -Dqiniu.image.url)");
    }
}
