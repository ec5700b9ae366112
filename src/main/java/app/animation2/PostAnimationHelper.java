/*
 * Runs a runnable on the view's next animation frame instead of immediately.
 */
package app.animation2;

import android.view.View;

public class PostAnimationHelper {

    private static final int SIXTY_FPS_INTERVAL = 1000 / 60;

    public static void postNextFrame(final View view, final Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
