/*
 * Drives the video player screen through Robolectric against a backend started for each test,
 * checking what the player, the screen and the backend's stored data show. Each test fetches a
 * video with video(), opens the screen with the intent a course-list row click starts (tap() then
 * play()), and waits in playUntilReady until the player is ready. It then reads the backend's
 * "videos" data back to check media requests, bookmarks, the viewing quota and quiz answers. The
 * live-class tests write quiz nodes into the Firebase Realtime Database and idle the looper so the
 * screen reacts, running answersTheLiveQuiz and then seesTheResult. The last test checks which
 * signed media links the backend serves.
 */
package com.zalvaNo.main.app.CustomViews.ExoSpeedDemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.widget.EditText;
import android.view.View;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvaNo.main.app.R;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.courses.adapter.StudyVideoAdapter;
import app.config.BackendConfig;
import app.network.ApiClient;
import app.registration.FeedTestSupport;
import app.ui.util.AppPreferences;
import app.ui.util.UrlSigner;
import stubs.server.BackendServer;

/** The ExoPlayer screen against the stand-in backend's videos.json. */
@RunWith(RobolectricTestRunner.class)
public class LiveAwsActivity1Test {
    /**
     * Set before each test and stopped after it; videos() and the tests read this server's stored
     * data.
     */
    private BackendServer backend;

    @Before
    public void logIn() throws Exception {
        backend = FeedTestSupport.startLoggedInAs1();
        // The Realtime Database stand-in keeps one tree per process: each test starts without the others' nodes.
        for (String node : new String[] {"zalvaNo_chat", "zalvaNo_quiz", "zalvaNo_quiz_response"}) FirebaseDatabase.getInstance().getReference().child(node).removeValue();
    }

    @After
    public void stopBackend() {
        FeedTestSupport.stop(backend);
    }

    /** The tag list's video with this id, as the app reads it. */
    public static Video video(String tag, String id) throws Exception {
        // Asks the tag-list endpoint for the tag's videos as user "1" with the remaining filters
        // blank, so the Video is built from the same JSON the app receives.
        JsonObject reply = ApiClient.createService(WebInterface.class).API_GET_SINGLE_CAT_VIDEO_DATA1("1", tag, "", "", "").execute().body();
        // Returns the first entry whose id matches, mapped with Gson.
        for (com.google.gson.JsonElement e : reply.getAsJsonArray("data")) if (e.getAsJsonObject().get("id").getAsString().equals(id)) return new Gson().fromJson(e, Video.class);
        // With no match, the whole reply goes into the failure so it shows what came back.
        throw new AssertionError(reply);
    }

        /**
         * setup() takes the screen through create, start and resume with exactly the intent the
         * list row started, so the extras the list adds are what the screen reads.
         */
        public static LiveAwsActivity1 play(Video v) throws Exception {
        return Robolectric.buildActivity(LiveAwsActivity1.class, tap(v)).setup().get();
    }

    /** Taps the course list's row of the video; the intent it started, or null. */
    public static Intent tap(Video v) throws Exception {
        // A bare Activity hosts the adapter so the intent started by the click can be taken from
        // its shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before the row is built and clicked, so the adapter sees this flag on both bind and
        // click.
        AppPreferences.getInstance().putBoolean("single_study", true);
        ArrayList<Video> list = new ArrayList<>();
        list.add(v);
        StudyVideoAdapter adapter = new StudyVideoAdapter(host, list, null);
        // The row is created and bound by hand, with a FrameLayout as parent and view type 0,
        // instead of through a laid-out RecyclerView.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        adapter.onBindViewHolder(row, 0);
        ((StudyVideoAdapter.VideoViewHolder) row).card.performClick();
        Intent started = null;
        // The intent may be started only after background work, so the loop idles one step at a
        // time, up to 50 times, and stops at the first intent; if none comes, null is returned.
        for (int i = 0; i < 50 && started == null; i++) {
            FeedTestSupport.idle(1);
            started = shadowOf(host).getNextStartedActivity();
        }
        return started;
    }

