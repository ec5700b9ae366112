// Stand-in for the app's backend, which can't be had: the master data of the home tab and the
// practice hub (course types and the go-live, go-prep and bookshelf lists), the hub's courses by
// course type, and the welcome study reward.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubs.server.Store.str;

/**
 * Data in master.json: course_types (id, name), go_live_master, go_prep_master, bookself and
 * go_crack_earns (comma lists of course type ids), crack_n_banner_list,
 * notification_filter (the notifications screen's filters: key "0" all, else a notification_type),
 * type_courses (course_type, sub_cat, course_id of courses.json, is_live) and welcome_rewards
 * (user_id, type) as given.
 */
public final class MasterApi {
    private final Store store;

    private MasterApi(Store store) {
        this.store = store;
    }

    /** Call after FeedApi: its master-hit answer is the base that this one fills in. */
    public static void register(Registry r, Store store) {
        MasterApi a = new MasterApi(store);
        String path = "api/fanwall/master_hit/content";
        Registry.Handler feed = r.find(path).handler();
        r.on(path, q -> a.masterHit(feed.handle(q)));
        r.on("api/courses/course/get_landing_page_data_exam", a::byType);
        r.on("api/user/user_reward/welcome_study_reward", a::welcomeReward);
    }

    private JsonObject root() {
        return store.data("master").getAsJsonObject();
    }

    /** FeedApi's master hit with the master lists added. */
    Reply masterHit(Reply base) {
        if (!base.status()) return base;
        JsonObject d = base.data().getAsJsonObject();
        d.add("course_type_master", root().get("course_types").deepCopy());
        for (String f : new String[]{"go_live_master", "go_prep_master", "bookself", "go_crack_earns"}) d.addProperty(f, str(root(), f));
        d.add("crack_n_banner_list", root().get("crack_n_banner_list").deepCopy());
        d.add("notification_filter", root().get("notification_filter").deepCopy());
        return base.with("auth_code", new JsonArray()); // the whole answer is read as HomeData, whose auth_code is a list
    }

    /**
     * user_id course_type main_cat. data: one entry per sub-category of main_cat that has courses
     * of that type: category_info (id, parent_id, name, image), course_list (the courses with
     * is_live and the user's is_purchased).
     */
    Reply byType(Request r) {
        String me = str(store.sessionUser(r), "id");
        String type = r.require("course_type");
        String main = r.require("main_cat");
        JsonObject courses = store.data("courses").getAsJsonObject();
        JsonArray data = new JsonArray();
        for (JsonElement s : store.data("categories").getAsJsonObject().getAsJsonArray("main_sub_category")) {
            JsonObject sub = s.getAsJsonObject();
            if (!str(sub, "parent_id").equals(main)) continue;
            JsonArray list = new JsonArray();
            for (JsonElement t : root().getAsJsonArray("type_courses")) {
                JsonObject tc = t.getAsJsonObject();
                if (!str(tc, "course_type").equals(type) || !str(tc, "sub_cat").equals(str(sub, "id"))) continue;
                for (JsonElement c : courses.getAsJsonArray("courses")) {
                    if (!str(c.getAsJsonObject(), "id").equals(str(tc, "course_id"))) continue;
                    JsonObject o = c.getAsJsonObject().deepCopy();
                    o.addProperty("is_live", str(tc, "is_live"));
                    o.addProperty("is_purchased", enrolled(courses, me, str(o, "id")) ? "1" : "0");
                    o.addProperty("rating", CoursesApi.rating(store, "course_id", str(o, "id")));
                    list.add(o);
                }
            }
            if (list.isEmpty()) continue;
            JsonObject info = new JsonObject();
            info.addProperty("id", str(sub, "id"));
            info.addProperty("parent_id", main);
            info.addProperty("name", str(sub, "text"));
            info.addProperty("image", str(sub, "image"));
            JsonObject row = new JsonObject();
            row.add("category_info", info);
            row.add("course_list", list);
            data.add(row);
        }
        if (data.isEmpty()) throw new ApiError("No Exam Found.");
        return Reply.ok(data);
    }

    private static boolean enrolled(JsonObject courses, String userId, String courseId) {
        for (JsonElement e : courses.getAsJsonArray("enrolments")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "user_id").equals(userId) && str(o, "course_id").equals(courseId)) return true;
        }
        return false;
    }

    static final long WELCOME_POINTS = 10;

    /**
     * user_id type ("1" a test, "2" a video). The welcome reward of that kind is given once per
     * user: data: type, rewarded ("1" when given now, "0" when given before).
     */
    Reply welcomeReward(Request r) {
        String me = str(store.sessionUser(r), "id");
        String type = r.require("type");
        JsonArray given = root().getAsJsonArray("welcome_rewards");
        boolean before = false;
        for (JsonElement e : given) {
            if (str(e.getAsJsonObject(), "user_id").equals(me) && str(e.getAsJsonObject(), "type").equals(type)) before = true;
        }
        JsonObject d = new JsonObject();
        d.addProperty("type", type);
        d.addProperty("rewarded", before ? "0" : "1");
        if (!before) {
            JsonObject g = new JsonObject();
            g.addProperty("user_id", me);
            g.addProperty("type", type);
            given.add(g);
            AccountApi.addRewardTransaction(store, me, type.equals("1") ? "Welcome reward: first test" : "Welcome reward: first video", WELCOME_POINTS);
        }
        return Reply.ok(d);
    }
}
