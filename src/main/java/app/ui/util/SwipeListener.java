/*
 * Turns fling gestures on a view into swipe callbacks: attach an instance with setOnTouchListener
 * and override the onSwipe methods that are needed. Touch events go to a GestureDetector whose
 * inner listener picks the dominant axis of a fling and calls the matching method when both the
 * distance and the speed exceed 100.
 */
package app.ui.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    public SwipeListener (Context c){
        gestureDetector = new GestureDetector(c, new SwipeGestureListener());
    }

    public void onSwipeUp() {}

    public void onSwipeDown() {}

    public void onSwipeLeft() {}

    public void onSwipeRight() {}

    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        private SwipeGestureListener() {}

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true for the down event makes onTouch claim the gesture, so the view keeps
            // getting the move and up events that onFling needs.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean isSwipe = false;
            try {
                // Positive difY means the finger moved down, since screen y grows downward.
                float difY = e2.getY() - e1.getY();
                float difX = e2.getX() - e1.getX();

                // Horizontal wins only when strictly larger, and ties are checked as vertical; dx
                // = -150, dy = 40 and velocityX = -500 calls onSwipeLeft.
                if (Math.abs(difX) > Math.abs(difY)) {
                    if (Math.abs(difX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (difX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                        isSwipe = true;
                    }
                } else if (Math.abs(difY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    if (difY > 0) {
                        onSwipeDown();
                    } else {
                        onSwipeUp();
                    }
                    isSwipe = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return isSwipe;
        }
    }
}
