/*
 * Base dialog fragment that shows a searchable vertical list; a subclass supplies the layout, the
 * adapter and a hook run once the list is ready. onViewCreated wires the SearchView so each text
 * change is passed to the adapter's search. It then sets up the RecyclerView and calls onViewReady
 * last, after the adapter is attached.
 */
package app.registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.R;

import app.course.holder.DisplayListAdapter;
import app.ui.util.SpaceItemDecoration;

public abstract class SearchableListFragment extends androidx.fragment.app.DialogFragment {
    private RecyclerView mRecyclerView;
    private SearchView mSearchView;
    private View mParentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mParentView = inflater.inflate(getLayoutId(), container, false);
        return mParentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSearchView = mParentView.findViewById(R.id.search_view);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false lets the SearchView run its default submit action.
                return false;
            }

            // The adapter must be a DisplayListAdapter or typing throws ClassCastException;
            // returning true marks the change as handled.
            @Override
            public boolean onQueryTextChange(String s) {
                ((DisplayListAdapter) mRecyclerView.getAdapter()).search(s);
                return true;
            }
        });

        // mRecyclerView is assigned after the listener is set; the listener only fires on later
        // typing, by which time it is set.
        mRecyclerView = mParentView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(2));
        mRecyclerView.setAdapter(createAdapter());
        onViewReady();
    }

    /**
     * The layout must contain search_view and recycler_view, or onViewCreated throws
     * NullPointerException.
     */
    public abstract int getLayoutId();

    public abstract RecyclerView.Adapter createAdapter();

    public abstract void onViewReady();
}
