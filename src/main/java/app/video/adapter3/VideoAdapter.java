/*
 * Binds a list of Video objects to scrolling video rows. Each row's content is handed to
 * VideoViewHolder together with the Glide RequestManager supplied by the caller, which all rows
 * share.
 */
package app.video.adapter3;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.R;

import app.common.CommonUtils;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Video> mediaObjects;
    private RequestManager requestManager;


    /**
     * The list is kept as given and must be non-null, since getItemCount reads its size.
     */
    public VideoAdapter(ArrayList<Video> mediaObjects, RequestManager requestManager) {
        this.mediaObjects = mediaObjects;
        this.requestManager = requestManager;
    }


    @Override
    public int getItemCount() {
        return mediaObjects.size();
    }

    /**
     * This cast holds because onCreateViewHolder only ever creates a VideoViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((VideoViewHolder) holder).bind( mediaObjects.get(position), requestManager);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same row layout.
        return new VideoViewHolder(CommonUtils.inflate(parent,R.layout.single_item_scroll_video_view_all_demo, parent, false));
    }



}
