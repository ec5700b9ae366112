package com.zalvaNo.main.app.Login.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalvaNo.main.app.Feeds.Activity.FeedsActivity;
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

/** Job 6: choosing exam categories after log-in, saved on the backend, then the home shell. */
@RunWith(RobolectricTestRunner.class)
public class ChooseCoursesActivityTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the system pick a free port; the URL goes into the property before any
        // activity is built, so the screens' calls reach this server.
        backend = BackendServer.start(0);
        System.setProperty("backend.url", backend.url());
    }

    @After
    public void stopBackend() {
        FeedTestSupport.stop(backend);
    }

    /**
     * At most 500 rounds, each advancing the main looper 100 ms and sleeping 20 ms so network
     * threads can answer; on timeout it returns quietly and the next assertion fails instead.
     */
    private static void idleUntil(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @Test
    public void chosenExamsAreSavedAndTheHomeShellOpensThenAndOnTheNextStart() throws Exception {
        // the session a log-in leaves behind (job 4 reaches this screen the same way)
        JsonObject asha = backend.store().userByEmail("asha@example.com");
        AppPreferences.getInstance().putString("jwt", backend.store().startSession(asha));
        AppPreferences.getInstance().saveUser(new Gson().fromJson(backend.store().publicUser(asha), User.class));
        ChooseCoursesActivity activity = Robolectric.buildActivity(ChooseCoursesActivity.class,
                new Intent().putExtra("frag_type", "course_selection")).setup().get();
        RecyclerView list = activity.findViewById(R.id.ibt_course_selection_rv);
        idleUntil(() -> list.getAdapter() != null);
        // RecyclerView makes no view holders until measured and laid out; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parentLL).performClick();
        // Tapping the first exam opens the sub-exam sheet; its second row is the one checked.
        Dialog sheet = ShadowDialog.getLatestDialog();
        LinearLayout rows = sheet.findViewById(R.id.ibt_frag_choose_sub_exam_LL);
        ((CheckBox) rows.getChildAt(1).findViewById(R.id.sub_cat_cb)).setChecked(true);
        sheet.findViewById(R.id.btn_done).performClick();
        // The first press with one exam chosen shows the "choose more" prompt; only the press
        // after skipping it saves and moves on.
        activity.findViewById(R.id.course_selection_btn_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.skip).performClick();   // the "choose more" prompt
        activity.findViewById(R.id.course_selection_btn_next).performClick();
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(FeedsActivity.class.getName(), next[0].getComponent().getClassName());
        // Read from the object fetched before the clicks, so this holds only if the store updates
        // that same object.
        assertEquals("102", asha.get("prefrences").getAsString());
        assertTrue(AppPreferences.getInstance().getBoolean("is_user_reg_done"));

        // A fresh start has only the saved preferences to go on, and must still route to the home
        // shell.
        Robolectric.buildActivity(SplashScreen.class).setup();
        idleUntil(() -> (next[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(FeedsActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
