// Stand-in for the app's backend, which can't be had: videos (course, free, live, by tag),
// signed video links and the media behind them, watch-time quotas, bookmarks, favourites,
// views, feedback and live-quiz answers.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static stubs.server.FeedApi.num;
import static stubs.server.Store.str;

/**
 * Data in videos.json: media_host (the host of every video link), signing_keys (id, secret:
 * URL-safe Base64), videos (Video fields plus tag_ids, author_id, is_free, key_id, index), and what
 * users did: view_time (user_id, video_id, remaining seconds), bookmarks, favourites, views,
 * feedback, live_quiz_answers.
 * <p>
 * A video's token is {@code <keyPairId>:<expires>:<secret>} (what app.ui.util.UrlSigner reads);
 * a media link is served only with the query UrlSigner adds, recomputed here with the same key.
 */
public final class VideoApi {
    /** How long a token's key may sign, in seconds. */
    static final long TOKEN_LIFETIME = 60 * 60;
    private final Store store;

    private VideoApi(Store store) {
        this.store = store;
    }

    public static void register(Registry r, Store store) {
        VideoApi a = new VideoApi(store);
        r.on("api/fanwall/fan_wall/on_request_create_video_link", a::createLink);
        r.onPrefix("media", a::media);
        r.onPrefix("files", a::file);
        r.on("api/courses/course/update_video_view_time", a::viewTime);
        r.on("api/courses/exam/set_video_bookmark", a::bookmark);
        r.on("api/video/video_channel/get_videos_for_tag_list", a::tagList);
        r.on("api/live_quiz/save_progress", a::saveLiveQuiz);
        r.on("api/video/video_channel/get_free_videos", a::freeVideos);
        r.on("api/video/video_channel/get_free_video_view_more", a::freeByAuthor);
        r.on("api/video/video_channel/get_favourite_video_list", a::favouriteList);
        r.on("api/video/video_channel/add_favourite_video", r2 -> a.favourite(r2, true));
        r.on("api/video/video_channel/remove_favourite_video", r2 -> a.favourite(r2, false));
        r.on("api/video/video_channel/add_video_counter", a::counter);
        r.on("api/courses/exam/video_feedback", a::feedback);
        r.on("api/video/video_comment/get_video_comment", a::comments);
        r.on("api/video/video_comment/add_comment", a::addComment);
        r.on("api/video/video_comment/update_comment", a::updateComment);
        r.on("api/video/video_comment/delete_comment", a::deleteComment);
        r.on("api/slider/get_slider", a::sliders);
    }

    JsonObject data() {
        return store.data("videos").getAsJsonObject();
    }

    JsonArray list(String name) {
        if (!data().has(name)) data().add(name, new JsonArray());
        return data().getAsJsonArray(name);
    }

    JsonObject find(String listName, String field, String value) {
        for (JsonElement e : list(listName)) if (str(e.getAsJsonObject(), field).equals(value)) return e.getAsJsonObject();
        return null;
    }

    JsonObject video(String id) {
        JsonObject v = findVideo("id", id);
        if (v == null) throw new ApiError("Video not found");
        return v;
    }

    /** A video whose field has this value: of videos.json, else a course's study item that is a signed video (one with a key_id). */
    JsonObject findVideo(String field, String value) {
        JsonObject v = find("videos", field, value);
        if (v != null) return v;
        for (JsonElement c : store.data("courses").getAsJsonObject().getAsJsonArray("courses")) {
            for (JsonElement s : c.getAsJsonObject().has("content") ? c.getAsJsonObject().getAsJsonArray("content") : new JsonArray()) {
                for (JsonElement it : s.getAsJsonObject().getAsJsonArray("items")) {
                    if (it.getAsJsonObject().has("key_id") && str(it.getAsJsonObject(), field).equals(value)) return it.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** A course's signed study video as VideoApi answers videos (token, the user's remaining time, bookmarks). */
    static JsonObject view(Store store, JsonObject v, String me) {
        return new VideoApi(store).view(v, me);
    }

    /** The user's record in a list (user_id, video_id), made when missing. */
    JsonObject mine(String listName, String me, String videoId) {
        for (JsonElement e : list(listName)) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "user_id").equals(me) && str(o, "video_id").equals(videoId)) return o;
        }
        JsonObject o = new JsonObject();
        o.addProperty("user_id", me);
        o.addProperty("video_id", videoId);
        list(listName).add(o);
        return o;
    }

