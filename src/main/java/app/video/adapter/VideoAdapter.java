/*
 * Feeds a RecyclerView with video rows and, when layoutType is 1, turns position 0 into an
 * auto-advancing ViewPager banner. onCreateViewHolder picks a holder from getItemViewType.
 * onBindViewHolder then either binds one Video to a VideoViewHolder or makes the SliderViewHolder
 * rebuild its slide list from headerVideo plus the featured or new entries of videos. The slider
 * holder owns a Handler and Runnable that advance pages on a timer; touch, attach and detach
 * events cancel and re-post that Runnable. The userScrolling flag halts the timer while a finger
 * drags the pager. Tapping a normal row opens Video_Detail_IBT with that Video as the "data"
 * extra.
 */
package app.video.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalvaNo.main.app.ImageSlider.CirclePageIndicator;
import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.video.Activity.Video_Detail_IBT;

import app.video.banner.VideoBannerAdapter;

import app.common.CommonUtils;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list shared by both holders; with layoutType 1 its element 0 occupies the slider
     * row, so code that scans real videos starts at index 1.
     */
    public ArrayList<Video> videos;
    public Activity activity;
    /**
     * 1 means a slider header at position 0; any other value gives plain rows only.
     */
    public int layoutType;
    /**
     * Put first in the banner when not null, ahead of the featured or new videos.
     */
    public Video headerVideo;

    /**
     * Replaces the first element whose id equals the given video's id and redraws only that row,
     * passing the video as the change payload. In slider mode index 0 is skipped. A null argument
     * or an id with no match changes nothing.
     */
    public void updateVideo(Video video){
        int j = layoutType == 1? 1 : 0;
        if(video != null) {
            for (int i = j; i < videos.size(); i++) {
                if (videos.get(i).getId().equals(video.getId())) {
                    videos.set(i, video);
                    notifyItemChanged(i, video);
                    // Pushes i past the bound so the loop ends after the first match; later
                    // elements with the same id stay unchanged.
                    i = videos.size();
                }
            }
        }
    }

    /**
     * Only swaps the reference; no notify call is made, so the caller must trigger a refresh for
     * the list to redraw.
     */
    public void setVideos(ArrayList<Video> videos) {
        this.videos = videos;
    }

    public VideoAdapter(ArrayList<Video> videos, Activity activity, int type, Video headerVideo ) {
        this.videos = videos;
        this.activity = activity;
        this.layoutType = type;
        this.headerVideo = headerVideo;
    }

    @Override
    public int getItemCount() {
        // Counts every element, including the slot at index 0 that the slider row takes in
        // layoutType 1.
        return videos.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Example: layoutType 1 with position 0 gives type 1, the slider, while position 3 gives
        // 0. With any other layoutType every position gives 0.
        if (layoutType == 1 && position == 0) {
            // Slider
            return 1;
        } else {
            // normal type
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The holder class, chosen in onCreateViewHolder from the view type, decides the binding;
        // the slider ignores position and rebuilds its slides on each bind.
        if(holder instanceof VideoViewHolder)
            ((VideoViewHolder) holder).bindVideo(videos.get(position));
        else
            ((SliderViewHolder) holder).populateSlides();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        if(viewType == 1){
            View view = CommonUtils.inflate(parent, R.layout.single_row_slider_video, parent, false);
            viewHolder = new SliderViewHolder(view);
        } else {
            View view = CommonUtils.inflate(parent, R.layout.video_fragment_item, parent, false);
            viewHolder = new VideoViewHolder(view);
        }

        return viewHolder;
    }

    public class SliderViewHolder extends RecyclerView.ViewHolder {

        /**
         * Wait in ms before the first advance and after reattach; the Runnable itself then repeats
         * every ANIM_VIEWPAGER_DELAY + 1000, i.e. 6000 ms.
         */
        private static final long ANIM_VIEWPAGER_DELAY = 5000;
        /**
         * True while a finger drags the pager; the Runnable then stops reposting itself until
         * ACTION_UP restarts it.
         */
        public boolean userScrolling = false;
        public List<Video> slideVideos  = new ArrayList<>();
        public int position;
        public TextView titleView, descriptionView, viewsView, dateView;
        public ImageView thumbnailView;
        /**
         * Null until startAutoSlide runs, which is why the attach, detach and move handlers check
         * it first.
         */
        private Handler handler;
        private Runnable animateViewPager;
        /**
         * Longer pause, 10000 ms, before auto-sliding resumes after the finger is lifted.
         */
        private static final long ANIM_VIEWPAGER_DELAY_USER_VIEW = 10000;
        public ViewPager viewPager;
        public VideoBannerAdapter sliderAdapter;
        public CirclePageIndicator indicator;
        public FrameLayout flipperLayout;

        public SliderViewHolder(View view) {
            super(view);
            viewPager = (ViewPager) view.findViewById(R.id.view_pager);
            indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
            titleView = (TextView) view.findViewById(R.id.title);
            descriptionView = (TextView) view.findViewById(R.id.description);
            viewsView = (TextView) view.findViewById(R.id.views);
            dateView = (TextView) view.findViewById(R.id.uploaddate);
            flipperLayout = (FrameLayout) view.findViewById(R.id.flipperFL);
            thumbnailView = (ImageView) view.findViewById(R.id.video_image);
            // Stops the timer while the banner is off screen and restarts it on reattach, so a
            // scrolled-away banner does not keep switching pages.
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (handler != null && !userScrolling && slideVideos.size() > 0) {
                        handler.removeCallbacks(animateViewPager);
                        handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (handler != null) {
                        handler.removeCallbacks(animateViewPager);
                    }
                }
            });
        }

        /**
         * Needs populateSlides to have filled slideVideos; with no slides the whole banner frame
         * is hidden. Otherwise it sets a fresh adapter, links the indicator, fills the caption
         * from the current page and starts the timer.
         */
        public void bindSlider(){
            if (slideVideos.size() > 0) {

                flipperLayout.setVisibility(View.VISIBLE);

                sliderAdapter = new VideoBannerAdapter(activity, slideVideos, activity);
                viewPager.setAdapter(sliderAdapter);

                indicator.setViewPager(viewPager);

                Video video = slideVideos.get(viewPager.getCurrentItem());

                // Must run before the postDelayed below, because startAutoSlide creates the
                // handler and Runnable that line uses.
                startAutoSlide(slideVideos.size());

                handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);

                // Both listeners refresh the caption when paging settles.
                viewPager.addOnPageChangeListener(new SlidePageListener());
                indicator.setOnPageChangeListener(new SlidePageListener());

                // Live videos show only the title, repeated as the description, with blank view
                // and date texts.
                if (video.getVideo_type().equalsIgnoreCase("live")) {
                    titleView.setText(video.getVideo_title());
                    if(video.getViews().equals("0") || video.getViews().equals("1")){
                        viewsView.setText("");
                    } else {
                        viewsView.setText("");
                    }
                    dateView.setText("");
                    descriptionView.setText(video.getVideo_title());

                }else {

                    titleView.setText(video.getVideo_title());
                    // Singular label for the counts "0" and "1": "1" gives "1 View", "25" gives
                    // "25 Views".
                    if(video.getViews().equals("0") || video.getViews().equals("1")){
                        viewsView.setText(video.getViews()+" View");
                    } else {
                        viewsView.setText(video.getViews()+" Views");
                    }
                    // creation_time is parsed as epoch milliseconds; a non-numeric or empty value
                    // throws NumberFormatException here, as there is no empty check before it. A
                    // relative text equal to "0 minutes ago" is shown as "Just Now".
                    dateView.setText(DateUtils.getRelativeTimeSpanString(Long.parseLong(video.getCreation_time())).equals("0 minutes ago")? "Just Now" :DateUtils.getRelativeTimeSpanString(Long.parseLong(video.getCreation_time())));
                    descriptionView.setText(video.getVideo_desc());

                }
            } else {
                flipperLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Cancels any pending tick, then builds a new Handler on the calling thread's Looper and a
         * Runnable that moves one page forward, wrapping from page NUM_PAGES - 1 back to 0. It
         * only creates the Runnable; callers must post it. Example: with 3 slides the pages go 0,
         * 1, 2, 0.
         */
        public void startAutoSlide(final int NUM_PAGES) {
            // Cancel any pending slide
            if (handler != null) {
                handler.removeCallbacks(animateViewPager);
            }

            // Init handler
            handler = new Handler();
            animateViewPager = new Runnable() {
                public void run() {

                    if (!userScrolling) {
                        if (viewPager.getCurrentItem() == NUM_PAGES - 1) {
                            viewPager.setCurrentItem(0);
                        } else {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                        }
                        // Reschedules itself only when not scrolling, so setting userScrolling
                        // ends the loop after the current tick.
                        handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY + 1000);
                    }
                }
            };

        }


        /**
         * Rebuilds the slide list from scratch on every bind: headerVideo first, then each element
         * from index 1 on with a non-empty id whose featured or is_new value is "1". Does nothing
         * when layoutType is not 1.
         */
        public void populateSlides() {
            slideVideos = new ArrayList<>();

            if (layoutType == 1) {
                if(headerVideo != null) {
                    slideVideos.add(0, headerVideo);
                }
                // Starts at 1 because index 0 belongs to the slider row itself.
                for(int i=1; i<videos.size(); i++) {
                    if (!TextUtils.isEmpty(videos.get(i).getId())){
                        if (videos.get(i).getFeatured().equals("1") || videos.get(i).getIs_new().equals("1")) {
                            slideVideos.add(videos.get(i));
                        }
                    }
                }

                bindSlider();

                viewPager.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        // Keeps the parent list from taking over the gesture, so horizontal swipes
                        // stay with the pager.
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_UP:
                                // start auto scroll when onTouch event is fired
                                if (slideVideos != null && slideVideos.size() != 0) {
                                    // Clears the flag, rebuilds the timer and waits the longer
                                    // 10000 ms before the next automatic page.
                                    userScrolling = false;
                                    handler.removeCallbacks(animateViewPager);
                                    startAutoSlide(slideVideos.size());
                                    handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY_USER_VIEW);
                                }
                                break;
                            case MotionEvent.ACTION_MOVE:
                                // when user keep scrolling, we stop auto scroll temporary
                                if (handler != null && !userScrolling) {
                                    userScrolling = true;
                                    handler.removeCallbacks(animateViewPager);
                                }
                                break;
                        }
                        // Returning false leaves the event unconsumed, so the ViewPager still
                        // performs the swipe.
                        return false;
                    }
                });
            }
        }

        /**
         * Page change listener for view pager
         */
        private  class SlidePageListener implements ViewPager.OnPageChangeListener {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {

                // The parameter carries the scroll state; the caption updates only once paging
                // settles, not mid-drag.
                if (position == ViewPager.SCROLL_STATE_IDLE) {
                    if(slideVideos !=null && slideVideos.size()>0) {
                        Video video = slideVideos.get(viewPager.getCurrentItem());

                        if (video.getVideo_type().equalsIgnoreCase("live")){
                            titleView.setText(video.getVideo_title());
                            if(video.getViews().equals("0") || video.getViews().equals("1")){
                                viewsView.setText("");
                            } else {
                                viewsView.setText("");
                            }
                            dateView.setText("");
                            descriptionView.setText(video.getVideo_title());
                        }else {

                            titleView.setText(video.getVideo_title());
                            descriptionView.setText(video.getVideo_desc());

                            // Same epoch-millisecond parse and "Just Now" substitution as in
                            // bindSlider, so a non-numeric creation_time throws here too.
                            String elapsed_time = DateUtils.getRelativeTimeSpanString(Long.parseLong(video.getCreation_time())).equals("0 minutes ago")? "Just Now" :DateUtils.getRelativeTimeSpanString(Long.parseLong(video.getCreation_time())).toString();
                            dateView.setText(elapsed_time);

                            if(video.getViews().equals("0") || video.getViews().equals("1")){
                                viewsView.setText(video.getViews()+" View");
                            } else {
                                viewsView.setText(video.getViews()+" Views");
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageSelected(int state) {

            }
        }

    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView, descriptionView, viewsView, dateView;
        public ImageView thumbnailView;
        public RelativeLayout itemLayout;

        public VideoViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.title);
            descriptionView = (TextView) view.findViewById(R.id.description);
            viewsView = (TextView) view.findViewById(R.id.views);
            dateView = (TextView) view.findViewById(R.id.date);
            thumbnailView = (ImageView) view.findViewById(R.id.video_image);
            itemLayout = (RelativeLayout) view.findViewById(R.id.videoitemRL);
        }

        /**
         * Binds one row; the click listener opens the detail screen with the Video as the "data"
         * extra, which the language allows only for a Parcelable or Serializable type, plus "type"
         * set to "video".
         */
        public void bindVideo(Video video){

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(activity, Video_Detail_IBT.class);
                    intent.putExtra("data", video);
                    intent.putExtra("type", "video");
                    activity.startActivity(intent);
                }
            });

            titleView.setText(video.getVideo_title());

            descriptionView.setText(video.getVideo_desc());

            // The date is set only when creation_time is non-empty, so an empty value skips the
            // parse instead of throwing.
            if(!TextUtils.isEmpty(video.getCreation_time())){
                String elapsed_time = DateUtils.getRelativeTimeSpanString(Long.parseLong(video.getCreation_time())).equals("0 minutes ago")? "Just Now" :DateUtils.getRelativeTimeSpanString(Long.parseLong(video.getCreation_time())).toString();
                dateView.setText(elapsed_time);
            }

            // Overwrites the description set above, so this view ends up showing the author name.
            descriptionView.setText(video.getAuthor_name());

            // View count text follows the same singular rule: "0" gives "0 View", "12" gives "12
            // Views".
            if(!TextUtils.isEmpty(video.getViews())){
                if(video.getViews().equals("0") || video.getViews().equals("1")){
                    viewsView.setText(video.getViews()+" View");
                } else {
                    viewsView.setText(video.getViews()+" Views");
                }
            }

            // Ion loads the thumbnail URL into the ImageView, showing the play icon as a
            // placeholder until it arrives.
            Ion.with(thumbnailView).placeholder(R.mipmap.play).load(video.getThumbnail_url());

            // FIT_XY stretches the image to fill the view without keeping its aspect ratio.
            thumbnailView.setScaleType(ImageView.ScaleType.FIT_XY);

        }
    }
}
