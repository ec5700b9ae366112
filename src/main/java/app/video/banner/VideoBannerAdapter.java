/*
 * Supplies a ViewPager with one banner page per video, showing its thumbnail and a tag icon.
 * Tapping a page plays a live video or opens the detail screen for any other video. updateVideo
 * swaps in a changed video by id and calls notifyDataSetChanged; because getItemPosition returns
 * POSITION_NONE, the pager then destroys and rebuilds every page, so the new data shows. Pages are
 * added to the container when built and removed on destroy, each view serving as its own key
 * object.
 */
package app.video.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.video.Activity.Video_Detail_IBT;

import androidx.viewpager.widget.PagerAdapter;

import app.ui.util.AppUtils2;
import com.koushikdutta.ion.Ion;

import java.util.List;

public class VideoBannerAdapter extends PagerAdapter {

    public List<Video> videos;
    public Context context;
    public ViewGroup container;
    public Activity activity;

    public VideoBannerAdapter(Context context, List<Video> videosList, Activity activity) {
        this.context = context;
        this.videos = videosList;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** Every page is built again on a data change, so an updated video shows on its page. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Swaps in the new copy of the video with the same id and has the pager rebuild its pages. A
     * null video, or an id with no match, leaves the list untouched.
     */
    public void updateVideo(Video video){
        if(video!=null){
            for(int i=0;i<videos.size();i++){
                // Ids are compared with equals, so every video in the list needs a non-null id.
                if(videos.get(i).getId().equals(video.getId())){
                    videos.set(i,video);
                    notifyDataSetChanged();
                    // stop after the first match
                    i = videos.size();
                }
            }
        }

    }

    public View instantiateItem(ViewGroup container, final int position) {
        // The container of the last page built.
        this.container = container;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.vp_image, container, false);

        ImageView featuredTag = (ImageView) view.findViewById(R.id.featured_tag);

        ImageView imageView = (ImageView) view.findViewById(R.id.image_display);
        // Captured for the listener, so a tap acts on the video this page was built with; after
        // updateVideo the page is rebuilt with the new copy.
        final Video video = videos.get(position);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact type "live" goes to AppUtils2.playVideo with the URL. Any other
                // type opens Video_Detail_IBT with the video under "data" and "video" under
                // "type".
                if(video.getVideo_type().equals("live")){
                    AppUtils2.playVideo(activity,video.getURL(),video.getVideo_type());
                }else {
                    Intent videoDetails = new Intent(context, Video_Detail_IBT.class);
                    videoDetails.putExtra("data", video);
                    videoDetails.putExtra("type","video");
                    context.startActivity(videoDetails);
                }
            }
        });
        Ion.with(imageView).load(videos.get(position).getThumbnail_url());
        // A value of "1" in is_new gives the new tag; otherwise "1" in featured gives the featured
        // tag; a live video then gets the live tag over either. Example: a new live video shows
        // the live tag, and one with neither flag leaves the tag view as inflated.
        if(videos.get(position).getIs_new().equals("1")){
            featuredTag.setImageResource(R.mipmap.newtag);
        }else if(videos.get(position).getFeatured().equals("1")){
            featuredTag.setImageResource(R.mipmap.featured);
        }
        if(video.getVideo_type().equals("live")){
            featuredTag.setImageResource(R.mipmap.live_tag);
        }
        container.addView(view);
        return view;
    }
}
