/*
 * Replaces the default smooth scroll of a linear list so that the requested item stops aligned
 * with the list's leading edge instead of just becoming visible. Each
 * RecyclerView.smoothScrollToPosition call reaches the override, which builds a fresh scroller
 * aimed at that position.
 */
package com.zalvaNo.main.app.Utils;

import android.content.Context;
import android.graphics.PointF;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager whose smoothScrollToPosition glides the target item to the start of the
 * list, e.g. the current question's number in the question pad.
 */
public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {

    public LinearLayoutManagerWithSmoothScroller(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Takes the direction from the layout manager, which accounts for its orientation
                // and reverseLayout, so the scroller knows which way to travel toward an
                // off-screen target.
                return LinearLayoutManagerWithSmoothScroller.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected int getHorizontalSnapPreference() {
                // SNAP_TO_START puts the target's start edge on the list's start edge; only the
                // axis matching the orientation actually moves.
                return SNAP_TO_START;
            }

            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        // The target is set before starting, because the scroller needs it to know when the item
        // has come into view and can be snapped.
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
