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
 * dose_id, each quiz_id a quiz of tests.json, whose stored attempts give its count and the user's state).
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
            case "user_post_type_article", "user_post_type_vocab" -> a.dosePosts(q);
            case "user_post_type_review" -> a.pagedPosts(q, "reviews");
            default -> feed.handle(q);
        });
        for (String m : new String[]{"add_to_bookmarks", "remove_from_bookmarks"}) {
            Registry.Handler posts = r.find("api/user/post_bookmarks/" + m).handler();
            r.on("api/user/post_bookmarks/" + m, q -> a.dailyPost(q.param("post_id")) == null ? posts.handle(q) : a.bookmark(q, m.startsWith("add")));
        }
        // A daily post's comments (a review opens PostActivity's comment page) are kept in daily.json.
        Registry.Handler comments = r.find("api/user/post_comment/get_post_comment").handler();
        r.on("api/user/post_comment/get_post_comment", q -> a.dailyPost(q.param("post_id")) == null ? comments.handle(q) : a.comments(q));
        Registry.Handler addComment = r.find("api/user/post_comment/add_comment").handler();
        r.on("api/user/post_comment/add_comment", q -> a.dailyPost(q.param("post_id")) == null ? addComment.handle(q) : a.addComment(q));
        Registry.Handler oneComment = r.find("api/user/post_comment/get_single_comment_data").handler();
        r.on("api/user/post_comment/get_single_comment_data", q -> a.dailyComment(q.param("comment_id")) == null ? oneComment.handle(q) : Reply.ok(a.commentView(a.dailyComment(q.param("comment_id")))));
        Registry.Handler update = r.find("api/user/post_comment/update_comment").handler();
        r.on("api/user/post_comment/update_comment", q -> a.dailyComment(q.param("id")) == null ? update.handle(q) : Reply.ok("Comment updated", a.commentView(FeedApi.editComment(q, store.sessionUser(q), a.list("comments")))));
        Registry.Handler delete = r.find("api/user/post_comment/delete_comment").handler();
        r.on("api/user/post_comment/delete_comment", q -> {
            if (a.dailyComment(q.param("id")) == null) return delete.handle(q);
            FeedApi.removeComment(q, store.sessionUser(q), a.list("comments"));
            return Reply.ok("Comment deleted", new JsonObject());
        });
        r.on("api/courses/exam/get_ca_gk_videos", q -> a.caGk(q, "ca_gk_videos"));
        r.on("api/courses/exam/get_ca_gk_test", q -> a.caGk(q, "ca_gk_tests"));
    }

    JsonArray list(String name) {
        return store.data("daily").getAsJsonObject().getAsJsonArray(name);
    }

    /** A current affair, review or article (dose post) of daily.json by id, or null. */
    JsonObject dailyPost(String id) {
        for (String name : new String[]{"current_affairs", "reviews", "articles"}) {
            for (JsonElement e : list(name)) {
                if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject view(JsonObject p, JsonObject me) {
        JsonObject o = p.deepCopy();
        o.addProperty("is_bookmarked", bookmarked(str(p, "id"), str(me, "id")));
        o.addProperty("is_liked", false);
        // The comment page (PostActivity) shows the post with its owner, as the feed sends it.
        JsonObject owner = store.userById(str(p, "user_id"));
        JsonObject info = new JsonObject();
        info.addProperty("id", str(p, "user_id"));
        info.addProperty("name", owner == null ? "" : str(owner, "name"));
        info.addProperty("profile_picture", owner == null ? "" : str(owner, "profile_picture"));
        o.add("post_owner_info", info);
        return o;
    }

    /** Posts of the list newest first, up to PAGE_SIZE older than last_post_id (all days). */
    Reply pagedPosts(Request r, String listName) {
        JsonObject me = store.sessionUser(r);
        long before = r.param("last_post_id").isEmpty() ? Long.MAX_VALUE : FeedApi.num(r.param("last_post_id"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list(listName)) {
            JsonObject p = e.getAsJsonObject();
            if (FeedApi.num(str(p, "id")) < before) found.add(p);
        }
        return page(found, me, "No post found");
    }

    /**
     * query post_searching (user_post_type_article or _vocab) [exam_type dose_id]; user_id
     * last_post_id. data: the posts of that type (and dose), newest first, up to PAGE_SIZE.
     */
    Reply dosePosts(Request r) {
        JsonObject me = store.sessionUser(r);
        long before = r.param("last_post_id").isEmpty() ? Long.MAX_VALUE : FeedApi.num(r.param("last_post_id"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list("articles")) {
            JsonObject p = e.getAsJsonObject();
            if (!str(p, "post_type").equals(r.param("post_searching")) || FeedApi.num(str(p, "id")) >= before) continue;
            if (!r.param("dose_id").isEmpty() && !r.param("dose_id").equals(str(p, "dose_id"))) continue;
            found.add(p);
        }
        return page(found, me, "No post found");
    }

    Reply page(List<JsonObject> found, JsonObject me, String none) {
        found.sort((a, b) -> Long.compare(FeedApi.num(str(b, "creation_time")), FeedApi.num(str(a, "creation_time"))));
        if (found.isEmpty()) throw new ApiError(none);
        JsonArray data = new JsonArray();
        for (JsonObject p : found.subList(0, Math.min(FeedApi.PAGE_SIZE, found.size()))) data.add(view(p, me));
        return Reply.ok(data);
    }

    /** user_id post_id area: bookmarks a daily post for the user (or removes it). data: the post. */
    Reply bookmark(Request r, boolean on) {
        JsonObject me = store.sessionUser(r);
        JsonObject p = dailyPost(r.require("post_id"));
        String id = str(p, "id");
        if (on == bookmarked(id, str(me, "id"))) throw new ApiError(on ? "Already bookmarked" : "This post is not bookmarked");
        JsonArray marks = list("bookmarks");
        if (on) {
            JsonObject b = new JsonObject();
            b.addProperty("user_id", str(me, "id"));
            b.addProperty("post_id", id);
            marks.add(b);
        } else {
            for (int i = marks.size() - 1; i >= 0; i--) {
                JsonObject b = marks.get(i).getAsJsonObject();
                if (str(b, "post_id").equals(id) && str(b, "user_id").equals(str(me, "id"))) marks.remove(i);
            }
        }
        return Reply.ok(on ? "Bookmarked" : "Bookmark removed", view(p, me));
    }

    /**
     * user_id [from to] (dd-MMM-yyyy, both days included) page (1-based, CA_GK_PAGE a page). data:
     * the items of the list (CA/GK videos or tests) of that range, newest first; a page past the
     * end is empty. A test (one of tests.json) has its total_attempt and the user's state.
     */
    Reply caGk(Request r, String listName) {
        String me = str(store.sessionUser(r), "id");
        DateTimeFormatter in = DateTimeFormatter.ofPattern("dd-MMM-yyyy", java.util.Locale.ENGLISH);
        java.time.LocalDate from = r.param("from").isEmpty() ? java.time.LocalDate.MIN : java.time.LocalDate.parse(r.param("from"), in);
        java.time.LocalDate to = r.param("to").isEmpty() ? java.time.LocalDate.MAX : java.time.LocalDate.parse(r.param("to"), in);
        if (from.isAfter(to)) throw new ApiError("Please Enter Valid End Date.");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list(listName)) {
            JsonObject v = e.getAsJsonObject();
            java.time.LocalDate d = Instant.ofEpochMilli(FeedApi.num(str(v, "creation_time"))).atZone(ZoneId.systemDefault()).toLocalDate();
            if (!d.isBefore(from) && !d.isAfter(to)) found.add(v);
        }
        found.sort((a, b) -> Long.compare(FeedApi.num(str(b, "creation_time")), FeedApi.num(str(a, "creation_time"))));
        int page = Math.max(1, (int) FeedApi.num(r.param("page").isEmpty() ? "1" : r.param("page")));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * CA_GK_PAGE; i < Math.min(found.size(), page * CA_GK_PAGE); i++) {
            JsonObject o = found.get(i).deepCopy();
            if (listName.equals("ca_gk_tests")) {
                String[] attempts = attempts(str(o, "id"), me);
                o.addProperty("total_attempt", attempts[0]);
                o.addProperty("state", attempts[1]);
            }
            data.add(o);
        }
        return Reply.ok(data.isEmpty() ? "Nothing found for these dates" : "Success", data);
    }

    static final int CA_GK_PAGE = 10;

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
     * newest first, older than last_post_id, with quiz_attempt (submitted attempts of tests.json)
     * and the user's state ("1" submitted, "0" saved, "" new).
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
            String[] attempts = attempts(str(p, "quiz_id"), str(me, "id"));
            o.addProperty("quiz_attempt", attempts[0]);
            o.addProperty("state", attempts[1]);
            o.addProperty("is_bookmarked", bookmarked(str(p, "id"), str(me, "id")));
            data.add(o);
        }
        return Reply.ok(data);
    }

    /** A test of tests.json: its submitted attempts (of all users), and the user's state ("1" submitted, "0" saved, "" new). */
    String[] attempts(String testId, String userId) {
        int count = 0;
        String state = "";
        for (JsonElement e : store.data("tests").getAsJsonObject().getAsJsonArray("attempts")) {
            JsonObject t = e.getAsJsonObject();
            if (!str(t, "test_id").equals(testId)) continue;
            if (str(t, "state").equals("1")) count++;
            if (str(t, "user_id").equals(userId) && !state.equals("1")) state = str(t, "state");
        }
        return new String[]{String.valueOf(count), state};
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

    JsonObject dailyComment(String id) {
        for (JsonElement e : list("comments")) if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    JsonObject commentView(JsonObject c) {
        JsonObject o = c.deepCopy();
        JsonObject u = store.userById(str(c, "user_id"));
        o.addProperty("name", u == null ? "" : str(u, "name"));
        o.addProperty("profile_picture", u == null ? "" : str(u, "profile_picture"));
        o.addProperty("time", str(c, "creation_time"));
        int replies = 0;
        for (JsonElement e : list("comments")) if (str(e.getAsJsonObject(), "parent_id").equals(str(c, "id"))) replies++;
        o.addProperty("sub_comment_count", String.valueOf(replies));
        if (!o.has("files")) o.add("files", new JsonArray());
        o.add("tagged_people", new JsonArray());
        return o;
    }

    /** post_id (a daily post) [parent_id] last_comment_id. data: its comments newest first, as the feed's. */
    Reply comments(Request r) {
        store.sessionUser(r);
        String postId = r.require("post_id");
        long before = r.param("last_comment_id").isEmpty() ? Long.MAX_VALUE : FeedApi.num(r.param("last_comment_id"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list("comments")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "post_id").equals(postId) && str(c, "parent_id").equals(r.param("parent_id")) && FeedApi.num(str(c, "id")) < before) found.add(c);
        }
        found.sort((a, b) -> Long.compare(FeedApi.num(str(b, "id")), FeedApi.num(str(a, "id"))));
        if (found.isEmpty()) throw new ApiError("No comments found");
        JsonArray data = new JsonArray();
        for (JsonObject c : found.subList(0, Math.min(FeedApi.PAGE_SIZE, found.size()))) data.add(commentView(c));
        return Reply.ok(data);
    }

    /**
     * user_id post_id (a daily post) comment [file (JSON list of files) parent_id]. Ids go on after both the feed's and
     * daily.json's comments, so get_single_comment_data finds one comment. data: the post with its
     * new comment count.
     */
    Reply addComment(Request r) {
        JsonObject me = store.sessionUser(r);
        JsonObject p = dailyPost(r.require("post_id"));
        String text = r.param("comment").trim();
        String file = r.param("file").trim();
        boolean hasFile = !file.isEmpty() && !file.equals("[]") && !file.equals("null");
        if (text.isEmpty() && !hasFile) throw new ApiError("Please write a comment");
        String parent = r.param("parent_id");
        if (!parent.isEmpty() && dailyComment(parent) == null) throw new ApiError("Comment not found");
        long next = 0;
        for (JsonElement e : list("comments")) next = Math.max(next, FeedApi.num(str(e.getAsJsonObject(), "id")));
        for (JsonElement e : store.data("feed").getAsJsonObject().getAsJsonArray("comments")) next = Math.max(next, FeedApi.num(str(e.getAsJsonObject(), "id")));
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(next + 1));
        c.addProperty("post_id", str(p, "id"));
        c.addProperty("user_id", str(me, "id"));
        c.addProperty("parent_id", parent);
        c.addProperty("comment", text);
        c.addProperty("creation_time", String.valueOf(System.currentTimeMillis()));
        if (hasFile) c.add("files", com.google.gson.JsonParser.parseString(file));
        list("comments").add(c);
        int count = 0;
        for (JsonElement e : list("comments")) if (str(e.getAsJsonObject(), "post_id").equals(str(p, "id"))) count++;
        p.addProperty("comments", String.valueOf(count));
        return Reply.ok("Comment added", view(p, me));
    }

    boolean bookmarked(String postId, String userId) {
        for (JsonElement e : store.data("daily").getAsJsonObject().getAsJsonArray("bookmarks")) {
            JsonObject b = e.getAsJsonObject();
            if (str(b, "post_id").equals(postId) && str(b, "user_id").equals(userId)) return true;
        }
        return false;
    }
}
