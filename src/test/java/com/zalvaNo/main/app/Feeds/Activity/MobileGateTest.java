/*
 * Logs in user 4, whose stored mobile reads as the empty string until an OTP is confirmed, and
 * drives the mobile prompt reached from the post button and from the comment box. The first test
 * sends a number and enters a code that cannot match, checks nothing was saved, then enters the
 * issued code, checks the backend and cached user both hold the number, and finds that the post
 * button now shows the post sheet. The second test only sends a number and checks that a
 * six-character code was issued while the mobile stays empty.
 */
package com.zalvaNo.main.app.Feeds.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.EditText;

import com.zalvaNo.main.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import app.registration.FeedTestSupport;
import app.ui.util.AppPreferences;
import stubs.server.BackendServer;

/** Posting needs a verified mobile: the post button asks a user without one for it, with an OTP. */
@RunWith(RobolectricTestRunner.class)
public class MobileGateTest {
    private BackendServer backend;

    @Before
    public void logIn() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty("backend.url", backend.url());
        FeedTestSupport.logInAs(backend, "4");
    }

    @After
    public void stopBackend() {
        FeedTestSupport.stop(backend);
    }

    @Test
    public void postButtonAsksForTheMobileUntilItsOtpIsConfirmed() throws Exception {
        FeedsActivity activity = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        FeedTestSupport.idle(20);
        activity.findViewById(R.id.postFAB).performClick();
        // The prompt is the newest dialog; the loop after it drains every activity the shell has
        // started, so the final check sees only what the post row starts.
        Dialog ask = ShadowDialog.getLatestDialog();
        while (Shadows.shadowOf(activity).getNextStartedActivity() != null) ;
        assertNull(ask.findViewById(R.id.bs_post_a_query_LL)); // the prompt holds its own views, no post choices
        ((EditText) ask.findViewById(R.id.mobileET)).setText("9811112222");
        ask.findViewById(R.id.verifyBtn).performClick();
        FeedTestSupport.idle(20);

        // The wrong code is picked to differ from the one issued: 111111 when the issued code is
        // 000000, otherwise 000000, so this confirm must fail.
        Dialog otp = ShadowDialog.getLatestDialog();
        ((EditText) otp.findViewById(R.id.pin_hidden_edittext)).setText("000000".equals(BackendServer.lastOtp("9811112222")) ? "111111" : "000000");
        otp.findViewById(R.id.verifyBtn).performClick();
        FeedTestSupport.idle(20);
        // After the failed confirm, the user's stored mobile is still the empty string.
        assertEquals("", backend.store().userById("4").get("mobile").getAsString());

        ((EditText) otp.findViewById(R.id.pin_hidden_edittext)).setText(BackendServer.lastOtp("9811112222"));
        // This time the entered code is the one the backend issued for the number, so confirming
        // it saves the number.
        otp.findViewById(R.id.verifyBtn).performClick();
        FeedTestSupport.idle(20);
        assertEquals("9811112222", backend.store().userById("4").get("mobile").getAsString());
        assertEquals("9811112222", AppPreferences.getInstance().getUser().getMobile());

        // With a mobile saved, the post button opens the post sheet; the queue of started
        // activities is drained again before its row is tapped.
        activity.findViewById(R.id.postFAB).performClick();
        while (Shadows.shadowOf(activity).getNextStartedActivity() != null) ;
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.mobileET)); // the post sheet holds only its choices
        ShadowDialog.getLatestDialog().findViewById(R.id.bs_post_a_query_LL).performClick();
        assertNotNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void numberSentWithoutACheckedCodeOnlyGetsAnOtp() throws Exception {
        // The shell is set up and idled first; the comment screen is then built on its own from an
        // intent.
        Robolectric.buildActivity(FeedsActivity.class).setup();
        FeedTestSupport.idle(20);
        // The comment screen opens straight from an intent whose extras are frag_type "comment"
        // and comment_id "1".
        android.content.Intent push = new android.content.Intent().setClassName("com.zalvaNo.main.app", PostActivity.class.getName())
                .putExtra("frag_type", "comment").putExtra("comment_id", "1");
        PostActivity post = Robolectric.buildActivity(PostActivity.class, push).setup().get();
        FeedTestSupport.idle(20);
        // For a user without a mobile, tapping the comment box raises the same mobile prompt.
        post.findViewById(R.id.writecommentET).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.mobileET)).setText("9811113333");
        ask.findViewById(R.id.verifyBtn).performClick();
        FeedTestSupport.idle(20);
        // Sending the number alone issues a six-character code, but without a confirmed code the
        // user's mobile stays empty.
        assertEquals(6, BackendServer.lastOtp("9811113333").length());
        assertEquals("", backend.store().userById("4").get("mobile").getAsString());
    }
}
