/*
 * Binds each City of the list to a search_row row showing its name. A tap on a row passes that
 * row's City to the listener's onCitySelected. The adapter keeps the list reference it was given,
 * so the list's size is always the row count.
 */
package app.course.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import e.i.a.a.model.City;
import e.i.a.a.model.SelectionListener;
import com.zalvaNo.main.app.R;

import java.util.List;

/**
 * Lists City names; a tapped row is passed to the SelectionListener. The city twin of
 * SearchAdapter.
 */
public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityViewHolder> {
    public Activity activity;
    /**
     * Row order and count come straight from this list; getItemCount reads its size on each call.
     */
    private List<City> mainList;
    public SelectionListener resultListener;

    public class CityViewHolder extends RecyclerView.ViewHolder {
        public TextView name;

        public CityViewHolder(View itemView) {
            super(itemView);
            this.name = (TextView) itemView.findViewById(R.id.txt_name);
        }
    }

    public CityAdapter(List<City> mainList, Activity activity, SelectionListener listener) {
        this.mainList = mainList;
        this.activity = activity;
        this.resultListener = listener;
    }

    @Override
    public void onBindViewHolder(final CityViewHolder holder, final int position) {
        holder.name.setText(this.mainList.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reads the city at the position captured when the row was bound, looked
                // up again in the same list.
                CityAdapter.this.resultListener.onCitySelected(CityAdapter.this.mainList.get(position));
            }
        });
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row to the parent itself.
        return new CityViewHolder(LayoutInflater.from(activity).inflate(R.layout.search_row, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.mainList.size();
    }
}
