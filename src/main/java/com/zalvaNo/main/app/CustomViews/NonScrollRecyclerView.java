/*
 * Gives a RecyclerView the height of all its items, so an outer scrolling container does the
 * scrolling instead of the list.
 */
package com.zalvaNo.main.app.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class NonScrollRecyclerView extends RecyclerView {

    public NonScrollRecyclerView(Context context) {
        super(context);
    }

    public NonScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The height limit is the largest size a MeasureSpec can encode, with the top two bits
        // left for the AT_MOST mode, so the children are effectively unbounded.
        int heightSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightSpec);
        ViewGroup.LayoutParams params = getLayoutParams();
        // Setting the layout params height to the measured value holds the view at its full
        // content height.
        params.height = getMeasuredHeight();
    }

}
