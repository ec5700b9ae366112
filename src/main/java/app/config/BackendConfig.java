package app.config;

/**
 * The one setting that says where the app's backend is: every http(s) request of the app (Retrofit
 * through ApiClient, Ion through CareerPoint) goes to this address, keeping its path and query.
 */
public final class BackendConfig {

    private BackendConfig() {
    }

    /** The backend's address: the system property "backend.url", loopback by default. */
    public static String url() {
        return System.getProperty("backend.url", "http://127.0.0.1:8088");
    }

    /** The same request address on the backend: scheme, host and port replaced by url(). */
    public static String redirect(String address) {
        // A null or non-http(s) address is returned unchanged.
        if (address == null || !address.matches("(?i)https?://.*")) {
            return address;
        }
        int pathStart = address.indexOf('/', address.indexOf("//") + 2);
        return url() + (pathStart < 0 ? "/" : address.substring(pathStart));
    }
}
