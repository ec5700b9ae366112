/*
 * Opens the shell against a fresh backend for user 1 and checks the rewards screens. The first
 * test reaches Reward Points through selectMenuItem and reads the points text. It then builds the
 * PostActivity that the transactions button starts, lays out its list and reads the first row's
 * date, and checks that every request was served. The second puts MentorEligibilityFragment in
 * place, taps its check button, and compares the first row's achieved count with one counted from
 * the store's feed data.
 */
package com.zalvaNo.main.app.Feeds.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.network.ApiClient;
import app.registration.FeedTestSupport;
import app.registration.MentorEligibilityFragment;
import stubs.server.BackendServer;

/** Rewards: the points and their transactions from the backend; mentor eligibility counted from the feed. */
@RunWith(RobolectricTestRunner.class)
public class RewardsTest {
    private BackendServer backend;

    @Before
    public void logIn() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty("backend.url", backend.url());
        FeedTestSupport.logInAs(backend, "1");
        // The client is built only after backend.url and the login are in place.
        ApiClient.create(WebInterface.class);
    }

    @After
    public void stopBackend() {
        FeedTestSupport.stop(backend);
    }

    @Test
    public void rewardPointsAndTransactions() throws Exception {
        FeedsActivity home = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        FeedTestSupport.idle(20);
        home.selectMenuItem("Reward Points");
        FeedTestSupport.idle(20);
        assertEquals("You have 500 points", ((TextView) home.findViewById(R.id.rewardPointsTV)).getText().toString());
        home.findViewById(R.id.transactionsBtn).performClick();
        // The button only records the start of PostActivity with frag_type
        // reward_transaction_fragment; that intent is built into a real PostActivity below.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals("reward_transaction_fragment", next.getStringExtra("frag_type"));

        PostActivity list = Robolectric.buildActivity(PostActivity.class, next).setup().get();
        FeedTestSupport.idle(20);
        RecyclerView rows = list.findViewById(R.id.outercommonRV);
        // The backend's four transactions must all reach the adapter.
        assertEquals(4, rows.getAdapter().getItemCount());
        // RecyclerView creates row views only after measure and layout; 1080 by 1920 px is room
        // enough for the first row.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertEquals("04 Jan 2026", ((TextView) rows.getChildAt(0).findViewById(R.id.rewardDateTV)).getText().toString());
        assertEquals(String.valueOf(backend.unhandledPaths()), 0, backend.unhandledPaths().size());
    }

    @Test
    public void mentorEligibilityShowsCountsAndTargets() throws Exception {
        FeedsActivity home = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        FeedTestSupport.idle(20);
        // commitNow attaches the fragment at once, so checkEligibilityBtn can be found on the next
        // line.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, MentorEligibilityFragment.newInstance()).commitNow();
        home.findViewById(R.id.checkEligibilityBtn).performClick();
        FeedTestSupport.idle(20);
        LinearLayout table = home.findViewById(R.id.tableLL);
        // Four rows in the table, one per criterion.
        assertEquals(4, table.getChildCount());
        int followers = 0;
        // Followers are counted as the entries in the feed data's follows array whose user_id is
        // 1; the first row's achieved text must show that number and its required text 100.
        for (com.google.gson.JsonElement f : backend.store().data("feed").getAsJsonObject().getAsJsonArray("follows")) {
            if (f.getAsJsonObject().get("user_id").getAsString().equals("1")) followers++;
        }
        assertEquals(String.valueOf(followers), ((TextView) table.getChildAt(0).findViewById(R.id.achievedTV)).getText().toString());
        assertEquals("100", ((TextView) table.getChildAt(0).findViewById(R.id.requiredTV)).getText().toString());
    }
}
