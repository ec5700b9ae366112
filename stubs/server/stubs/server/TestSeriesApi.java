// Stand-in for the backend's test series area: instructions, the test itself, saving and
// scoring the submitted answers against the stored correct ones, and the quiz list.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/** Data: tests.json (tests with sections and questions, quizzes, attempts). */
final class TestSeriesApi {
    private final Store store;

    private TestSeriesApi(Store store) {
        this.store = store;
    }

    static void register(Registry r, Store store) {
        TestSeriesApi a = new TestSeriesApi(store);
        r.on("api/courses/test_series_v2/get_test_instruction_data", a::instructions);
        r.on("api/courses/test_series_v2/get_test_data", a::testData);
        r.on("api/courses/test_series_v2/save_test", a::saveTest);
        r.on("api/courses/test_series/save_test", a::saveTest);
        r.on("api/courses/test_series/get_test_series_with_id", a::quiz);
        r.on("api/courses/test_series/get_test_series_result", a::solutions);
        r.on("api/courses/exam/get_quizes", a::quizzes);
        r.on("api/courses/test_series_v2/get_scholarship_test", a::scholarshipTests);
        r.on("api/fanwall/master_hit/get_all_suggested_tests", a::suggestedTests);
    }

    private JsonObject root() {
        return store.data("tests").getAsJsonObject();
    }

    /** A test of tests.json, or a practice quiz of practice.json. */
    private JsonObject test(String id) {
        for (String file : new String[]{"tests", "practice"}) {
            for (JsonElement e : store.data(file).getAsJsonObject().getAsJsonArray("tests")) {
                if (Store.str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
            }
        }
        throw new ApiError("No such test.");
    }

    private JsonObject basic(JsonObject t) {
        JsonObject b = new JsonObject();
        for (String f : new String[]{"id", "test_series_name", "description", "lang_id", "time_in_mins", "display_bubble", "set_type"}) {
            b.addProperty(f, Store.str(t, f));
        }
        JsonArray qs = t.getAsJsonArray("questions");
        b.addProperty("total_questions", String.valueOf(qs.size()));
        double total = 0;
        for (JsonElement q : qs) total += num(section(t, Store.str(q.getAsJsonObject(), "section_id")), "marks_per_question");
        b.addProperty("total_marks", fmt(total));
        return b;
    }

    private JsonArray sections(JsonObject t) {
        JsonArray out = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("sections")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            int n = 0;
            for (JsonElement q : t.getAsJsonArray("questions")) {
                if (Store.str(q.getAsJsonObject(), "section_id").equals(Store.str(s, "id"))) n++;
            }
            s.addProperty("total_questions", String.valueOf(n));
            out.add(s);
        }
        return out;
    }

    private Reply instructions(Request req) {
        JsonObject t = test(req.require("test_id"));
        JsonObject data = new JsonObject();
        data.add("test_basic", basic(t));
        data.add("test_sections", sections(t));
        return Reply.ok(data);
    }

    private Reply testData(Request req) {
        JsonObject user = store.sessionUser(req);
        JsonObject t = test(req.require("test_id"));
        JsonObject b = basic(t);
        JsonObject saved = attempt(Store.str(user, "id"), Store.str(t, "id"), "0");
        b.addProperty("time_remaining", saved == null ? 0 : saved.get("time_remain").getAsLong() * 1000);
        JsonObject data = new JsonObject();
        data.add("test_basic", b);
        data.add("test_sections", sections(t));
        JsonObject details = new JsonObject();
        details.addProperty("email", Store.str(user, "email"));
        data.add("user_details", details);
        data.add("questions", questions(t.getAsJsonArray("questions")));
        data.add("questions_hindi", questions(t.has("questions_hindi") ? t.getAsJsonArray("questions_hindi") : t.getAsJsonArray("questions")));
        return Reply.ok(data);
    }

    /** The questions with every option field present (empty where there are fewer) and the guess flag off. */
    private static JsonArray questions(JsonArray qs) {
        JsonArray out = new JsonArray();
        for (JsonElement e : qs) {
            JsonObject q = e.getAsJsonObject().deepCopy();
            for (int i = 1; i <= 10; i++) {
                if (!q.has("option_" + i)) q.addProperty("option_" + i, "");
            }
            if (!q.has("isguess")) q.addProperty("isguess", "0");
            out.add(q);
        }
        return out;
    }

