/*
 * Stand-in for com.yarolegovich.discretescrollview.DiscreteScrollView (DiscreteScrollView is not
 * served here): a RecyclerView that shows one item at a time, snapping to the nearest item
 * (LinearLayoutManager + PagerSnapHelper), keeps the current position, tells the item-changed
 * listeners when it changes and applies the item transformer while scrolling. Only the calls
 * the app makes are present.
 */
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one item at a time by pairing a horizontal LinearLayoutManager with a PagerSnapHelper,
 * unlike the library, which lays items out with its own layout manager; here the current item
 * changes only when a scroll comes to rest on a snapped view or when setAdapter or a scroll call
 * posts an update, and the item transformer runs on every scroll and layout change.
 */
public class DiscreteScrollView extends RecyclerView {

    /** Told when the centred item changes. */
    public interface OnItemChangedListener<T extends RecyclerView.ViewHolder> {
        void onCurrentItemChanged(T viewHolder, int adapterPosition);
    }

    private final LinearLayoutManager layout;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final List<OnItemChangedListener<?>> itemChangedListeners = new ArrayList<>();
    private DiscreteScrollItemTransformer transformer;
    private int currentItem = NO_POSITION;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layout = new LinearLayoutManager(context, HORIZONTAL, false);
        setLayoutManager(layout);
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                applyTransformer();
            }

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    View snapped = snapHelper.findSnapView(layout);
                    if (snapped != null) setCurrent(getChildAdapterPosition(snapped));
                }
            }
        });
        addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> applyTransformer());
    }

    public void setOrientation(DSVOrientation orientation) {
        layout.setOrientation(orientation.recyclerOrientation);
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        this.transformer = transformer;
        applyTransformer();
    }

    public void addOnItemChangedListener(OnItemChangedListener<?> listener) {
        itemChangedListeners.add(listener);
    }

    /** The adapter position of the centred item (NO_POSITION while empty). */
    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        currentItem = NO_POSITION;
        if (adapter != null && adapter.getItemCount() > 0) {
            post(() -> setCurrent(0));
        }
    }

    @Override
    public void scrollToPosition(int position) {
        if (!inRange(position)) return;
        super.scrollToPosition(position);
        post(() -> setCurrent(position));
    }

    @Override
    public void smoothScrollToPosition(int position) {
        if (!inRange(position)) return;
        // Items not laid out yet (an adapter just set): there is nothing to scroll past, so it jumps.
        if (getChildCount() == 0 || isLayoutRequested()) {
            scrollToPosition(position);
            return;
        }
        super.smoothScrollToPosition(position);
        if (getScrollState() == SCROLL_STATE_IDLE) {
            post(() -> setCurrent(position));
        }
    }

    private boolean inRange(int position) {
        Adapter<?> a = getAdapter();
        return a != null && position >= 0 && position < a.getItemCount();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void setCurrent(int position) {
        if (position == NO_POSITION || position == currentItem || !inRange(position)) return;
        currentItem = position;
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        for (OnItemChangedListener listener : new ArrayList<>(itemChangedListeners)) {
            listener.onCurrentItemChanged(holder, position);
        }
    }

    private void applyTransformer() {
        if (transformer == null) return;
        boolean horizontal = layout.getOrientation() == HORIZONTAL;
        float centre = horizontal ? getWidth() / 2f : getHeight() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float size = horizontal ? child.getWidth() : child.getHeight();
            if (size <= 0) continue;
            float childCentre = horizontal ? (child.getLeft() + child.getRight()) / 2f
                    : (child.getTop() + child.getBottom()) / 2f;
            transformer.transformItem(child, (childCentre - centre) / size);
        }
    }
}
