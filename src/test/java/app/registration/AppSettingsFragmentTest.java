/*
 * Drives the shell's App Settings screen against a stub backend. Turning off the like-notification
 * switch must write 0 to the profile store, the live switch must leave that value alone, and the
 * clear-offline dialog must remove only the downloads checked in it. The offline list is seeded in
 * the app cache before the screen opens.
 */
package app.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Feeds.Activity.FeedsActivity;
import com.zalvaNo.main.app.Model.offlineData;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import app.network.ApiClient;
import app.offline.OfflineDownloadManager;
import app.ui.util.AppUtils2;
import stubs.server.BackendServer;

/** The shell's App Settings: a notification switch saved on the backend; the chosen offline downloads deleted. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsFragmentTest {
    private BackendServer backend;

    @Before
    public void logIn() throws Exception {
        // A new backend is started for each test, and its address goes into the backend.url
        // property before the API client is created.
        backend = BackendServer.start(0);
        System.setProperty("backend.url", backend.url());
        FeedTestSupport.logInAs(backend, "1");
        ApiClient.create(WebInterface.class);
    }

    @After
    public void stopBackend() {
        FeedTestSupport.stop(backend);
    }

    @Test
    public void switchIsSavedAndChosenDownloadsAreDeleted() throws Exception {
        FeedsActivity home = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        FeedTestSupport.idle(20);
        ArrayList<offlineData> downloads = new ArrayList<>();
        // Two downloads of different types, Feeds and video, so the test can tell which one the
        // dialog removed.
        downloads.add(new offlineData("1_feed_5_Feeds", "file:///feed.mp4", false, true, "Feeds", 11));
        downloads.add(new offlineData("1_course_6_video", "file:///course.mp4", false, true, "video", 12));
        // Seeded before App Settings opens, so that the dialog lists both downloads.
        AppUtils2.getCache(home).put("offline_downloadedids", downloads);
        home.selectMenuItem("App Settings");
        FeedTestSupport.idle(20);

        Switch likes = home.findViewById(R.id.likeswitch);
        // Like notifications start on for user 1. One click turns them off, and the backend stores
        // "0" under that user's notification settings.
        assertTrue(likes.isChecked());
        likes.performClick();
        FeedTestSupport.idle(20);
        assertEquals("0", backend.store().data("profile").getAsJsonObject()
                .getAsJsonObject("notification_settings").getAsJsonObject("1").get("post_like_notification").getAsString());
        // The live switch has no setting of its own on the backend: it changes none.
        ((Switch) home.findViewById(R.id.liveswitch)).performClick();
        FeedTestSupport.idle(20);
        // The same assertion again: the like setting stays "0" after the live switch is clicked.
        assertEquals("0", backend.store().data("profile").getAsJsonObject()
                .getAsJsonObject("notification_settings").getAsJsonObject("1").get("post_like_notification").getAsString());

        home.findViewById(R.id.clearofflineBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView options = dialog.findViewById(R.id.deleteofflineListRV);
        // measure(0, 0) asks for an unspecified size; the layout pass then creates the rows, so
        // the view holder at position 0 exists.
        options.measure(0, 0);
        options.layout(0, 0, 1000, 1000);
        ((CheckBox) options.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.optionCB)).setChecked(true);
        // Checking the first row, the Feeds download, and confirming leaves only the video
        // download and closes the dialog.
        dialog.findViewById(R.id.bottomCard).performClick();

        ArrayList<offlineData> left = OfflineDownloadManager.getDownloadedItems(home);
        assertEquals(1, left.size());
        assertEquals("video", left.get(0).getType());
        assertTrue(!dialog.isShowing());
    }
}
