// Stand-in for the app's backend, which can't be had: each user's notification settings.
package stubs.server;

import com.google.gson.JsonArray;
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
        r.on("api/notification_genrator/activity_logger/get_user_activities", a::userActivities);
        r.on("api/notification_genrator/activity_logger/set_all_read", a::setAllRead);
        r.on("api/notification_genrator/activity_logger/make_activity_viewed", a::makeViewed);
        r.on("api/user/registration/allow_tagging", a::allowTagging);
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

    /** user_id status ("0" or "1"), saved as the user's allow_tagging. data: the settings as saved. */
    Reply allowTagging(Request r) {
        JsonObject user = store.sessionUser(r);
        String value = r.require("status");
        if (!value.equals("0") && !value.equals("1")) throw new ApiError("status must be 0 or 1");
        JsonObject all = profile().getAsJsonObject("notification_settings");
        String id = str(user, "id");
        if (!all.has(id)) all.add(id, new JsonObject());
        all.getAsJsonObject(id).addProperty("allow_tagging", value);
        return Reply.ok("Tagging setting saved", settingsOf(id));
    }

    /**
     * user_id last_activity_id ("" first) [filter_id ("0" or "": all; else a notification_type)].
     * data: up to 20 of the user's notifications (feed.json) older than last_activity_id, newest
     * first, each with view_state (1 when read). Refused "No notification found" when none are left.
     */
    Reply userActivities(Request r) {
        JsonObject user = store.sessionUser(r);
        String id = str(user, "id");
        String last = r.param("last_activity_id");
        String filter = r.param("filter_id");
        java.util.List<JsonObject> mine = new java.util.ArrayList<>();
        for (JsonElement e : notifications(store)) {
            JsonObject n = e.getAsJsonObject();
            if (!str(n, "user_id").equals(id)) continue;
            if (!last.isEmpty() && Long.parseLong(str(n, "id")) >= Long.parseLong(last)) continue;
            if (!filter.isEmpty() && !filter.equals("0") && !filter.equals(str(n, "notification_type"))) continue;
            mine.add(n);
        }
        mine.sort((a, b) -> Long.compare(Long.parseLong(str(b, "id")), Long.parseLong(str(a, "id"))));
        if (mine.isEmpty()) throw new ApiError("No notification found");
        JsonArray out = new JsonArray();
        for (JsonObject n : mine.subList(0, Math.min(20, mine.size()))) {
            JsonObject o = n.deepCopy();
            o.addProperty("view_state", str(n, "is_read").equals("1") ? 1 : 0);
            // The feed's records hold only a message: they are given the fields the app's list reads.
            for (String f : new String[]{"activity_type", "notification_type", "post_id", "comment_id", "url", "creation_time"}) {
                if (!o.has(f)) o.addProperty(f, f.equals("activity_type") ? "notification" : f.equals("notification_type") ? "text" : f.equals("creation_time") ? "0" : "");
            }
            if (!o.has("action_performed_by")) {
                JsonObject by = new JsonObject();
                by.addProperty("id", "0");
                by.addProperty("name", "");
                by.addProperty("profile_picture", "");
                by.addProperty("title", "");
                by.addProperty("text", str(n, "message"));
                o.add("action_performed_by", by);
            }
            if (!o.has("extra")) o.add("extra", new JsonObject());
            out.add(o);
        }
        return Reply.ok(out);
    }

    /** user_id. Marks all the user's notifications read. data: counter (0). */
    Reply setAllRead(Request r) {
        JsonObject user = store.sessionUser(r);
        String id = str(user, "id");
        for (JsonElement e : notifications(store)) {
            if (str(e.getAsJsonObject(), "user_id").equals(id)) e.getAsJsonObject().addProperty("is_read", "1");
        }
        JsonObject d = new JsonObject();
        d.addProperty("counter", 0);
        return Reply.ok("All notifications read", d);
    }

    /** user_id id (one of the user's notifications): marks it read. data: counter (the user's unread left). */
    Reply makeViewed(Request r) {
        String me = str(store.sessionUser(r), "id");
        String id = r.require("id");
        JsonObject found = null;
        int unread = 0;
        for (JsonElement e : notifications(store)) {
            JsonObject n = e.getAsJsonObject();
            if (!str(n, "user_id").equals(me)) continue;
            if (str(n, "id").equals(id)) (found = n).addProperty("is_read", "1");
            if (!str(n, "is_read").equals("1")) unread++;
        }
        if (found == null) throw new ApiError("No notification found");
        JsonObject d = new JsonObject();
        d.addProperty("counter", unread);
        return Reply.ok("Notification read", d);
    }

    /**
     * feed.json's notifications (the feed's activity) and profile.json's (the app's own notices to a
     * user): the records themselves, so what is listed, counted and marked read is one set.
     */
    static JsonArray notifications(Store store) {
        JsonArray all = new JsonArray();
        for (String file : new String[]{"feed", "profile"}) {
            JsonElement f = store.data(file);
            if (f != null && f.isJsonObject() && f.getAsJsonObject().has("notifications")) all.addAll(f.getAsJsonObject().getAsJsonArray("notifications"));
        }
        return all;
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
