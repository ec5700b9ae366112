// Stand-in for the app's backend, which can't be had: the home tab's dashboard by main category.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubs.server.Store.str;

/**
 * Data in home.json: menu_cards (the home grid's cards by main_id, a main category id),
 * feature_quizzes (a test of tests.json by main_id, with the texts shown over it) and
 * feature_videos (by main_id: a videos.json video by video_id, with the texts shown over it). The user's last sessions stay with FeedApi (the videos the user watched, VideoApi.watched).
 */
public final class HomeApi {
    private final Store store;

    private HomeApi(Store store) {
        this.store = store;
    }

    /** Call after FeedApi: its dashboard answer is the base that this one fills in. */
    public static void register(Registry r, Store store) {
        HomeApi a = new HomeApi(store);
        String path = "api/fanwall/master_hit/get_dashboard_data";
        Registry.Handler feed = r.find(path).handler();
        r.on(path, q -> a.dashboard(q, feed.handle(q)));
    }

    JsonArray list(String name) {
        return store.data("home").getAsJsonObject().getAsJsonArray(name);
    }

    JsonObject of(String name, String mainId) {
        for (JsonElement e : list(name)) {
            if (str(e.getAsJsonObject(), "main_id").equals(mainId)) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * user_id main_id plus Jwt. data: the feed's dashboard (last_sessions, pop_up) with the
     * main category's menu_master, feature_video, and feature_quiz (the test's name, time and
     * question count, and the user's state: "1" once submitted).
     */
    Reply dashboard(Request r, Reply base) {
        if (!base.status()) return base;
        JsonObject me = store.sessionUser(r);
        String mainId = r.require("main_id");
        JsonObject d = base.data().getAsJsonObject();
        JsonArray cards = new JsonArray();
        for (JsonElement e : list("menu_cards")) {
            if (str(e.getAsJsonObject(), "main_id").equals(mainId)) cards.add(e.deepCopy());
        }
        d.add("menu_master", cards);
        JsonObject video = of("feature_videos", mainId);
        d.add("feature_video", video == null ? null : FeedApi.video(store, video));
        JsonObject quiz = of("feature_quizzes", mainId);
        JsonObject test = quiz == null ? null : test(str(quiz, "id"));
        if (test == null) {
            d.add("feature_quiz", null);
        } else {
            JsonObject q = quiz.deepCopy();
            for (String f : new String[]{"test_series_name", "time_in_mins", "total_questions"}) q.addProperty(f, str(test, f));
            String state = "";
            for (JsonElement e : store.data("tests").getAsJsonObject().getAsJsonArray("attempts")) {
                JsonObject t = e.getAsJsonObject();
                if (str(t, "user_id").equals(str(me, "id")) && str(t, "test_id").equals(str(test, "id")) && !"1".equals(state)) state = str(t, "state");
            }
            q.addProperty("state", state);
            d.add("feature_quiz", q);
        }
        return Reply.ok(d);
    }

    /** A quiz or test of tests.json by id, or null. */
    JsonObject test(String id) {
        JsonObject tests = store.data("tests").getAsJsonObject();
        for (String name : new String[]{"quizzes", "tests"}) {
            for (JsonElement e : tests.getAsJsonArray(name)) {
                if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
            }
        }
        return null;
    }
}
