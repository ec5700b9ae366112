// Stand-in for the app's backend, which can't be had: its data, loaded from the seed files and
// kept in memory.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Stream;

/**
 * Every {@code *.json} file in the data folder is read at start into {@link #data(String)} under
 * its name without ".json" (users, app, categories, ...), and changed in memory only: each start
 * (or {@link BackendServer#reset()}) begins again from the files. Also holds the sessions (one
 * live token per user: a new log-in ends the older one) and the OTPs.
 */
public final class Store {
    /** User fields never sent to the app. */
    private static final Set<String> PRIVATE_USER_FIELDS = Set.of("password_hash", "password_salt", "social_tokken", "prefrences");

    private final Path dir;
    private final Map<String, JsonElement> files = new TreeMap<>();
    /** token -> user id, for live sessions. */
    private final Map<String, String> sessions = new HashMap<>();
    /** tokens ended (by a later log-in of the same user, or a password change) -> why. */
    private final Map<String, String> ended = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private Otps otps;
    /** Objects put through the S3 endpoint (S3Api): lower-case path key -> bytes and content type. */
    private final Map<String, S3Api.StoredObject> objects = new HashMap<>();

    Store(Path dir) throws IOException {
        this.dir = dir;
        load();
    }

    synchronized void load() throws IOException {
        if (!Files.isDirectory(dir)) {
            throw new IOException("Backend data folder not found: " + dir.toAbsolutePath()
                    + " (set -Dbackend.data=<folder> or run from the repository root)");
        }
        files.clear();
        sessions.clear();
        ended.clear();
        objects.clear();
        try (Stream<Path> list = Files.list(dir)) {
            for (Path p : (Iterable<Path>) list.sorted()::iterator) {
                String name = p.getFileName().toString();
                if (!name.endsWith(".json")) continue;
                try (Reader r = Files.newBufferedReader(p, StandardCharsets.UTF_8)) {
                    files.put(name.substring(0, name.length() - 5), JsonParser.parseReader(r));
                }
            }
        }
        JsonObject otp = app().has("otp") ? app().getAsJsonObject("otp") : new JsonObject();
        otps = new Otps(longOr(otp, "ttl_seconds", 600), (int) longOr(otp, "max_attempts", 5));
    }

    /** The objects uploaded through the S3 endpoint, by path key. */
    public Map<String, S3Api.StoredObject> objects() {
        return objects;
    }

    /** A file of the data folder's files/ folder by its path ("files/..."), or null when there is none. */
    public byte[] file(String path) throws IOException {
        Path p = dir.resolve(path).normalize();
        return p.startsWith(dir.resolve("files")) && Files.isRegularFile(p) ? Files.readAllBytes(p) : null;
    }

    /** A loaded data file by name ("users" for users.json), or null. */
    public JsonElement data(String name) {
        return files.get(name);
    }

    /** app.json: version and settings. */
    public JsonObject app() {
        JsonElement e = files.get("app");
        if (e == null) {
            e = new JsonObject();
            files.put("app", e);
        }
        return e.getAsJsonObject();
    }

    /** users.json, as the live list. */
    public JsonArray users() {
        JsonElement e = files.get("users");
        if (e == null) {
            e = new JsonArray();
            files.put("users", e);
        }
        return e.getAsJsonArray();
    }

    public Otps otps() {
        return otps;
    }

    // ---- users ----------------------------------------------------------------------------

    public JsonObject userById(String id) {
        return findUser("id", id, false);
    }

    public JsonObject userByMobile(String mobile) {
        return findUser("mobile", digits(mobile), false);
    }

    public JsonObject userByEmail(String email) {
        return findUser("email", email, true);
    }

    /** By email (any case), else mobile, else id: the log-in field takes any of the three. */
    public JsonObject userByLogin(String login) {
        if (login == null || login.isBlank()) return null;
        JsonObject u = userByEmail(login);
        if (u == null && !digits(login).isEmpty() && digits(login).length() == login.trim().replace("+", "").length()) {
            u = userByMobile(login);
        }
        if (u == null) u = userById(login.trim());
        return u;
    }

    private JsonObject findUser(String field, String value, boolean ignoreCase) {
        if (value == null || value.isBlank()) return null;
        for (JsonElement e : users()) {
            JsonObject u = e.getAsJsonObject();
            String v = str(u, field);
            if (ignoreCase ? v.equalsIgnoreCase(value.trim()) : v.equals(value.trim())) return u;
        }
        return null;
    }

