// Stand-in for the app's backend, which can't be had: each user's notification settings.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubs.server.Store.str;

/**
 * Notification settings from profile.json: notification_defaults (the NotificationSettingsResponse
 * field names) and notification_settings (by user id, the values each user has changed).
 */
public final class ProfileApi {
    private final Store store;

    private ProfileApi(Store store) {
        this.store = store;
    }

    public static void register(Registry r, Store store) {
        ProfileApi a = new ProfileApi(store);
        r.on("api/user/registration/user_notification_settings", a::notificationSettings);
        r.on("api/user/registration/edit_user_notification", a::editNotification);
    }

    /** user_id. data: the user's settings (defaults overlaid with the saved values). */
    Reply notificationSettings(Request r) {
        JsonObject user = store.sessionUser(r);
        return Reply.ok(settingsOf(str(user, "id")));
    }

    /** user_id, option (a setting name), option_value ("0" or "1"). data: the settings as saved. */
    Reply editNotification(Request r) {
        JsonObject user = store.sessionUser(r);
        String option = r.require("option");
        String value = r.require("option_value");
        if (!profile().getAsJsonObject("notification_defaults").has(option)) throw new ApiError("Unknown notification option");
        if (!value.equals("0") && !value.equals("1")) throw new ApiError("option_value must be 0 or 1");
        JsonObject all = profile().getAsJsonObject("notification_settings");
        String id = str(user, "id");
        if (!all.has(id)) all.add(id, new JsonObject());
        all.getAsJsonObject(id).addProperty(option, value);
        return Reply.ok("Notification setting saved", settingsOf(id));
    }

    private JsonObject settingsOf(String userId) {
        JsonObject s = profile().getAsJsonObject("notification_defaults").deepCopy();
        JsonObject saved = profile().getAsJsonObject("notification_settings");
        if (saved.has(userId)) {
            for (java.util.Map.Entry<String, JsonElement> e : saved.getAsJsonObject(userId).entrySet()) s.add(e.getKey(), e.getValue());
        }
        return s;
    }

    private JsonObject profile() {
        JsonElement p = store.data("profile");
        if (p == null || !p.isJsonObject()) throw new ApiError("No profile data is stored");
        return p.getAsJsonObject();
    }
}
