/*
 * Opens the saved-notes row from the shell's drawer into MyNotesList, then taps each kind filter
 * and reads the post ids that the MyNotes screen it starts loads for user 1. notes returns the ids
 * in list order, each followed by a semicolon, or an empty string when notesList is null or empty;
 * for example, posts 3 and 2 give "3;2;".
 */
package com.zalvaNo.main.app.Feeds.Activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.zalvaNo.main.app.MyProfile.MyNotes;
import com.zalvaNo.main.app.MyProfile.MyNotesList;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.PostResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.registration.FeedTestSupport;
import stubs.server.BackendServer;

/** Bookmarked posts from the drawer's saved notes, all of them and by kind. */
@RunWith(RobolectricTestRunner.class)
public class SavedNotesTest {
    private BackendServer backend;

    @Before
    public void logIn() throws Exception {
        backend = FeedTestSupport.startLoggedInAs1();
    }

    @After
    public void stopBackend() {
        FeedTestSupport.stop(backend);
    }

    private static String notes(Activity list, int filter) throws Exception {
        list.findViewById(filter).performClick();
        // The filter tap only records the intent; it is built into a real MyNotes here, and idle
        // lets its load finish.
        MyNotes notes = Robolectric.buildActivity(MyNotes.class, Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
        FeedTestSupport.idle(20);
        StringBuilder ids = new StringBuilder();
        if (notes.notesList != null) for (PostResponse p : notes.notesList) ids.append(p.getId()).append(';');
        return ids.toString();
    }

    @Test
    public void savedNotesListTheUsersBookmarksByKind() throws Exception {
        FeedsActivity activity = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        FeedTestSupport.idle(20);
        ShellTest.openDrawer(activity);
        ShellTest.tap(activity.findViewById(R.id.rl_save_note));
        Activity list = Robolectric.buildActivity(MyNotesList.class, Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        // All holds the three bookmarks in order 3, 2, 1, each of MCQ and article holds one, and
        // quiz holds none.
        assertEquals("3;2;1;", notes(list, R.id.rl_all));
        assertEquals("2;", notes(list, R.id.rl_mcq));
        assertEquals("1;", notes(list, R.id.rl_article));
        assertEquals("", notes(list, R.id.rl_quiz));
    }
}
