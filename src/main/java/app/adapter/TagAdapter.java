/*
 * Shows each tag's text in a recycler row and passes the tapped Tags object to onTagClick. The
 * list given to the constructor is read directly for the count and for each bind, so callers that
 * change it must notify the adapter.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Model.Tags;
import com.zalvaNo.main.app.R;

import java.util.ArrayList;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {

    private ArrayList<Tags> ListTitle;

    public Context context;

    public TagAdapter(ArrayList<Tags> tags,
                      Context context) {
        this.ListTitle = tags;
        this.context = context;
    }

    public void setMultiSelect(boolean multiSelect) {
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_list_item, parent, false);
        return new TagViewHolder(view);
    }


    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        final Tags tag = ListTitle.get(position);
        // The bound Tags object is stored on the view, so the click handler reads whichever tag
        // the recycled row currently shows.
        holder.titleView.setTag(tag);
        holder.titleView.setVisibility(View.VISIBLE);
        holder.titleView.setText(tag.getText());
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tags tag = (Tags) view.getTag();
                // The tag is fetched back from the clicked view rather than from the captured
                // local variable before it is passed on.
                onTagClick(tag);
            }
        });
    }

    public void onTagClick(Tags tag) {
    }


    @Override
    public int getItemCount() {
        return ListTitle.size();
    }

    public class TagViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public TagViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.listItem);
        }
    }
}
