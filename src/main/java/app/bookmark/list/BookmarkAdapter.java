/*
 * Shows a list of bookmarks, each row with its time and info text, and passes row taps back to the
 * host activity. The type string given at construction decides which activity class the host is
 * cast to when a tap arrives, so host and type must agree. A tap on the row asks the host to seek
 * to that bookmark, and a tap on the delete icon calls a type-specific method on it. Each listener
 * reads the bookmark by the holder's current adapter position at tap time, so it uses the list as
 * it stands then.
 */
package app.bookmark.list;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.CustomViews.ExoSpeedDemo.LiveAwsActivity1;
import com.zalvaNo.main.app.CustomViews.ExoSpeedDemo.LiveAwsActivity1Landscape;
import com.zalvaNo.main.app.CustomViews.ExoSpeedDemo.LiveAwsActivityNew;
import com.zalvaNo.main.app.Model.Bookmark;
import com.zalvaNo.main.app.R;

import app.common.CommonUtils;

import java.util.List;

public class BookmarkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    public List<Bookmark> bookmarks;
    public int spareCount;
    /**
     * Matched case-insensitively against "live1", "live_land" and "came_from". Any other value
     * makes both taps do nothing, and a host of the wrong class for its value throws a
     * ClassCastException on tap.
     */
    public String type;

    public BookmarkAdapter(Activity activity, List<Bookmark> data, String type){
        // The caller's list is stored as is, so later changes to it are what the adapter counts
        // and binds.
        this.bookmarks = data;
        this.activity =  activity;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        return bookmarks.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder only ever returns a BookmarkViewHolder.
        BookmarkViewHolder feedViewHolder = (BookmarkViewHolder) holder;

        feedViewHolder.timeText.setText(bookmarks.get(i).getTime());
        feedViewHolder.infoText.setText(bookmarks.get(i).getInfo());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View feedView = CommonUtils.inflate(viewGroup, R.layout.bookmark_index_row, viewGroup, false);
        return new BookmarkViewHolder(feedView);
    }

    public class BookmarkViewHolder extends RecyclerView.ViewHolder {
        public ImageView deleteIcon;
        public TextView timeText;
        public TextView infoText;

        public BookmarkViewHolder(View v) {
            super(v);
            deleteIcon = (ImageView) v.findViewById(R.id.del_iv);
            timeText = (TextView) v.findViewById(R.id.feed_time_tv);
            infoText = (TextView) v.findViewById(R.id.feed_tittle);

            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(type.equalsIgnoreCase("live1")){
                        ((LiveAwsActivity1) activity).onBookmarkSelected(bookmarks.get(getAdapterPosition()));
                    } else if(type.equalsIgnoreCase("live_land")){
                        ((LiveAwsActivity1Landscape) activity).saveBookmarkEntry(bookmarks.get(getAdapterPosition()));
                    } else if(type.equalsIgnoreCase("came_from")){
                        ((LiveAwsActivityNew) activity).deleteBookmark(bookmarks.get(getAdapterPosition()));
                    }
                }
            });

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(type.equalsIgnoreCase("live1")){
                        ((LiveAwsActivity1) activity).seekToBookmark(bookmarks.get(getAdapterPosition()));
                    } else if(type.equalsIgnoreCase("live_land")){
                        ((LiveAwsActivity1Landscape) activity).seekToBookmark(bookmarks.get(getAdapterPosition()));
                    } else if(type.equalsIgnoreCase("came_from")){
                        ((LiveAwsActivityNew) activity).seekToBookmark(bookmarks.get(getAdapterPosition()));
                    }
                }
            });
        }
    }
}
