// Stand-in for the app's backend, which can't be had: a small HTTP server on loopback that
// answers the paths the app calls, doing the work on data loaded from stubs/server/data.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Start with {@link #start(int)} (port 0 = any free port), point the app at {@link #url()},
 * end with {@link #stop()}. Binds 127.0.0.1 only. Requests are answered one at a time, so
 * handlers need no locking of their own. Data folder: system property {@code backend.data},
 * else {@code stubs/server/data} relative to the working directory.
 */
public final class BackendServer {

    private static volatile BackendServer current;

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final Registry registry = new Registry();
    private final List<String> unhandled = Collections.synchronizedList(new ArrayList<>());
    private final Object lock = new Object();

    private BackendServer(int port, Path dataDir) throws IOException {
        store = new Store(dataDir);
        AuthApi.register(registry, store);
        PreferencesApi.register(registry, store);
        FeedApi.register(registry, store);
        CoursesApi.register(registry, store);
        DailyApi.register(registry, store);
        HomeApi.register(registry, store);
        MasterApi.register(registry, store);
        TestSeriesApi.register(registry, store);
        PracticeApi.register(registry, store);
        ProfileApi.register(registry, store);
        S3Api.register(registry, store);
        AccountApi.register(registry, store);
        VideoApi.register(registry, store);
        PlansApi.register(registry, store);
        ShortLinksApi.register(registry, store);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::serve);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
    }

    /** Starts a server on the port (0 = any free one) with the data folder named by backend.data. */
    public static BackendServer start(int port) throws IOException {
        return start(port, dataDir());
    }

    public static BackendServer start(int port, Path dataDir) throws IOException {
        BackendServer s = new BackendServer(port, dataDir);
        s.http.start();
        current = s;
        return s;
    }

    /** The data folder: -Dbackend.data, else stubs/server/data under the working directory. */
    public static Path dataDir() {
        return Path.of(System.getProperty("backend.data", "stubs/server/data"));
    }

    /** The server started last in this JVM, or null. */
    public static BackendServer current() {
        return current;
    }

    /** The last OTP the last-started server issued for a mobile (or email), or null. */
    public static String lastOtp(String mobile) {
        BackendServer s = current;
        return s == null ? null : s.otp(mobile);
    }

    /** The last OTP this server issued for a mobile (or email), or null. */
    public String otp(String mobile) {
        synchronized (lock) {
            return store.otps().last(mobile);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** Drops all changes, sessions and OTPs and reloads the seed files. */
    public void reset() throws IOException {
        synchronized (lock) {
            store.load();
            unhandled.clear();
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        if (current == this) current = null;
    }

    /** The data, for tests that check what a request changed. */
    public Store store() {
        return store;
    }

    /** Paths (keys) that reached no handler, in order, for spotting endpoints still to write. */
    public List<String> unhandledPaths() {
        synchronized (unhandled) {
            return new ArrayList<>(unhandled);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String key = Registry.key(ex.getRequestURI().getPath());
            byte[] body = Request.readAll(ex.getRequestBody());
            synchronized (lock) {
                Registry.Match m = registry.find(key);
                if (m == null) {
                    unhandled.add(key);
                    System.out.println("[backend] no handler for " + ex.getRequestMethod() + " " + key);
                    reply = Reply.notFound(key);
                } else {
                    Request req = new Request(ex.getRequestMethod(), key, m.rest(), ex.getRequestHeaders(),
                            ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"), body);
                    try {
                        reply = m.handler().handle(req);
                    } catch (ApiError e) {
                        reply = e.reply();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.fail("Server error: " + e);
        }
        byte[] out = reply.body();
        ex.getResponseHeaders().set("Content-Type", reply.contentType());
        reply.headers().forEach(ex.getResponseHeaders()::set);
        ex.sendResponseHeaders(reply.httpStatus(), out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (out.length > 0) os.write(out);
        }
    }

    /** Runs the server alone: port 8088, or the first argument. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        BackendServer s = start(port);
        System.out.println("Backend stand-in on " + s.url() + " with data from " + dataDir().toAbsolutePath());
        Thread.currentThread().join();
    }
}
