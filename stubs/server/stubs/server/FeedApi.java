// Stand-in for the app's backend, which can't be had: the home shell's master data, the
// dashboard, and the social feed (posts, likes, bookmarks, follows, comments).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static stubs.server.Store.str;

/**
 * Data in feed.json: banners (main_stream_id = a main category id), follows (user_id is followed
 * by follower_id), notifications (per user, is_read), dashboard (menu_master, feature_video,
 * feature_quiz, pop_up).
 */
public final class FeedApi {
    private final Store store;

    private FeedApi(Store store) {
        this.store = store;
    }

    public static void register(Registry r, Store store) {
        FeedApi a = new FeedApi(store);
        r.on("api/fanwall/master_hit/content", a::masterHit);
        r.on("api/fanwall/master_hit/get_dashboard_data", a::dashboard);
        r.on("api/notification_genrator/activity_logger/all_notification_counter", a::notificationCounter);
        r.on("api/fanwall/fan_wall/get_fan_wall_for_user", a::feedForUser);
        r.on("api/user/post_like/like_post", r2 -> a.like(r2, true));
        r.on("api/user/post_like/dislike_post", r2 -> a.like(r2, false));
        r.on("api/user/post_bookmarks/add_to_bookmarks", r2 -> a.bookmark(r2, true));
        r.on("api/user/post_bookmarks/remove_from_bookmarks", r2 -> a.bookmark(r2, false));
        r.on("api/user/user_follow/follow_user", r2 -> a.follow(r2, true));
        r.on("api/user/user_follow/unfollow_user", r2 -> a.follow(r2, false));
        r.on("api/user/post_comment/get_post_comment", a::comments);
        r.on("api/user/post_comment/add_comment", a::addComment);
        r.on("api/user/post_comment/get_single_comment_data", a::singleComment);
        r.on("api/user/post_comment/update_comment", q -> Reply.ok("Comment updated", a.commentView(editComment(q, a.store.sessionUser(q), a.list("comments")))));
        r.on("api/user/post_comment/delete_comment", a::deleteComment);
        r.onPrefix("api/user/registration/get_active_user", a::activeUser);
        r.on("api/user/user_mobile_change/update_mobile_number", a::updateMobile);
        r.on("api/user/post_like/get_post_like_users", a::likers);
        r.on("api/user/user_follow/followers_list", r2 -> a.followList(r2, true));
        r.on("api/user/user_follow/following_list", r2 -> a.followList(r2, false));
        r.on("api/user/user_follow/users_list", a::usersList);
        r.on("api/user/post_text/add_post", a::addPost);
        r.on("api/user/post_mcq/add_mcq", a::addPost);
        r.on("api/fanwall/fan_wall/get_single_post_data_for_user", a::singlePost);
        r.on("api/fanwall/fan_wall_banner/update_banner_hit_count", a::bannerHit);
    }

    /** banner_id. Counts a tap on the banner in its hit_count. data: the banner. */
    Reply bannerHit(Request r) {
        String id = r.require("banner_id");
        for (JsonElement e : list("banners")) {
            JsonObject b = e.getAsJsonObject();
            if (!str(b, "id").equals(id)) continue;
            b.addProperty("hit_count", String.valueOf(num(str(b, "hit_count")) + 1));
            return Reply.ok(b.deepCopy());
        }
        throw new ApiError("Banner not found");
    }

    /** user_id post_id. data: the post as the feed shows it to the user. */
    Reply singlePost(Request r) {
        JsonObject me = store.sessionUser(r);
        return Reply.ok(postView(post(r.require("post_id")), str(me, "id")));
    }

