// Stand-in for the app's backend, which can't be had: the JSON answer a handler gives.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * The app's callers read {@code status} (as optString(..).equals("true"), optBoolean or a Boolean
 * field: a JSON boolean satisfies all of them), {@code message}, {@code data} (they call
 * optJSONObject / optJSONArray on it, so it is never left out: an empty object by default) and
 * {@code auth_code} ("100100" makes the app log out: used for a session that is no longer valid).
 * Every answer goes out with HTTP 200, since Retrofit hands the callers no body otherwise.
 */
public final class Reply {
    public static final String AUTH_LOGGED_OUT = "100100";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final int httpStatus;
    private final boolean status;
    private final String message;
    private final JsonElement data;
    private final String authCode;
    /** For answers that are not JSON (S3 objects): the body, its type and extra headers. */
    private byte[] raw;
    private String rawType;
    private final java.util.Map<String, String> headers = new java.util.LinkedHashMap<>();

    private Reply(int httpStatus, boolean status, String message, JsonElement data, String authCode) {
        this.httpStatus = httpStatus;
        this.status = status;
        this.message = message == null ? "" : message;
        this.data = data == null ? new JsonObject() : data;
        this.authCode = authCode == null ? "" : authCode;
    }

    public static Reply ok(JsonElement data) {
        return new Reply(200, true, "Success", data, "");
    }

    public static Reply ok(String message, JsonElement data) {
        return new Reply(200, true, message, data, "");
    }

    public static Reply fail(String message) {
        return new Reply(200, false, message, null, "");
    }

    /** A refusal that makes the app log out (auth_code 100100). */
    public static Reply loggedOut(String message) {
        return new Reply(200, false, message, null, AUTH_LOGGED_OUT);
    }

    /** A non-JSON answer: the given bytes with their content type. */
    public static Reply bytes(int httpStatus, String contentType, byte[] bytes) {
        Reply r = new Reply(httpStatus, true, "", null, "");
        r.raw = bytes;
        r.rawType = contentType;
        return r;
    }

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    java.util.Map<String, String> headers() { return headers; }

    String contentType() { return raw == null ? "application/json; charset=utf-8" : rawType; }

    /** For paths no handler answers. */
    static Reply notFound(String key) {
        return new Reply(404, false, "The stand-in backend has no handler for " + key, null, "");
    }

    private final JsonObject extra = new JsonObject();

    /** Adds a field beside status, message and data, for a caller that reads one there (a payment gateway's CHECKSUMHASH). */
    public Reply with(String field, String value) {
        extra.addProperty(field, value);
        return this;
    }

    /** The same with any JSON value; it may stand in for auth_code where a caller parses that as a list. */
    public Reply with(String field, JsonElement value) {
        extra.add(field, value);
        return this;
    }

    public boolean status() { return status; }
    public String message() { return message; }
    public JsonElement data() { return data; }
    public String authCode() { return authCode; }
    public int httpStatus() { return httpStatus; }

    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.add("data", data);
        o.addProperty("auth_code", authCode);
        for (String f : extra.keySet()) o.add(f, extra.get(f));
        return o;
    }

    byte[] body() {
        if (raw != null) return raw;
        return GSON.toJson(toJson()).getBytes(StandardCharsets.UTF_8);
    }
}
