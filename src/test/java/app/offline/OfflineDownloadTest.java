/*
 * Exercises offline downloads end to end against a BackendServer with user 1 logged in. A
 * curriculum file is downloaded into the app's files directory, played from that copy with the
 * server stopped, and removed through the settings dialog. Other tests reach the same download
 * through the feed's suggested-courses card, check that a link the server lacks ends in the error
 * state, and check that PDFs placed in the course folder appear in the downloads list. Views are
 * measured and laid out by hand throughout, because a RecyclerView creates no rows until it is
 * laid out. Bounded idle loops wait for the asynchronous downloads.
 */
package app.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.CustomViews.ExoSpeedDemo.LiveAwsActivity;
import com.zalvaNo.main.app.Download.DownloadActivity;
import com.zalvaNo.main.app.Download.DownloadPdfListActivity;
import com.zalvaNo.main.app.Feeds.Activity.FeedsActivity;
import com.zalvaNo.main.app.Feeds.Activity.ShellTest;
import com.zalvaNo.main.app.Model.Courses.Curriculam;
import com.zalvaNo.main.app.Model.Courses.SingleCourseData;
import com.zalvaNo.main.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import app.course.adapter.CurriculumAdapter;
import app.registration.FeedTestSupport;
import app.registration.FeedsFragment;
import app.registration.FeedsFragmentTest;
import stubs.server.BackendServer;

/** Downloads from a course's curriculum, the local copy played, and downloads deleted from the settings. */
@RunWith(RobolectricTestRunner.class)
public class OfflineDownloadTest {
    private BackendServer backend;

    @Before
    public void logIn() throws Exception {
        backend = FeedTestSupport.startLoggedInAs1();
    }

    @After
    public void stopBackend() {
        FeedTestSupport.stop(backend);
    }

    /** A purchased course's curriculum with one file, as the course screens show it. */
    static RecyclerView curriculum(Activity host, String file, String link) {
        // Gson builds the course and one section holding one file, whose "file" and "link" values
        // come from the caller.
        SingleCourseData course = new Gson().fromJson("{\"id\":\"201\",\"is_purchased\":\"1\"}", SingleCourseData.class);
        ArrayList<Curriculam> sections = new Gson().fromJson("[{\"title\":\"Units\",\"file_meta\":[{\"id\":\"f1\",\"title\":\"Units and Dimensions\",\"file\":\"" + file
                + "\",\"link\":\"" + link + "\",\"tag\":\"0\",\"is_locked\":\"0\",\"description\":\"\",\"image\":\"\"}]}]", new TypeToken<ArrayList<Curriculam>>() { }.getType());
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(new CurriculumAdapter(course, host, sections));
        host.setContentView(list);
        // measure(0, 0) uses unspecified specs, and the layout at 1080 by 1920 makes the adapter
        // create and bind the section row.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Each section row holds its own RecyclerView of files under the same id. That inner list
        // needs its own layout pass before its first child, the file row, exists.
        RecyclerView files = list.getChildAt(0).findViewById(R.id.curriculumExpListLL);
        files.measure(0, 0);
        files.layout(0, 0, 1080, 1920);
        return files;
    }

    @Test
    public void aCourseVideoIsDownloadedPlayedFromTheCopyAndDeleted() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView files = curriculum(host, "video", "https://cdn.videos.example/files/v505/units-and-dimensions.m3u8");
        files.getChildAt(0).findViewById(R.id.downloadIV).performClick();
        // The copy is expected in the files directory under the last path segment of the link.
        File copy = new File(host.getFilesDir(), "units-and-dimensions.m3u8");
        TextView message = files.getChildAt(0).findViewById(R.id.messageTV);
        // Downloads finish asynchronously, so up to 100 single idles are allowed for the row's
        // message to change to the downloaded text.
        for (int i = 0; i < 100 && !message.getText().toString().equals(host.getString(R.string.downloaded_offline)); i++) FeedTestSupport.idle(1);
        assertEquals(host.getString(R.string.downloaded_offline), message.getText().toString());

