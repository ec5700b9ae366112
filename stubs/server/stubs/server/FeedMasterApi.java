// Stand-in for the app's backend, which can't be had: the feed's master data that the app
// fetches once after a log-in (people to follow and the experts, taken from the stored users).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubs.server.Store.str;

/** api/fanwall/master_hit/content: user_id (the signed-in user). */
public final class FeedMasterApi {
    private final Store store;

    private FeedMasterApi(Store store) {
        this.store = store;
    }

    public static void register(Registry r, Store store) {
        r.on("api/fanwall/master_hit/content", new FeedMasterApi(store)::content);
    }

    /** data: expert_list (users with is_expert 1) and people_you_may_know_list (the other users), as People. */
    Reply content(Request r) {
        JsonObject me = store.sessionUser(r);
        JsonArray experts = new JsonArray();
        JsonArray others = new JsonArray();
        for (JsonElement e : store.users()) {
            JsonObject u = e.getAsJsonObject();
            if (str(u, "id").equals(str(me, "id"))) continue;
            JsonObject p = new JsonObject();
            for (String f : new String[] {"id", "name", "profile_picture", "followers_count"}) p.addProperty(f, str(u, f));
            others.add(p);
            if ("1".equals(str(u, "is_expert"))) experts.add(p);
        }
        JsonObject data = new JsonObject();
        data.add("expert_list", experts);
        data.add("people_you_may_know_list", others);
        return Reply.ok(data);
    }
}
