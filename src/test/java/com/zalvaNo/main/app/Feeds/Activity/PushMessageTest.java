/*
 * Feeds hand-built data messages into a MyFirebaseMessagingService set up by Robolectric, then
 * reads back the notifications it posts. push wraps a notification code and a data object in the
 * message JSON and returns the intent saved in the first notification's PendingIntent. It clears
 * the tray each time, so the next call again finds its own notification at index 0. Other tests
 * keep two notifications in the tray and send both, and check that a new token is saved locally
 * and on the backend.
 */
package com.zalvaNo.main.app.Feeds.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.zalvaNo.main.app.Utils.Service.MyFirebaseMessagingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.registration.FeedTestSupport;
import app.ui.util.AppPreferences;
import stubs.server.BackendServer;

/** Push messages: each notification code opens its screen; a new token is kept and sent to the backend. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    private BackendServer backend;
    private MyFirebaseMessagingService service;

    @Before
    public void logIn() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty("backend.url", backend.url());
        FeedTestSupport.logInAs(backend, "1");
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
    }

    @After
    public void stopBackend() {
        FeedTestSupport.stop(backend);
    }

    /**
     * The shadow of this manager records every notification the service posts.
     */
    private final NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

    private Intent push(int code, String data) {
        // data is spliced in raw, so it must itself be valid JSON; the whole payload travels as a
        // string under the message key, with type 1 beside it.
        String message = "{\"message\":\"Hello\",\"title\":\"News\",\"notification_code\":" + code + ",\"data\":" + data + "}";
        service.onMessageReceived(new RemoteMessage.Builder("app").addData("message", message).addData("type", "1").build());
        List<Notification> all = shadowOf(nm).getAllNotifications();
        // Emptying the tray and cancelling the PendingIntent keeps the next call's notification
        // from being read together with this one's saved intent.
        nm.cancelAll();
        all.get(0).contentIntent.cancel();
        return shadowOf(all.get(0).contentIntent).getSavedIntent();
    }

    @Test
    public void eachCodeOpensItsScreen() {
        // Seven pushes are sent below, but the count must rise by six, so one of these codes
        // leaves it unchanged.
        int before = AppPreferences.getInstance().getInt("notification_count");
        // One data object serves every code: post 3, user 2, comment 5, and course 7 inside
        // additional_json; each code reads only its own fields.
        String d = "{\"post_id\":\"3\",\"user_id\":\"2\",\"comment_id\":\"5\",\"message_target\":\"text\",\"additional_json\":{\"course_id\":\"7\"}}";
        assertEquals("notification", push(401, d).getStringExtra("Noti_frag"));
        assertEquals(FeedsActivity.class.getName(), push(90001, d).getComponent().getClassName());
        assertEquals("7", push(90002, d).getStringExtra("course_id"));
        Intent comment = push(601, d);
        assertEquals(PostActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals("5", comment.getStringExtra("comment_id"));
        Intent profile = push(701, d);
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("2", profile.getStringExtra("id"));
        // Codes 201 and 101 both open the comment fragment of post 3.
        for (int code : new int[]{201, 101}) {
            Intent post = push(code, d);
            assertEquals("comment", post.getStringExtra("frag_type"));
            assertEquals("3", post.getStringExtra("post_id"));
        }
        assertEquals(before + 6, AppPreferences.getInstance().getInt("notification_count"));
    }

    @Test
    public void twoPushesInTheTrayEachOpenTheirOwnScreen() throws Exception {
        // No user_id or additional_json here; only the post and comment ids matter.
        String d = "{\"post_id\":\"3\",\"comment_id\":\"5\",\"message_target\":\"text\"}";
        for (int code : new int[]{101, 601}) {
            String message = "{\"message\":\"Hello\",\"title\":\"News\",\"notification_code\":" + code + ",\"data\":" + d + "}";
            service.onMessageReceived(new RemoteMessage.Builder("app").addData("message", message).addData("type", "1").build());
        }
        Set<String> opened = new HashSet<>();
        // Both notifications stay in the tray. Each content intent is sent and the started
        // activity is read from the application shadow, so two intents that shared extras would
        // give identical strings.
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            n.contentIntent.send();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            opened.add("post " + started.getStringExtra("post_id") + ", comment " + started.getStringExtra("comment_id"));
        }
        assertEquals(new HashSet<>(Arrays.asList("post 3, comment null", "post null, comment 5")), opened);
    }

    @Test
    public void newTokenIsKeptAndSent() throws Exception {
        service.onNewToken("token-42");
        // Polls up to 50 idle rounds while the stored device_tokken is still empty.
        for (int i = 0; i < 50 && backend.store().userById("1").get("device_tokken").getAsString().isEmpty(); i++) FeedTestSupport.idle(1);
        assertEquals("token-42", AppPreferences.getInstance().getString("firebase_token_id"));
        assertEquals("token-42", backend.store().userById("1").get("device_tokken").getAsString());
    }
}
