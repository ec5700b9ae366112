/*
 * Runs the app from its launcher activity under Robolectric with native graphics, against a
 * BackendServer on a free loopback port, following at most five screens. For each screen it builds
 * the activity from the Intent that led there, then pumps the main looper until another activity
 * is started or 50 rounds pass. It then prints the activity, its support fragments and its visible
 * texts, and writes a PNG of the window. The Intent found while waiting becomes the next screen.
 * The walk ends when none is started, when a class cannot be loaded, or after screen five, and the
 * server is stopped in every case.
 */
package com.zalvaNo.main.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.BackendServer;

/**
 * The start command (`mvn -q test -Dtest=Start`): starts the stand-in backend on loopback,
 * launches the launcher activity that the manifest names, runs the main looper and prints each
 * screen reached (activity, fragments, visible texts) with a PNG of it under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Port 0 picks a free port, and the URL is published before any activity is built.
        BackendServer backend = BackendServer.start(0);
        System.setProperty("backend.url", backend.url());
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Null when the manifest names no launcher activity, in which case the loop body never
            // runs.
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            for (int screen = 1; intent != null && screen <= 5; screen++) {
                Class<?> type;
                // A target class that cannot be loaded ends the walk with a message. The return
                // still passes through the finally block, so the server is stopped.
                try {
                    type = Class.forName(intent.getComponent().getClassName());
                } catch (ClassNotFoundException e) {
                    System.out.println("screen " + screen + ": " + intent.getComponent().getClassName()
                            + " is not in the build yet");
                    return;
                }
                @SuppressWarnings("unchecked")
                Activity activity = Robolectric.buildActivity((Class<? extends Activity>) type, intent).setup().get();
                // Reassigns intent to the next started Intent. If none arrives within 50 rounds it
                // stays null, and the loop stops after this screen is shown.
                for (int i = 0; i < 50 && (intent = Shadows.shadowOf(app).getNextStartedActivity()) == null; i++) {
                    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                    Thread.sleep(20);
                }
                // Printing happens after the waiting, so the output reflects whatever the screen
                // loaded meanwhile.
                show(screen, activity);
            }
        } finally {
            backend.stop();
        }
    }

    private static void show(int screen, Activity activity) throws Exception {
        System.out.println("== screen " + screen + ": " + activity.getClass().getName());
        // Only FragmentActivity exposes a support FragmentManager. Other activities print no
        // fragment lines.
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                System.out.println("   fragment " + f.getClass().getName());
            }
        }
        View root = activity.getWindow().getDecorView();
        texts(root);
        // Bitmap.createBitmap throws for a zero width or height, so a window that was never sized
        // gets no picture.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            // The path is relative to the working directory and named by the screen number, so a
            // later run overwrites the same files.
            File out = new File("target/screen-" + screen + ".png").getAbsoluteFile();
            try (FileOutputStream fos = new FileOutputStream(out)) {
                // PNG is lossless, so the quality value of 100 does not change the output.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            System.out.println("   picture " + out);
        }
    }

    /**
     * Walks the view tree depth first. A view that is not VISIBLE returns at once, so nothing
     * under it prints, even if its children are marked visible.
     */
    private static void texts(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("   text \"" + ((TextView) v).getText() + "\"");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
