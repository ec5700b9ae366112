// Stand-in for the app's backend, which can't be had: the user's account beyond sign-in
// (profile edit, picture, mobile change OTP, device token, help queries, rewards, mentor stats).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubs.server.Store.str;

/**
 * Works on users.json (the signed-in user), categories.json (the names of the chosen ids),
 * feed.json (read only: follows, likes, comments for the mentor stats) and account.json
 * (reward_transactions, whose creation_time is the date RewardAdapter shows as it is, dd MMM yyyy;
 * reward_conversion_rate, mentor_targets, and the queries and devices kept).
 */
public final class AccountApi {
    private final Store store;

    private AccountApi(Store store) {
        this.store = store;
    }

    public static void register(Registry r, Store store) {
        AccountApi a = new AccountApi(store);
        r.on("api/user/registration/stream_registration", a::streamRegistration);
        r.on("api/user/profile_picture/update_profile_picture", a::profilePicture);
        r.on("api/user/mobile_auth/send_otp_for_mobile_change", a::mobileChangeOtp);
        r.on("api/user/registration/update_device_info", a::deviceInfo);
        r.on("api/user/user_queries/submit_query", a::submitQuery);
        r.on("api/user/user_reward/get_user_rewards", a::rewards);
        r.on("api/user/user_reward/get_reward_transaction", a::rewardTransactions);
        r.on("api/user/registration/set_mentor", a::mentor);
    }

    /**
     * user_id master_id master_id_level_one [master_id_level_two | optional_text] interested_course
     * name email profile_picture. Saves them on the user, with the names of the ids; data: the user.
     */
    Reply streamRegistration(Request r) {
        JsonObject me = store.sessionUser(r);
        String name = r.require("name").trim(), email = r.require("email").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError("Please enter a valid email");
        JsonObject other = store.userByEmail(email);
        if (other != null && other != me) throw new ApiError("This email is already registered");
        JsonObject main = category("main_category", r.require("master_id"), null);
        JsonObject sub = category("main_sub_category", r.require("master_id_level_one"), str(main, "id"));
        String two = r.param("master_id_level_two"), optional = r.param("optional_text");
        JsonObject spec = two.isEmpty() || two.equals("0") ? null : category("specialization", two, str(sub, "id"));
        if (spec == null && optional.isEmpty()) throw new ApiError("Please select the specialisation");
        List<String> courses = new ArrayList<>();
        for (String id : r.param("interested_course").split(",")) {
            if (!id.isBlank()) courses.add(str(category("intersted_course", id.trim(), str(main, "id")), "text_name"));
        }
        JsonObject reg = new JsonObject();
        reg.addProperty("user_id", str(me, "id"));
        reg.addProperty("master_id", str(main, "id"));
        reg.addProperty("master_id_name", str(main, "text"));
        reg.addProperty("master_id_level_one", str(sub, "id"));
        reg.addProperty("master_id_level_one_name", str(sub, "text"));
        reg.addProperty("master_id_level_two", spec == null ? "" : str(spec, "id"));
        reg.addProperty("master_id_level_two_name", spec == null ? "" : str(spec, "text_name"));
        reg.addProperty("optional_text", spec == null ? optional : "");
        reg.addProperty("interested_course", r.param("interested_course"));
        reg.addProperty("interested_course_text", String.join(", ", courses));
        me.addProperty("name", name);
        me.addProperty("email", email);
        if (!r.param("profile_picture").isEmpty()) me.addProperty("profile_picture", storedLink(r.param("profile_picture")));
        me.add("user_registration_info", reg);
        return Reply.ok("Profile updated", store.publicUser(me));
    }

    /** user_id url (a link to an uploaded object) via. Saves it as the user's picture; data: the user. */
    Reply profilePicture(Request r) {
        JsonObject me = store.sessionUser(r);
        me.addProperty("profile_picture", storedLink(r.require("url")));
        return Reply.ok("Profile picture updated", store.publicUser(me));
    }

