package app.registration;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalvaNo.main.app.Model.User;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;
import com.zalvaNo.main.app.Response.Registration.SubStreamResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import stubs.server.BackendServer;

/** Set-up shared by the feed tests: a user signed in as the sign-in leaves them; the main looper run while the network answers. */
public final class FeedTestSupport {
    private FeedTestSupport() {
    }

    /** The stand-in backend started on a free port with the app pointed at it, user 1 signed in and a Retrofit client built. */
    public static BackendServer startLoggedInAs1() throws Exception {
        BackendServer backend = BackendServer.start(0);
        System.setProperty("backend.url", backend.url());
        logInAs(backend, "1");
        app.network.ApiClient.createService(com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface.class);
        return backend;
    }

    /** Stops the backend once the app's requests in flight are answered and their answers have run (else they fail, or toast, in the next test's set-up). */
    public static void stop(BackendServer backend) {
        try {
            // This answers the requests still in flight before the port closes.
            idle(2);
        } catch (InterruptedException e) {
            // The interrupt flag is set again so the runner can still see it.
            Thread.currentThread().interrupt();
        }
        backend.stop();
        // Clearing the address keeps the next test's app from calling this stopped port before its
        // own backend starts.
        System.clearProperty("backend.url");
    }

    /** What the sign-in leaves behind: the user, its jwt, the flags and the exam choice. */
    public static void logInAs(BackendServer backend, String userId) {
        app.ui.base.AppConstants.lastClickTime = 0; // as in a fresh process: no tap in the last second (the clock restarts per test)
        com.zalvaNo.main.app.Feeds.Activity.FeedsActivity.expertFeedUpdatePending = false; // nor a post update left by an earlier comment
        JsonObject u = backend.store().userById(userId);
        String jwt = backend.store().startSession(u);
        // The stored user is the backend's public view of the user, so the app's user matches what
        // the backend returns.
        AppPreferences.getInstance().saveUser(new Gson().fromJson(backend.store().publicUser(u), User.class));
        AppPreferences.getInstance().putString("jwt", jwt);
        AppPreferences.getInstance().putBoolean("is_user_logged_in", true);
        AppPreferences.getInstance().putBoolean("is_user_reg_done", true);
        // A LinkedHashMap keeps the streams in insertion order.
        LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> map = new LinkedHashMap<>();
        SubStreamResponse sub = new SubStreamResponse();
        sub.setId("101");
        sub.setParent_id("1");
        // Subjects 1 to 3 are the subject list that the feed chips and the quiz page show.
        sub.setSubject_ids("1,2,3");
        ArrayList<SubStreamResponse> subs = new ArrayList<>();
        subs.add(sub);
        map.put(new StreamResponse("1", "Engineering Entrance"), subs);
        Context ctx = RuntimeEnvironment.getApplication();
        AppUtils2.getCache(ctx).put("category", map);
        // The chosen sub-stream is the "101" added to the map above.
        AppUtils2.getCache(ctx).put("subCatsPrefs", "101");
    }

    /** Runs the main looper; each round also waits (up to 5 s) for the app's Retrofit and Ion calls in flight, for slow machines. */
    public static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            // Runs every main-looper task due within the next 100 ms of the test clock.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // The wait lasts at most 250 × 20 ms = 5 s while Retrofit or Ion calls are running.
            for (int w = 0; w < 250 && retrofitCallsRunning() + ionRequestsPending() > 0; w++) Thread.sleep(20);
            // A short pause lets answers posted from network threads reach the looper before the
            // next round.
            Thread.sleep(20);
        }
    }

    /** Ion requests not yet answered, over every group (context) of the app's default Ion. */
    private static int ionRequestsPending() {
        try {
            com.koushikdutta.ion.Ion ion = com.koushikdutta.ion.Ion.getDefault(RuntimeEnvironment.getApplication());
            // Ion keeps its request groups in a private field. If that field is renamed, this
            // fails with AssertionError.
            java.lang.reflect.Field inFlight = com.koushikdutta.ion.Ion.class.getDeclaredField("inFlight");
            inFlight.setAccessible(true);
            int n = 0;
            synchronized (ion) {
                // The keys are copied first so that a group added meanwhile cannot break the loop.
                for (Object group : new ArrayList<>(((java.util.Map<?, ?>) inFlight.get(ion)).keySet())) {
                    if (group != null) n += ion.getPendingRequestCount(group);
                }
            }
            return n;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Calls running on the dispatcher that every client built by ApiClient.createService shares. */
    private static int retrofitCallsRunning() {
        try {
            // httpClient is a static OkHttpClient.Builder, so the static read needs no instance.
            java.lang.reflect.Field builder = app.network.ApiClient.class.getDeclaredField("httpClient");
            builder.setAccessible(true);
            java.lang.reflect.Field dispatcher = okhttp3.OkHttpClient.Builder.class.getDeclaredField("dispatcher");
            dispatcher.setAccessible(true);
            // Clients built from this builder share its dispatcher. Only running calls are
            // counted, not queued ones.
            return ((okhttp3.Dispatcher) dispatcher.get(builder.get(null))).runningCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

}
