package stub.server;

/*
 * Stand-in for the app's REST backend (the app API under /api/app/ and the payment API under
 * /api/pay/): a small in-memory server. Run alone with
 *   java -Dmotorfans.port=8080 -cp <classes>:<gson jar> stub.server.MotorfansServer
 * and point the app at it with -Dmotorfans.server=http://127.0.0.1:8080.
 * Tests call start(0) and stop().
 */

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MotorfansServer {
    private static HttpServer server;
    private static ExecutorService executor;
    private static Store store;

    private MotorfansServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(System.getProperty("motorfans.port", "8080"));
        int bound = start(port);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + bound
                + " (app API " + Router.APP_PREFIX + ", payment API " + Router.PAY_PREFIX + "pay/)");
    }

    /** Starts with fresh state on the port (0 = a free one) and returns the bound port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        Store s = new Store();
        s.loadSeed();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new Router(s));
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.start();
        store = s;
        server = http;
        return http.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
            store = null;
        }
    }

    /** The SMS code last sent to a mobile for a type (VCodeType), or null; for tests. */
    public static String smsCode(String mobile, int type) {
        Store s = running();
        synchronized (s) {
            return s.vcode(mobile, type);
        }
    }

    /** Publishes a new app version (force "1" = a forced update), as a release would; only tests call it. */
    public static void releaseVersion(String version, String force) {
        Store s = running();
        synchronized (s) {
            s.version.addProperty("version", version);
            s.version.addProperty("force", force);
        }
    }

    static void printSms(String mobile, int type, String code) {
        System.out.println("SMS code for " + mobile + " (type " + type + "): " + code);
    }

    static synchronized Store running() {
        if (store == null) {
            throw new IllegalStateException("server not started");
        }
        return store;
    }
}
