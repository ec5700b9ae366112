/*
 * Keeps the rows shown by a RecyclerView in displayItems and turns a new list into single insert,
 * remove and move notifications, so rows change one by one instead of through one full reload.
 * search stores the query, asks the subclass for matching items through fetchItems, and passes
 * them to updateItems. In this class, only addItems writes allItems, so search results never
 * change it. Subclasses supply view holder creation and binding through the two abstract hooks.
 */
package app.course.holder;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class DisplayListAdapter<T> extends RecyclerView.Adapter {
    private ArrayList<T> displayItems = new ArrayList();
    public ArrayList<T> allItems = new ArrayList();
    public String query;

    /**
     * Inserts each missing item at its index in the new list; for example, display [A,C] and list
     * [A,B,C] inserts B at 1. Because stale items are already gone, every earlier list item is
     * shown by step i, so the index never exceeds the size. Matching uses equals.
     */
    private void insertNewItems(List<T> list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            T item = list.get(i);
            if (!this.displayItems.contains(item)) {
                insertItem(i, item);
            }
        }
    }

    /**
     * Walks from the end, moving each item to its final index; display [B,A] with list [A,B] moves
     * B from 0 to 1 and leaves A in place.
     */
    private void moveExistingItems(List<T> list) {
        for (int size = list.size() - 1; size >= 0; size--) {
            T item = list.get(size);
            int indexOf = this.displayItems.indexOf(item);
            if (indexOf >= 0 && indexOf != size) {
                moveItem(indexOf, size);
            }
        }
    }

    /**
     * Runs backward so that each removal shifts only rows that were already checked.
     */
    private void removeStaleItems(List<T> list) {
        for (int size = this.displayItems.size() - 1; size >= 0; size--) {
            if (!list.contains(this.displayItems.get(size))) {
                removeItem(size);
            }
        }
    }

    /**
     * Range starts at the old displayed size; with 5 rows shown, adding 3 notifies rows 5 to 7.
     */
    public void addItems(ArrayList<T> arrayList) {
        int size = this.displayItems.size();
        this.allItems.addAll(arrayList);
        this.displayItems.addAll(arrayList);
        notifyItemRangeInserted(size, arrayList.size());
    }

    public abstract void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int i);

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int i);

    public final void search(String str) {
        this.query = str;
        updateItems(fetchItems(str));
    }

    public abstract List<T> fetchItems(String str);

    public void insertItem(int i, T t) {
        this.displayItems.add(i, t);
        notifyItemInserted(i);
    }

    public T removeItem(int i) {
        T remove = this.displayItems.remove(i);
        notifyItemRemoved(i);
        return remove;
    }

    /**
     * The target index counts positions after the item has been taken out.
     */
    public void moveItem(int i, int i1) {
        T remove = this.displayItems.remove(i);
        this.displayItems.add(i1, remove);
        notifyItemMoved(i, i1);
    }

    // Brings the displayed items in line with the given list, then refreshes every row.
    public void updateItems(List<T> list) {
        // Removing first is what keeps the insert indexes within bounds.
        removeStaleItems(list);
        insertNewItems(list);
        moveExistingItems(list);
        // Rebinds every row, including rows whose position did not change.
        for (int i = 0; i < this.displayItems.size(); i++) {
            notifyItemChanged(i);
        }
    }

    @Override
    public int getItemCount() {
        return this.displayItems.size();
    }

    public T getItem(int i) {
        return this.displayItems.get(i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItemViewHolder(viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }
}
