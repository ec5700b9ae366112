// Stand-in for the app's backend, which can't be had: one request as the handlers see it.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Method, path key, headers, and the parameters from the query string and the body together.
 * Bodies: form-urlencoded (Retrofit @Field, Ion body parameters), multipart/form-data (fields and
 * files), or a JSON object (its top-level members, non-strings as JSON text).
 */
public final class Request {

    /** A file sent in a multipart body. */
    public record Upload(String field, String filename, String contentType, byte[] bytes) { }

    private final String method;
    private final String key;
    private final String rest;
    private final Headers headers;
    private final Map<String, List<String>> params = new LinkedHashMap<>();
    private final List<Upload> uploads = new ArrayList<>();
    private final byte[] body;

    Request(String method, String key, String rest, Headers headers, String rawQuery, String contentType, byte[] body) {
        this.method = method;
        this.key = key;
        this.rest = rest;
        this.headers = headers;
        this.body = body;
        parseUrlEncoded(rawQuery);
        String ct = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        if (body.length > 0) {
            if (ct.startsWith("multipart/form-data")) {
                parseMultipart(contentType, body);
            } else if (ct.startsWith("application/json")) {
                parseJson(new String(body, StandardCharsets.UTF_8));
            } else if (!ct.startsWith("application/octet-stream") && !ct.startsWith("image/") && !ct.startsWith("video/")) {
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
            }
        }
    }

    public String method() { return method; }

    /** The body as sent (S3 puts carry the object itself). */
    public byte[] body() { return body; }

    /** The path key (see {@link Registry}). */
    public String path() { return key; }

    /** What follows the registered prefix for a prefix handler, else "". */
    public String pathRest() { return rest; }

    /** A header's value, or "" (names are matched without regard to case). */
    public String header(String name) {
        String v = headers.getFirst(name);
        return v == null ? "" : v;
    }

    /** The first value of a parameter, trimmed, or "" when absent. */
    public String param(String name) {
        List<String> v = params.get(name);
        return v == null || v.isEmpty() || v.get(0) == null ? "" : v.get(0).trim();
    }

    public boolean has(String name) {
        return !param(name).isEmpty();
    }

    /** A parameter that must be present and not blank. */
    public String require(String name) {
        String v = param(name);
        if (v.isEmpty()) throw new ApiError("Please provide " + name.replace('_', ' '));
        return v;
    }

    public List<String> params(String name) {
        return params.getOrDefault(name, Collections.emptyList());
    }

    public Map<String, List<String>> allParams() {
        return Collections.unmodifiableMap(params);
    }

    public List<Upload> uploads() {
        return Collections.unmodifiableList(uploads);
    }

    private void add(String name, String value) {
        params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
    }

    private void parseUrlEncoded(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            add(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private void parseJson(String s) {
        JsonElement e = JsonParser.parseString(s);
        if (!e.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
            JsonElement v = m.getValue();
            if (v.isJsonNull()) continue;
            add(m.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
    }

    private void parseMultipart(String contentType, byte[] body) {
        String boundary = null;
        for (String part : contentType.split(";")) {
            String p = part.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = p.substring("boundary=".length());
                if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
                    boundary = boundary.substring(1, boundary.length() - 1);
                }
            }
        }
        if (boundary == null) throw new ApiError("Multipart body without a boundary");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
            readPart(body, start, end);
            pos = next;
        }
    }

    private void readPart(byte[] body, int start, int end) {
        int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
        if (headerEnd < 0 || headerEnd > end) return;
        String head = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
        String name = null, filename = null, type = "application/octet-stream";
        for (String line : head.split("\r\n")) {
            String lower = line.toLowerCase(Locale.ROOT);
            if (lower.startsWith("content-disposition:")) {
                name = attribute(line, "name");
                filename = attribute(line, "filename");
            } else if (lower.startsWith("content-type:")) {
                type = line.substring("content-type:".length()).trim();
            }
        }
        if (name == null) return;
        int dataStart = headerEnd + 4;
        byte[] bytes = new byte[Math.max(0, end - dataStart)];
        System.arraycopy(body, dataStart, bytes, 0, bytes.length);
        if (filename != null) {
            uploads.add(new Upload(name, filename, type, bytes));
        } else {
            add(name, new String(bytes, StandardCharsets.UTF_8));
        }
    }

    /** The value of name="..." in a Content-Disposition line (not matching filename for name). */
    private static String attribute(String line, String attr) {
        String[] parts = line.split(";");
        for (String part : parts) {
            String p = part.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith(attr + "=")) {
                String v = p.substring(attr.length() + 1);
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
