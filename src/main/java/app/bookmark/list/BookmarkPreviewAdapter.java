/*
 * Shows bookmarks in a read-only list that reuses the bookmark row layout, with time and info text
 * per row. The delete icon is hidden, and a row tap always asks the host to seek to that bookmark,
 * so the activity passed in must be a LiveAwsActivity1 or the tap throws a ClassCastException. The
 * bookmark is looked up by the holder's adapter position when the tap happens.
 */
package app.bookmark.list;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.CustomViews.ExoSpeedDemo.LiveAwsActivity1;
import com.zalvaNo.main.app.Model.Bookmark;
import com.zalvaNo.main.app.R;

import app.common.CommonUtils;

import java.util.List;

public class BookmarkPreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    public List<Bookmark> bookmarks;
    public int spareCount;

    public BookmarkPreviewAdapter(Activity activity, List<Bookmark> data){
        // Keeps the caller's list reference, so its current size and contents are what get shown.
        this.bookmarks = data;
        this.activity =  activity;
    }

    @Override
    public int getItemCount() {
        return bookmarks.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // onCreateViewHolder only returns this holder type, so the cast holds.
        BookmarkPreviewViewHolder feedViewHolder = (BookmarkPreviewViewHolder) holder;

        feedViewHolder.timeText.setText(bookmarks.get(i).getTime());
        feedViewHolder.infoText.setText(bookmarks.get(i).getInfo());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View feedView = CommonUtils.inflate(viewGroup, R.layout.bookmark_index_row, viewGroup, false);
        return new BookmarkPreviewViewHolder(feedView);
    }

    public class BookmarkPreviewViewHolder extends RecyclerView.ViewHolder {
        public ImageView deleteIcon;
        public TextView timeText;
        public TextView infoText;

        public BookmarkPreviewViewHolder(View v) {
            super(v);
            deleteIcon = (ImageView) v.findViewById(R.id.del_iv);
            timeText = (TextView) v.findViewById(R.id.feed_time_tv);
            infoText = (TextView) v.findViewById(R.id.feed_tittle);

            // Hidden once per holder and never shown again by binding, so rows offer only the seek
            // tap.
            deleteIcon.setVisibility(View.GONE);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((LiveAwsActivity1) activity).seekToBookmark(bookmarks.get(getAdapterPosition()));
                }
            });
        }
    }
}
