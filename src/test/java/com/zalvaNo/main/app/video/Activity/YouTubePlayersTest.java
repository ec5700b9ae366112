/*
 * Opens each player screen from the list that starts it, with user "1" logged in against a local
 * backend, and checks what the player was told to play. Every test clicks a row, builds the player
 * from the intent that click started, and asserts on it. Four helpers are shared. webView finds
 * the first WebView under a view. played replays the page's ready calls and returns the last URL
 * loaded into that WebView. loaded waits until a list has rows and then lays it out. started polls
 * until an activity was started. The Vimeo player is checked by the URL it loads, and the native
 * YouTubePlayerView by stateForTest.
 */
package com.zalvaNo.main.app.video.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;
import com.zalvaNo.main.app.FreeVideos.FreeVideosActivity;
import com.zalvaNo.main.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.registration.FeedTestSupport;
import stubs.server.BackendServer;

/** The YouTube and Vimeo player screens, opened from the lists that start them. */
@RunWith(RobolectricTestRunner.class)
public class YouTubePlayersTest {
    private BackendServer backend;

    @Before
    public void logIn() throws Exception {
        backend = FeedTestSupport.startLoggedInAs1();
    }

    @After
    public void stopBackend() {
        FeedTestSupport.stop(backend);
    }

    static WebView webView(View v) {
        // A depth-first search that returns the first WebView found, checking a view before its
        // children. It gives null when none exists, and also for a null view, since instanceof is
        // false for null.
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    /** Lets the player's page report itself ready (as its script would); the last call the player made to it. */
    static String played(Activity a) throws InterruptedException {
        // The player starts on the connectivity broadcast a device sends to a new receiver (sticky).
        a.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        // Lets the broadcast reach its receivers before the WebView is looked up.
        FeedTestSupport.idle(2);
        WebView w = webView(a.findViewById(R.id.youtube_player_view));
        // The object the player registered on its WebView under the name "YouTubePlayerBridge".
        YouTubePlayerBridge bridge = (YouTubePlayerBridge) shadowOf(w).getJavascriptInterface("YouTubePlayerBridge");
        // The IFrame API ready call comes before the player ready call, as from the page script.
        // Each call is followed by idling, so the main-thread work it posts has run.
        bridge.sendYouTubeIFrameAPIReady();
        FeedTestSupport.idle(2);
        bridge.sendReady();
        FeedTestSupport.idle(5);
        // For example "javascript:loadVideo('Qe1kR8mZx0A', 0.0)", the load call asserted by the
        // tests.
        return shadowOf(w).getLastLoadedUrl();
    }

    /** The list once its rows came from the backend, laid out. */
    static RecyclerView loaded(RecyclerView list) throws InterruptedException {
        // Waits up to 100 rounds while the adapter is missing or empty. The list is returned even
        // if rows never arrive.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) FeedTestSupport.idle(1);
        // Both specs are 0, meaning UNSPECIFIED. The layout then gives the list 1080 by 4000 px so
        // rows are bound and getChildAt finds them.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    static Intent started(Activity a) throws InterruptedException {
        Intent i = null;
        // Up to 50 rounds. The result is null if nothing was started in that time.
        for (int n = 0; n < 50 && i == null; n++) {
            FeedTestSupport.idle(1);
            i = shadowOf(a).getNextStartedActivity();
        }
        return i;
    }

    @Test
    public void aFreeYouTubeVideoPlaysInTheCustomPlayer() throws Exception {
        FreeVideosActivity list = Robolectric.buildActivity(FreeVideosActivity.class).setup().get();
        FeedTestSupport.idle(10);
        // Child 1 is the second row of the free-video list.
        loaded(list.findViewById(R.id.recycler_video)).getChildAt(1).findViewById(R.id.rl_video).performClick();
        YouTubeCustomized player = Robolectric.buildActivity(YouTubeCustomized.class, started(list)).setup().get();
        // The id in this call must match the id carried by the clicked row's data from the
        // backend.
        assertEquals("javascript:loadVideo('Qe1kR8mZx0A', 0.0)", played(player));
    }

    /** A course's video list plays a YouTube video in the YouTube player and a Vimeo one in Vimeo's page. */
    @Test
    public void courseVideosOpenTheYouTubeAndVimeoPlayers() throws Exception {
        java.util.ArrayList<com.zalvaNo.main.app.Model.Video> videos = new java.util.ArrayList<>();
        // Position 0 takes this video, which is expected to open the YouTube player. Position 1
        // takes the next one, which is expected to open Vimeo's page.
        videos.add(com.zalvaNo.main.app.CustomViews.ExoSpeedDemo.LiveAwsActivity1Test.video("3", "503"));
        videos.add(com.zalvaNo.main.app.CustomViews.ExoSpeedDemo.LiveAwsActivity1Test.video("2", "500"));
        for (int pos = 0; pos < 2; pos++) {
            // frag_type, the whole video list and the position together pick which video the
            // course screen opens.
            Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.zalvaNo.main.app.Courses.Activity.CourseActivity.class).putExtra("frag_type", "videoexamprep").putExtra("data", videos).putExtra("position", pos);
            Activity course = Robolectric.buildActivity(com.zalvaNo.main.app.Courses.Activity.CourseActivity.class, intent).setup().get();
            FeedTestSupport.idle(5);
            course.findViewById(R.id.videoplayerRL).performClick();
            if (pos == 0) {
                com.zalvaNo.main.app.Feeds.Activity.YouTubeVideoPlayer yt = Robolectric.buildActivity(com.zalvaNo.main.app.Feeds.Activity.YouTubeVideoPlayer.class, started(course)).setup().get();
                FeedTestSupport.idle(3);
                // stateForTest reads as the video id followed by "playing".
                assertEquals("Qe1kR8mZx0A playing", ((com.google.android.youtube.player.YouTubePlayerView) yt.findViewById(R.id.youtube_player_view)).stateForTest());
            } else {
                com.zalvaNo.main.app.CustomViews.Vimeo.VimeoPlayer vimeo = Robolectric.buildActivity(com.zalvaNo.main.app.CustomViews.Vimeo.VimeoPlayer.class, started(course)).setup().get();
                // The whole decor view is searched, because no id for the Vimeo WebView is used
                // here.
                assertEquals("https://player.vimeo.com/video/76979871?autoplay=1", shadowOf(webView(vimeo.getWindow().getDecorView())).getLastLoadedUrl());
            }
        }
    }

