// Stand-in for the app's backend, which can't be had: current affairs by day and the daily dose.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static stubs.server.Store.str;

/**
 * Data in daily.json: current_affairs (posts with creation_time in epoch ms), bookmarks (user_id,
 * post_id), dose_menus (daily-dose menus by master_id, a main category id).
 */
public final class DailyApi {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private final Store store;

    private DailyApi(Store store) {
        this.store = store;
    }

    /** Call after FeedApi: the feed path with query post_searching goes here, the rest to the feed. */
    public static void register(Registry r, Store store) {
        DailyApi a = new DailyApi(store);
        String feedPath = "api/fanwall/fan_wall/get_fan_wall_for_user";
        Registry.Handler feed = r.find(feedPath).handler();
        r.on("api/fanwall/master_hit/daily_dose_menu", a::doseMenu);
        r.on(feedPath, q -> "user_post_type_current_affair".equals(q.param("post_searching")) ? a.currentAffairs(q) : feed.handle(q));
    }

    static String day(JsonObject post) {
        return DAY.format(Instant.ofEpochMilli(FeedApi.num(str(post, "creation_time"))).atZone(ZoneId.systemDefault()));
    }

    /**
     * user_id [date dd-MM-yyyy] [last_post_id search_text]; query post_searching=user_post_type_current_affair.
     * data: the posts of that day (no date: of the newest day that has posts), newest first.
     */
    Reply currentAffairs(Request r) {
        JsonObject me = store.sessionUser(r);
        long before = r.param("last_post_id").isEmpty() ? Long.MAX_VALUE : FeedApi.num(r.param("last_post_id"));
        String search = r.param("search_text").toLowerCase();
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : store.data("daily").getAsJsonObject().getAsJsonArray("current_affairs")) {
            JsonObject p = e.getAsJsonObject();
            if (FeedApi.num(str(p, "id")) >= before) continue;
            if (!search.isEmpty() && !p.getAsJsonObject("post_data").get("text").getAsString().toLowerCase().contains(search)) continue;
            all.add(p);
        }
        all.sort((a, b) -> Long.compare(FeedApi.num(str(b, "creation_time")), FeedApi.num(str(a, "creation_time"))));
        String date = r.param("date").isEmpty() ? (all.isEmpty() ? "" : day(all.get(0))) : r.param("date");
        JsonArray data = new JsonArray();
        for (JsonObject p : all) {
            if (!day(p).equals(date)) continue;
            JsonObject o = p.deepCopy();
            o.addProperty("is_bookmarked", bookmarked(str(p, "id"), str(me, "id")));
            o.addProperty("is_liked", false);
            data.add(o);
        }
        if (data.isEmpty()) throw new ApiError("No Current Affair Found");
        return Reply.ok(data);
    }

    /** master_id (a main category id) user_id plus Jwt. data: the daily-dose menus of that category. */
    Reply doseMenu(Request r) {
        store.sessionUser(r);
        String master = r.require("master_id");
        JsonArray data = new JsonArray();
        for (JsonElement e : store.data("daily").getAsJsonObject().getAsJsonArray("dose_menus")) {
            if (str(e.getAsJsonObject(), "master_id").equals(master)) data.add(e.deepCopy());
        }
        if (data.isEmpty()) throw new ApiError("No daily dose found");
        return Reply.ok(data);
    }

    boolean bookmarked(String postId, String userId) {
        for (JsonElement e : store.data("daily").getAsJsonObject().getAsJsonArray("bookmarks")) {
            JsonObject b = e.getAsJsonObject();
            if (str(b, "post_id").equals(postId) && str(b, "user_id").equals(userId)) return true;
        }
        return false;
    }
}
