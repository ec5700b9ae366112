package com.zalvaNo.main.app.CustomViews.ExoSpeedDemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalvaNo.main.app.R;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import app.courses.adapter.StudyVideoAdapter;
import app.network.ApiClient;
import app.registration.FeedTestSupport;
import app.ui.util.AppPreferences;
import stubs.server.BackendServer;

/** The ExoPlayer screen against the stand-in backend's videos.json. */
@RunWith(RobolectricTestRunner.class)
public class LiveAwsActivity1Test {
    private BackendServer backend;

    @Before
    public void logIn() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty("backend.url", backend.url());
        FeedTestSupport.logInAs(backend, "1");
        ApiClient.createService(WebInterface.class);
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty("backend.url");
    }

    /** The tag list's video with this id, as the app reads it. */
    static Video video(String tag, String id) throws Exception {
        JsonObject reply = ApiClient.createService(WebInterface.class).API_GET_SINGLE_CAT_VIDEO_DATA1("1", tag, "", "", "").execute().body();
        for (com.google.gson.JsonElement e : reply.getAsJsonArray("data")) if (e.getAsJsonObject().get("id").getAsString().equals(id)) return new Gson().fromJson(e, Video.class);
        throw new AssertionError(reply);
    }

    /** Taps the course list's row of the video; the player screen started from it. */
    static LiveAwsActivity1 play(Video v) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppPreferences.getInstance().putBoolean("single_study", true);
        ArrayList<Video> list = new ArrayList<>();
        list.add(v);
        StudyVideoAdapter adapter = new StudyVideoAdapter(host, list, null);
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        adapter.onBindViewHolder(row, 0);
        ((StudyVideoAdapter.VideoViewHolder) row).card.performClick();
        Intent started = null;
        for (int i = 0; i < 50 && started == null; i++) {
            FeedTestSupport.idle(1);
            started = shadowOf(host).getNextStartedActivity();
        }
        return Robolectric.buildActivity(LiveAwsActivity1.class, started).setup().get();
    }

    JsonObject videos() {
        return backend.store().data("videos").getAsJsonObject();
    }

    static void playUntilReady(LiveAwsActivity1 a) throws Exception {
        for (int i = 0; i < 100 && LiveAwsActivity1.getPlayer(a).getPlaybackState() != 3; i++) FeedTestSupport.idle(1);
        assertEquals(3, LiveAwsActivity1.getPlayer(a).getPlaybackState());
    }

    @Test
    public void aCourseVideoPlaysFromItsSignedLinkWithBookmarksAndTheQuotaGoesDown() throws Exception {
        LiveAwsActivity1 a = play(video("1", "501"));
        playUntilReady(a);
        assertEquals("[\"media/v501/index.m3u8\",\"media/v501/seg0.mp3\"]", new Gson().toJson(new java.util.LinkedHashSet<>(new Gson().fromJson(videos().get("media_hits"), java.util.List.class))));
        assertEquals("1", ((TextView) a.findViewById(R.id.floatingText_new)).getText().toString().trim());

        a.findViewById(R.id.bookmark_btn).performClick();
        a.findViewById(R.id.add_bookmark).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.nameTV)).setText("Graphs");
        d.findViewById(R.id.btn_dialog_submit).performClick();
        FeedTestSupport.idle(10);
        RecyclerView marks = a.findViewById(R.id.recycler_view);
        assertEquals(2, marks.getAdapter().getItemCount());
        assertEquals("Graphs", videos().getAsJsonArray("bookmarks").get(1).getAsJsonObject().get("info").getAsString());

        FeedTestSupport.idle(30);
        a.onBackPressed();
        FeedTestSupport.idle(10);
        long left = videos().getAsJsonArray("view_time").get(0).getAsJsonObject().get("remaining").getAsLong();
        assertTrue(String.valueOf(left), left < 600 && left >= 580);
        assertTrue(a.isFinishing());
    }
}
