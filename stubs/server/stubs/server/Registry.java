// Stand-in for the app's backend, which can't be had: the table that maps a request path to
// the handler that answers it.
package stubs.server;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Handlers keyed by path. The app calls many placeholder hosts, so only the path counts, and
 * only its tail after "index.php/": {@code https://any.host/index.php/api/user/Mobile_auth/send_otp}
 * and {@code /partner/index.php/api/user/mobile_auth/send_otp} both become the key
 * {@code api/user/mobile_auth/send_otp}. Keys are lower case (the app mixes "Registration" and
 * "registration"), runs of slashes count as one, and leading or trailing slashes are dropped.
 * A path without "index.php/" keeps its whole path as the key.
 *
 * <p>Lookup: the exact key; else the key with "/index" removed or added (a controller's default
 * method, as in {@code api/user/registration} and {@code api/user/registration/index}); else the
 * longest prefix registered with {@link #onPrefix}, whose remainder the handler reads from
 * {@link Request#pathRest()} (for paths that carry an id, such as {@code .../get_active_user/7}).
 */
public final class Registry {

    /** Answers one request. Throw {@link ApiError} to answer a refusal from deep inside. */
    @FunctionalInterface
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    /** A handler found for a path, with what is left of the path after a prefix match. */
    public record Match(Handler handler, String rest) { }

    private final Map<String, Handler> exact = new LinkedHashMap<>();
    private final Map<String, Handler> prefixes = new LinkedHashMap<>();

    /** Registers a handler for one path (a full URL, an absolute path or a bare key). */
    public Registry on(String path, Handler handler) {
        exact.put(key(path), handler);
        return this;
    }

    /** Registers a handler for every path below the given one. */
    public Registry onPrefix(String path, Handler handler) {
        prefixes.put(key(path), handler);
        return this;
    }

    public Match find(String key) {
        Handler h = exact.get(key);
        if (h != null) return new Match(h, "");
        if (key.endsWith("/index")) {
            h = exact.get(key.substring(0, key.length() - "/index".length()));
        } else {
            h = exact.get(key + "/index");
        }
        if (h != null) return new Match(h, "");
        String best = null;
        for (String p : prefixes.keySet()) {
            if (key.startsWith(p + "/") && (best == null || p.length() > best.length())) best = p;
        }
        return best == null ? null : new Match(prefixes.get(best), key.substring(best.length() + 1));
    }

    /** The lookup key of a URL or path, by the rule in the class comment. */
    public static String key(String urlOrPath) {
        String p = urlOrPath;
        if (p.contains("://")) p = URI.create(p).getPath();
        int q = p.indexOf('?');
        if (q >= 0) p = p.substring(0, q);
        p = p.toLowerCase(Locale.ROOT).replaceAll("/+", "/");
        int i = p.indexOf("index.php/");
        if (i >= 0) p = p.substring(i + "index.php/".length());
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    public Iterable<String> paths() {
        return exact.keySet();
    }
}
