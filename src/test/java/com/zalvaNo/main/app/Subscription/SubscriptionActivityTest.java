/*
 * Runs the subscription flow end to end against a local backend: it logs in user "1", opens the
 * feeds shell, opens its drawer, taps the plan row, and builds SubscriptionActivity from the
 * intent the shell started. It checks the price text before and after a second plan is picked,
 * then switches to the live group with liveLayout. It counts the plans and benefits shown and
 * reads the FAQ. Finally it asserts that the server was asked for no path it leaves unhandled.
 */
package com.zalvaNo.main.app.Subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Courses.Activity.CourseActivityTest;
import com.zalvaNo.main.app.Feeds.Activity.FeedsActivity;
import com.zalvaNo.main.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.registration.FeedTestSupport;
import stubs.server.BackendServer;

/** The drawer's subscription plans against plans.json: plans by group, the discounted price, benefits and FAQ. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionActivityTest {
    private BackendServer backend;

    @After
    public void stopBackend() {
        FeedTestSupport.stop(backend);
    }

    static List<String> shown(RecyclerView list) {
        // Width is exact at 1080, and the height spec 0 is UNSPECIFIED. The layout then gives the
        // list 4000 px of height, so the RecyclerView binds enough rows for their texts to be
        // collected.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 4000);
        return CourseActivityTest.texts(list, new ArrayList<>());
    }

    @Test
    public void plansShowTheirDiscountedPriceByGroupWithBenefitsAndFaq() throws Exception {
        backend = BackendServer.start(0);
        // Set before any activity below is built, so the property already holds this server's url
        // when the screens start.
        System.setProperty("backend.url", backend.url());
        FeedTestSupport.logInAs(backend, "1");
        FeedsActivity shell = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        FeedTestSupport.idle(20);
        com.zalvaNo.main.app.Feeds.Activity.ShellTest.openDrawer(shell);
        com.zalvaNo.main.app.Feeds.Activity.ShellTest.tap(shell.findViewById(R.id.rl_subscrrb_plan));
        // Building from the captured intent starts the page with the extras the shell put on it,
        // not with an empty intent.
        SubscriptionActivity page = Robolectric.buildActivity(SubscriptionActivity.class, shadowOf(shell).getNextStartedActivity()).setup().get();
        FeedTestSupport.idle(30);
        // The price shown before any plan is clicked.
        assertEquals("₹ 800.0", page.priceText.getText().toString());
        List<String> plans = shown(page.planRecycler);
        assertTrue(plans.toString(), plans.containsAll(List.of("Unlock 3 months", "Unlock 12 months", "35 % OFF")));
        // Child 1 is the second laid-out row. Clicking its rl_uppr changes the price from 800.0 to
        // 1950.0.
        page.planRecycler.getChildAt(1).findViewById(R.id.rl_uppr).performClick();
        assertEquals("₹ 1950.0", page.priceText.getText().toString());
        page.liveLayout.performClick();
        // After liveLayout is clicked, the adapter holds just one plan, whose feature title is
        // checked next.
        assertEquals(1, page.planRecycler.getAdapter().getItemCount());
        assertEquals("Live 6 months", page.planFeatures.get(0).getTitle());
        assertEquals(3, page.benefitRecycler.getAdapter().getItemCount());
        assertTrue(shown(page.faqRecycler).contains("Can I change my plan later?"));
        // Passes only when the list is empty. On failure the message prints the paths that went
        // unhandled.
        assertTrue(String.valueOf(backend.unhandledPaths()), backend.unhandledPaths().isEmpty());
    }
}