        // Once the file is downloaded, the same button plays it instead, and the started intent
        // must point at the local copy rather than at the link.
        files.getChildAt(0).findViewById(R.id.downloadIV).performClick();
        Intent play = shadowOf(host).getNextStartedActivity();
        assertEquals(copy.getPath(), play.getStringExtra("video_link"));
        backend.stop(); // offline: the copy plays by itself
        shadowOf(host.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        LiveAwsActivity player = Robolectric.buildActivity(LiveAwsActivity.class, play).setup().get();
        com.google.android.exoplayer2.Player playing = ((com.google.android.exoplayer2.ui.PlayerView) player.findViewById(R.id.player_view_new)).getPlayer();
        // Waits up to 100 idles for the player to reach state 3, with the server already stopped.
        for (int i = 0; i < 100 && playing.getPlaybackState() != 3; i++) FeedTestSupport.idle(1);
        assertEquals(3, playing.getPlaybackState());
        assertEquals(0, backend.store().data("videos").getAsJsonObject().getAsJsonArray("media_hits").size());
        player.finish();

        // A new shell activity hosts the settings screen where offline downloads are cleared.
        FeedsActivity settings = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        FeedTestSupport.idle(10);
        settings.selectMenuItem("App Settings");
        FeedTestSupport.idle(5);
        settings.findViewById(R.id.clearofflineBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView kinds = dialog.findViewById(R.id.deleteofflineListRV);
        // The dialog's list is laid out by hand so that its third option row exists and can be
        // checked.
        kinds.measure(0, 0);
        kinds.layout(0, 0, 1080, 1920);
        ((CheckBox) kinds.getChildAt(2).findViewById(R.id.optionCB)).setChecked(true);
        // Confirming the dialog must delete the copy and empty the download manager's list of
        // items.
        dialog.findViewById(R.id.bottomCard).performClick();
        FeedTestSupport.idle(3);
        assertFalse(copy.exists());
        assertEquals(0, OfflineDownloadManager.getDownloadedItems(host).size());
    }

    /** From the shell's feed, the suggested-courses card opens the live course, whose curriculum holds a free video that downloads for offline use. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aCoursesCurriculumVideoDownloads() throws Exception {
        FeedsActivity shell = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        FeedsFragment feed = FeedsFragmentTest.openFeed(shell);
        // The suggested-courses card is found by post type rather than at a fixed position, then
        // scrolled to so that its holder is bound.
        int card = 0;
        while (!"user_post_type_suggested_courses".equals(feed.posts.get(card).getPost_type())) card++;
        feed.feedRecyclerView.scrollToPosition(card);
        // laidOut is applied first to the feed and then to the card's nested course list, because
        // each RecyclerView binds rows only after its own layout pass.
        RecyclerView courses = laidOut(laidOut(feed.feedRecyclerView).findViewHolderForAdapterPosition(card).itemView.findViewById(R.id.commonRV));
        // Course 201 is located by id in the card's adapter, and clicking its row starts
        // CourseActivity.
        int row = 0;
        while (!"201".equals(((app.adapter.CourseAdapter) courses.getAdapter()).courses.get(row).getId())) row++;
        courses.scrollToPosition(row);
        laidOut(courses).findViewHolderForAdapterPosition(row).itemView.performClick();
        CourseActivity page = Robolectric.buildActivity(CourseActivity.class, shadowOf(shell).getNextStartedActivity()).setup().get();
        FeedTestSupport.idle(30);
        page.findViewById(R.id.seeAllCurriculumBtn).performClick();
        // The see-all button opens a second CourseActivity showing the curriculum, which is again
        // built from the recorded intent.
        CourseActivity curriculum = Robolectric.buildActivity(CourseActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        FeedTestSupport.idle(30);
        RecyclerView files = ((RecyclerView) curriculum.findViewById(R.id.curriculumExpListLL)).getChildAt(0).findViewById(R.id.curriculumExpListLL);
        android.view.View video = files.getChildAt(0);
        // The file row must span the full width of its list.
        assertEquals(files.getWidth(), video.getWidth());
        ShellTest.tap(video.findViewById(R.id.downloadIV));
        TextView message = video.findViewById(R.id.messageTV);
        for (int i = 0; i < 100 && !message.getText().toString().equals(curriculum.getString(R.string.downloaded_offline)); i++) FeedTestSupport.idle(1);
        assertEquals(curriculum.getString(R.string.downloaded_offline), message.getText().toString());
        assertTrue(new File(curriculum.getFilesDir(), "units-and-dimensions.m3u8").exists());
    }

    /**
     * Measures the list at exactly 1080 pixels wide with an unspecified height, then lays it out
     * 4000 pixels tall so that more rows are bound than a 1920 screen would hold. It returns the
     * same list so calls can be chained.
     */
    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void aFileTheBackendLacksEndsInTheErrorStateAndIsNotKeptAsDownloaded() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The link points at a file the server does not have.
        RecyclerView files = curriculum(host, "video", "https://cdn.videos.example/files/v999/missing.m3u8");
        files.getChildAt(0).findViewById(R.id.downloadIV).performClick();
        TextView message = files.getChildAt(0).findViewById(R.id.messageTV);
        for (int i = 0; i < 100 && !message.getText().toString().equals(host.getString(R.string.error_in_downloading)); i++) FeedTestSupport.idle(1);
        assertEquals(host.getString(R.string.error_in_downloading), message.getText().toString());
        // The failed download is looked up by the id stored on the download manager's first item.
        assertEquals(904, OfflineDownloadManager.getDownloader().get(OfflineDownloadManager.getDownloadedItems(host).get(0).getDownloadid()).getStatus());
        assertFalse(new File(host.getFilesDir(), "missing.m3u8").exists());
    }

    @Test
    public void downloadedPdfsAreListedByFolder() throws Exception {
        File folder = new File(android.os.Environment.getExternalStorageDirectory(), "Android/data/com.zalvaNo.main.app/files/course");
        // mkdirs must create the folder here, so the folder must not already exist when the test
        // starts.
        assertTrue(folder.mkdirs());
        // Only the PDF header bytes are written, and the list is expected to show the file by its
        // name.
        java.nio.file.Files.write(new File(folder, "units-notes.pdf").toPath(), "%PDF-1.1".getBytes());
        DownloadActivity menu = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        menu.findViewById(R.id.rl_course).performClick();
        DownloadPdfListActivity list = Robolectric.buildActivity(DownloadPdfListActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        RecyclerView pdfs = list.findViewById(R.id.recyler_pdf);
        pdfs.measure(0, 0);
        pdfs.layout(0, 0, 1080, 1920);
        // The list reads the course folder, so the single file written above is its first row.
        assertEquals("COURSE", ((TextView) list.findViewById(R.id.title)).getText().toString());
        assertEquals("units-notes.pdf", ((TextView) pdfs.getChildAt(0).findViewById(R.id.ibt_single_sub_vd_tv_title)).getText().toString());

        // No test folder was created, so the test list shows its no-data view.
        menu.findViewById(R.id.rl_test).performClick();
        DownloadPdfListActivity none = Robolectric.buildActivity(DownloadPdfListActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        assertEquals(android.view.View.VISIBLE, none.findViewById(R.id.rl_no_data_found).getVisibility());
    }
}
