/*
 * Checks one notification route. A FeedsActivity started with code 90002 and course, tile, topic
 * and file extras must end by starting LiveStreamingYoutube for the notified video. The test signs
 * in against a fresh BackendServer and builds the shell from that intent. It then reads the
 * shell's started intents in order until the player's intent appears. Finally it checks the Video
 * passed as the data extra and the shell's notificationCode.
 */
package app.course.singlestudy;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zalvaNo.main.app.Feeds.Activity.FeedsActivity;
import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.video.Activity.LiveStreamingYoutube;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.registration.FeedTestSupport;
import stubs.server.BackendServer;

/** A course content notification (code 90002) opened into the shell: the home tab opens the notified item. */
@RunWith(RobolectricTestRunner.class)
public class CourseNotificationTest {
    private BackendServer backend;

    @After
    public void stopBackend() {
        FeedTestSupport.stop(backend);
    }

    @Test
    public void courseContentNotificationOpensItsVideo() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty("backend.url", backend.url());
        FeedTestSupport.logInAs(backend, "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedsActivity.class).putExtra("notification_code", 90002)
                .putExtra("course_id", "203").putExtra("tile_id", "31").putExtra("tile_type", "video").putExtra("topic_id", "42").putExtra("subject_id", "").putExtra("file_id", "706");
        FeedsActivity shell = Robolectric.buildActivity(FeedsActivity.class, intent).setup().get();
        FeedTestSupport.idle(30);
        Intent opened = Shadows.shadowOf(shell).getNextStartedActivity();
        while (opened.getComponent() == null || !opened.getComponent().getClassName().equals(LiveStreamingYoutube.class.getName())) opened = Shadows.shadowOf(shell).getNextStartedActivity();
        assertEquals("The chain rule", ((Video) opened.getSerializableExtra("data")).getTitle());
        // The shell sets notificationCode back to 0 once it has routed the notification.
        assertEquals(0, shell.notificationCode);
    }
}
