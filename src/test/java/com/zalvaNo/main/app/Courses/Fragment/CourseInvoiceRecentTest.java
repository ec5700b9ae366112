/*
 * Drives a course purchase against the local backend: open a paid course, press buy, apply coupons
 * and coins, pick a state and a city, then proceed to billing. Each test checks both the totals
 * shown and the transactions, enrolments and reward ledger the backend stores. The static helpers
 * open each screen and wait out its network calls. One test leaves the payment unpaid, another has
 * the checkout library succeed, and the last reaches the invoice from the feed's suggested
 * courses. The course's lock state is read from AppConstants.courseLockFlag after the course page
 * is reopened.
 */
package com.zalvaNo.main.app.Courses.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.Feeds.Activity.FeedsActivity;
import com.zalvaNo.main.app.Feeds.Activity.ShellTest;
import com.razorpay.Checkout;
import com.zalvaNo.main.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.offline.OfflineDownloadTest;
import app.registration.FeedTestSupport;
import app.registration.FeedsFragment;
import app.registration.FeedsFragmentTest;
import app.ui.base.AppConstants;
import stubs.server.BackendServer;

/** Buying a paid course: the invoice's coupon, coins, state and city, then billing, which answers unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CourseInvoiceRecentTest {
    private BackendServer backend;

    @Before
    public void logIn() throws Exception {
        backend = FeedTestSupport.startLoggedInAs1();
    }

    @After
    public void stopBackend() {
        FeedTestSupport.stop(backend);
    }

    /**
     * Builds the activity through its whole start-up, then gives its requests 30 rounds, so
     * callers can read the loaded views at once.
     */
    static CourseActivity open(Intent intent) throws Exception {
        CourseActivity a = Robolectric.buildActivity(CourseActivity.class, intent).setup().get();
        FeedTestSupport.idle(30);
        return a;
    }

    /**
     * Course 203, whose invoice totals 999 before any discount.
     */
    static CourseActivity calculusPage() throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class).putExtra("frag_type", "single_study").putExtra("course_id", "203").putExtra("title", "Calculus Basics").putExtra("content_type", ""));
    }

    static void coupon(CourseActivity invoice, String code) throws Exception {
        // The coupon status text opens the coupon dialog; the code is typed, one round runs, then
        // submit sends it to the backend, with 20 rounds for the answer.
        invoice.findViewById(R.id.txtCouponStatus).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.writeCouponET)).setText(code);
        FeedTestSupport.idle(1);
        com.zalvaNo.main.app.Feeds.Activity.ShellTest.tap(d.findViewById(R.id.btn_submit));
        FeedTestSupport.idle(20);
    }

    static String total(CourseActivity invoice) {
        // Strips currency signs and every other non-digit except dots, so a shown total reads as
        // 999 or 899.0; the tests compare these exact strings.
        return ((TextView) invoice.findViewById(R.id.txtGrandTotalValue)).getText().toString().replaceAll("[^0-9.]", "");
    }

    /** A finger's tap at the middle of a shown view at the foot of its page, scrolled down to as a user does, as the screen hands it on. */
    static void touch(View v) throws Exception {
        // A tap needs the view shown and with a size. Each enclosing ScrollView is scrolled down
        // by its content's height, so a view at the foot of the page comes into the window.
        assertTrue(v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof ScrollView) ((ScrollView) p).scrollTo(0, ((ScrollView) p).getChildAt(0).getHeight());
        }
        FeedTestSupport.idle(1);
        int[] at = new int[2];
        // The view's centre is taken in window coordinates, so the root routes the events to
        // whatever view lies there, as a real touch would, instead of clicking the view directly.
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up share one time and one point, which the framework treats as a tap.
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        FeedTestSupport.idle(1);
    }

    static void pick(CourseActivity invoice, int row) throws Exception {
        touch(invoice.findViewById(row));
        // The state or city picker opens as a dialog; its list is measured and laid out by hand so
        // its first row exists as a child to click.
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rcv_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        FeedTestSupport.idle(20);
    }

    @Test
    public void aPaidCourseReachesBillingWhichAnswersUnpaidAndANonPaymentResultIsRefusedSoItStaysLocked() throws Exception {
        CourseActivity page = calculusPage();
        page.findViewById(R.id.buyNowBtn).performClick();
        CourseActivity invoice = open(shadowOf(page).getNextStartedActivity());
        // 999 less CALC100's 100 gives 899.0, and redeeming coins takes 50 more, to 849.0; once a
        // discount is computed, the total shows a decimal.
        assertEquals("999", total(invoice));
        coupon(invoice, "CALC100");
        assertEquals("899.0", total(invoice));
        invoice.findViewById(R.id.reddemCoinsBtn).performClick();
        assertEquals("849.0", total(invoice));
        // The first state is picked, then the first city of that state.
        pick(invoice, R.id.ll_state);
        pick(invoice, R.id.ll_city);
        assertEquals("Bengaluru", ((TextView) invoice.findViewById(R.id.tv_city)).getText().toString());
        // With no success queued in Checkout, proceeding leaves the payment unpaid.
        invoice.findViewById(R.id.btn_proceed).performClick();
        FeedTestSupport.idle(30);
        // A result that is no payment (a photo pick's) reaches the invoice too: the backend refuses it.
        invoice.onActivityResult(1, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/external/images/media/7")));
        FeedTestSupport.idle(30);
        JsonObject courses = backend.store().data("courses").getAsJsonObject();
        JsonArray txs = courses.getAsJsonArray("transactions");
        // Exactly one transaction is stored, at the discounted 849.0 and still pending, and the
        // enrolments list holds one entry.
        assertEquals(1, txs.size());
        assertEquals("849.0", txs.get(0).getAsJsonObject().get("price").getAsString());
        assertEquals("pending", txs.get(0).getAsJsonObject().get("state").getAsString());
        assertEquals(1, courses.getAsJsonArray("enrolments").size());
        // Reopening the page reloads the course, which sets courseLockFlag; 1 here means the
        // course stayed locked.
        calculusPage();
        assertEquals("1", AppConstants.courseLockFlag);
        assertTrue(String.valueOf(backend.unhandledPaths()), backend.unhandledPaths().isEmpty());
    }

    @Test
    public void couponsFollowTheBackendsRuleAndOnlyAConfirmedPaymentEnrols() throws Exception {
        CourseActivity page = calculusPage();
        page.findViewById(R.id.buyNowBtn).performClick();
        CourseActivity invoice = open(shadowOf(page).getNextStartedActivity());
        // Neither NOSUCH nor OPTICS200 is accepted for this course, so the total stays at 999 and
        // the coupon line stays hidden.
        coupon(invoice, "NOSUCH");
        coupon(invoice, "OPTICS200");
        assertEquals("999", total(invoice));
        assertEquals(View.GONE, invoice.findViewById(R.id.txtCoupon).getVisibility());
        coupon(invoice, "STUDY10");
        // STUDY10 takes a tenth, 999 × 0.9 = 899.1, and the coins again take 50, to 849.1.
        assertEquals("899.1", total(invoice));
        invoice.findViewById(R.id.reddemCoinsBtn).performClick();
        assertEquals("849.1", total(invoice));
        pick(invoice, R.id.ll_state);
        pick(invoice, R.id.ll_city);
        // Queues a success with this payment id for the next checkout, so proceeding confirms the
        // payment with the backend.
        Checkout.succeedNextForTest("pay_test_1");
        invoice.findViewById(R.id.btn_proceed).performClick();
        FeedTestSupport.idle(30);
        assertEquals("paid", backend.store().data("courses").getAsJsonObject().getAsJsonArray("transactions").get(0).getAsJsonObject().get("state").getAsString());
        assertEquals("My Courses", shadowOf(invoice).getNextStartedActivity().getStringExtra("frag_type"));
        JsonArray ledger = backend.store().data("account").getAsJsonObject().getAsJsonArray("reward_transactions");
        // The last ledger entry spends 500 points, the coins redeemed for the 50 off.
        assertEquals("-500", ledger.get(ledger.size() - 1).getAsJsonObject().get("points").getAsString());
        calculusPage();
        // 0 after reopening the page: the paid course is now unlocked.
        assertEquals("0", AppConstants.courseLockFlag);
        CourseActivity optics = open(new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class).putExtra("frag_type", "single_study").putExtra("course_id", "202").putExtra("content_type", ""));
        optics.findViewById(R.id.buyNowBtn).performClick();
        CourseActivity again = open(shadowOf(optics).getNextStartedActivity());
        // STUDY10 gives no discount on this second course, which stays at 1799.
        coupon(again, "STUDY10");
        assertEquals("1799", total(again));
    }

    /** From the feed's suggested courses, Optics Complete's Buy, then Buy now: the invoice it opens. */
    static CourseActivity opticsInvoiceFromTheFeed(FeedsActivity shell) throws Exception {
        // Opening the feed may start activities of its own; the loop after it drains the
        // started-intent queue, so the next intent read is the course page's.
        FeedsFragment feed = FeedsFragmentTest.openFeed(shell);
        while (shadowOf(shell).getNextStartedActivity() != null) ;
        // The card is found by post type and the course by id 202, so their order in the feed
        // doesn't matter; each list is scrolled and laid out before its view holder is read.
        int card = 0;
        while (!"user_post_type_suggested_courses".equals(feed.posts.get(card).getPost_type())) card++;
        feed.feedRecyclerView.scrollToPosition(card);
        RecyclerView courses = OfflineDownloadTest.laidOut(OfflineDownloadTest.laidOut(feed.feedRecyclerView).findViewHolderForAdapterPosition(card).itemView.findViewById(R.id.commonRV));
        int row = 0;
        while (!"202".equals(((app.adapter.CourseAdapter) courses.getAdapter()).courses.get(row).getId())) row++;
        courses.scrollToPosition(row);
        View optics = OfflineDownloadTest.laidOut(courses).findViewHolderForAdapterPosition(row).itemView;
        assertEquals("Optics Complete", ((TextView) optics.findViewById(R.id.titleTV)).getText().toString());
        ShellTest.tap(optics);
        CourseActivity page = open(shadowOf(shell).getNextStartedActivity());
        // Buy opens a dialog whose Buy now starts the invoice screen.
        ShellTest.tap(page.findViewById(R.id.buyBtn));
        FeedTestSupport.idle(1);
        ShellTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ibt_buy_dialog_tv_buy_now));
        return open(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void theFeedsSuggestedCourseBuysItselfForANewUserAndAfterAnotherCourseWasOpened() throws Exception {
        // The same feed path runs twice: with a fresh shell, then with a new shell after another
        // course page was opened from the all-courses list. Both runs must reach Optics at 1799.
        FeedsActivity shell = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        CourseActivity invoice = opticsInvoiceFromTheFeed(shell);
        assertEquals("Optics Complete", ((TextView) invoice.findViewById(R.id.coursenameTV)).getText().toString());
        assertEquals("1799", total(invoice));
        CourseActivity all = open(new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class).putExtra("frag_type", "All Courses"));
        RecyclerView rows = all.findViewById(R.id.courseListRV);
        ShellTest.tap(((RecyclerView) rows.getChildAt(0).findViewById(R.id.recycle_subtopic)).getChildAt(0).findViewById(R.id.parentLL));
        open(shadowOf(all).getNextStartedActivity());
        invoice = opticsInvoiceFromTheFeed(Robolectric.buildActivity(FeedsActivity.class).setup().get());
        assertEquals("Optics Complete", ((TextView) invoice.findViewById(R.id.coursenameTV)).getText().toString());
        assertEquals("1799", total(invoice));
    }
}
