/*
 * Checks the invite link, a post's share, and opening the short link it produces. The invite row
 * in the drawer must open a chooser whose text starts with the store listing link. sharePost lays
 * out the feed, taps Share on the first post and waits for the chooser; shortLinkIn takes the
 * text's last word as the link. Opening that link in SplashScreen must store postId 25 and start
 * FeedsActivity, whose feed then starts PostActivity for that post.
 */
package com.zalvaNo.main.app.Feeds.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Login.Activity.SplashScreen;
import com.zalvaNo.main.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.registration.FeedTestSupport;
import app.registration.FeedsFragment;
import app.registration.FeedsFragmentTest;
import app.ui.util.AppPreferences;
import stubs.server.BackendServer;

/**
 * Sharing: the drawer's invite link; a post's share asks Firebase Dynamic Links (its stand-in, through
 * the backend) for a short link, and the splash reads the post from an opened short link.
 */
@RunWith(RobolectricTestRunner.class)
public class SharingTest {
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
    public void inviteLinkAndPostShare() throws Exception {
        FeedsActivity activity = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        FeedsFragment feed = FeedsFragmentTest.openFeed(activity);
        ShellTest.openDrawer(activity);
        ShellTest.tap(activity.findViewById(R.id.rl_share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the start of the invite text is compared.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://play.google.com/store/apps/details"));

        String link = shortLinkIn(sharePost(activity, feed));
        // The link must be the host plus eight lowercase letters or digits. The backend's
        // shortlinks data must map it to the long link, which carries the encoded post URL as its
        // link parameter.
        assertTrue(link, link.matches("https://links\\.app\\.example/[a-z0-9]{8}"));
        assertEquals("https://links.app.example/?link=" + Uri.encode("https://www.app.example/?postId=25"),
                backend.store().data("shortlinks").getAsJsonObject().get(link).getAsString());
    }

    @Test
    public void anOpenedShortLinkOpensItsPostAfterTheSplash() throws Exception {
        FeedsActivity activity = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        Intent opened = new Intent(Intent.ACTION_VIEW, Uri.parse(shortLinkIn(sharePost(activity, FeedsFragmentTest.openFeed(activity)))));
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, opened).setup().get();
        Intent next = nextStarted(splash, FeedsActivity.class.getName());
        assertEquals("25", AppPreferences.getInstance().getString("postId"));
        // The intent the splash started is built into the new shell, so the stored postId is what
        // leads it to the post.
        FeedsActivity home = Robolectric.buildActivity(FeedsActivity.class, next).setup().get();
        FeedsFragmentTest.openFeed(home);
        assertEquals("25", nextStarted(home, PostActivity.class.getName()).getStringExtra("post_id"));
    }

    /** Taps Share on the feed's first post (25); the share sheet that this opens. */
    private static Intent sharePost(FeedsActivity activity, FeedsFragment feed) throws Exception {
        RecyclerView list = feed.feedRecyclerView;
        // Without measure and layout there are no view holders, and
        // findViewHolderForAdapterPosition(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        ShellTest.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.post_share));
        Intent chooser = nextStarted(activity, Intent.ACTION_CHOOSER);
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        return chooser;
    }

    /** The link that ends the shared text. */
    private static String shortLinkIn(Intent chooser) {
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // With no space in the text, lastIndexOf gives -1, so the substring starts at 0 and the
        // whole text is returned.
        return text.substring(text.lastIndexOf(' ') + 1);
    }

    /** The next activity that the given one starts with this action or of this class, while the main looper runs. */
    private static Intent nextStarted(Activity from, String actionOrClass) throws Exception {
        // Up to 100 rounds: when nothing has started it idles one step, an intent that matches
        // neither the action nor the component class is dropped, and null is returned once the
        // rounds run out.
        for (int i = 0; i < 100; i++) {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next == null) FeedTestSupport.idle(1);
            else if (actionOrClass.equals(next.getAction()) || next.getComponent() != null && actionOrClass.equals(next.getComponent().getClassName())) return next;
        }
        return null;
    }
}