    /**
     * user_id mobile c_code. Makes a 4-digit OTP for the new mobile; data: mobile, otp (always empty:
     * the code goes by SMS only; the app sends it back with update_mobile_number, which checks it).
     */
    Reply mobileChangeOtp(Request r) {
        JsonObject me = store.sessionUser(r);
        String mobile = Store.digits(r.require("mobile"));
        if (mobile.length() < 10 || mobile.length() > 13) throw new ApiError("Please enter valid mobile number");
        JsonObject owner = store.userByMobile(mobile);
        if (owner != null && owner != me) throw new ApiError("This mobile number is already registered");
        JsonObject details = new JsonObject();
        details.addProperty("user_id", str(me, "id"));
        store.otps().issue("mobile_change", mobile, 4, details);
        JsonObject data = new JsonObject();
        data.addProperty("mobile", mobile);
        data.addProperty("otp", "");
        return Reply.ok("OTP sent to " + mobile, data);
    }

    /**
     * user_id device_type device_tokken (the app sends no Jwt here: the user is user_id, or the
     * Jwt's user when one is sent). Keeps the push token on the user and in account.json's devices.
     */
    Reply deviceInfo(Request r) {
        JsonObject me = userOf(r);
        String token = r.require("device_tokken");
        me.addProperty("device_tokken", token);
        me.addProperty("device_type", r.param("device_type"));
        JsonArray devices = account().getAsJsonArray("devices");
        for (int i = devices.size() - 1; i >= 0; i--) {
            if (str(devices.get(i).getAsJsonObject(), "user_id").equals(str(me, "id"))) devices.remove(i);
        }
        JsonObject d = new JsonObject();
        d.addProperty("user_id", str(me, "id"));
        d.addProperty("device_type", r.param("device_type"));
        d.addProperty("device_tokken", token);
        devices.add(d);
        return Reply.ok("Device info updated", d.deepCopy());
    }

    /** user_id title description category [file] (the help screen's Ion call sends no Jwt). Keeps the query; data: the query with its id. */
    Reply submitQuery(Request r) {
        JsonObject me = userOf(r);
        String title = r.require("title").trim(), description = r.require("description").trim();
        if (title.isEmpty() || description.isEmpty()) throw new ApiError("Please enter the title and the description");
        JsonArray queries = account().getAsJsonArray("queries");
        JsonObject q = new JsonObject();
        q.addProperty("id", String.valueOf(queries.size() + 1));
        q.addProperty("user_id", str(me, "id"));
        q.addProperty("title", title);
        q.addProperty("description", description);
        q.addProperty("category", r.param("category"));
        q.addProperty("file", r.param("file").isEmpty() ? "" : storedLink(r.param("file")));
        q.addProperty("creation_time", String.valueOf(System.currentTimeMillis()));
        queries.add(q);
        return Reply.ok("Your query has been submitted", q.deepCopy());
    }

    /** user_id. data: reward_points (the sum of the user's transactions), conversion_rate. */
    Reply rewards(Request r) {
        JsonObject me = store.sessionUser(r);
        long sum = 0;
        for (JsonObject t : transactions(str(me, "id"))) sum += Long.parseLong(str(t, "points"));
        JsonObject d = new JsonObject();
        d.addProperty("reward_points", String.valueOf(sum));
        d.addProperty("conversion_rate", str(account(), "reward_conversion_rate"));
        return Reply.ok(d);
    }

    /** Adds an entry to the user's reward ledger (negative points for coins spent), dated today as the app shows it (dd MMM yyyy). */
    static void addRewardTransaction(Store store, String userId, String text, long points) {
        JsonArray all = store.data("account").getAsJsonObject().getAsJsonArray("reward_transactions");
        long id = 0;
        for (JsonElement e : all) id = Math.max(id, Long.parseLong(str(e.getAsJsonObject(), "id")));
        JsonObject t = new JsonObject();
        t.addProperty("id", String.valueOf(id + 1));
        t.addProperty("user_id", userId);
        t.addProperty("text", text);
        t.addProperty("points", String.valueOf(points));
        t.addProperty("creation_time", new java.text.SimpleDateFormat("dd MMM yyyy", java.util.Locale.ENGLISH).format(new java.util.Date()));
        all.add(t);
    }

