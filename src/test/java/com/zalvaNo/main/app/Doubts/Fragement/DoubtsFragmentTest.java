/*
 * Drives the shell's Doubts tab end to end under Robolectric against a stub backend, logged in as
 * a chosen user so that the backend's data decides what the tab shows. openDoubtsAs starts the
 * backend and points the app at it. It then builds the feeds shell and clicks the Doubts entry.
 * openPlan and buy go on from a plan row to its detail screen and through payment. The backend
 * field is assigned only in openDoubtsAs and stopped after every test, so a test must call
 * openDoubtsAs before it reads backend.store().
 */
package com.zalvaNo.main.app.Doubts.Fragement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zalvaNo.main.app.Doubts.Activity.DoubtsDetailActivity;
import com.zalvaNo.main.app.Feeds.Activity.FeedsActivity;
import com.zalvaNo.main.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.registration.FeedTestSupport;
import com.zalvaNo.main.app.Courses.Activity.CourseActivityTest;
import stubs.server.BackendServer;

/** The shell's Doubts tab against plans.json: plans without a subscription, the user's doubts with one. */
@RunWith(RobolectricTestRunner.class)
public class DoubtsFragmentTest {
    /**
     * Assigned only in openDoubtsAs, so it stays null in a test that never calls that method.
     */
    private BackendServer backend;

    @After
    public void stopBackend() {
        FeedTestSupport.stop(backend);
    }

