// Stand-in for the app's backend, which can't be had: the home shell's master data, the
// dashboard, and the social feed (posts, likes, bookmarks, follows, comments).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

import static stubs.server.Store.str;

/**
 * Data in feed.json: banners (main_stream_id = a main category id), follows (user_id is followed
 * by follower_id), notifications (per user, is_read), dashboard (menu_master, feature_video,
 * feature_quiz, pop_up) and video_sessions (user_id plus the Video fields of a session).
 */
public final class FeedApi {
    private final Store store;

    private FeedApi(Store store) {
        this.store = store;
    }

    public static void register(Registry r, Store store) {
        FeedApi a = new FeedApi(store);
        r.on("api/fanwall/master_hit/content", a::masterHit);
        r.on("api/fanwall/master_hit/get_dashboard_data", a::dashboard);
        r.on("api/notification_genrator/activity_logger/all_notification_counter", a::notificationCounter);
    }

    JsonObject feed() {
        JsonElement e = store.data("feed");
        if (e == null || !e.isJsonObject()) throw new ApiError("No feed data is stored");
        return e.getAsJsonObject();
    }

    JsonArray list(String name) {
        JsonObject f = feed();
        if (!f.has(name) || !f.get(name).isJsonArray()) f.add(name, new JsonArray());
        return f.getAsJsonArray(name);
    }

    boolean follows(String followerId, String userId) {
        for (JsonElement e : list("follows")) {
            JsonObject f = e.getAsJsonObject();
            if (str(f, "follower_id").equals(followerId) && str(f, "user_id").equals(userId)) return true;
        }
        return false;
    }

    int count(String field, String id) {
        int n = 0;
        for (JsonElement e : list("follows")) if (str(e.getAsJsonObject(), field).equals(id)) n++;
        return n;
    }

    /** A user as the feed's People model sees them, from the watcher's side. */
    JsonObject person(JsonObject u, String watcherId) {
        JsonObject p = new JsonObject();
        String id = str(u, "id");
        p.addProperty("id", id);
        p.addProperty("name", str(u, "name"));
        p.addProperty("profile_picture", str(u, "profile_picture"));
        p.addProperty("designation", str(u, "designation"));
        p.addProperty("speciality", str(u, "speciality"));
        p.addProperty("followers_count", String.valueOf(count("user_id", id)));
        p.addProperty("following_count", String.valueOf(count("follower_id", id)));
        p.addProperty("watcher_following", follows(watcherId, id));
        return p;
    }

    /** The main category ids of a comma list of sub-category ids (all when the list is empty). */
    Set<String> mainIds(String subCats) {
        Set<String> subs = new HashSet<>();
        for (String s : subCats.split(",")) if (!s.trim().isEmpty()) subs.add(s.trim());
        Set<String> mains = new HashSet<>();
        JsonElement c = store.data("categories");
        if (c != null && c.isJsonObject() && c.getAsJsonObject().has("main_sub_category")) {
            for (JsonElement e : c.getAsJsonObject().getAsJsonArray("main_sub_category")) {
                JsonObject sc = e.getAsJsonObject();
                if (subs.isEmpty() || subs.contains(str(sc, "id"))) mains.add(str(sc, "parent_id"));
            }
        }
        return mains;
    }

    /**
     * user_id [sub_cat: comma list of sub-category ids]. data: banner_list of the main categories
     * of sub_cat, expert_list (experts other than the user), people_you_may_know_list (others the
     * user does not follow), suggested_course, suggested_videos.
     */
    Reply masterHit(Request r) {
        JsonObject me = store.sessionUser(r);
        String myId = str(me, "id");
        Set<String> mains = mainIds(r.param("sub_cat"));
        JsonObject data = new JsonObject();
        JsonArray banners = new JsonArray();
        for (JsonElement e : list("banners")) {
            if (mains.contains(str(e.getAsJsonObject(), "main_stream_id"))) banners.add(e.deepCopy());
        }
        data.add("banner_list", banners);
        JsonArray experts = new JsonArray();
        JsonArray people = new JsonArray();
        for (JsonElement e : store.users()) {
            JsonObject u = e.getAsJsonObject();
            if (str(u, "id").equals(myId)) continue;
            if ("1".equals(str(u, "is_expert"))) experts.add(person(u, myId));
            else if (!follows(myId, str(u, "id"))) people.add(person(u, myId));
        }
        data.add("expert_list", experts);
        data.add("people_you_may_know_list", people);
        data.add("suggested_course", new JsonArray());
        data.add("suggested_videos", new JsonArray());
        return Reply.ok(data);
    }

    /** user_id main_id. data: menu_master, feature_video, feature_quiz, pop_up, last_sessions (the user's). */
    Reply dashboard(Request r) {
        JsonObject me = store.sessionUser(r);
        JsonObject d = feed().has("dashboard") ? feed().getAsJsonObject("dashboard").deepCopy() : new JsonObject();
        if (!d.has("menu_master") || !d.get("menu_master").isJsonArray()) d.add("menu_master", new JsonArray());
        JsonArray sessions = new JsonArray();
        for (JsonElement e : list("video_sessions")) {
            if (str(e.getAsJsonObject(), "user_id").equals(str(me, "id"))) sessions.add(e.deepCopy());
        }
        d.add("last_sessions", sessions);
        return Reply.ok(d);
    }

    /** user_id. data: counter, the user's unread notifications. */
    Reply notificationCounter(Request r) {
        JsonObject me = store.sessionUser(r);
        int n = 0;
        for (JsonElement e : list("notifications")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "user_id").equals(str(me, "id")) && !"1".equals(str(o, "is_read"))) n++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("counter", String.valueOf(n));
        return Reply.ok(data);
    }
}
