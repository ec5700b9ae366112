/*
 * Robolectric tests that drive the course-selection screen against a BackendServer started fresh
 * for every test. Setup publishes the server's URL as the backend.url system property before any
 * screen is built, and teardown stops the server through FeedTestSupport. A session is seeded by
 * writing a JWT and a parsed User into AppPreferences. The activity is then launched with
 * frag_type course_selection, and the main looper is idled until the category list has an adapter.
 * The tests tick a sub-exam in the first category's sheet and follow Next to FeedsActivity and
 * again from SplashScreen, check that a tick survives a search, and check that the loading dialog
 * closes when the server is down.
 */
package com.zalvaNo.main.app.Login.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalvaNo.main.app.Feeds.Activity.FeedsActivity;
import com.zalvaNo.main.app.Feeds.Activity.ShellTest;
import com.zalvaNo.main.app.Model.User;
import com.zalvaNo.main.app.R;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.ui.util.AppPreferences;
import app.registration.FeedTestSupport;
import stubs.server.BackendServer;

/** Choosing exam categories after log-in, saved on the backend, then the home shell. */
@RunWith(RobolectricTestRunner.class)
public class ChooseCoursesActivityTest {
    /**
     * Replaced in every test by the server that startBackend starts, so no test sees data saved by
     * another.
     */
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // Port 0 is passed and the real address is read back from url(), so the property must be
        // set here, before any activity in the test is built.
        backend = BackendServer.start(0);
        System.setProperty("backend.url", backend.url());
    }

    @After
    public void stopBackend() {
        // Stopped through FeedTestSupport, also in a test that already stopped it itself.
        FeedTestSupport.stop(backend);
    }

    /**
     * Each round advances the main looper by 100 ms and then sleeps 20 ms of real time, so replies
     * from other threads can be posted. It gives up silently after 500 rounds, about 10 s of real
     * time, and leaves the caller's assertions to report the failure.
     */
    private static void idleUntil(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** Asha's session, as a log-in leaves it (the e-mail log-in reaches this screen the same way). */
    private void logInAsAsha(JsonObject asha) {
        // The token the store issues for the account becomes the jwt preference. The store's
        // public view of the user, parsed by Gson, becomes the saved User.
        AppPreferences.getInstance().putString("jwt", backend.store().startSession(asha));
        AppPreferences.getInstance().saveUser(new Gson().fromJson(backend.store().publicUser(asha), User.class));
    }

    private static ChooseCoursesActivity open() {
        // setup() runs create, start and resume. The frag_type extra picks the course-selection
        // content.
        return Robolectric.buildActivity(ChooseCoursesActivity.class,
                new Intent().putExtra("frag_type", "course_selection")).setup().get();
    }

    /** The screen, in Asha's session, once its categories are listed. */
    private ChooseCoursesActivity openAsAsha(JsonObject asha) throws Exception {
        logInAsAsha(asha);
        ChooseCoursesActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.ibt_course_selection_rv);
        // The adapter only appears after the categories reply has been handled, so the polling
        // ends when the list is filled.
        idleUntil(() -> list.getAdapter() != null);
        return activity;
    }

    /** The first category's sheet of sub-exams, opened from its card. */
    private static Dialog openFirstSheet(ChooseCoursesActivity activity) {
        RecyclerView list = activity.findViewById(R.id.ibt_course_selection_rv);
        // A layout pass is forced at phone size so the first row's view holder exists before it is
        // looked up.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parentLL).performClick();
        // The sheet is taken as the most recent dialog shown, so no other dialog may open between
        // the click and this call.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void chosenExamsAreSavedAndTheHomeShellOpensThenAndOnTheNextStart() throws Exception {
        // The final assertion reads this same object, so the test expects the store to update it
        // in place when the choice is saved.
        JsonObject asha = backend.store().userByEmail("asha@example.com");
        ChooseCoursesActivity activity = openAsAsha(asha);
        Dialog sheet = openFirstSheet(activity);
        LinearLayout rows = sheet.findViewById(R.id.ibt_frag_choose_sub_exam_LL);
        ((CheckBox) rows.getChildAt(1).findViewById(R.id.sub_cat_cb)).setChecked(true);
        // Done closes the sheet and keeps the ticked row as the chosen sub-exam.
        sheet.findViewById(R.id.btn_done).performClick();
        // The first Next brings up a prompt to choose more. Skip closes it, and only the second
        // Next goes on.
        activity.findViewById(R.id.course_selection_btn_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.skip).performClick();   // the "choose more" prompt
        activity.findViewById(R.id.course_selection_btn_next).performClick();
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        // The intent is written into a one-element array because the lambda can only capture
        // effectively final locals.
        idleUntil(() -> (next[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(FeedsActivity.class.getName(), next[0].getComponent().getClassName());
        // The saved choice is read from the store's user under the key as the store spells it,
        // prefrences.
        assertEquals("102", asha.get("prefrences").getAsString());
        assertTrue(AppPreferences.getInstance().getBoolean("is_user_reg_done"));

        // A fresh SplashScreen finds the saved registration flag and session and goes straight
        // back to FeedsActivity.
        Robolectric.buildActivity(SplashScreen.class).setup();
        idleUntil(() -> (next[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(FeedsActivity.class.getName(), next[0].getComponent().getClassName());
    }

    /** A sub-exam ticked in the sheet stays ticked when a search rebuilds the sheet's rows. */
    @Test
    public void tickedSubExamStaysTickedWhileSearching() throws Exception {
        Dialog sheet = openFirstSheet(openAsAsha(backend.store().userByEmail("asha@example.com")));
        FeedTestSupport.idle(1); // the sheet laid out
        LinearLayout rows = sheet.findViewById(R.id.ibt_frag_choose_sub_exam_LL);
        ShellTest.tap(rows.getChildAt(1).findViewById(R.id.sub_cat_cb)); // Engineering Advanced
        ((EditText) sheet.findViewById(R.id.search_editText)).setText("Adv");
        // Setting the search text rebuilds the rows. The only match now sits at index 0, and its
        // box must still show the tick given before the search.
        CheckBox row = rows.getChildAt(0).findViewById(R.id.sub_cat_cb);
        assertEquals("Engineering Advanced", row.getText().toString());
        assertTrue(row.isChecked());
    }

    /** With the backend out of reach, the loading dialog goes away once fetching the categories fails. */
    @Test
    public void theLoadingDialogGoesAwayWhenTheCategoriesCannotBeFetched() throws Exception {
        logInAsAsha(backend.store().userByEmail("asha@example.com"));
        // The server is stopped before the screen opens, so the categories request fails instead
        // of answering.
        backend.stop();
        // The fragment's progressDialog is read directly from the fragment container of the screen
        // just opened.
        Dialog loading = ((app.auth.login.CourseSelectionFragment) open().getSupportFragmentManager()
                .findFragmentById(R.id.container_fragment_FL)).progressDialog;
        // The polling itself never fails, so the assertion after it is what reports a dialog that
        // stays open.
        idleUntil(() -> !loading.isShowing());
        assertFalse(loading.isShowing());
    }
}
