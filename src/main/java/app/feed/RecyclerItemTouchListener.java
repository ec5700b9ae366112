/*
 * Turns taps on RecyclerView rows into item clicks. onInterceptTouchEvent finds the row under each
 * event, passes the event to a gesture detector, and calls the listener with that row's layout
 * position when the detector reports a single tap. It always returns false, so the RecyclerView
 * keeps handling scrolls and the rows keep receiving their own touches.
 */
package app.feed;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.adapter.ItemClickListener;

public class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {

    public GestureDetector gestureDetector;
    private ItemClickListener clickListener;

    public RecyclerItemTouchListener(Context context, final ItemClickListener clickListener) {
        this.clickListener = clickListener;
        // Reports single taps only, so a scroll is not taken as a click
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // Because of short-circuiting, the detector only sees events that land on a row while a
        // listener is set.
        if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
            clickListener.onItemClick(child, rv.getChildLayoutPosition(child));
        }
        // Returning false never claims the gesture, so the RecyclerView does not route it to
        // onTouchEvent below.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e)
    {


    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept)
    {


    }


}
