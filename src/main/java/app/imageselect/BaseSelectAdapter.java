/*
 * Shared base for the selection grids: it holds the item list, context, inflater and the square
 * cell size, and answers count, item and id lookups from the list by position.
 */
package app.imageselect;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class BaseSelectAdapter<T> extends BaseAdapter {

    public Context context;

    public LayoutInflater inflater;

    public ArrayList<T> items;

    public int itemSize;

    public BaseSelectAdapter(Context context, ArrayList<T> items) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * After clear, items is null, so getCount and getItem would throw; call it only once no grid
     * queries the adapter.
     */
    public void clear() {
        this.items = null;
        this.context = null;
    }

    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when the list changes.
        return position;
    }
}
