/*
 * Logs in as user 1 against a BackendServer, opens the shell activity, taps its daily-dose entry,
 * and checks the menu grid that NordeNixHomeFragment fills from the backend. Tapping the quiz item
 * must start the NordeNix activity with frag_type "quiz". The test then builds that activity from
 * the same intent to check the quiz page. Most steps are followed by FeedTestSupport.idle so that
 * backend replies and posted UI work are handled before the asserts.
 */
package app.nordenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Feeds.Activity.FeedsActivity;
import com.zalvaNo.main.app.Feeds.Activity.ShellTest;
import com.zalvaNo.main.app.NordeNix.Activity.NordeNix;
import com.zalvaNo.main.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import app.registration.FeedTestSupport;
import stubs.server.BackendServer;

/** The shell's daily-dose tab: the stream's menu grid from the backend; its quiz item opens the NordeNix host on that dose's quizzes by day. */
@RunWith(RobolectricTestRunner.class)
public class NordeNixHomeFragmentTest {
    private BackendServer backend;

    @Before
    public void logIn() throws Exception {
        backend = FeedTestSupport.startLoggedInAs1();
    }

    @After
    public void stopBackend() {
        FeedTestSupport.stop(backend);
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void menuGridOpensTheHost() throws Exception {
        FeedsActivity shell = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        FeedTestSupport.idle(30);
        ShellTest.tap(shell.dailyGyanLayout);
        FeedTestSupport.idle(30);
        NordeNixHomeFragment dose = (NordeNixHomeFragment) shell.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        RecyclerView grid = dose.categoryRecyclerView;
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(3, grid.getChildCount()); // the tab's whole space: the menu is laid out on the screen
        assertEquals("Daily Quiz", ((TextView) grid.getChildAt(0).findViewById(R.id.itemTitleTV)).getText().toString());
        ImageView icon = grid.getChildAt(0).findViewById(R.id.itemIV); // the quiz picture the backend serves at the seed's link
        // The image loads asynchronously, so up to 50 single idles are allowed for the drawable to
        // arrive before checking that it is a bitmap 48 pixels wide.
        for (int i = 0; i < 50 && icon.getDrawable() == null; i++) FeedTestSupport.idle(1);
        assertTrue(icon.isShown() && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 48);

        ShellTest.tap(grid.getChildAt(0).findViewById(R.id.parentLL));
        Intent opened = Shadows.shadowOf(shell).getNextStartedActivity();
        assertEquals(NordeNix.class.getName(), opened.getComponent().getClassName());
        assertEquals("quiz", opened.getStringExtra("frag_type"));
        // The started intent is only recorded, so the host activity is built from it here.
        NordeNix host = Robolectric.buildActivity(NordeNix.class, opened).setup().get();
        FeedTestSupport.idle(30);
        QuizFeedFragment page = (QuizFeedFragment) host.getSupportFragmentManager().findFragmentById(R.id.container_study);
        assertEquals(2, page.quizRecycler.getAdapter().getItemCount());
        assertEquals(3, page.subjectList.size());
        // Any request path the server did not handle fails the test, and the failure message lists
        // those paths.
        assertTrue(String.valueOf(backend.unhandledPaths()), backend.unhandledPaths().isEmpty());
    }
}
