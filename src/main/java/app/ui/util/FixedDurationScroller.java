/*
 * A Scroller that makes every scroll last a fixed 3000 ms, whatever duration the caller asks for,
 * so any scrolling driven through it moves at a set, slow pace.
 */
package app.ui.util;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedDurationScroller extends Scroller {
    /**
     * Duration in milliseconds used by both startScroll overloads. There is no setter, so it stays
     * 3000.
     */
    private int mScrollDuration = 3000;
 
    public FixedDurationScroller(Context context) {
        super(context);
    }
 
    public FixedDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }
 
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, this.mScrollDuration);
    }
 
    // The requested duration is ignored in favour of the fixed one.
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.mScrollDuration);
    }
}