    /** Seconds of the video's quota (playtime) the user has left. */
    long remaining(String me, JsonObject v) {
        for (JsonElement e : list("view_time")) {
            JsonObject t = e.getAsJsonObject();
            if (str(t, "user_id").equals(me) && str(t, "video_id").equals(str(v, "id"))) return num(str(t, "remaining"));
        }
        return num(str(v, "playtime"));
    }

    /** The video as the app reads it: stored fields, token, the user's remaining time and bookmarks. */
    JsonObject view(JsonObject v, String me) {
        JsonObject o = v.deepCopy();
        JsonObject key = find("signing_keys", "id", str(v, "key_id"));
        if (key != null) o.addProperty("token", token(key));
        o.addProperty("remaining_time", String.valueOf(remaining(me, v)));
        o.add("bookmark", bookmarks(me, str(v, "id")));
        if (!o.has("index")) o.add("index", new JsonArray());
        if (!o.has("video_desc")) o.addProperty("video_desc", str(v, "description"));
        if (!o.has("pdf_notes")) o.addProperty("pdf_notes", "");
        o.addProperty("is_favourite", find2("favourites", me, str(v, "id")) ? "1" : "0");
        o.addProperty("is_viewed", find2("views", me, str(v, "id")) ? "1" : "0");
        o.addProperty("views", String.valueOf(num(str(v, "views"))));
        return o;
    }

    /** The token UrlSigner reads: <keyPairId>:<expires>:<secret>. */
    static String token(JsonObject key) {
        return str(key, "id") + ":" + (System.currentTimeMillis() / 1000 + TOKEN_LIFETIME) + ":" + str(key, "secret");
    }

    /** The video this link plays: a video's file_url, or a downloadable file of a video (files, with video_id); null for none. */
    JsonObject byLink(String link) {
        JsonObject f = find("files", "path", link.replace(str(data(), "media_host") + "/", ""));
        return f != null && f.has("video_id") ? video(str(f, "video_id")) : findVideo("file_url", link);
    }

    /** The token of the video this link plays (a curriculum file's), or "" for none. */
    static String tokenFor(Store store, String link) {
        VideoApi a = new VideoApi(store);
        JsonObject v = a.byLink(link);
        JsonObject key = v == null ? null : a.find("signing_keys", "id", str(v, "key_id"));
        return key == null ? "" : token(key);
    }

