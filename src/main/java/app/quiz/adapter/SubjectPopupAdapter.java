/*
 * Feeds a RecyclerView with one row per TestSection, and each row shows only the section's name in
 * a TextView from the single_item_subject_popup layout. The list given to the constructor is read
 * directly on every bind and count, so changes to it show once the adapter is notified.
 */
package app.quiz.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.testModule.Model.TestSection;

import java.util.ArrayList;

public class SubjectPopupAdapter extends RecyclerView.Adapter<SubjectPopupAdapter.SubjectViewHolder> {

    /**
     * Used only as the inflater's context when rows are created.
     */
    public Activity activity;
    public ArrayList<TestSection> items;

    public class SubjectViewHolder extends RecyclerView.ViewHolder {

        public TextView subjectText;

        public SubjectViewHolder(View view) {
            super(view);
            subjectText = (TextView) view.findViewById(R.id.partATV);
        }
    }

    public SubjectPopupAdapter(Activity activity, ArrayList<TestSection> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public SubjectPopupAdapter.SubjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing attachToRoot false leaves attaching the row to the RecyclerView itself.
        final View view = LayoutInflater.from(activity).inflate(R.layout.single_item_subject_popup, parent, false);

        return new SubjectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SubjectPopupAdapter.SubjectViewHolder holder, final int position) {
        holder.subjectText.setText(items.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
