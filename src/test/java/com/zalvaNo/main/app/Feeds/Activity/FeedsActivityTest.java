package com.zalvaNo.main.app.Feeds.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalvaNo.main.app.Model.User;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;
import com.zalvaNo.main.app.Response.Registration.SubStreamResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import stubs.server.BackendServer;

/** The home shell for a logged-in, registered user. */
@RunWith(RobolectricTestRunner.class)
public class FeedsActivityTest {
    private BackendServer backend;

    @Before
    public void logIn() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty("backend.url", backend.url());
        logInAs(backend, "1");
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty("backend.url");
    }

    /** What the sign-in leaves behind: the user, its jwt, the flags and the exam choice. */
    static void logInAs(BackendServer backend, String userId) {
        JsonObject u = backend.store().userById(userId);
        String jwt = backend.store().startSession(u);
        AppPreferences.getInstance().saveUser(new Gson().fromJson(backend.store().publicUser(u), User.class));
        AppPreferences.getInstance().putString("jwt", jwt);
        AppPreferences.getInstance().putBoolean("is_user_logged_in", true);
        AppPreferences.getInstance().putBoolean("is_user_reg_done", true);
        LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> map = new LinkedHashMap<>();
        SubStreamResponse sub = new SubStreamResponse();
        sub.setId("101");
        sub.setParent_id("1");
        sub.setSubject_ids("1,2,3");
        ArrayList<SubStreamResponse> subs = new ArrayList<>();
        subs.add(sub);
        map.put(new StreamResponse("1", "Engineering Entrance"), subs);
        Context ctx = RuntimeEnvironment.getApplication();
        AppUtils2.getCache(ctx).put("category", map);
        AppUtils2.getCache(ctx).put("subCatsPrefs", "101");
    }

    static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @Test
    public void shellOpensWithItsHomeFragment() throws Exception {
        FeedsActivity activity = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        idle(30);
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertNotNull(home);
        assertTrue(String.valueOf(backend.unhandledPaths()), backend.unhandledPaths().isEmpty());
        assertEquals(1, AppPreferences.getInstance().getInt("notification_count"));
    }
}