    boolean find2(String listName, String me, String videoId) {
        for (JsonElement e : list(listName)) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "user_id").equals(me) && str(o, "video_id").equals(videoId)) return true;
        }
        return false;
    }

    /**
     * name (a video's file_url, or the link of a video's downloadable file, as a curriculum file
     * holds). data: link (the video's file_url signed here, which plays as it is; a caller that
     * signs it again with the video's token adds a second query, and media checks both) and the
     * CloudFront-style fields of that signature.
     */
    Reply createLink(Request r) {
        store.sessionUser(r);
        JsonObject v = byLink(r.require("name"));
        if (v == null) throw new ApiError("Video not found");
        String link = str(v, "file_url");
        JsonObject key = find("signing_keys", "id", str(v, "key_id"));
        long expires = System.currentTimeMillis() / 1000 + TOKEN_LIFETIME;
        JsonObject data = new JsonObject();
        data.addProperty("link", link + "?" + signedQuery(link, expires, key));
        data.addProperty("CloudFront-Key-Pair-Id", str(key, "id"));
        data.addProperty("CloudFront-Expires", String.valueOf(expires));
        data.addProperty("CloudFront-Signature", sign(link, expires, str(key, "secret")));
        return Reply.ok(data);
    }

    /** The canned-policy signature UrlSigner makes: URL-safe Base64 of HMAC-SHA256(secret, policy). */
    static String sign(String url, long expires, String secret) {
        String policy = "{\"Statement\":[{\"Resource\":\"" + url
                + "\",\"Condition\":{\"DateLessThan\":{\"AWS:EpochTime\":" + expires + "}}}]}";
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(Base64.getUrlDecoder().decode(secret), "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(policy.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The query that makes a link valid until expires. */
    String signedQuery(String url, long expires, JsonObject key) {
        return "Expires=" + expires + "&Signature=" + sign(url, expires, str(key, "secret")) + "&Key-Pair-Id=" + str(key, "id");
    }

    /**
     * GET media/...: served only with a valid Expires, Signature and Key-Pair-Id for this link.
     * index.m3u8 is an HLS playlist of one 10 s segment, whose link is signed here; seg0.mp3 is
     * that segment (silent MPEG audio frames). Each served request is kept in media_hits.
     */
    Reply media(Request r) throws Exception {
        String url = str(data(), "media_host") + "/" + r.path();
        JsonObject key = find("signing_keys", "id", r.param("Key-Pair-Id"));
        long expires = num(r.param("Expires"));
        if (key == null || expires < System.currentTimeMillis() / 1000
                || !signedAll(url, r)) {
            return Reply.bytes(403, "text/plain", "Access denied".getBytes(StandardCharsets.UTF_8));
        }
        list("media_hits").add(r.path());
        if (r.path().endsWith(".m3u8")) return playlist("seg0.mp3?" + signedQuery(url.substring(0, url.lastIndexOf('/') + 1) + "seg0.mp3", expires, key));
        return Reply.bytes(200, "audio/mpeg", silence());
    }

    /** 10 s of silent MPEG-1 Layer III, 128 kbit/s, 44.1 kHz, mono: 417-byte frames of 26 ms. */
    static byte[] silence() {
        byte[] mp3 = new byte[417 * 383];
        for (int i = 0; i < mp3.length; i += 417) {
            mp3[i] = (byte) 0xFF;
            mp3[i + 1] = (byte) 0xFB;
            mp3[i + 2] = (byte) 0x90;
            mp3[i + 3] = (byte) 0xC0;
        }
        return mp3;
    }

    /** Whether each Expires, Signature and Key-Pair-Id signs the link as it read before them (a link signed again carries two). */
    boolean signedAll(String url, Request r) {
        java.util.List<String> e = r.params("Expires"), s = r.params("Signature"), k = r.params("Key-Pair-Id");
        if (s.size() != e.size() || s.size() != k.size()) return false;
        for (int i = 0; i < s.size(); i++) {
            JsonObject key = find("signing_keys", "id", k.get(i));
            if (key == null || num(e.get(i)) < System.currentTimeMillis() / 1000
                    || !MessageDigest.isEqual(sign(url, num(e.get(i)), str(key, "secret")).getBytes(StandardCharsets.UTF_8), s.get(i).getBytes(StandardCharsets.UTF_8))) return false;
            url += (i == 0 ? "?" : "&") + "Expires=" + e.get(i) + "&Signature=" + s.get(i) + "&Key-Pair-Id=" + k.get(i);
        }
        return true;
    }

    /** An HLS playlist of one 10 s segment, named by this link. */
    static Reply playlist(String segment) {
        String text = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n#EXTINF:10.0,\n"
                + segment + "\n#EXT-X-ENDLIST\n";
        return Reply.bytes(200, "application/vnd.apple.mpegurl", text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * GET files/...: the downloadable files of videos.json's files (path, and text, or video_id):
     * a video's offline playlist holds its one segment inline (a data: link), so the copy a
     * device keeps plays from its own storage with no network. Other paths are the files of the
     * data folder's files/ folder (the seed rows' pictures).
     */
    Reply file(Request r) throws java.io.IOException {
        JsonObject f = find("files", "path", r.path());
        if (f == null) {
            byte[] stored = store.file(r.path());
            return stored == null ? Reply.bytes(404, "text/plain", new byte[0]) : Reply.bytes(200, java.net.URLConnection.guessContentTypeFromName(r.path()), stored);
        }
        if (f.has("video_id")) {
            video(str(f, "video_id"));
            return playlist("data:audio/mpeg;base64," + Base64.getEncoder().encodeToString(silence()));
        }
        return Reply.bytes(200, str(f, "content_type"), str(f, "text").getBytes(StandardCharsets.UTF_8));
    }

    /** The videos the user watched (view_time), the last watched first, as the app reads them, with the tile they were watched in as topic_master_id. */
    static JsonArray watched(Store store, String me) {
        VideoApi a = new VideoApi(store);
        java.util.List<JsonObject> times = new java.util.ArrayList<>();
        for (JsonElement e : a.list("view_time")) if (str(e.getAsJsonObject(), "user_id").equals(me)) times.add(e.getAsJsonObject());
        times.sort((x, y) -> Long.compare(num(str(y, "time")), num(str(x, "time"))));
        JsonArray out = new JsonArray();
        for (JsonObject t : times) {
            JsonObject o = a.view(a.video(str(t, "video_id")), me);
            o.addProperty("topic_master_id", str(t, "topic_master_id"));
            out.add(o);
        }
        return out;
    }

    /** The videos of any of these tags (subject ids), newest first, as the app reads them. */
    static JsonArray ofTags(Store store, java.util.Set<String> tags, String me) {
        return new VideoApi(store).page(v -> tags.stream().anyMatch(t -> !t.isEmpty() && tagged(v, t)), "", me);
    }

    /**
     * user_id type tile_id course_id video_id total_time view_time (the seconds the app has left).
     * The stored remaining time only goes down; the record keeps the tile and when it was sent. data: time_left.
     */
    Reply viewTime(Request r) {
        String me = str(store.sessionUser(r), "id");
        JsonObject v = video(r.require("video_id"));
        long left = Math.max(0, Math.min(remaining(me, v), num(r.require("view_time"))));
        JsonObject t = mine("view_time", me, str(v, "id"));
        t.addProperty("remaining", left);
        t.addProperty("topic_master_id", r.param("tile_id"));
        t.addProperty("time", System.currentTimeMillis());
        JsonObject data = new JsonObject();
        data.addProperty("time_left", String.valueOf(left));
        return Reply.ok(data);
    }

    JsonArray bookmarks(String me, String videoId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list("bookmarks")) {
            JsonObject b = e.getAsJsonObject();
            if (str(b, "user_id").equals(me) && str(b, "video_id").equals(videoId)) {
                JsonObject o = new JsonObject();
                for (String f : new String[] {"id", "info", "time"}) o.addProperty(f, str(b, f));
                out.add(o);
            }
        }
        return out;
    }

    /**
     * user_id id video_id time info for ("1" adds a bookmark at time named info, "2" deletes the
     * user's bookmark id). data: the user's bookmarks of the video.
     */
    Reply bookmark(Request r) {
        String me = str(store.sessionUser(r), "id");
        String videoId = str(video(r.require("video_id")), "id");
        if (r.require("for").equals("1")) {
            if (r.require("info").isBlank()) throw new ApiError("Add Tittle");
            if (!r.require("time").matches("\\d+:\\d{2}:\\d{2}")) throw new ApiError("Invalid time");
            JsonObject b = new JsonObject();
            long last = 0;
            for (JsonElement e : list("bookmarks")) last = Math.max(last, num(str(e.getAsJsonObject(), "id")));
            b.addProperty("id", String.valueOf(last + 1));
            b.addProperty("user_id", me);
            b.addProperty("video_id", videoId);
            b.addProperty("time", r.param("time"));
            b.addProperty("info", r.param("info"));
            list("bookmarks").add(b);
        } else {
            JsonObject b = find("bookmarks", "id", r.require("id"));
            if (b == null || !str(b, "user_id").equals(me)) throw new ApiError("Bookmark not found");
            list("bookmarks").remove(b);
        }
        return Reply.ok(bookmarks(me, videoId));
    }

    /** Videos newest first (by id), after last_video_id when given, PAGE_SIZE at most. */
    JsonArray page(java.util.function.Predicate<JsonObject> keep, String lastId, String me) {
        return page(keep, lastId, me, false);
    }

    /** The same, most viewed first when byViews. */
    JsonArray page(java.util.function.Predicate<JsonObject> keep, String lastId, String me, boolean byViews) {
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement e : list("videos")) {
            JsonObject v = e.getAsJsonObject();
            if (keep.test(v) && (num(lastId) == 0 || num(str(v, "id")) < num(lastId))) found.add(v);
        }
        found.sort((a, b) -> Long.compare(num(str(b, "id")), num(str(a, "id"))));
        if (byViews) found.sort((a, b) -> Long.compare(num(str(b, "views")), num(str(a, "views"))));
        JsonArray out = new JsonArray();
        for (JsonObject v : found.subList(0, Math.min(FeedApi.PAGE_SIZE, found.size()))) out.add(view(v, me));
        return out;
    }

    static boolean tagged(JsonObject v, String tag) {
        return tag.isEmpty() || tag.equals("0") || java.util.Arrays.asList(str(v, "tag_ids").split(",")).contains(tag);
    }

    static boolean matches(JsonObject v, String search) {
        String q = Store.lower(search);
        return q.isEmpty() || Store.lower(str(v, "title") + " " + str(v, "description") + " " + str(v, "author_name")).contains(q);
    }

    /**
     * user_id sub_cat (a tag id; "0": every tag) last_video_id [sort_by ("views": most viewed first)
     * search_content]. data: the tag's videos matching the search, newest first; refused "No
     * videos found" when none are left.
     */
    Reply tagList(Request r) {
        String me = str(store.sessionUser(r), "id");
        String tag = r.param("sub_cat");
        JsonArray out = page(v -> tagged(v, tag) && matches(v, r.param("search_content")), r.param("last_video_id"), me, r.param("sort_by").trim().equals("views"));
        if (out.isEmpty()) throw new ApiError("No videos found");
        return Reply.ok(out);
    }

    /**
     * user_id video_id quiz_id question_id response (1-based option) time (seconds left) [points
     * course_id config_id]. Keeps the user's one answer to the question of the video's live quiz;
     * points only for the right option. data: opt_1.. (answers counted per option), is_correct.
     */
    Reply saveLiveQuiz(Request r) {
        String me = str(store.sessionUser(r), "id");
        JsonObject v = video(r.require("video_id"));
        JsonObject question = null;
        for (JsonElement q : v.has("live_quiz") ? v.getAsJsonArray("live_quiz") : new JsonArray()) {
            if (!str(q.getAsJsonObject(), "id").equals(r.require("quiz_id"))) continue;
            for (JsonElement b : q.getAsJsonObject().getAsJsonArray("question_bank")) if (str(b.getAsJsonObject(), "question_id").equals(r.require("question_id"))) question = b.getAsJsonObject();
        }
        if (question == null) throw new ApiError("Question not found");
        int option = (int) num(r.require("response"));
        if (option < 1 || option > 10 || str(question, "option_" + option).isEmpty()) throw new ApiError("Invalid option");
        JsonArray answers = list("live_quiz_answers");
        for (JsonElement e : answers) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "user_id").equals(me) && str(a, "question_id").equals(str(question, "question_id")) && str(a, "video_id").equals(str(v, "id"))) throw new ApiError("You have already answered this question");
        }
        boolean right = String.valueOf(option).equals(str(question, "answer"));
        JsonObject a = new JsonObject();
        a.addProperty("user_id", me);
        a.addProperty("video_id", str(v, "id"));
        a.addProperty("quiz_id", r.param("quiz_id"));
        a.addProperty("question_id", str(question, "question_id"));
        a.addProperty("response", String.valueOf(option));
        a.addProperty("time", String.valueOf(num(r.param("time"))));
        a.addProperty("points", right ? String.valueOf(num(r.param("points"))) : "0");
        answers.add(a);
        JsonObject data = new JsonObject();
        for (int i = 1; i <= 10; i++) {
            int n = 0;
            for (JsonElement e : answers) {
                JsonObject o = e.getAsJsonObject();
                if (str(o, "video_id").equals(str(v, "id")) && str(o, "question_id").equals(str(question, "question_id")) && str(o, "response").equals(String.valueOf(i))) n++;
            }
            data.addProperty("opt_" + i, String.valueOf(n));
        }
        data.addProperty("is_correct", right ? "1" : "0");
        return Reply.ok("Answer submitted", data);
    }

    static boolean free(JsonObject v) {
        return str(v, "is_free").equals("1");
    }

    static boolean live(JsonObject v) {
        return str(v, "is_live").equals("1");
    }

    /** The videos with the url of each stream (type "0", which the free lists play as it is) signed here, as on_request_create_video_link signs a link. */
    JsonArray playable(JsonArray videos) {
        for (JsonElement e : videos) {
            JsonObject v = e.getAsJsonObject(), key = find("signing_keys", "id", str(v, "key_id"));
            if (str(v, "video_type").equals("0") && key != null) v.addProperty("url", str(v, "url") + "?" + signedQuery(str(v, "url"), System.currentTimeMillis() / 1000 + TOKEN_LIFETIME, key));
        }
        return videos;
    }

    /**
     * user_id, or search. data: live_classes (free live classes), video_list (the other free
     * videos grouped by author: author, author_id, main_cat, videos) and lastest_videos (the
     * other free videos, newest first); with search, only those matching it.
     */
    Reply freeVideos(Request r) {
        String me = str(store.sessionUser(r), "id");
        String q = r.param("search");
        JsonArray latest = playable(page(v -> free(v) && !live(v) && matches(v, q), "", me));
        JsonObject groups = new JsonObject();
        for (JsonElement e : latest) {
            JsonObject v = e.getAsJsonObject();
            if (!groups.has(str(v, "author_id"))) {
                JsonObject g = new JsonObject();
                g.addProperty("author", str(v, "author_name"));
                g.addProperty("author_id", str(v, "author_id"));
                g.addProperty("main_cat", str(v, "author_id"));
                g.add("videos", new JsonArray());
                groups.add(str(v, "author_id"), g);
            }
            groups.getAsJsonObject(str(v, "author_id")).getAsJsonArray("videos").add(v);
        }
        JsonObject data = new JsonObject();
        data.add("live_classes", playable(page(v -> free(v) && live(v) && matches(v, q), "", me)));
        JsonArray byAuthor = new JsonArray();
        for (String k : groups.keySet()) byAuthor.add(groups.get(k));
        data.add("video_list", byAuthor);
        data.add("lastest_videos", latest);
        return Reply.ok(data);
    }

    /** user_id slider_id ("1" the study tab's, "2" the videos tab's). data: that slider's banners (Banner fields) in order. */
    Reply sliders(Request r) {
        store.sessionUser(r);
        String slider = r.require("slider_id");
        JsonArray out = new JsonArray();
        for (JsonElement e : list("sliders")) if (str(e.getAsJsonObject(), "slider_id").equals(slider)) out.add(e.deepCopy());
        return Reply.ok(out.isEmpty() ? "No slider found" : "Success", out);
    }

    /** author_id. data: video_list, the author's free videos newest first; refused when none. */
    Reply freeByAuthor(Request r) {
        String me = str(store.sessionUser(r), "id");
        String author = r.require("author_id");
        JsonArray out = playable(page(v -> free(v) && str(v, "author_id").equals(author), "", me));
        if (out.isEmpty()) throw new ApiError("No videos found");
        JsonObject data = new JsonObject();
        data.add("video_list", out);
        return Reply.ok(data);
    }

    /** user_id last_video_id [search_content]. data: the user's favourite videos, newest first. */
    Reply favouriteList(Request r) {
        String me = str(store.sessionUser(r), "id");
        JsonArray out = page(v -> find2("favourites", me, str(v, "id")) && matches(v, r.param("search_content")), r.param("last_video_id"), me);
        if (out.isEmpty()) throw new ApiError("No videos found");
        return Reply.ok(out);
    }

    /** user_id video_id: adds the video to the user's favourites, or removes it. data: the video. */
    Reply favourite(Request r, boolean add) {
        String me = str(store.sessionUser(r), "id");
        JsonObject v = video(r.require("video_id"));
        if (add == find2("favourites", me, str(v, "id"))) throw new ApiError(add ? "Already in favourites" : "Not in favourites");
        if (add) mine("favourites", me, str(v, "id"));
        else list("favourites").remove(mine("favourites", me, str(v, "id")));
        return Reply.ok(add ? "Added to favourites" : "Removed from favourites", view(v, me));
    }

    /** user_id video_id: counts the user's first view of the video. data: the video. */
    Reply counter(Request r) {
        String me = str(store.sessionUser(r), "id");
        JsonObject v = video(r.require("video_id"));
        if (!find2("views", me, str(v, "id"))) {
            mine("views", me, str(v, "id"));
            v.addProperty("views", String.valueOf(num(str(v, "views")) + 1));
        }
        return Reply.ok(view(v, me));
    }

    /** user_id id (a video id) point (1 bad, 2 good, 3 great) main_id. Keeps the user's rating with the main_id. */
    Reply feedback(Request r) {
        String me = str(store.sessionUser(r), "id");
        JsonObject v = video(r.require("id"));
        String point = r.param("point");
        if (!point.matches("[123]")) throw new ApiError("Please choose a rating");
        JsonObject rating = mine("feedback", me, str(v, "id"));
        rating.addProperty("point", point);
        rating.addProperty("main_id", r.param("main_id"));
        return Reply.ok("Thank you for your feedback", new JsonObject());
    }

    JsonObject comment(JsonObject c) {
        JsonObject o = c.deepCopy();
        JsonObject u = store.userById(str(c, "user_id"));
        o.addProperty("name", str(u, "name"));
        o.addProperty("profile_picture", str(u, "profile_picture"));
        int replies = 0;
        for (JsonElement e : list("comments")) if (str(e.getAsJsonObject(), "parent_id").equals(str(c, "id"))) replies++;
        o.addProperty("sub_comment_count", String.valueOf(replies));
        return o;
    }

    JsonObject ownComment(Request r, String me) {
        JsonObject c = find("comments", "id", r.require("id"));
        if (c == null || !str(c, "user_id").equals(me)) throw new ApiError("Comment not found");
        return c;
    }

    /** user_id video_id parent_id ("0": the video's comments). data: the comments, newest first. */
    Reply comments(Request r) {
        store.sessionUser(r);
        String videoId = str(video(r.require("video_id")), "id");
        String parent = r.param("parent_id").isEmpty() ? "0" : r.param("parent_id");
        JsonArray out = new JsonArray();
        for (int i = list("comments").size() - 1; i >= 0; i--) {
            JsonObject c = list("comments").get(i).getAsJsonObject();
            if (str(c, "video_id").equals(videoId) && str(c, "parent_id").equals(parent)) out.add(comment(c));
        }
        if (out.isEmpty()) throw new ApiError("No comments found");
        return Reply.ok(out);
    }

    /** user_id video_id parent_id comment. data: the new comment. */
    Reply addComment(Request r) {
        String me = str(store.sessionUser(r), "id");
        String videoId = str(video(r.require("video_id")), "id");
        if (r.param("comment").isBlank()) throw new ApiError("Please write a comment");
        long last = 0;
        for (JsonElement e : list("comments")) last = Math.max(last, num(str(e.getAsJsonObject(), "id")));
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(last + 1));
        c.addProperty("video_id", videoId);
        c.addProperty("parent_id", r.param("parent_id").isEmpty() ? "0" : r.param("parent_id"));
        c.addProperty("user_id", me);
        c.addProperty("comment", r.param("comment").trim());
        c.addProperty("time", String.valueOf(System.currentTimeMillis()));
        list("comments").add(c);
        return Reply.ok("Comment added", comment(c));
    }

    /** id user_id video_id comment: the user's own comment only. data: the comment as saved. */
    Reply updateComment(Request r) {
        JsonObject c = ownComment(r, str(store.sessionUser(r), "id"));
        if (r.param("comment").isBlank()) throw new ApiError("Please write a comment");
        c.addProperty("comment", r.param("comment").trim());
        return Reply.ok("Comment updated", comment(c));
    }

    /** id user_id video_id: deletes the user's own comment and its replies. */
    Reply deleteComment(Request r) {
        JsonObject c = ownComment(r, str(store.sessionUser(r), "id"));
        list("comments").remove(c);
        for (int i = list("comments").size() - 1; i >= 0; i--) if (str(list("comments").get(i).getAsJsonObject(), "parent_id").equals(str(c, "id"))) list("comments").remove(i);
        return Reply.ok("Comment deleted", new JsonObject());
    }
}