    /**
     * Plays a quiz (QuizWebView): `basic_info` with the user's state and `question_bank` without
     * the answers.
     */
    private Reply quiz(Request req) {
        JsonObject user = store.sessionUser(req);
        JsonObject t = test(req.require("test_series_id"));
        JsonObject b = basic(t);
        b.addProperty("state", attempt(Store.str(user, "id"), Store.str(t, "id"), "1") != null ? "1" : "");
        JsonArray bank = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("questions")) {
            JsonObject q = new JsonObject();
            for (String f : new String[]{"id", "question", "question_type", "option_1", "option_2", "option_3", "option_4", "option_5"}) {
                q.addProperty(f, Store.str(e.getAsJsonObject(), f));
            }
            q.addProperty("user_answer", "");
            q.addProperty("is_answered", false);
            bank.add(q);
        }
        JsonObject data = new JsonObject();
        data.add("basic_info", b);
        data.add("question_bank", bank);
        return Reply.ok(data);
    }

    /**
     * state 0 keeps the progress; state 1 (or none: a quiz's save with `time_spent` and
     * `question_id`/`answer` entries) scores the question_dump and records the attempt.
     */
    private Reply saveTest(Request req) {
        JsonObject user = store.sessionUser(req);
        JsonObject t = test(req.require("test_series_id"));
        String state = req.has("state") ? req.param("state") : "1";
        JsonArray dump = JsonParser.parseString(req.require("question_dump")).getAsJsonArray();
        JsonArray qs = t.getAsJsonArray("questions");
        int correct = 0, wrong = 0;
        double marks = 0;
        for (JsonElement e : dump) {
            JsonObject a = e.getAsJsonObject();
            JsonObject q = null;
            for (JsonElement qe : qs) {
                if (answers(qe.getAsJsonObject(), a)) q = qe.getAsJsonObject();
            }
            if (q == null) continue;
            String chosen = given(q, a);
            if (chosen.isEmpty()) continue;
            JsonObject s = section(t, Store.str(q, "section_id"));
            if (isCorrect(q, chosen)) {
                correct++;
                marks += num(s, "marks_per_question");
            } else {
                wrong++;
                marks -= num(s, "negative_marks") * num(s, "marks_per_question");
            }
        }
        JsonArray attempts = root().getAsJsonArray("attempts");
        JsonObject old = attempt(Store.str(user, "id"), Store.str(t, "id"), "0");
        if (old != null) attempts.remove(old);
        JsonObject at = new JsonObject();
        at.addProperty("user_id", Store.str(user, "id"));
        at.addProperty("test_id", Store.str(t, "id"));
        at.addProperty("state", state);
        at.addProperty("last_view", req.param("last_view"));
        at.addProperty("lang_used", req.param("lang_used"));
        at.addProperty("time_remain", parseLong(req.param("time_remain")));
        at.addProperty("time_spent", parseLong(req.param("time_spent")));
        at.add("question_dump", dump);
        at.addProperty("correct_count", correct);
        at.addProperty("incorrect_count", wrong);
        at.addProperty("non_attempt", qs.size() - correct - wrong);
        at.addProperty("marks", fmt(marks));
        at.addProperty("total_marks", Store.str(basic(t), "total_marks"));
        attempts.add(at);
        JsonObject data = at.deepCopy();
        data.remove("question_dump");
        data.addProperty("result_page", Store.str(t, "result_page"));
        data.addProperty("result_date", Store.str(t, "result_date"));
        return Reply.ok(data);
    }

    /** Each question of the user's last final attempt with its correct answer and the user's. */
    private Reply solutions(Request req) {
        JsonObject user = store.sessionUser(req);
        JsonObject t = test(req.require("test_series_id"));
        JsonObject at = attempt(Store.str(user, "id"), Store.str(t, "id"), "1");
        if (at == null) throw new ApiError("You have not submitted this test.");
        JsonArray out = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            String mine = "";
            for (JsonElement d : at.getAsJsonArray("question_dump")) {
                if (answers(q, d.getAsJsonObject())) mine = given(q, d.getAsJsonObject());
            }
            JsonObject s = new JsonObject();
            for (String f : new String[]{"id", "question", "question_type", "option_1", "option_2", "option_3", "option_4", "option_5", "answer", "description"}) {
                s.addProperty(f, Store.str(q, f));
            }
            s.addProperty("user_answer", mine);
            s.addProperty("is_answered", !mine.isEmpty());
            out.add(s);
        }
        return Reply.ok(out);
    }

    /** The stored quizzes with the user's state (1 submitted, 0 saved, "" new) and the count of submitted attempts. */
    private Reply quizzes(Request req) {
        JsonObject user = store.sessionUser(req);
        String uid = Store.str(user, "id");
        JsonArray out = new JsonArray();
        for (JsonElement e : root().getAsJsonArray("quizzes")) {
            JsonObject q = e.getAsJsonObject().deepCopy();
            String id = Store.str(q, "id");
            int count = 0;
            for (JsonElement a : root().getAsJsonArray("attempts")) {
                if (Store.str(a.getAsJsonObject(), "test_id").equals(id) && Store.str(a.getAsJsonObject(), "state").equals("1")) count++;
            }
            q.addProperty("total_attempt", String.valueOf(count));
            q.addProperty("state", attempt(uid, id, "1") != null ? "1" : attempt(uid, id, "0") != null ? "0" : "");
            out.add(q);
        }
        return Reply.ok(out);
    }

    /** Whether a dump entry is the question's: by config_id (a test) or question_id (a quiz). */
    static boolean answers(JsonObject q, JsonObject a) {
        return a.has("question_id") ? Store.str(a, "question_id").equals(Store.str(q, "id")) : Store.str(a, "config_id").equals(Store.str(q, "config_id"));
    }

    /**
     * Ten scholarship tests a page (`page` from 1), each with the user's state and last result;
     * `start_date` is the last moment (epoch seconds) the test can be taken. A page past the end is
     * empty; no tests at all is refused.
     */
    private Reply scholarshipTests(Request req) {
        String uid = Store.str(store.sessionUser(req), "id");
        JsonArray all = root().getAsJsonArray("scholarship_tests");
        if (all.size() == 0) throw new ApiError("No scholarship test found.");
        int page = Math.max(1, (int) parseLong(req.param("page")));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(all.size(), page * 10); i++) {
            JsonObject sc = all.get(i).getAsJsonObject();
            JsonObject t = test(Store.str(sc, "test_id"));
            JsonObject row = basic(t);
            for (String f : new String[]{"start_date", "end_date", "image", "stream_name", "test_code", "test_type"}) row.addProperty(f, Store.str(sc, f));
            JsonObject done = attempt(uid, Store.str(t, "id"), "1");
            JsonObject at = done != null ? done : attempt(uid, Store.str(t, "id"), "0");
            row.addProperty("state", done != null ? "1" : at != null ? "0" : "");
            row.addProperty("lang_used", at == null ? "" : Store.str(at, "lang_used"));
            for (String f : new String[]{"correct_count", "incorrect_count", "marks"}) row.addProperty(f, done == null ? "" : Store.str(done, f));
            int count = 0;
            for (JsonElement a : root().getAsJsonArray("attempts")) {
                if (Store.str(a.getAsJsonObject(), "test_id").equals(Store.str(t, "id")) && Store.str(a.getAsJsonObject(), "state").equals("1")) count++;
            }
            row.addProperty("total_attempt", String.valueOf(count));
            out.add(row);
        }
        return Reply.ok(out);
    }

    /**
     * The test-series courses (`test_courses`, by courses.json course) the user is not enrolled in,
     * with their tests counted: `total_tests`, `total_free_test`, `total_paid_tests`.
     */
    private Reply suggestedTests(Request req) {
        String uid = Store.str(store.sessionUser(req), "id");
        JsonObject courses = store.data("courses").getAsJsonObject();
        JsonArray out = new JsonArray();
        for (JsonElement e : root().getAsJsonArray("test_courses")) {
            JsonObject tc = e.getAsJsonObject();
            String cid = Store.str(tc, "course_id");
            boolean enrolled = false;
            for (JsonElement en : courses.getAsJsonArray("enrolments")) {
                if (Store.str(en.getAsJsonObject(), "user_id").equals(uid) && Store.str(en.getAsJsonObject(), "course_id").equals(cid)) enrolled = true;
            }
            for (JsonElement c : courses.getAsJsonArray("courses")) {
                if (enrolled || !Store.str(c.getAsJsonObject(), "id").equals(cid)) continue;
                JsonObject row = new JsonObject();
                for (String f : new String[]{"id", "title", "cover_image"}) row.addProperty(f, Store.str(c.getAsJsonObject(), f));
                int total = tc.getAsJsonArray("test_ids").size(), free = tc.getAsJsonArray("free_test_ids").size();
                row.addProperty("total_tests", String.valueOf(total));
                row.addProperty("total_free_test", String.valueOf(free));
                row.addProperty("total_paid_tests", String.valueOf(total - free));
                row.addProperty("is_new", Store.str(tc, "is_new"));
                out.add(row);
            }
        }
        if (out.size() == 0) throw new ApiError("No suggested test found.");
        return Reply.ok(out);
    }

    /** The user's last attempt at the test in the given state, or null. */
    private JsonObject attempt(String userId, String testId, String state) {
        JsonObject found = null;
        for (JsonElement e : root().getAsJsonArray("attempts")) {
            JsonObject a = e.getAsJsonObject();
            if (Store.str(a, "user_id").equals(userId) && Store.str(a, "test_id").equals(testId) && Store.str(a, "state").equals(state)) found = a;
        }
        return found;
    }

    /**
     * The user's answer to a question in the form of its stored answer: the typed text (FIB), the
     * picked right-hand items in pick order (MT), else the chosen options. Empty when the app marks
     * the question not visited or unanswered.
     */
    static String given(JsonObject q, JsonObject a) {
        if (a.has("answer") && !a.has("answers")) return Store.str(a, "answer").replace(" ", "");
        String state = Store.str(a, "state");
        if (state.equals("not_visited") || state.equals("unanswered")) return "";
        JsonElement answers = a.get("answers");
        if (answers == null || !answers.isJsonArray() || answers.getAsJsonArray().size() == 0) return "";
        JsonArray list = answers.getAsJsonArray();
        switch (Store.str(q, "question_type")) {
            case "FIB":
                return list.get(0).getAsString().trim();
            case "MT":
                // The app repeats its picks once per pair of the question.
                int pairs = 0;
                while (pairs < 10 && !Store.str(q, "option_" + (pairs + 1)).isEmpty()) pairs++;
                List<String> picks = new ArrayList<>();
                for (int i = 0; i < Math.max(1, list.size() / Math.max(1, pairs)); i++) picks.add(list.get(i).getAsString());
                return String.join(",", picks);
            default:
                return chosen(answers);
        }
    }

    /** FIB: a number inside option_1's min..max for a number box, else the text ignoring case; others: the same options. */
    static boolean isCorrect(JsonObject q, String given) {
        String answer = Store.str(q, "answer").replace(" ", "");
        if (!Store.str(q, "question_type").equals("FIB")) return given.equals(answer);
        JsonObject box = Store.str(q, "option_1").startsWith("{") ? JsonParser.parseString(Store.str(q, "option_1")).getAsJsonObject() : new JsonObject();
        if (Store.str(box, "type").equals("number")) {
            try {
                double v = Double.parseDouble(given);
                return v >= num(box, "min") && v <= num(box, "max");
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return given.equalsIgnoreCase(Store.str(q, "answer").trim());
    }

    /** The chosen options (1-based, comma-joined) from the flags the app sends ("1" = chosen). */
    private static String chosen(JsonElement answers) {
        if (answers == null || !answers.isJsonArray()) return "";
        List<String> picked = new ArrayList<>();
        JsonArray flags = answers.getAsJsonArray();
        for (int i = 0; i < flags.size(); i++) {
            if (flags.get(i).isJsonPrimitive() && flags.get(i).getAsString().equals("1")) picked.add(String.valueOf(i + 1));
        }
        return String.join(",", picked);
    }

    private static JsonObject section(JsonObject t, String id) {
        for (JsonElement e : t.getAsJsonArray("sections")) {
            if (Store.str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return new JsonObject();
    }

    private static double num(JsonObject o, String f) {
        String s = Store.str(o, f);
        return s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String fmt(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }
}
