/*
 * Binds a list of DataFaq entries to rows that show a question, an expandable description and a
 * text icon that expands or collapses that description. onCreateViewHolder inflates faqs_items and
 * the holder finds its views once. onBindViewHolder then sets both texts and installs a click
 * listener on the icon.
 */
package app.courses.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import at.blogc.android.views.ExpandableTextView;

import com.zalvaNo.main.app.Practice.Modal.DataFaq;
import com.zalvaNo.main.app.R;

import java.util.List;

public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.FaqViewHolder> {

    public Context context;
    public List<DataFaq> faqs;

    public FaqAdapter(Context context, List<DataFaq> faqs) {
        this.context = context;
        this.faqs = faqs;
    }

    @Override
    public void onBindViewHolder(final FaqViewHolder holder, final int position) {

        holder.titleView.setText(faqs.get(position).getQuestion());
        holder.descriptionView.setText(faqs.get(position).getDescription());
        // The listener reads isExpanded before it calls toggle, so the icon ends up matching the
        // new state. A collapsed row becomes "-" as it opens, and an expanded row becomes "+" as
        // it closes.
        holder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.iconView.setText(holder.descriptionView.isExpanded() ? "+" : "-");
                holder.descriptionView.toggle();
            }
        });

    }

    @Override
    public FaqViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.faqs_items, parent, false);
        return new FaqViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return faqs.size();
    }

    /**
     * Holds the row's views, found once when the holder is created, so binding does no view
     * lookups.
     */
    public class FaqViewHolder extends RecyclerView.ViewHolder {

        public TextView iconView;
        public TextView titleView;
        public ExpandableTextView descriptionView;
        public View divider;

        public FaqViewHolder(View itemView) {
            super(itemView);

            iconView = (TextView) itemView.findViewById(R.id.iconadd);
            titleView = (TextView) itemView.findViewById(R.id.titleTV);
            descriptionView = (ExpandableTextView) itemView.findViewById(R.id.descriptionTV);
            divider = itemView.findViewById(R.id.view1);
        }
    }
}
