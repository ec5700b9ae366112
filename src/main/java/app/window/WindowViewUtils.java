/*
 * Adds and removes views through a WindowManager, doing nothing on null arguments or off the main
 * thread and discarding any exception the call throws. Both methods synchronize on the class, and
 * the add is skipped when the view is already attached to a window.
 */
package app.window;

import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

public class WindowViewUtils {

    public synchronized static void addViewSafely(
            WindowManager windowManager, View view, WindowManager.LayoutParams params) {
        if (windowManager == null || view == null || params == null) {
            return;
        }

        // On a thread without a looper, myLooper is null, so this check fails and nothing is
        // added.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (!isViewAttached(view)) {
                try {
                    windowManager.addView(view, params);
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * True only while the view sits in a window; a newly created view returns false.
     */
    public static boolean isViewAttached(View view) {
        return view.isAttachedToWindow();
    }

    public synchronized static void removeViewSafely(WindowManager windowManager, View view) {
        if (windowManager == null || view == null) {
            return;
        }

        // Off the main looper the method returns without removing anything.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }

        if (isViewAttached(view)) {
            try {
                windowManager.removeView(view);
            } catch (Exception e) {

            }
        } else {
            try {
                windowManager.removeView(view);
            } catch (Exception e) {

            }
        }
    }
}
