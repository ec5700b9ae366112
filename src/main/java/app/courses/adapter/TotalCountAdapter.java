/*
 * Shows one text row per Total, each formatted as its count, a space, then its text; count "12"
 * with text "Videos" shows "12 Videos". The holder caches that single text view from
 * exam_prep_subitem. The totals list is held by reference and must be non-null, so later changes
 * to it show after the owner notifies the adapter.
 */
package app.courses.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Model.Courses.Total;
import com.zalvaNo.main.app.R;

import java.util.ArrayList;

public class TotalCountAdapter extends RecyclerView.Adapter<TotalCountAdapter.TotalCountHolder> {
    public Activity activity;
    public ArrayList<Total> totals;

    public TotalCountAdapter(Activity activity, ArrayList<Total> totals) {
        this.activity=activity;
        this.totals=totals;
    }
    public class TotalCountHolder extends RecyclerView.ViewHolder{
        public TextView countText;

        public TotalCountHolder(View itemView) {

            super(itemView);
            countText = (TextView)itemView.findViewById(R.id.row1_1TV);
        }
    }
    @Override
    public void onBindViewHolder(TotalCountHolder holder, int position) {
        // Each row shows the Total at its own position.
        holder.countText.setText(String.format("%s %s", totals.get(position).getCount(), totals.get(position).getText()));
    }

    @Override
    public TotalCountHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false gives the row the RecyclerView's layout params while
        // leaving the attaching to the RecyclerView.
        View view= LayoutInflater.from(activity).inflate(R.layout.exam_prep_subitem, parent, false);
       return new TotalCountHolder(view);
    }

    @Override
    public int getItemCount() {
        // One row per Total. An empty list shows nothing.
        return totals.size();
    }
}