    /**
     * Reads the backend's current data on each call, so assertions see what the app's requests
     * changed, and leftSeconds can write into it before the screen opens.
     */
    JsonObject videos() {
        return backend.store().data("videos").getAsJsonObject();
    }

    static void playUntilReady(LiveAwsActivity1 a) throws Exception {
        // Idles one step at a time, up to 100 times, until the player reports state 3, the ready
        // state; the assertion fails the test if it never got there.
        for (int i = 0; i < 100 && LiveAwsActivity1.getPlayer(a).getPlaybackState() != 3; i++) FeedTestSupport.idle(1);
        assertEquals(3, LiveAwsActivity1.getPlayer(a).getPlaybackState());
    }

    @Test
    public void aCourseVideoPlaysFromItsSignedLinkWithBookmarksAndTheQuotaGoesDown() throws Exception {
        LiveAwsActivity1 a = play(video("1", "501"));
        playUntilReady(a);
        // Hits pass through a LinkedHashSet, so repeated requests count once and first-request
        // order stays: the playlist, then its first segment.
        assertEquals("[\"media/v501/index.m3u8\",\"media/v501/seg0.mp3\"]", new Gson().toJson(new java.util.LinkedHashSet<>(new Gson().fromJson(videos().get("media_hits"), java.util.List.class))));
        assertEquals("1", ((TextView) a.findViewById(R.id.floatingText_new)).getText().toString().trim());
        assertTrue(a.findViewById(R.id.floatingText_new).getX() > 0); // placed over the player, even when wider than half of it
        // Opening the player also starts SensorService, checked by the class name of the next
        // started service.
        assertEquals(com.zalvaNo.main.app.service.SensorService.class.getName(), shadowOf(a.getApplication()).getNextStartedService().getComponent().getClassName());
        a.findViewById(R.id.speedTV).performClick();
        FeedTestSupport.idle(1);
        // The speed menu opens in its own window, so the newest window held by the window manager
        // is searched for its ListView.
        java.util.List<View> windows = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(a.getWindowManager())).getViews();
        android.widget.ListView menu = (android.widget.ListView) find(windows.get(windows.size() - 1), android.widget.ListView.class);
        // Item 4 of the menu sets 1.5x, which the next two assertions check on the player and on
        // the label.
        menu.performItemClick(menu.getChildAt(4), 4, 4);
        assertEquals(1.5f, LiveAwsActivity1.getPlayer(a).getPlaybackParameters().speed, 0.001f);
        assertEquals("1.5x", ((TextView) a.findViewById(R.id.speedTV)).getText().toString());
        a.findViewById(R.id.quality).performClick();
        Dialog quality = ShadowDialog.getLatestDialog();
        assertTrue(quality.isShowing());
        assertEquals("Quality", ((TextView) quality.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        quality.dismiss();

        // One bookmark already exists, so after "Graphs" is added the list holds 2 and "Graphs" is
        // stored second.
        a.findViewById(R.id.bookmark_btn).performClick();
        a.findViewById(R.id.add_bookmark).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.nameTV)).setText("Graphs");
        d.findViewById(R.id.btn_dialog_submit).performClick();
        FeedTestSupport.idle(10);
        RecyclerView marks = a.findViewById(R.id.recycler_view);
        assertEquals(2, marks.getAdapter().getItemCount());
        assertEquals("Graphs", videos().getAsJsonArray("bookmarks").get(1).getAsJsonObject().get("info").getAsString());
        // Measuring and laying out at 1080x1920 makes the RecyclerView create its rows, which
        // getChildAt needs.
        marks.measure(0, 0);
        marks.layout(0, 0, 1080, 1920);
        // Deleting row 0 removes the earlier bookmark, leaving only "Graphs" in the backend.
        marks.getChildAt(0).findViewById(R.id.del_iv).performClick();
        FeedTestSupport.idle(10);
        assertEquals("[\"Graphs\"]", new Gson().toJson(new Gson().fromJson(videos().get("bookmarks"), java.util.List.class).stream().map(b -> ((Map<?, ?>) b).get("info")).toArray()));
        a.findViewById(R.id.index_btn).performClick();
        marks.measure(0, 0);
        marks.layout(0, 0, 1080, 1920);
        // Clicking the second row of the index list seeks the player; a position of at least 5000
        // ms shows the seek happened.
        marks.getChildAt(1).performClick();
        FeedTestSupport.idle(2);
        assertTrue(LiveAwsActivity1.getPlayer(a).getCurrentPosition() >= 5000);