    /**
     * user_id (whose list) last_follow_id (a follow id, empty first); query is_watcher. data: up
     * to PAGE_SIZE follows, newest first, each with id, user_id and viewable_user (the follower,
     * or the one followed) as People seen from the watcher; refused when none are left.
     */
    Reply followList(Request r, boolean followers) {
        JsonObject me = store.sessionUser(r, "is_watcher");
        String uid = r.require("user_id");
        long before = r.param("last_follow_id").isEmpty() ? Long.MAX_VALUE : num(r.param("last_follow_id"));
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement e : list("follows")) {
            JsonObject f = e.getAsJsonObject();
            if (str(f, followers ? "user_id" : "follower_id").equals(uid) && num(str(f, "id")) < before) found.add(f);
        }
        found.sort((a, b) -> Long.compare(num(str(b, "id")), num(str(a, "id"))));
        JsonArray data = new JsonArray();
        for (JsonObject f : found) {
            JsonObject u = store.userById(str(f, followers ? "follower_id" : "user_id"));
            if (u == null || data.size() == PAGE_SIZE) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", str(f, "id"));
            o.addProperty("user_id", str(u, "id"));
            o.add("viewable_user", person(u, str(me, "id")));
            o.addProperty("watcher_following", follows(str(me, "id"), str(u, "id")));
            data.add(o);
        }
        if (data.isEmpty()) throw new ApiError(followers ? "No followers found" : "No following found");
        return Reply.ok(data);
    }

    /**
     * The people a post can tag. user_id user_type ("Expert": experts; "Mentor": mentors; else the
     * people the user follows) last_id (a user id, empty first). data: up to PAGE_SIZE People by
     * user id after last_id, the user left out; refused when none are left.
     */
    Reply usersList(Request r) {
        JsonObject me = store.sessionUser(r);
        String myId = str(me, "id");
        String type = r.param("user_type").toLowerCase();
        long after = num(r.param("last_id"));
        JsonArray data = new JsonArray();
        for (JsonElement e : store.users()) {
            JsonObject u = e.getAsJsonObject();
            String id = str(u, "id");
            boolean fits = type.equals("expert") ? "1".equals(str(u, "is_expert"))
                    : type.equals("mentor") ? "1".equals(str(u, "is_mentor")) : follows(myId, id);
            if (fits && !id.equals(myId) && num(id) > after && data.size() < PAGE_SIZE) data.add(person(u, myId));
        }
        if (data.isEmpty()) throw new ApiError("No users found");
        return Reply.ok(data);
    }

    /**
     * add_post: user_id text post_type sub_cate_id [subject_id tag_people file (JSON list of
     * PostFile)]. add_mcq: question answer_one..answer_four right_answer in place of text. The
     * user needs a mobile and the post a category. data: the new post as the feed shows it.
     */
    Reply addPost(Request r) {
        JsonObject me = store.sessionUser(r);
        boolean mcq = r.path().endsWith("add_mcq");
        String text = r.param(mcq ? "question" : "text").trim();
        if (text.isEmpty()) throw new ApiError("Please write something to post");
        if (r.param("sub_cate_id").isEmpty()) throw new ApiError("Please choose a category");
        if (str(me, "mobile").isEmpty()) throw new ApiError("Please verify your mobile number first");
        long next = 0;
        for (JsonElement e : list("posts")) next = Math.max(next, num(str(e.getAsJsonObject(), "id")));
        String id = String.valueOf(next + 1);
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("user_id", str(me, "id"));
        p.addProperty("post_type", mcq ? "user_post_type_mcq" : r.param("post_type").isEmpty() ? "user_post_type_normal" : r.param("post_type"));
        p.addProperty("subject_id", r.param("subject_id"));
        p.addProperty("main_sub_cat", r.param("sub_cate_id"));
        p.addProperty("tag_people", r.param("tag_people"));
        p.addProperty("creation_time", String.valueOf(System.currentTimeMillis()));
        JsonObject d = new JsonObject();
        d.addProperty("post_id", id);
        d.addProperty("text", text);
        String file = r.param("file").trim();
        d.add("post_file", file.startsWith("[") ? com.google.gson.JsonParser.parseString(file) : new JsonArray());
        if (mcq) {
            for (String f : new String[]{"answer_one", "answer_two", "answer_three", "answer_four", "answer_five", "right_answer"}) d.addProperty(f, r.param(f));
        }
        p.add("post_data", d);
        list("posts").add(p);
        return Reply.ok("Post added", postView(p, str(me, "id")));
    }

    /**
     * post_id last_id (a user id; "0" or empty for the first page); query is_watcher. data: up to
     * PAGE_SIZE people who like the post, by user id after last_id, seen from the watcher (an
     * empty list on the first page; refused on a later page with none).
     */
    Reply likers(Request r) {
        JsonObject me = store.sessionUser(r, "is_watcher");
        String postId = str(post(r.require("post_id")), "id");
        long after = num(r.param("last_id"));
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement e : list("likes")) {
            JsonObject l = e.getAsJsonObject();
            JsonObject u = store.userById(str(l, "user_id"));
            if (str(l, "post_id").equals(postId) && u != null && num(str(u, "id")) > after) found.add(u);
        }
        found.sort((a, b) -> Long.compare(num(str(a, "id")), num(str(b, "id"))));
        if (found.isEmpty() && after > 0) throw new ApiError("No more likes"); // a first page is a list, empty or not: the app fills its people list only from one
        JsonArray data = new JsonArray();
        for (JsonObject u : found.subList(0, Math.min(PAGE_SIZE, found.size()))) data.add(person(u, str(me, "id")));
        return Reply.ok(data);
    }

    /**
     * The mobile a user needs before posting. mobile (10 to 13 digits, no other user's): sends a
     * 6-digit OTP to it; data: mobile, otp_length, otp (always empty: the code goes by SMS only).
     * mobile otp: checks the code sent for that mobile to this user, saves the mobile as verified;
     * data: the user. The profile screen sends the code that send_otp_for_mobile_change made with
     * the mobile and c_code: it is checked the same way.
     */
    Reply updateMobile(Request r) {
        JsonObject me = store.sessionUser(r);
        String mobile = Store.digits(r.require("mobile"));
        if (mobile.length() < 10 || mobile.length() > 13) throw new ApiError("Please enter valid mobile number");
        JsonObject owner = store.userByMobile(mobile);
        if (owner != null && owner != me) throw new ApiError("This mobile number is already registered");
        if (!r.has("otp")) {
            JsonObject details = new JsonObject();
            details.addProperty("user_id", str(me, "id"));
            store.otps().issue("mobile_change", mobile, 6, details);
            JsonObject data = new JsonObject();
            data.addProperty("mobile", mobile);
            data.addProperty("otp_length", "6");
            data.addProperty("otp", "");
            return Reply.ok("OTP sent to " + mobile, data);
        }
        Otps.Pending p = store.otps().verify(mobile, r.param("otp"), "mobile_change");
        if (!str(p.details, "user_id").equals(str(me, "id"))) throw new ApiError("Invalid OTP");
        if (r.has("c_code")) me.addProperty("c_code", r.param("c_code"));
        me.addProperty("mobile", mobile);
        me.addProperty("mobile_verified", "1");
        return Reply.ok("Mobile number updated", store.publicUser(me));
    }

    /**
     * GET .../get_active_user/{id}[?is_watcher=watcher id] (no id: the signed-in user). data: the
     * user with followers_count, following_count and post_count counted now, and watcher_following.
     */
    Reply activeUser(Request r) {
        JsonObject me = store.sessionUser(r, "is_watcher");
        String id = r.pathRest().replaceAll("^/+|/+$", "");
        JsonObject u = store.userById(id.isEmpty() ? str(me, "id") : id);
        if (u == null) throw new ApiError("User not found");
        JsonObject o = store.publicUser(u);
        String uid = str(u, "id");
        o.addProperty("followers_count", String.valueOf(count("user_id", uid)));
        o.addProperty("following_count", String.valueOf(count("follower_id", uid)));
        o.addProperty("post_count", String.valueOf(countFor("posts", "user_id", uid)));
        o.addProperty("watcher_following", follows(str(me, "id"), uid));
        o.addProperty("jwt", r.header("Jwt"));
        return Reply.ok(o);
    }

    static final int PAGE_SIZE = 20;

    static long num(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    JsonObject find(String listName, String id) {
        for (JsonElement e : list(listName)) if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    JsonObject post(String id) {
        JsonObject p = find("posts", id);
        if (p == null) throw new ApiError("Post not found");
        return p;
    }

    boolean has(String listName, String postId, String userId) {
        for (JsonElement e : list(listName)) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "post_id").equals(postId) && str(o, "user_id").equals(userId)) return true;
        }
        return false;
    }

    int countFor(String listName, String field, String value) {
        int n = 0;
        for (JsonElement e : list(listName)) if (str(e.getAsJsonObject(), field).equals(value)) n++;
        return n;
    }

    /** A stored post as the app's PostResponse sees it, from the watcher's side. */
    JsonObject postView(JsonObject p, String watcherId) {
        JsonObject o = p.deepCopy();
        String id = str(p, "id");
        JsonObject owner = store.userById(str(p, "user_id"));
        JsonObject info = new JsonObject();
        info.addProperty("id", str(p, "user_id"));
        info.addProperty("name", owner == null ? "" : str(owner, "name"));
        info.addProperty("profile_picture", owner == null ? "" : str(owner, "profile_picture"));
        o.add("post_owner_info", info);
        o.addProperty("likes", String.valueOf(countFor("likes", "post_id", id)));
        o.addProperty("comments", String.valueOf(countFor("comments", "post_id", id)));
        o.addProperty("is_liked", has("likes", id, watcherId));
        o.addProperty("is_bookmarked", has("bookmarks", id, watcherId));
        return o;
    }

    /**
     * user_id last_post_id [tag_id subject_id search_text]; query get_expert_post=1 (experts'
     * posts), get_follower_post=1 (posts of those the user follows), is_watcher=id (that user's
     * posts), get_only_feed (a stream, ignored when empty). data: up to PAGE_SIZE posts, newest
     * first, older than last_post_id; refused with "No Feeds found." when none are left.
     */
    Reply feedForUser(Request r) {
        JsonObject me = store.sessionUser(r);
        String myId = str(me, "id");
        long before = r.param("last_post_id").isEmpty() ? Long.MAX_VALUE : num(r.param("last_post_id"));
        String subject = r.param("subject_id");
        String search = r.param("search_text").toLowerCase();
        boolean saved = "yes".equals(r.param("bookmark_request"));
        String savedType = Map.of("1", "user_post_type_mcq", "4", "user_post_type_article", "7", "user_post_type_quiz").getOrDefault(r.param("filter_type"), "");
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement e : list("posts")) {
            JsonObject p = e.getAsJsonObject();
            String owner = str(p, "user_id");
            JsonObject u = store.userById(owner);
            if (num(str(p, "id")) >= before) continue;
            if ("1".equals(r.param("get_expert_post")) && (u == null || !"1".equals(str(u, "is_expert")))) continue;
            if ("1".equals(r.param("get_follower_post")) && !follows(myId, owner)) continue;
            if (!r.param("is_watcher").isEmpty() && !r.param("is_watcher").equals(owner)) continue;
            if (!subject.isEmpty() && !subject.equals(str(p, "subject_id"))) continue;
            if (saved && (!has("bookmarks", str(p, "id"), myId) || !savedType.isEmpty() && !savedType.equals(str(p, "post_type")))) continue;
            if (!search.isEmpty() && !p.getAsJsonObject("post_data").get("text").getAsString().toLowerCase().contains(search)) continue;
            found.add(p);
        }
        found.sort((a, b) -> Long.compare(num(str(b, "id")), num(str(a, "id"))));
        if (found.isEmpty()) throw new ApiError("No Feeds found.");
        JsonArray data = new JsonArray();
        for (JsonObject p : found.subList(0, Math.min(PAGE_SIZE, found.size()))) data.add(postView(p, myId));
        return Reply.ok(data);
    }

    /** user_id post_id. Likes (or unlikes) the post once. data: the post. */
    Reply like(Request r, boolean on) {
        JsonObject me = store.sessionUser(r);
        String myId = str(me, "id");
        JsonObject p = post(r.require("post_id"));
        String id = str(p, "id");
        if (on == has("likes", id, myId)) throw new ApiError(on ? "You already like this post" : "You have not liked this post");
        if (on) {
            JsonObject l = new JsonObject();
            l.addProperty("post_id", id);
            l.addProperty("user_id", myId);
            list("likes").add(l);
        } else {
            remove("likes", id, myId);
        }
        return Reply.ok(on ? "Liked" : "Like removed", postView(p, myId));
    }

    /** user_id post_id area. Adds (or removes) the post to the user's bookmarks. data: the post. */
    Reply bookmark(Request r, boolean on) {
        JsonObject me = store.sessionUser(r);
        String myId = str(me, "id");
        JsonObject p = post(r.require("post_id"));
        String id = str(p, "id");
        if (on == has("bookmarks", id, myId)) throw new ApiError(on ? "Already bookmarked" : "This post is not bookmarked");
        if (on) {
            JsonObject b = new JsonObject();
            b.addProperty("post_id", id);
            b.addProperty("user_id", myId);
            b.addProperty("area", r.param("area"));
            list("bookmarks").add(b);
        } else {
            remove("bookmarks", id, myId);
        }
        return Reply.ok(on ? "Bookmarked" : "Bookmark removed", postView(p, myId));
    }

    void remove(String listName, String postId, String userId) {
        JsonArray a = list(listName);
        for (int i = a.size() - 1; i >= 0; i--) {
            JsonObject o = a.get(i).getAsJsonObject();
            if (str(o, "post_id").equals(postId) && str(o, "user_id").equals(userId)) a.remove(i);
        }
    }

    /** user_id (the one followed) follower_id (the signed-in user). data: the followed user as People. */
    Reply follow(Request r, boolean on) {
        JsonObject me = store.sessionUser(r, "follower_id");
        String myId = str(me, "id");
        JsonObject u = store.userById(r.require("user_id"));
        if (u == null) throw new ApiError("User not found");
        String id = str(u, "id");
        if (id.equals(myId)) throw new ApiError("You cannot follow yourself");
        if (on == follows(myId, id)) throw new ApiError(on ? "You already follow this user" : "You do not follow this user");
        if (on) {
            JsonObject f = new JsonObject();
            long next = 0;
            for (JsonElement e : list("follows")) next = Math.max(next, num(str(e.getAsJsonObject(), "id")));
            f.addProperty("id", String.valueOf(next + 1));
            f.addProperty("user_id", id);
            f.addProperty("follower_id", myId);
            list("follows").add(f);
        } else {
            JsonArray a = list("follows");
            for (int i = a.size() - 1; i >= 0; i--) {
                JsonObject f = a.get(i).getAsJsonObject();
                if (str(f, "user_id").equals(id) && str(f, "follower_id").equals(myId)) a.remove(i);
            }
        }
        return Reply.ok(on ? "Following" : "Unfollowed", person(u, myId));
    }

    /** A stored comment as the app's Comment model sees it. */
    JsonObject commentView(JsonObject c) {
        JsonObject o = c.deepCopy();
        JsonObject u = store.userById(str(c, "user_id"));
        o.addProperty("name", u == null ? "" : str(u, "name"));
        o.addProperty("profile_picture", u == null ? "" : str(u, "profile_picture"));
        o.addProperty("time", str(c, "creation_time"));
        o.addProperty("sub_comment_count", String.valueOf(countFor("comments", "parent_id", str(c, "id"))));
        if (!o.has("files")) o.add("files", new JsonArray());
        JsonArray tagged = new JsonArray();
        for (String id : ids(str(c, "tag_people"))) {
            JsonObject t = store.userById(id);
            if (t != null) tagged.add(person(t, ""));
        }
        if (!o.has("tagged_people")) o.add("tagged_people", tagged);
        return o;
    }

    static Set<String> ids(String commaList) {
        Set<String> ids = new java.util.LinkedHashSet<>();
        for (String id : commaList.split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
        return ids;
    }

    /**
     * update_comment: id user_id post_id comment [tag_people remove_tag_people: comma lists of user
     * ids]. Sets the text of the user's own comment in comments, adds tag_people to its tags and
     * takes remove_tag_people from them; returns the comment.
     */
    static JsonObject editComment(Request r, JsonObject me, JsonArray comments) {
        JsonObject c = ownComment(r, me, comments);
        if (r.param("comment").trim().isEmpty()) throw new ApiError("Please write a comment");
        c.addProperty("comment", r.param("comment").trim());
        Set<String> tags = ids(str(c, "tag_people"));
        tags.addAll(ids(r.param("tag_people")));
        tags.removeAll(ids(r.param("remove_tag_people")));
        c.addProperty("tag_people", String.join(",", tags));
        return c;
    }

    static JsonObject ownComment(Request r, JsonObject me, JsonArray comments) {
        for (JsonElement e : comments) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "id").equals(r.require("id")) && str(c, "user_id").equals(str(me, "id"))) return c;
        }
        throw new ApiError("Comment not found");
    }

    /** delete_comment: id user_id post_id. Deletes the user's own comment in comments and its replies. */
    static void removeComment(Request r, JsonObject me, JsonArray comments) {
        JsonObject c = ownComment(r, me, comments);
        comments.remove(c);
        for (int i = comments.size() - 1; i >= 0; i--) if (str(comments.get(i).getAsJsonObject(), "parent_id").equals(str(c, "id"))) comments.remove(i);
    }

    /** id user_id post_id. data: the post with its new comment count. */
    Reply deleteComment(Request r) {
        JsonObject me = store.sessionUser(r);
        removeComment(r, me, list("comments"));
        return Reply.ok("Comment deleted", postView(post(r.require("post_id")), str(me, "id")));
    }

    /**
     * post_id [parent_id] last_comment_id. data: the post's comments (the replies of parent_id when
     * given), newest first, older than last_comment_id, PAGE_SIZE at most; refused when none are left.
     */
    Reply comments(Request r) {
        store.sessionUser(r);
        String postId = str(post(r.require("post_id")), "id");
        String parent = r.param("parent_id");
        long before = r.param("last_comment_id").isEmpty() ? Long.MAX_VALUE : num(r.param("last_comment_id"));
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement e : list("comments")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "post_id").equals(postId) && str(c, "parent_id").equals(parent) && num(str(c, "id")) < before) found.add(c);
        }
        found.sort((a, b) -> Long.compare(num(str(b, "id")), num(str(a, "id"))));
        if (found.isEmpty()) throw new ApiError("No comments found");
        JsonArray data = new JsonArray();
        for (JsonObject c : found.subList(0, Math.min(PAGE_SIZE, found.size()))) data.add(commentView(c));
        return Reply.ok(data);
    }

    /** user_id post_id comment [file (JSON list of files) parent_id tag_people]. data: the post with its new count. */
    Reply addComment(Request r) {
        JsonObject me = store.sessionUser(r);
        JsonObject p = post(r.require("post_id"));
        String text = r.param("comment").trim();
        String file = r.param("file").trim();
        boolean hasFile = !file.isEmpty() && !file.equals("[]") && !file.equals("null");
        if (text.isEmpty() && !hasFile) throw new ApiError("Please write a comment");
        String parent = r.param("parent_id");
        if (!parent.isEmpty() && find("comments", parent) == null) throw new ApiError("Comment not found");
        long next = 0;
        for (JsonElement e : list("comments")) next = Math.max(next, num(str(e.getAsJsonObject(), "id")));
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(next + 1));
        c.addProperty("post_id", str(p, "id"));
        c.addProperty("user_id", str(me, "id"));
        c.addProperty("parent_id", parent);
        c.addProperty("comment", text);
        c.addProperty("creation_time", String.valueOf(System.currentTimeMillis()));
        if (hasFile) c.add("files", com.google.gson.JsonParser.parseString(file));
        list("comments").add(c);
        return Reply.ok("Comment added", postView(p, str(me, "id")));
    }

    /** comment_id. data: the comment. */
    Reply singleComment(Request r) {
        store.sessionUser(r);
        JsonObject c = find("comments", r.require("comment_id"));
        if (c == null) throw new ApiError("Comment not found");
        return Reply.ok(commentView(c));
    }

    JsonObject feed() {
        JsonElement e = store.data("feed");
        if (e == null || !e.isJsonObject()) throw new ApiError("No feed data is stored");
        return e.getAsJsonObject();
    }

    JsonArray list(String name) {
        JsonObject f = feed();
        if (!f.has(name) || !f.get(name).isJsonArray()) f.add(name, new JsonArray());
        return f.getAsJsonArray(name);
    }

    boolean follows(String followerId, String userId) {
        for (JsonElement e : list("follows")) {
            JsonObject f = e.getAsJsonObject();
            if (str(f, "follower_id").equals(followerId) && str(f, "user_id").equals(userId)) return true;
        }
        return false;
    }

    int count(String field, String id) {
        int n = 0;
        for (JsonElement e : list("follows")) if (str(e.getAsJsonObject(), field).equals(id)) n++;
        return n;
    }

    /** A user as the feed's People model sees them, from the watcher's side. */
    JsonObject person(JsonObject u, String watcherId) {
        JsonObject p = new JsonObject();
        String id = str(u, "id");
        p.addProperty("id", id);
        p.addProperty("name", str(u, "name"));
        p.addProperty("profile_picture", str(u, "profile_picture"));
        p.addProperty("designation", str(u, "designation"));
        p.addProperty("speciality", str(u, "speciality"));
        p.addProperty("followers_count", String.valueOf(count("user_id", id)));
        p.addProperty("following_count", String.valueOf(count("follower_id", id)));
        p.addProperty("watcher_following", follows(watcherId, id));
        return p;
    }

    /** The main category ids of a comma list of sub-category ids (all when the list is empty). */
    Set<String> mainIds(String subCats) {
        Set<String> subs = new HashSet<>();
        for (String s : subCats.split(",")) if (!s.trim().isEmpty()) subs.add(s.trim());
        Set<String> mains = new HashSet<>();
        JsonElement c = store.data("categories");
        if (c != null && c.isJsonObject() && c.getAsJsonObject().has("main_sub_category")) {
            for (JsonElement e : c.getAsJsonObject().getAsJsonArray("main_sub_category")) {
                JsonObject sc = e.getAsJsonObject();
                if (subs.isEmpty() || subs.contains(str(sc, "id"))) mains.add(str(sc, "parent_id"));
            }
        }
        return mains;
    }

    /**
     * user_id [sub_cat: comma list of sub-category ids]. data: banner_list of the main categories
     * of sub_cat, expert_list (experts other than the user), people_you_may_know_list (others the
     * user does not follow), course_subject_master (the subjects of sub_cat's sub-categories in categories.json: id,
     * name, image, color, is_live), suggested_course (courses of the main categories of the user's
     * preferences that the user is not enrolled in) and suggested_videos (videos of the subjects of
     * those sub-categories, newest first).
     */
    Reply masterHit(Request r) {
        JsonObject me = store.sessionUser(r);
        String myId = str(me, "id");
        Set<String> mains = mainIds(r.param("sub_cat"));
        JsonObject data = new JsonObject();
        JsonArray banners = new JsonArray();
        for (JsonElement e : list("banners")) {
            if (mains.contains(str(e.getAsJsonObject(), "main_stream_id"))) banners.add(e.deepCopy());
        }
        data.add("banner_list", banners);
        JsonArray experts = new JsonArray();
        JsonArray people = new JsonArray();
        for (JsonElement e : store.users()) {
            JsonObject u = e.getAsJsonObject();
            if (str(u, "id").equals(myId)) continue;
            if ("1".equals(str(u, "is_expert"))) experts.add(person(u, myId));
            else if (!follows(myId, str(u, "id"))) people.add(person(u, myId));
        }
        data.add("expert_list", experts);
        data.add("people_you_may_know_list", people);
        String prefs = str(me, "prefrences");
        data.add("suggested_course", suggestedCourses(myId, mainIds(prefs)));
        Set<String> subjects = new HashSet<>();
        for (JsonElement e : subjects(prefs)) subjects.add(str(e.getAsJsonObject(), "id"));
        data.add("suggested_videos", VideoApi.ofTags(store, subjects, myId));
        data.add("course_subject_master", subjects(r.param("sub_cat")));
        return Reply.ok(data);
    }

    /**
     * The courses.json courses of these main categories that the user is not enrolled in, with
     * total_tests and is_new (tests.json test_courses) and total_videos (the count of their video tiles).
     */
    JsonArray suggestedCourses(String myId, Set<String> mains) {
        JsonObject courses = store.data("courses").getAsJsonObject();
        Set<String> mine = new HashSet<>();
        for (JsonElement e : courses.getAsJsonArray("enrolments")) if (str(e.getAsJsonObject(), "user_id").equals(myId)) mine.add(str(e.getAsJsonObject(), "course_id"));
        JsonArray out = new JsonArray();
        for (JsonElement e : courses.getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            if (!mains.contains(str(c, "main_cat")) || mine.contains(str(c, "id"))) continue;
            c.addProperty("total_tests", "0");
            c.addProperty("is_new", "0");
            c.addProperty("rating", CoursesApi.rating(store, "course_id", str(c, "id")));
            for (JsonElement t : store.data("tests").getAsJsonObject().getAsJsonArray("test_courses")) {
                if (!str(t.getAsJsonObject(), "course_id").equals(str(c, "id"))) continue;
                c.addProperty("total_tests", String.valueOf(t.getAsJsonObject().getAsJsonArray("test_ids").size()));
                c.addProperty("is_new", str(t.getAsJsonObject(), "is_new"));
            }
            long videos = 0;
            for (JsonElement t : c.has("tiles") ? c.getAsJsonArray("tiles") : new JsonArray()) if (str(t.getAsJsonObject(), "type").equals("video")) videos += num(str(t.getAsJsonObject(), "count"));
            c.addProperty("total_videos", String.valueOf(videos));
            out.add(c);
        }
        return out;
    }

    /** The subjects (id, name, image, color, is_live) named by the subject_ids of the sub-categories (none given: of all). */
    JsonArray subjects(String subCats) {
        Set<String> subs = new HashSet<>(java.util.Arrays.asList(subCats.split(",")));
        Set<String> ids = new HashSet<>();
        JsonObject c = store.data("categories").getAsJsonObject();
        for (JsonElement e : c.getAsJsonArray("main_sub_category")) if (subCats.isBlank() || subs.contains(str(e.getAsJsonObject(), "id"))) ids.addAll(java.util.Arrays.asList(str(e.getAsJsonObject(), "subject_ids").split(",")));
        JsonArray out = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("subjects")) {
            JsonObject s = e.getAsJsonObject();
            if (!ids.contains(str(s, "id"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", str(s, "id"));
            o.addProperty("name", str(s, "text"));
            o.addProperty("image", str(s, "image"));
            o.addProperty("color", "");
            o.addProperty("is_live", "0");
            out.add(o);
        }
        return out;
    }

    /** user_id main_id. data: menu_master, feature_video, feature_quiz, pop_up, last_sessions (the videos the user watched, as VideoApi.watched gives them). */
    Reply dashboard(Request r) {
        JsonObject me = store.sessionUser(r);
        JsonObject d = feed().has("dashboard") ? feed().getAsJsonObject("dashboard").deepCopy() : new JsonObject();
        if (!d.has("menu_master") || !d.get("menu_master").isJsonArray()) d.add("menu_master", new JsonArray());
        d.add("last_sessions", VideoApi.watched(store, str(me, "id")));
        return Reply.ok(d);
    }

    /** The videos.json video that row names by video_id, with a token from its signing key (as VideoApi gives it), and row's own fields over it. */
    static JsonObject video(Store store, JsonObject row) {
        JsonObject videos = store.data("videos").getAsJsonObject(), out = new JsonObject();
        for (JsonElement e : videos.getAsJsonArray("videos")) {
            if (str(e.getAsJsonObject(), "id").equals(str(row, "video_id"))) out = e.getAsJsonObject().deepCopy();
        }
        for (JsonElement k : videos.getAsJsonArray("signing_keys")) {
            JsonObject key = k.getAsJsonObject();
            if (str(key, "id").equals(str(out, "key_id"))) out.addProperty("token", str(key, "id") + ":" + (System.currentTimeMillis() / 1000 + VideoApi.TOKEN_LIFETIME) + ":" + str(key, "secret"));
        }
        for (String f : row.keySet()) out.add(f, row.get(f).deepCopy());
        return out;
    }

    /** user_id. data: counter, the user's unread notifications, of those get_user_activities lists. */
    Reply notificationCounter(Request r) {
        JsonObject me = store.sessionUser(r);
        int n = 0;
        for (JsonElement e : ProfileApi.notifications(store)) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "user_id").equals(str(me, "id")) && !"1".equals(str(o, "is_read"))) n++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("counter", String.valueOf(n));
        return Reply.ok(data);
    }
}
