/*
 * Shows the names of a list of State objects and reports a tapped row's State to a
 * SelectionListener. The inflater is created once from the activity in the constructor and reused
 * for every row. Each bind attaches a new click listener that resolves the State from mainList by
 * the bound position.
 */
package app.course.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import e.i.a.a.model.SelectionListener;
import e.i.a.a.model.State;
import com.zalvaNo.main.app.R;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchViewHolder> {
    public Activity activity;
    private List<State> mainList;
    public LayoutInflater inflater;
    public SelectionListener resultListener;

    public class SearchViewHolder extends RecyclerView.ViewHolder {
        public TextView name;

        public SearchViewHolder(View itemView) {
            super(itemView);
            this.name = (TextView) itemView.findViewById(R.id.txt_name);
        }
    }

    public SearchAdapter(List<State> mainList, Activity activity, SelectionListener listener) {
        this.mainList = mainList;
        this.activity = activity;
        // Inflating through the activity's inflater applies the activity's theme to the rows.
        this.inflater = LayoutInflater.from(activity);
        this.resultListener = listener;
    }

    @Override
    public void onBindViewHolder(final SearchViewHolder holder, final int position) {
        String temp = this.mainList.get(position).getName();
        holder.name.setText(temp);
        // The position is captured when the row is bound, so the listener looks up the State at
        // that index in mainList when clicked.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchAdapter.this.resultListener.onStateSelected(SearchAdapter.this.mainList.get(position));
            }
        });
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchViewHolder(this.inflater.inflate(R.layout.search_row, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.mainList.size();
    }
}