        // About 30 idle steps of playback run before leaving, so the time watched is taken off the
        // quota on back press.
        FeedTestSupport.idle(30);
        a.onBackPressed();
        FeedTestSupport.idle(10);
        long left = videos().getAsJsonArray("view_time").get(0).getAsJsonObject().get("remaining").getAsLong();
        // From a starting quota of 600 seconds the remaining time must be below 600 and at least
        // 580; the failure message shows the value found.
        assertTrue(String.valueOf(left), left < 600 && left >= 580);
        assertTrue(a.isFinishing());
    }

    /**
     * Arguments alternate key, value: node("a", "1", "b", "2") gives {a=1, b=2}; a repeated key
     * keeps its later value, and an odd count throws on the last key.
     */
    static Map<String, String> node(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    @Test
    public void aLiveClassChatsAndAnswersTheLiveQuiz() throws Exception {
        // Two messages are pushed under class502 before the screen opens: one of type admin and
        // one of type android with id 3.
        DatabaseReference chat = FirebaseDatabase.getInstance().getReference().child("zalvaNo_chat/class502");
        chat.push().setValue(node("id", "2", "message", "Welcome to the class", "name", "Ravi", "date", "10:00 AM", "type", "admin", "profile_picture", ""));
        chat.push().setValue(node("id", "3", "message", "Someone else's question", "name", "Kiran", "date", "10:01 AM", "type", "android", "profile_picture", ""));
        LiveAwsActivity1 a = play(video("1", "502"));
        playUntilReady(a);
        ((EditText) a.findViewById(R.id.et_message)).setText("What is inertia?");
        a.findViewById(R.id.iv_send).performClick();
        FeedTestSupport.idle(3);
        RecyclerView list = a.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The list shows 2 rows even though the tree now holds 3 messages, and the sent text is in
        // the second row.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("What is inertia?", ((TextView) list.getChildAt(1).findViewById(R.id.tv_user)).getText().toString());
        list.getChildAt(1).findViewById(R.id.iv_delete).performClick();
        FeedTestSupport.idle(3);
        assertEquals(1, list.getAdapter().getItemCount());
        // chatTree reads the node once: 2 messages remain, so the delete removed only the user's
        // own message.
        assertEquals(2, ((Map<?, ?>) chatTree(chat)).size());

        answersTheLiveQuiz(a, "502", "31", "311");
    }

    /** The teacher starts the video's quiz question: the first option, the right one, is answered and kept with its points; then the class's result shows. */
    void answersTheLiveQuiz(LiveAwsActivity1 a, String videoId, String quizId, String questionId) throws Exception {
        // Writing an active question under zalvaNo_quiz/quiz<videoId>/q1 makes the screen show it;
        // 60 idle steps let it fetch the question and lay out its 4 options.
        FirebaseDatabase.getInstance().getReference().child("zalvaNo_quiz/quiz" + videoId + "/q1").setValue(node("quiz_id", quizId, "question_id", questionId, "video_id", videoId, "is_active", "1", "live_quiz_time", "1", "question_point", "10"));
        FeedTestSupport.idle(60);
        LinearLayout options = a.findViewById(R.id.mcqoptions);
        assertEquals(4, options.getChildCount());
        // The first option is picked and submitted; the backend keeps response 1 with 10 points,
        // the question_point written above.
        options.getChildAt(0).performClick();
        a.findViewById(R.id.submit).performClick();
        FeedTestSupport.idle(10);
        JsonObject answer = videos().getAsJsonArray("live_quiz_answers").get(0).getAsJsonObject();
        assertEquals(videoId + ":1", answer.get("video_id").getAsString() + ":" + answer.get("response").getAsString());
        assertEquals("10", answer.get("points").getAsString());

        // Result counts are 3 for option 1, 1 for option 2 and 0 for the rest; the first bar then
        // reads 3 and the user's answer is labelled (A).
        FirebaseDatabase.getInstance().getReference().child("zalvaNo_quiz_response/quiz" + videoId + "/q1").setValue(node("quiz_id", quizId, "question_id", questionId, "is_active", "1", "active_for", "1", "opt_1", "3", "opt_2", "1", "opt_3", "0", "opt_4", "0", "opt_5", "0", "opt_6", "0", "opt_7", "0", "opt_8", "0", "opt_9", "0", "opt_10", "0"));
        FeedTestSupport.idle(50);
        LinearLayout bars = a.findViewById(R.id.mcqoptions1);
        assertEquals(4, bars.getChildCount());
        assertEquals("3", ((TextView) bars.getChildAt(0).findViewById(R.id.ans)).getText().toString());
        assertEquals("Your Ans:- (A) ", ((TextView) a.findViewById(R.id.AnswerLL).findViewById(R.id.optionIconTV)).getText().toString());
    }

    /** Frames drawn as the quiz's views open and close, then the result bars and "Your Ans" are on screen. */
    static void seesTheResult(LiveAwsActivity1 a) throws Exception {
        // Drawing the decor view into a bitmap 20 times, with an idle step each, runs the draw
        // passes the views wait on; the two result views must then be shown with nonzero size.
        View decor = a.getWindow().getDecorView();
        for (int i = 0; i < 20; i++) {
            decor.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
            FeedTestSupport.idle(1);
        }
        for (View v : new View[] {a.findViewById(R.id.mcqoptions1), a.findViewById(R.id.AnswerLL).findViewById(R.id.optionIconTV)}) assertTrue(v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        FeedTestSupport.idle(40); // the bars' five-second animation ends
        LinearLayout bars = a.findViewById(R.id.mcqoptions1);
        int[] shares = {75, 25, 0, 0}; // 3 and 1 of the 4 answers
        for (int i = 0; i < shares.length; i++) {
            ProgressBar bar = bars.getChildAt(i).findViewById(R.id.progressbar);
            Drawable drawn = ((LayerDrawable) bar.getProgressDrawable()).findDrawableByLayerId(android.R.id.progress);
            assertTrue(drawn instanceof ClipDrawable); // its colour drawn only as far as its share
            // ClipDrawable levels run from 0 to 10000, so a 75% share gives level 7500 and a 0%
            // share gives level 0.
            assertEquals(shares[i] * 100, drawn.getLevel());
        }
    }

    /** The course's live class (item 711, as a notification opens it) carries its own quiz. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void theCoursesLiveClassAnswersItsQuiz() throws Exception {
        // Item 711 comes from data.list[0] of the notification endpoint, so the Video is built
        // from the fields that path returns; the @Config screen size gives the decor view the
        // width and height that seesTheResult's bitmaps need.
        JsonObject item = ApiClient.createService(WebInterface.class).getDataFirstfromNotifoication("1", "201", "3", "video", "31", "43", "", "711").execute().body().getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        LiveAwsActivity1 a = play(new Gson().fromJson(item, Video.class));
        playUntilReady(a);
        answersTheLiveQuiz(a, "711", "71", "7101");
        seesTheResult(a);
    }

    /**
     * Adds a view_time entry for user 1 and video 501 before the screen opens, so the quota the
     * app reads starts at the given seconds.
     */
    void leftSeconds(String seconds) {
        JsonObject t = new JsonObject();
        t.addProperty("user_id", "1");
        t.addProperty("video_id", "501");
        t.addProperty("remaining", seconds);
        videos().getAsJsonArray("view_time").add(t);
    }

    @Test
    public void whenTheQuotaRunsOutPlaybackStopsAndAnEmptyQuotaOpensStopped() throws Exception {
        // With 3 seconds left, 50 idle steps use up the quota: the overlay shows, bookmarking
        // hides, the backend stores "0" and the player is back in state 1, idle.
        leftSeconds("3");
        LiveAwsActivity1 a = play(video("1", "501"));
        playUntilReady(a);
        FeedTestSupport.idle(50);
        assertEquals(View.VISIBLE, a.findViewById(R.id.video_overlay_txt).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.add_bookmark).getVisibility());
        assertEquals("0", videos().getAsJsonArray("view_time").get(0).getAsJsonObject().get("remaining").getAsString());
        assertEquals(1, LiveAwsActivity1.getPlayer(a).getPlaybackState());

        // Opened again with 0 seconds left, the screen shows the overlay without waiting for
        // readiness and hides the quality button.
        LiveAwsActivity1 again = play(video("1", "501"));
        FeedTestSupport.idle(5);
        assertEquals(View.VISIBLE, again.findViewById(R.id.video_overlay_txt).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.quality).getVisibility());
    }

    @Test
    public void mediaIsServedOnlyForALinkSignedWithTheVideosKeyBeforeItExpires() throws Exception {
        String token = video("1", "501").getToken();
        String link = "https://cdn.videos.example/media/v501/index.m3u8";
        // The token supplies both the key-pair id and the signature that signUrl adds to the link.
        String signed = UrlSigner.signUrl(link, UrlSigner.getKeyPairId(token), UrlSigner.getSignature(token));
        assertEquals(200, status(signed));
        // Each altered form must get 403: unsigned, with a changed signature, with an expiry 5
        // seconds in the past, or with the path changed to another video.
        assertEquals(403, status(link));
        assertEquals(403, status(signed.replace("Signature=", "Signature=x")));
        assertEquals(403, status(UrlSigner.signUrl(link, (int) (System.currentTimeMillis() / 1000 - 5), UrlSigner.getKeyPairId(token))));
        assertEquals(403, status(signed.replace("v501", "v505")));
        // Signing an already signed link adds a second set of parameters; that link is served, and
        // the lookahead in the pattern changes only the last Signature=, which must give 403.
        String twice = UrlSigner.signUrl(signed, UrlSigner.getKeyPairId(token), UrlSigner.getSignature(token));
        assertEquals(200, status(twice));
        assertEquals(403, status(twice.replaceFirst("Signature=(?!.*Signature=)", "Signature=x")));
    }

    static int status(String link) throws Exception {
        // The link goes through BackendConfig.redirect before connecting, and only the response
        // code is read.
        return ((java.net.HttpURLConnection) new java.net.URL(BackendConfig.redirect(link)).openConnection()).getResponseCode();
    }

    /**
     * Searches depth-first, parent before children, and returns the first view of the type, or
     * null when none is found.
     */
    static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View f = find(((android.view.ViewGroup) v).getChildAt(i), type);
            if (f != null) return f;
        }
        return null;
    }

    static Object chatTree(DatabaseReference ref) {
        // The one-element array lets the anonymous listener pass the value out.
        Object[] out = new Object[1];
        ref.addListenerForSingleValueEvent(new com.google.firebase.database.ValueEventListener() {
            @Override
            public void onDataChange(com.google.firebase.database.DataSnapshot s) {
                out[0] = s.getValue();
            }

            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError e) {
            }
        });
        // Idling the main looper delivers the callback before out[0] is read; if it never arrives,
        // or the read is cancelled, null is returned.
        ShadowLooper.idleMainLooper();
        return out[0];
    }
}