    /** Adds a user with the next free id and the default fields the app reads. */
    public JsonObject addUser(JsonObject fields) {
        long max = 0;
        for (JsonElement e : users()) {
            try {
                max = Math.max(max, Long.parseLong(str(e.getAsJsonObject(), "id")));
            } catch (NumberFormatException ignored) {
                // ids that are not numbers do not take part in numbering
            }
        }
        JsonObject u = new JsonObject();
        u.addProperty("id", String.valueOf(max + 1));
        for (String f : new String[]{"name", "email", "mobile", "c_code", "profile_picture", "gender",
                "device_type", "device_tokken", "social_type", "dams_username", "dams_tokken", "prefrences"}) {
            u.addProperty(f, "");
        }
        for (String f : new String[]{"is_social", "is_moderate", "is_expert", "followers_count", "following_count", "post_count"}) {
            u.addProperty(f, "0");
        }
        u.addProperty("creation_time", String.valueOf(System.currentTimeMillis()));
        fields.entrySet().forEach(m -> u.add(m.getKey(), m.getValue()));
        users().add(u);
        return u;
    }

    public void setPassword(JsonObject user, String password) {
        String salt = Passwords.newSalt();
        user.addProperty("password_salt", salt);
        user.addProperty("password_hash", Passwords.hash(password, salt));
    }

    /** The user as the app sees it: no password, hash or social token; sub-objects filled in. */
    public JsonObject publicUser(JsonObject user) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> m : user.entrySet()) {
            if (!PRIVATE_USER_FIELDS.contains(m.getKey())) o.add(m.getKey(), m.getValue().deepCopy());
        }
        if (!o.has("user_profile") || !o.get("user_profile").isJsonObject()) {
            JsonObject profile = new JsonObject();
            profile.addProperty("is_doubt_expert", "0");
            o.add("user_profile", profile);
        }
        if (!o.has("user_registration_info") || !o.get("user_registration_info").isJsonObject()) {
            JsonObject reg = new JsonObject();
            reg.addProperty("user_id", str(user, "id"));
            for (String f : new String[]{"master_id", "master_id_name", "master_id_level_one", "master_id_level_one_name",
                    "master_id_level_two", "master_id_level_two_name", "optional_text", "interested_course", "interested_course_text"}) {
                reg.addProperty(f, "");
            }
            o.add("user_registration_info", reg);
        }
        return o;
    }

    // ---- sessions -------------------------------------------------------------------------

    /** Starts a session for the user; the user's earlier session ends (one device at a time). */
    public String startSession(JsonObject user) {
        endSessions(user, "You have logged in on another device, so this session has ended.");
        String id = str(user, "id");
        byte[] b = new byte[24];
        random.nextBytes(b);
        String token = HexFormat.of().formatHex(b);
        sessions.put(token, id);
        return token;
    }

    /** Ends every session of the user; a request that still uses one is told the reason. */
    public void endSessions(JsonObject user, String reason) {
        String id = str(user, "id");
        sessions.entrySet().removeIf(s -> {
            if (s.getValue().equals(id)) {
                ended.put(s.getKey(), reason);
                return true;
            }
            return false;
        });
    }

    /**
     * The user of the request's Jwt header. Refused when the header is empty; refused with
     * auth_code 100100 (the app logs out) when the token was ended by a later log-in or was
     * never issued by this run. When the request names a user_id (field or Userid header), it
     * must be the session's user.
     */
    public JsonObject sessionUser(Request req) {
        return sessionUser(req, "user_id");
    }

    /** The same, with the signed-in user named by another field (e.g. follower_id). */
    public JsonObject sessionUser(Request req, String idField) {
        String token = req.header("Jwt");
        if (token.isEmpty()) throw new ApiError("Please log in first");
        String id = sessions.get(token);
        if (id == null) {
            if (ended.containsKey(token)) throw new ApiError(Reply.loggedOut(ended.get(token)));
            throw new ApiError(Reply.loggedOut("Your session has expired. Please log in again."));
        }
        JsonObject user = userById(id);
        if (user == null) throw new ApiError(Reply.loggedOut("This account no longer exists."));
        String named = req.param(idField);
        if (!named.isEmpty() && !named.equals(id)) throw new ApiError("user_id does not match the signed-in user");
        return user;
    }

    // ---- helpers --------------------------------------------------------------------------

    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : (e.isJsonPrimitive() ? e.getAsString() : e.toString());
    }

    public static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    static long longOr(JsonObject o, String field, long dflt) {
        try {
            return o.has(field) ? o.get(field).getAsLong() : dflt;
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    public static String lower(String s) {
        return s == null ? "" : s.trim().toLowerCase(Locale.ROOT);
    }
}
