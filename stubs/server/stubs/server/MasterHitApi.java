// Stand-in for the app's backend, which can't be had: the master data the app loads after
// signing in (fanwall master_hit/content).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubs.server.Store.str;

/**
 * master_hit/content: the signed-in user's master feed data, built from the stored users:
 * expert_list (the experts) and people_you_may_know_list (the other users), each as the app's
 * People model. There is no stored data yet for the banners, courses, videos and masters, so
 * those lists are answered empty.
 */
public final class MasterHitApi {
    private static final String[] EMPTY_LISTS = {"banner_list", "crack_n_banner_list", "suggested_course",
            "suggested_videos", "course_subject_master", "course_type_master"};

    private final Store store;

    private MasterHitApi(Store store) {
        this.store = store;
    }

    public static void register(Registry r, Store store) {
        MasterHitApi a = new MasterHitApi(store);
        r.on("api/fanwall/master_hit/content", a::content);
    }

    /** user_id (must be the signed-in user). data: the lists of MasterFeedsHitResponse. */
    Reply content(Request r) {
        JsonObject me = store.sessionUser(r);
        JsonArray experts = new JsonArray();
        JsonArray people = new JsonArray();
        for (JsonElement e : store.users()) {
            JsonObject u = e.getAsJsonObject();
            if (str(u, "id").equals(str(me, "id"))) continue;
            ("1".equals(str(u, "is_expert")) ? experts : people).add(person(u));
        }
        JsonObject data = new JsonObject();
        data.add("expert_list", experts);
        data.add("people_you_may_know_list", people);
        for (String list : EMPTY_LISTS) data.add(list, new JsonArray());
        return Reply.ok(data);
    }

    private static JsonObject person(JsonObject u) {
        JsonObject p = new JsonObject();
        for (String f : new String[]{"id", "name", "profile_picture", "followers_count"}) p.addProperty(f, str(u, f));
        p.addProperty("designation", "");
        p.addProperty("speciality", "");
        p.addProperty("watcher_following", false);
        return p;
    }
}
