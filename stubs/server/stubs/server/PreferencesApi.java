// Stand-in for the app's backend, which can't be had: the exam categories the app offers and
// each user's chosen ones.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Set;

import static stubs.server.Store.str;

/**
 * Master registration data from categories.json (main_category, main_sub_category, subjects,
 * intersted_course, specialization: the field names the app's models use), and the user's
 * preferences: a comma list of main_sub_category ids kept on the user as "prefrences".
 */
public final class PreferencesApi {
    private final Store store;

    private PreferencesApi(Store store) {
        this.store = store;
    }

    public static void register(Registry r, Store store) {
        PreferencesApi a = new PreferencesApi(store);
        r.on("api/user/registration/get_all_category_db", a::masterRegistration);
        r.on("api/user/registration/get_prefrences", a::getPreferences);
        r.on("api/user/registration/update_user_prefrences", a::savePreferences);
    }

    /** GET, no fields. data: the whole of categories.json. */
    Reply masterRegistration(Request r) {
        JsonElement c = store.data("categories");
        if (c == null || !c.isJsonObject()) throw new ApiError("No categories are stored");
        return Reply.ok(c.deepCopy());
    }

    /** user_id (must be the signed-in user). data: user_id, cat_id (comma list of sub-category ids, "" when none chosen). */
    Reply getPreferences(Request r) {
        JsonObject user = store.sessionUser(r);
        return Reply.ok(prefs(user));
    }

    /**
     * user_id, prefrences (comma list of main_sub_category ids). Every id must exist; repeats are
     * dropped, order kept. data: user_id, cat_id as saved.
     */
    Reply savePreferences(Request r) {
        JsonObject user = store.sessionUser(r);
        Set<String> known = new LinkedHashSet<>();
        JsonElement c = store.data("categories");
        if (c != null && c.isJsonObject() && c.getAsJsonObject().has("main_sub_category")) {
            JsonArray subs = c.getAsJsonObject().getAsJsonArray("main_sub_category");
            for (JsonElement e : subs) known.add(str(e.getAsJsonObject(), "id"));
        }
        Set<String> chosen = new LinkedHashSet<>();
        for (String id : r.param("prefrences").split(",")) {
            String t = id.trim();
            if (t.isEmpty()) continue;
            if (!known.contains(t)) throw new ApiError("Unknown course id: " + t);
            chosen.add(t);
        }
        if (chosen.isEmpty()) throw new ApiError("Please choose at least one course");
        user.addProperty("prefrences", String.join(",", chosen));
        return Reply.ok("Preferences saved", prefs(user));
    }

    private static JsonObject prefs(JsonObject user) {
        JsonObject data = new JsonObject();
        data.addProperty("user_id", str(user, "id"));
        data.addProperty("cat_id", str(user, "prefrences"));
        return data;
    }
}
