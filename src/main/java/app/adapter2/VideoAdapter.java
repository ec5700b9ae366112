/*
 * Shows curriculum video entries as tiles with a title, a trimmed description and a thumbnail.
 * Each tile's click handler checks the item's video_type string. It either opens
 * Study_Video_Detail with the whole list and the tapped item, or hands the link to
 * AppUtils2.playVideo with a stream label. The adapter only reads the list it is given and never
 * changes it.
 */
package app.adapter2;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Model.Courses.Curriculam;
import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Study.Activity.Study_Video_Detail;

import app.ui.util.AppUtils2;
import app.common.CommonUtils;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    public Activity activity;
    public ArrayList<Curriculam.File_meta> videoList;
    private Video video;

    public VideoAdapter(Activity activity, ArrayList<Curriculam.File_meta> videoList) {
        this.activity = activity;
        this.videoList = videoList;
    }


    @Override
    public void onBindViewHolder(VideoViewHolder holder, final int position) {
        holder.bind(videoList.get(position), position);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated through CommonUtils.inflate with the parent passed as the source of
        // the inflater.
        View view = CommonUtils.inflate(parent, R.layout.ibt_single_study_video_tile, parent, false);
        return new VideoViewHolder(view);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView, descriptionView;
        public ImageView thumbnailView;
        public RelativeLayout playerLayout;
        public View rootView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.titleTV);
            descriptionView = (TextView) itemView.findViewById(R.id.descriptionTV);
            thumbnailView = (ImageView) itemView.findViewById(R.id.videoImage);
            playerLayout = itemView.findViewById(R.id.videoplayerRL);

            rootView = itemView;
        }

        /**
         * getDescription() must not be null, because it is trimmed without a check. The position
         * argument is not used.
         */
        public void bind(final Curriculam.File_meta File, int position) {
            descriptionView.setText(File.getDescription().trim());
            titleView.setText(File.getTitle());
            // An empty or null image string shows the fixed thumbnail placeholder. Otherwise Ion
            // loads the URL and shows default_pic until it arrives.
            if (TextUtils.isEmpty(File.getImage()))
                thumbnailView.setImageResource(R.mipmap.thumbnail_placeholder);
            else
                Ion.with(thumbnailView).placeholder(R.mipmap.default_pic).load(File.getImage());

            playerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Type "4" opens the detail screen. Because the next check is a separate if,
                    // "4" also runs the chain below, where it matches no branch.
                    if (File.getVideo_type().equals("4")) {
                        Intent video_intent = new Intent(activity, Study_Video_Detail.class);
                        video_intent.putExtra("video_list", videoList);
                        video_intent.putExtra("data", File);
                        video_intent.putExtra("type", "video");
                        activity.startActivity(video_intent);
                    }
                    if (File.getVideo_type().equals("3")) {

                        // Type "3" is played through playVideo with the "vimeo_video_stream"
                        // label.
                        AppUtils2.playVideo(activity, File.getLink(), "vimeo_video_stream");
                    } else if (File.getVideo_type().equals("1") || File.getVideo_type().equals("2")) {
                        // Types "1" and "2" open the detail screen only when a YouTube id can be
                        // extracted from the link; otherwise the tap does nothing.
                        if (AppUtils2.getYoutubeId(File.getLink()) != null) {
                            Intent video_intent = new Intent(activity, Study_Video_Detail.class);
                            video_intent.putExtra("video_list", videoList);
                            video_intent.putExtra("data", File);
                            video_intent.putExtra("type", "video");
                            activity.startActivity(video_intent);
                        }
                    } else if (File.getVideo_type().equals("0")) {

                        // Type "0" is played with the plain "stream" label. Any type other than 0
                        // to 4 makes the tap do nothing.
                        AppUtils2.playVideo(activity, File.getLink(), "stream");
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

}
