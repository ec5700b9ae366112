/*
 * Holds one video row's views, found once in the constructor. bind then fills in the title text
 * and loads the thumbnail through Glide. requestManager is set only inside bind, so it is null
 * until the first bind. The item view's tag points back to this holder, so code that has only the
 * view can get the holder.
 */
package app.video.adapter3;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class VideoViewHolder extends RecyclerView.ViewHolder {

    public FrameLayout mediaContainer;
    public RoundedImageView thumbnailImage;
    private TextView title, tv_subtitle,userHandle;
    public ProgressBar progressBar;
    private View parent;
    public RequestManager requestManager;
    public ImageView volumeControl;


    public VideoViewHolder(@NonNull View itemView) {
        super(itemView);
        parent = itemView;
        mediaContainer = itemView.findViewById(R.id.mediaContainer);
        thumbnailImage = itemView.findViewById(R.id.round_video_img);
        title = itemView.findViewById(R.id.tv_title);
        tv_subtitle = itemView.findViewById(R.id.tv_subtitle);
        progressBar = itemView.findViewById(R.id.progressBar);
        volumeControl = itemView.findViewById(R.id.ivVolumeControl);

    }

    public void bind(Video mediaObject, RequestManager requestManager) {
        this.requestManager = requestManager;
        // The tag is set again on every bind, so the view always points to this holder, even after
        // recycling.
        parent.setTag(this);
        title.setText(mediaObject.getVideo_title());
        // The subtitle is filled from the same title getter, so both text views show the same
        // text.
        tv_subtitle.setText(mediaObject.getVideo_title());
        // Loading into the same ImageView makes Glide cancel any earlier request for it, so a
        // recycled row does not show a stale thumbnail once the new load finishes.
        this.requestManager
                .load(mediaObject.getThumbnail_url())
                .into(thumbnailImage);
    }

}
