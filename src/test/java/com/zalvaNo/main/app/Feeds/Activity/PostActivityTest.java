/*
 * Logs in user 1 against a stub backend, opens the feed in the shell, lays its list out and finds
 * the row of post 25, whose comment or like-count tap starts PostActivity. That started intent
 * builds the screen, and the CommonFragment it holds is inspected. The comment test counts the
 * backend's stored comments before and after an empty and a real comment; the like test reuses the
 * intent with a post that has no likes.
 */
package com.zalvaNo.main.app.Feeds.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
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

/** A post's comments and likes, opened from its feed row. */
@RunWith(RobolectricTestRunner.class)
public class PostActivityTest {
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
     * Counts every comment in the feed store, across all posts, so the count rises by one for each
     * comment the backend saves.
     */
    private int storedComments() {
        return backend.store().data("feed").getAsJsonObject().getAsJsonArray("comments").size();
    }

    @Test
    public void commentsOfAPostListAndTakeANewOneButNotAnEmptyOne() throws Exception {
        FeedsActivity activity = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        FeedsFragment feed = FeedsFragmentTest.openFeed(activity);
        RecyclerView list = feed.feedRecyclerView;
        // Measuring and laying out gives the list child views, so the holder for post 25 can be
        // found.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Walks the loaded posts until it reaches id 25; if 25 is not there, the get throws once
        // the list runs out.
        int pos = 0;
        while (!"25".equals(feed.posts.get(pos).getId())) pos++;
        list.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.post_comment).performClick();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        PostActivity post = Robolectric.buildActivity(PostActivity.class, started).setup().get();
        FeedTestSupport.idle(20);
        Fragment f = post.getSupportFragmentManager().getFragments().get(0);
        CommonFragment comments = (CommonFragment) f;
        // Post 25 opens with one comment listed.
        assertEquals(1, comments.comments.size());

        EditText input = post.findViewById(R.id.writecommentET);
        post.findViewById(R.id.postcommentIBtn).performClick();
        FeedTestSupport.idle(10);
        // An empty comment sets an error on the input and nothing is sent: the store still holds
        // 2.
        assertNotNull(input.getError());
        assertEquals(2, storedComments());

        input.setText("Thanks, this helped");
        post.findViewById(R.id.postcommentIBtn).performClick();
        FeedTestSupport.idle(30);
        assertEquals(3, storedComments());
        // The new comment is added to the screen's list at its head, at index 0.
        assertEquals(2, comments.comments.size());
        assertEquals("Thanks, this helped", comments.comments.get(0).getComment());
    }

    @Test
    public void likeCountOpensThePeopleWhoLikeThePost() throws Exception {
        FeedsActivity activity = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        FeedsFragment feed = FeedsFragmentTest.openFeed(activity);
        RecyclerView list = feed.feedRecyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        int pos = 0;
        while (!"25".equals(feed.posts.get(pos).getId())) pos++;
        list.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.post_like_count).performClick();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        PostActivity post = Robolectric.buildActivity(PostActivity.class, started).setup().get();
        FeedTestSupport.idle(20);
        CommonFragment likes = (CommonFragment) post.getSupportFragmentManager().getFragments().get(0);
        assertEquals(1, likes.people.size());
        assertEquals("Ravi Kumar", likes.people.get(0).getName());
        // A post nobody liked opens an empty list.
        com.zalvaNo.main.app.Response.PostResponse none = feed.posts.stream().filter(p -> "0".equals(p.getLikes())).findFirst().get();
        // The same intent is reused with post_id and post replaced, and a fresh PostActivity is
        // built from it.
        started.putExtra("post_id", none.getId()).putExtra("post", none);
        post = Robolectric.buildActivity(PostActivity.class, started).setup().get();
        FeedTestSupport.idle(20);
        assertEquals(0, ((CommonFragment) post.getSupportFragmentManager().getFragments().get(0)).people.size());
    }
}