    /**
     * The backend.url property is set before the shell is built so that its clients reach this
     * backend. The first idle lets the shell's startup requests finish. The second lets the tab's
     * own requests finish before the fragment is read from fragment_container, where the Doubts
     * click placed it.
     */
    DoubtsFragment openDoubtsAs(String userId) throws Exception {
        backend = BackendServer.start(0);
        System.setProperty("backend.url", backend.url());
        FeedTestSupport.logInAs(backend, userId);
        FeedsActivity shell = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        FeedTestSupport.idle(20);
        shell.findViewById(R.id.doubtsLL).performClick();
        FeedTestSupport.idle(30);
        return (DoubtsFragment) shell.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static List<String> shown(RecyclerView list) {
        // A RecyclerView creates its row views only after measure and layout. A width of exactly
        // 1080 px, an unspecified height (spec 0) and a 4000 px layout give room for every row, so
        // texts collects all of them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 4000);
        return CourseActivityTest.texts(list, new ArrayList<>());
    }

    /** Subscribes from the plan row: the detail screen's Pay now and its Yes. */
    DoubtsDetailActivity buy(DoubtsFragment tab, int row) throws Exception {
        // Pay now shows an AlertDialog, and its positive button is the Yes. The idle lets the
        // purchase requests reach the store before the caller reads it.
        DoubtsDetailActivity a = openPlan(tab, row);
        a.payNowBT.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FeedTestSupport.idle(30);
        return a;
    }

    /** The plan row's Subscribe now: the plan's detail screen. */
    static DoubtsDetailActivity openPlan(DoubtsFragment tab, int row) throws Exception {
        // The list is laid out first so that getChildAt(row) has a view. The click only records an
        // Intent on the shadow activity, and the detail screen is then built from that Intent by
        // hand.
        shown(tab.subscrbeRV);
        tab.subscrbeRV.getChildAt(row).findViewById(R.id.subscribeNowBT).performClick();
        Intent detail = shadowOf(tab.getActivity()).getNextStartedActivity();
        DoubtsDetailActivity a = Robolectric.buildActivity(DoubtsDetailActivity.class, detail).setup().get();
        FeedTestSupport.idle(20);
        return a;
    }

    @Test
    public void withoutAPlanThePlansShowAndAPaidOneStaysUnpaidWhileAFreeOneSubscribes() throws Exception {
        // For user 1 the tab shows the plan list and hides the doubts layout.
        DoubtsFragment tab = openDoubtsAs("1");
        assertEquals(View.VISIBLE, tab.subscrbeRV.getVisibility());
        assertEquals(View.GONE, tab.doubtsLL.getVisibility());
        List<String> plans = shown(tab.subscrbeRV);
        assertTrue(plans.toString(), plans.containsAll(List.of("Physics Doubts", "Maths Starter")));
        // After row 0 is bought, its transaction is stored as pending, the toast says payment is
        // unavailable, and subscriptions holds one entry. Buying row 1 then adds a second entry.
        buy(tab, 0);
        JsonObject data = backend.store().data("plans").getAsJsonObject();
        assertEquals("pending", data.getAsJsonArray("transactions").get(0).getAsJsonObject().get("state").getAsString());
        assertEquals("Payment not completed: payments are not available here", ShadowToast.getTextOfLatestToast());
        assertEquals(1, data.getAsJsonArray("subscriptions").size());
        buy(tab, 1);
        assertEquals(2, data.getAsJsonArray("subscriptions").size());
        // An empty unhandledPaths shows that the backend answered every request the screens made.
        assertTrue(String.valueOf(backend.unhandledPaths()), backend.unhandledPaths().isEmpty());
    }

    @Test
    public void withAPlanTheUsersDoubtsAndTheExpertsShow() throws Exception {
        // For user 3 the tab shows the doubts layout with the total, the list and one expert.
        DoubtsFragment tab = openDoubtsAs("3");
        assertEquals(View.VISIBLE, tab.doubtsLL.getVisibility());
        assertEquals("2 Doubts", tab.totalDoubtsTV.getText().toString());
        assertTrue(shown(tab.profile_feedsRL).contains("Why is the normal force not always equal to mg?"));
        assertEquals(1, tab.doubtExpertRV.getAdapter().getItemCount());
        // Unsolved reloads profile_feedsRL. The idle lets that request land before the list is
        // laid out again.
        tab.unsolvedDoubtsTV.performClick();
        FeedTestSupport.idle(20);
        assertTrue(shown(tab.profile_feedsRL).contains("How do I resolve forces on an incline?"));
        assertTrue(String.valueOf(backend.unhandledPaths()), backend.unhandledPaths().isEmpty());
    }

    /** User 1's 500 coins at 0.1 Rs a coin: Redeem takes 50 off a plan's total, "Remove coins" puts it back. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void redeemAndRemoveCoinsChangeAPlansTotalBothWays() throws Exception {
        // The qualifiers give a screen tall enough for redeemCoins to be laid out with a size, and
        // the loop checks this before each click. 500 coins at 0.1 Rs is Rs 50. So the first press
        // gives 499 − 50 = 449, and the second press puts it back to 499.
        DoubtsDetailActivity plan = openPlan(openDoubtsAs("1"), 0);
        assertEquals("Rs 499", plan.txtGrandTotalValue.getText().toString());
        for (String total : new String[]{"Rs 449", "Rs 499"}) {
            assertTrue(plan.redeemCoins.isShown() && plan.redeemCoins.getWidth() > 0 && plan.redeemCoins.getHeight() > 0);
            plan.redeemCoins.performClick();
            FeedTestSupport.idle(2);
            assertEquals(total, plan.txtGrandTotalValue.getText().toString());
        }
        // After one redeem and one remove, the button label is back to the redeem string.
        assertEquals(plan.getString(R.string.redeem), plan.redeemCoins.getText().toString());
    }

    /** Coins redeemed before an add-on is picked come off the new total, and removing them adds back only what they took. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void coinsRedeemedBeforeAnAddOnStayOffItsTotal() throws Exception {
        // Redeeming first takes 499 to 449. Picking the first day add-on then shows 549, so the
        // total without coins is 599 and the add-on adds 100. Removing the coins adds back only
        // the 50 they took: 549 + 50 = 599.
        DoubtsDetailActivity plan = openPlan(openDoubtsAs("1"), 0);
        plan.redeemCoins.performClick();
        FeedTestSupport.idle(2);
        shown(plan.dayPerRV);
        plan.dayPerRV.getChildAt(0).findViewById(R.id.daysRB).performClick();
        assertEquals("Rs 549", plan.txtGrandTotalValue.getText().toString());
        plan.redeemCoins.performClick();
        assertEquals("Rs 599", plan.txtGrandTotalValue.getText().toString());
    }
}
