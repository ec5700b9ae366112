/*
 * Turns vertical flings into swipe-up or swipe-down calls on a WebFragment and leaves other
 * gestures unhandled.
 */
package app.web.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;

import app.web.fragment.WebFragment;

public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    public static final String TAG = "GestureListener";

    public WebFragment fragment;

    public SwipeGestureListener(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Screen Y grows downward, so a start below the end is an upward swipe; equal Y, as in a
        // purely horizontal fling, counts as down.
        if (e1.getY() > e2.getY()) {
            fragment.onSwipeUp();
        } else {
            fragment.onSwipeDown();
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }
}
