// Stand-in for the backend's practice area: practice subjects, each subject's practice quizzes
// with the user's state, and the user's progress in a subject, counted from the stored attempts.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Data: practice.json (`subjects`; `tests`, practice quizzes in the form of tests.json's tests,
 * each with its `subject_id`). The attempts are those that save_test records in tests.json.
 */
final class PracticeApi {
    private final Store store;

    private PracticeApi(Store store) {
        this.store = store;
    }

    static void register(Registry r, Store store) {
        PracticeApi a = new PracticeApi(store);
        r.on("api/courses/test_series_v2/get_practice_subjects", a::subjects);
        r.on("api/courses/exam/get_practices", a::practices);
        r.on("api/courses/exam/get_practice_analysis", a::analysis);
        r.on("api/courses/test_series/get_practice_status", a::status);
    }

    private JsonObject root() {
        return store.data("practice").getAsJsonObject();
    }

    private Reply subjects(Request req) {
        store.sessionUser(req);
        return Reply.ok(root().getAsJsonArray("subjects"));
    }

    /** The subject's quizzes with the user's state (1 submitted, 0 saved, "" new) and the submitted attempts of all users. */
    private Reply practices(Request req) {
        String uid = Store.str(store.sessionUser(req), "id");
        JsonArray out = new JsonArray();
        for (JsonObject t : quizzes(req.require("subject_id"))) {
            JsonObject q = new JsonObject();
            for (String f : new String[]{"id", "test_series_name", "lang_id", "time_in_mins"}) q.addProperty(f, Store.str(t, f));
            q.addProperty("total_questions", String.valueOf(t.getAsJsonArray("questions").size()));
            int count = 0;
            for (JsonElement a : attempts()) {
                if (Store.str(a.getAsJsonObject(), "test_id").equals(Store.str(t, "id")) && Store.str(a.getAsJsonObject(), "state").equals("1")) count++;
            }
            q.addProperty("total_attempt", String.valueOf(count));
            q.addProperty("state", last(uid, t, "1") != null ? "1" : last(uid, t, "0") != null ? "0" : "");
            out.add(q);
        }
        if (out.size() == 0) throw new ApiError("No practice found.");
        return Reply.ok(out);
    }

    /**
     * Shares of the subject's quizzes completed, ongoing and not started; progress is the share of
     * its questions the user attempted, accuracy the share of those right, speed questions a minute.
     */
    private Reply analysis(Request req) {
        String uid = Store.str(store.sessionUser(req), "id");
        int total = 0, done = 0, ongoing = 0, questions = 0, attempted = 0, correct = 0;
        long seconds = 0;
        for (JsonObject t : quizzes(req.require("subject_id"))) {
            total++;
            questions += t.getAsJsonArray("questions").size();
            JsonObject a = last(uid, t, "1");
            if (a != null) {
                done++;
                correct += a.get("correct_count").getAsInt();
                attempted += a.get("correct_count").getAsInt() + a.get("incorrect_count").getAsInt();
                seconds += a.get("time_spent").getAsLong();
            } else if (last(uid, t, "0") != null) {
                ongoing++;
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("total", String.valueOf(total));
        d.addProperty("total_done", String.valueOf(done));
        d.addProperty("total_ongoing", String.valueOf(ongoing));
        d.addProperty("completed", String.valueOf(percent(done, total)));
        d.addProperty("ongoing", String.valueOf(percent(ongoing, total)));
        d.addProperty("not_started", String.valueOf(100 - percent(done, total) - percent(ongoing, total)));
        d.addProperty("progress", String.valueOf(percent(attempted, questions)));
        d.addProperty("accuracy", String.valueOf(percent(correct, attempted)));
        d.addProperty("speed", String.valueOf(seconds == 0 ? attempted : Math.round(attempted * 60.0 / seconds)));
        return Reply.ok(d);
    }

    /** A practice's questions attempted by the user out of its total, as StudyDetailFragment shows them. */
    private Reply status(Request req) {
        String uid = Store.str(store.sessionUser(req), "id");
        int questions = 0, attempted = 0;
        for (JsonObject t : quizzes(req.require("practice_id"))) {
            questions += t.getAsJsonArray("questions").size();
            JsonObject a = last(uid, t, "1");
            if (a != null) attempted += a.get("correct_count").getAsInt() + a.get("incorrect_count").getAsInt();
        }
        JsonObject d = new JsonObject();
        d.addProperty("attempt", String.valueOf(attempted));
        d.addProperty("total_questions", String.valueOf(questions));
        d.addProperty("percentage", String.valueOf(percent(attempted, questions)));
        return Reply.ok(d);
    }

    private java.util.List<JsonObject> quizzes(String subjectId) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : root().getAsJsonArray("tests")) {
            if (Store.str(e.getAsJsonObject(), "subject_id").equals(subjectId)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private JsonArray attempts() {
        return store.data("tests").getAsJsonObject().getAsJsonArray("attempts");
    }

    private JsonObject last(String uid, JsonObject t, String state) {
        JsonObject found = null;
        for (JsonElement e : attempts()) {
            JsonObject a = e.getAsJsonObject();
            if (Store.str(a, "user_id").equals(uid) && Store.str(a, "test_id").equals(Store.str(t, "id")) && Store.str(a, "state").equals(state)) found = a;
        }
        return found;
    }

    private static int percent(int part, int whole) {
        return whole == 0 ? 0 : Math.round(part * 100f / whole);
    }
}
