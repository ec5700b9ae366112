/*
 * Runs a profile's followers and following lists, and the feed's experts card, against a local
 * backend where user 1 is logged in. Each test builds a screen from the intent the previous screen
 * started, as captured by Robolectric's shadows, then idles so the backend's answer arrives before
 * asserting. The `names` helper and the fixed-size layouts create view holders for the rows under
 * test. The shared `backend` is started before each test and stopped after it, and one test stops
 * it early to simulate a backend that has gone.
 */
package com.zalvaNo.main.app.Feeds.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.registration.CommonFragment;
import app.registration.FeedTestSupport;
import app.registration.FeedsFragment;
import app.registration.FeedsFragmentTest;
import stubs.server.BackendServer;

/** People lists: a profile's followers and following, and the feed's experts card "View all". */
@RunWith(RobolectricTestRunner.class)
public class PeopleListsTest {
    /**
     * Backend for the current test, logged in as user 1; the offline-follow test also stops it
     * partway through.
     */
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
     * Reads each row's name from the people list, ending every name with a semicolon, so two rows
     * give "Meera Nair;Asha Verma;". Measuring and laying out at 1080x1920 creates view holders
     * first; without a layout, `findViewHolderForAdapterPosition` has nothing to return for any
     * position.
     */
    private static String names(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.ibt_followers_RV);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            sb.append(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.nameTV)).getText()).append(';');
        }
        return sb.toString();
    }

    /**
     * Clicks the view on `from`, then takes the intent that click started and builds
     * `IBTFollowers` from it. Idling 20 rounds afterwards lets the list's backend request answer
     * before the caller reads rows.
     */
    private Activity openList(Activity from, int viewId) throws Exception {
        from.findViewById(viewId).performClick();
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(IBTFollowers.class, started).setup().get();
        FeedTestSupport.idle(20);
        return list;
    }

    /** The profile a tap on the feed's first post author opens. */
    private static ProfileActivity firstAuthorsProfile() throws Exception {
        // Lays out the feed so the first post's view holder exists, then clicks its author name
        // and builds `ProfileActivity` from the intent that click started.
        FeedsActivity activity = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        FeedsFragment feed = FeedsFragmentTest.openFeed(activity);
        feed.feedRecyclerView.measure(0, 0);
        feed.feedRecyclerView.layout(0, 0, 1080, 1920);
        feed.feedRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.post_owner_name).performClick();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        FeedTestSupport.idle(20);
        return profile;
    }

    @Test
    public void feedAuthorsFollowersAndFollowingListFromTheBackend() throws Exception {
        ProfileActivity profile = firstAuthorsProfile();
        assertEquals("Meera Nair;", names(openList(profile, R.id.followersTV)));
        assertEquals("Meera Nair;Asha Verma;", names(openList(profile, R.id.followingTV)));
    }

    /** A follow tap that gets no answer, offline or from a backend that is gone, leaves the button to tap again. */
    @Test
    public void aFollowThatGetsNoAnswerCanBeTappedAgain() throws Exception {
        ProfileActivity profile = firstAuthorsProfile();
        Activity following = openList(profile, R.id.followingTV);
        // Called only to lay out the list, so the view holder at position 0 exists for the next
        // line.
        names(following);
        View follow = ((RecyclerView) following.findViewById(R.id.ibt_followers_RV)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.followBtn);
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) following.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored after the offline tap.
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network info the app sees the device as offline for the first tap.
        Shadows.shadowOf(network).setActiveNetworkInfo(null);
        follow.performClick();
        assertTrue(follow.isEnabled());
        Shadows.shadowOf(network).setActiveNetworkInfo(online);
        // Connectivity is back but the backend is down, so the second tap's request fails instead
        // of being skipped.
        backend.stop();
        follow.performClick();
        FeedTestSupport.idle(20);
        assertTrue(follow.isEnabled());
    }

    @Test
    public void expertsCardViewAllListsTheExperts() throws Exception {
        FeedsActivity activity = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        FeedsFragment feed = FeedsFragmentTest.openFeed(activity);
        // Checks that position 1 is the experts card before clicking its "View all", so a changed
        // feed order fails here.
        assertEquals("user_post_type_expert_people", feed.posts.get(1).getPost_type());
        feed.feedRecyclerView.measure(0, 0);
        feed.feedRecyclerView.layout(0, 0, 1080, 1920);
        feed.feedRecyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.peopleknownViewAll).performClick();
        PostActivity post = Robolectric.buildActivity(PostActivity.class, Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        FeedTestSupport.idle(10);
        // The experts list is read from the first fragment `PostActivity` holds.
        CommonFragment experts = (CommonFragment) post.getSupportFragmentManager().getFragments().get(0);
        assertEquals(1, experts.people.size());
        assertEquals("Ravi Kumar", experts.people.get(0).getName());
    }
}