    /** A YouTube current-affairs video opens the live-class player, which plays it. */
    @Test
    public void aCurrentAffairsYouTubeVideoPlaysInTheClassPlayer() throws Exception {
        com.zalvaNo.main.app.CurrentAfandGK.Activity.CurrentAFandGK screen = Robolectric.buildActivity(com.zalvaNo.main.app.CurrentAfandGK.Activity.CurrentAFandGK.class).setup().get();
        FeedTestSupport.idle(30);
        // Child 3 is the fourth row, the one whose title is checked on the player.
        loaded(screen.videoRecycler).getChildAt(3).findViewById(R.id.rl_video).performClick();
        LiveStreamingYoutubeLandscape player = Robolectric.buildActivity(LiveStreamingYoutubeLandscape.class, started(screen)).setup().get();
        assertEquals("Census explained", ((TextView) player.findViewById(R.id.title)).getText().toString());
        assertEquals("javascript:loadVideo('Cn7sUs2026a', 0.0)", played(player));
    }

    /**
     * A course section's videos (StudyVideosFragment, as StudyDetailFragment hands them on; nothing
     * opens StudyDetailFragment yet) open Study_Video_Detail, which plays the video and lists the
     * others.
     */
    @Test
    public void aSectionsVideoOpensTheStudyVideoScreen() throws Exception {
        java.util.ArrayList<com.zalvaNo.main.app.Model.Courses.Curriculam.File_meta> files = new java.util.ArrayList<>();
        // Gson.fromJson accepts these single-quoted keys because it reads leniently. Each entry
        // gets the title "Roots <id>" and a YouTube watch link with that id.
        for (String id : new String[] {"Qe1kR8mZx0A", "Lv2mA9tQ4bc"}) files.add(new com.google.gson.Gson().fromJson("{'title':'Roots " + id + "','description':'d','file':'video','video_type':'1','link':'https://www.youtube.com/watch?v=" + id + "'}", com.zalvaNo.main.app.Model.Courses.Curriculam.File_meta.class));
        com.zalvaNo.main.app.Model.Courses.Course course = new com.zalvaNo.main.app.Model.Courses.Course();
        course.setId("203");
        Intent in = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.zalvaNo.main.app.Study.Activity.StudyActivtiy.class).putExtra("course_data", course);
        androidx.appcompat.app.AppCompatActivity study = Robolectric.buildActivity(com.zalvaNo.main.app.Study.Activity.StudyActivtiy.class, in).setup().get();
        FeedTestSupport.idle(10);
        // commitNow applies the replace at once, so the fragment's grid is in the view tree by the
        // next line.
        study.getSupportFragmentManager().beginTransaction().replace(R.id.container_study, app.study.detail.StudyVideosFragment.newInstance(files, "Quadratics")).commitNow();
        RecyclerView grid = study.findViewById(R.id.frag_study_video_RL);
        // Laid out so the grid binds its first row and getChildAt(0) is not null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(0).findViewById(R.id.videoplayerRL).performClick();
        com.zalvaNo.main.app.Study.Activity.Study_Video_Detail detail = Robolectric.buildActivity(com.zalvaNo.main.app.Study.Activity.Study_Video_Detail.class, started(study)).setup().get();
        assertEquals("Roots Qe1kR8mZx0A", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("javascript:loadVideo('Qe1kR8mZx0A', 0.0)", played(detail));
        RecyclerView others = detail.findViewById(R.id.recycler_view);
        others.measure(0, 0);
        others.layout(0, 0, 1080, 1920);
        // Child 1 of the other-videos list is the second file.
        others.getChildAt(1).findViewById(R.id.videoplayerRL).performClick();
        // The started intent carries that file's File_meta under "data", so its title names the
        // second video.
        assertEquals("Roots Lv2mA9tQ4bc", ((com.zalvaNo.main.app.Model.Courses.Curriculam.File_meta) started(detail).getSerializableExtra("data")).getTitle());
    }
}