    /** user_id last_id ("" first). data: up to 20 of the user's transactions older than last_id, newest first. */
    Reply rewardTransactions(Request r) {
        JsonObject me = store.sessionUser(r);
        String last = r.param("last_id");
        JsonArray out = new JsonArray();
        for (JsonObject t : transactions(str(me, "id"))) {
            if (out.size() < FeedApi.PAGE_SIZE && (last.isEmpty() || Long.parseLong(str(t, "id")) < Long.parseLong(last))) out.add(t.deepCopy());
        }
        if (out.isEmpty()) throw new ApiError("No transaction found");
        return Reply.ok(out);
    }

    /**
     * user_id. data: the user's followers (get_follow), likes on their posts (get_like), their
     * comments on others' posts (get_queries) and replies by others to their comments
     * (get_comment), counted now from feed.json, with account.json's mentor_targets.
     */
    Reply mentor(Request r) {
        String id = str(store.sessionUser(r), "id");
        JsonObject d = account().getAsJsonObject("mentor_targets").deepCopy();
        List<String> posts = ids(feed("posts"), "user_id", id), comments = ids(feed("comments"), "user_id", id);
        int follow = 0, like = 0, queries = 0, replies = 0;
        for (JsonElement e : feed("follows")) if (str(e.getAsJsonObject(), "user_id").equals(id)) follow++;
        for (JsonElement e : feed("likes")) if (posts.contains(str(e.getAsJsonObject(), "post_id"))) like++;
        for (JsonElement e : feed("comments")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "user_id").equals(id) && !posts.contains(str(c, "post_id"))) queries++;
            if (!str(c, "user_id").equals(id) && comments.contains(str(c, "parent_id"))) replies++;
        }
        d.addProperty("get_follow", String.valueOf(follow));
        d.addProperty("get_like", String.valueOf(like));
        d.addProperty("get_queries", String.valueOf(queries));
        d.addProperty("get_comment", String.valueOf(replies));
        return Reply.ok(d);
    }

    /** The Jwt's user; for the app's calls that send no Jwt, the user that user_id names. */
    private JsonObject userOf(Request r) {
        JsonObject me = r.header("Jwt").isEmpty() ? store.userById(r.require("user_id")) : store.sessionUser(r);
        if (me == null) throw new ApiError("User not found");
        return me;
    }

    private JsonObject category(String list, String id, String parentId) {
        for (JsonElement e : store.data("categories").getAsJsonObject().getAsJsonArray(list)) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "id").equals(id) && (parentId == null || str(c, "parent_id").equals(parentId))) return c;
        }
        throw new ApiError("Unknown " + list.replace('_', ' ') + " " + id);
    }

    /** The link when it names an object uploaded through the S3 endpoint; refused otherwise. */
    private String storedLink(String link) {
        if (!store.objects().containsKey(Registry.key(link))) throw new ApiError("The file was not uploaded");
        return link;
    }

    private List<JsonObject> transactions(String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : account().getAsJsonArray("reward_transactions")) {
            if (str(e.getAsJsonObject(), "user_id").equals(userId)) out.add(e.getAsJsonObject());
        }
        out.sort((a, b) -> Long.compare(Long.parseLong(str(b, "id")), Long.parseLong(str(a, "id"))));
        return out;
    }

    private static List<String> ids(JsonArray list, String field, String value) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : list) if (str(e.getAsJsonObject(), field).equals(value)) out.add(str(e.getAsJsonObject(), "id"));
        return out;
    }

    private JsonArray feed(String list) {
        JsonElement f = store.data("feed");
        if (f == null || !f.getAsJsonObject().has(list)) return new JsonArray();
        return f.getAsJsonObject().getAsJsonArray(list);
    }

    private JsonObject account() {
        JsonElement a = store.data("account");
        if (a == null || !a.isJsonObject()) throw new ApiError("No account data is stored");
        return a.getAsJsonObject();
    }
}
