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
 * post_id), dose_menus (daily-dose menus by master_id, a main category id), quizzes (quiz posts by
 * dose_id) and quiz_attempts (user_id, quiz_id, state).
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
        r.on("api/courses/course/get_subject_by_category", a::subjects);
        r.on(feedPath, q -> switch (q.param("post_searching")) {
            case "user_post_type_current_affair" -> a.currentAffairs(q);
            case "user_post_type_quiz" -> a.quizzes(q);
            default -> feed.handle(q);
        });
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

    /**
     * [dose_id exam_type] user_id last_post_id [subject_id search_text]; query
     * post_searching=user_post_type_quiz. data: up to 20 quiz posts (of the dose, the subject),
     * newest first, older than last_post_id, with the user's quiz_attempt count and state.
     */
    Reply quizzes(Request r) {
        JsonObject me = store.sessionUser(r);
        long before = r.param("last_post_id").isEmpty() ? Long.MAX_VALUE : FeedApi.num(r.param("last_post_id"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.data("daily").getAsJsonObject().getAsJsonArray("quizzes")) {
            JsonObject p = e.getAsJsonObject();
            if (FeedApi.num(str(p, "id")) >= before) continue;
            if (!r.param("dose_id").isEmpty() && !r.param("dose_id").equals(str(p, "dose_id"))) continue;
            if (!r.param("subject_id").isEmpty() && !r.param("subject_id").equals(str(p, "subject_id"))) continue;
            if (!r.param("search_text").isEmpty() && !str(p, "post_headline").toLowerCase().contains(r.param("search_text").toLowerCase())) continue;
            found.add(p);
        }
        found.sort((a, b) -> Long.compare(FeedApi.num(str(b, "id")), FeedApi.num(str(a, "id"))));
        if (found.isEmpty()) throw new ApiError("No quiz found");
        JsonArray data = new JsonArray();
        for (JsonObject p : found.subList(0, Math.min(FeedApi.PAGE_SIZE, found.size()))) {
            JsonObject o = p.deepCopy();
            int attempts = 0;
            String state = "";
            for (JsonElement e : store.data("daily").getAsJsonObject().getAsJsonArray("quiz_attempts")) {
                JsonObject t = e.getAsJsonObject();
                if (!str(t, "quiz_id").equals(str(p, "quiz_id"))) continue;
                attempts++;
                if (str(t, "user_id").equals(str(me, "id"))) state = str(t, "state");
            }
            o.addProperty("quiz_attempt", String.valueOf(attempts));
            o.addProperty("state", state);
            o.addProperty("is_bookmarked", bookmarked(str(p, "id"), str(me, "id")));
            data.add(o);
        }
        return Reply.ok(data);
    }

    /** main_id (a main category). data: the subjects (id, name) of its sub-categories' subject_ids. */
    Reply subjects(Request r) {
        JsonObject cats = store.data("categories").getAsJsonObject();
        java.util.Set<String> ids = new java.util.LinkedHashSet<>();
        for (JsonElement e : cats.getAsJsonArray("main_sub_category")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "parent_id").equals(r.require("main_id"))) ids.addAll(List.of(str(c, "subject_ids").split(",")));
        }
        JsonArray data = new JsonArray();
        for (JsonElement e : cats.getAsJsonArray("subjects")) {
            JsonObject s = e.getAsJsonObject();
            if (!ids.contains(str(s, "id"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", str(s, "id"));
            o.addProperty("name", str(s, "text"));
            data.add(o);
        }
        if (data.isEmpty()) throw new ApiError("No subjects found");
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
