package app.registration;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalvaNo.main.app.Feeds.Activity.FeedsActivity;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.PostResponse;

import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.BackendServer;

/** The feed's subject chips filter it on the backend; pulling it down loads it again from the first page. */
@RunWith(RobolectricTestRunner.class)
public class FeedFilterRefreshTest {
    private BackendServer backend;

    @Before
    public void logIn() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty("backend.url", backend.url());
        FeedTestSupport.logInAs(backend, "1");
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty("backend.url");
    }

    private JsonArray storedPosts() {
        return backend.store().data("feed").getAsJsonObject().getAsJsonArray("posts");
    }

    private static Set<String> shown(FeedsFragment feed) {
        Set<String> ids = new TreeSet<>();
        for (PostResponse p : feed.posts) if (!p.getId().equals("00")) ids.add(p.getId());
        return ids;
    }

    @Test
    public void subjectChipShowsOnlyThatSubjectsPostsAndPullDownShowsANewPost() throws Exception {
        FeedsActivity activity = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        FeedsFragment feed = FeedsFragmentTest.openFeed(activity);
        RecyclerView chips = activity.subjectRecycler;
        chips.measure(0, 0);
        chips.layout(0, 0, 1080, 200);
        chips.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rl_subject).performClick();
        FeedTestSupport.idle(30);
        Set<String> chemistry = new TreeSet<>();
        for (JsonElement e : storedPosts()) {
            if (e.getAsJsonObject().get("subject_id").getAsString().equals("2")) chemistry.add(e.getAsJsonObject().get("id").getAsString());
        }
        assertEquals(chemistry, shown(feed));

        chips.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_subject).performClick();
        FeedTestSupport.idle(30);
        JsonObject made = storedPosts().get(24).getAsJsonObject().deepCopy();
        made.addProperty("id", "26");
        storedPosts().add(made);
        activity.onRefresh();
        FeedTestSupport.idle(30);
        assertEquals(20, shown(feed).size());
        assertEquals("26", feed.posts.get(feed.posts.get(0).getId().equals("00") ? 1 : 0).getId());
    }
}
