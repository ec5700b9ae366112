/*
 * Supplies ViewPager pages for a list of banners, each showing a streamed video, an animated GIF
 * or a still image depending on the banner's type and link. instantiateItem inflates one layout
 * that holds every display view, then shows one display path and hides the others. Video pages
 * share the single ExoPlayer in the player field, which is released and rebuilt each time such a
 * page is created. When the adapter is built as clickable, tapping a page asks the hosting
 * navigation activity to open a study or practice screen chosen by the banner's child type.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.zalvaNo.main.app.Common.BaseABNavActivity;
import com.zalvaNo.main.app.Model.Banner;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.RoundedCornerLayout;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import app.course.singlestudy.PracticeFragment;
import app.study.detail.StudyFragment;
import app.ui.util.AppUtils2;

import pl.droidsonroids.gif.GifImageView;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {


    private LayoutInflater layoutInflater;
    private List<Banner> eventList;
    public ArrayList<Banner> banners;
    public Activity activity;
    /**
     * Set once at construction; when false, instantiateItem attaches no click listener, so pages
     * ignore taps.
     */
    public boolean clickable;
   /**
    * One player shared by every video page; instantiateItem releases it before building a new one,
    * so at most one player from this adapter is alive at a time.
    */
   public SimpleExoPlayer player;



    /**
     * The banner list is kept by reference, not copied, so later changes to it are seen by
     * getCount and instantiateItem.
     */
    public BannerPagerAdapter(Activity context, ArrayList<Banner> users, boolean clickable) {
        this.activity = context;
        this.banners = users;
        this.clickable = clickable;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
      // Reads the list on each call, so it must be non-null, and the page count follows the list's
      // current size.
      return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the page key, so an identity comparison
        // is enough.
        return view == o;
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // Every page inflates the same layout holding the player, the GIF card and the rounded
        // image container; the branches below decide which is visible.
        View view = layoutInflater.inflate(R.layout.home_viewpager_item, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        GifImageView imageViewgif = (GifImageView) view.findViewById(R.id.image_gif);

        RoundedCornerLayout ll_imagecontainer = view.findViewById(R.id.imag_container);
        PlayerView playerView = view.findViewById(R.id.playerView);
        CardView cardview =view.findViewById(R.id.card_view);


        // Placeholder and error image for the GIF and still-image loads below.
        BaseRequestOptions<RequestOptions> options = new RequestOptions();
        options.placeholder(R.mipmap.landscape_placeholder);
        options.error(R.mipmap.landscape_placeholder);

        // Type "2", compared ignoring case, takes the video path; any other value falls through to
        // the image paths, and a null type throws here.
        if(banners.get(position).getBanner_type().equalsIgnoreCase("2")){
            playerView.setVisibility(View.VISIBLE);
            cardview.setVisibility(View.GONE);

            ll_imagecontainer.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            // Releasing the previous player instance
            if(player!=null) {
                // ViewPager also builds neighbouring pages ahead of time, so the player belongs to
                // whichever video page was instantiated last, and an earlier video page's player
                // is stopped here.
                player.release();
                player = null;
            }

            try {
                String streamUrl = banners.get(position).getVideo_link();

                // DefaultBandwidthMeter: Meters Bandwidth
                DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
                DefaultTrackSelector trackSelector = new DefaultTrackSelector(activity,
                        new AdaptiveTrackSelection.Factory());

                // Creating the player with the TrackSelector
                player = new SimpleExoPlayer.Builder(activity).setTrackSelector(trackSelector).setBandwidthMeter(bandwidthMeter).build();
                Uri uri = Uri.parse(streamUrl);
                // DefaultHttpDataSourceFactory: To set up upstream to get data source
                DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
                DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                // No listener is attached, so load errors are not reported.
                ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(uri));
                // The view is bound to the new player, and playWhenReady set to true starts
                // playback on its own once the source has buffered.
                playerView.setPlayer(player);
                player.prepare(mediaSource);
                player.setPlayWhenReady(true);
            }catch (Exception e){
                e.toString();
            }

        }else{

            // The extension test is case-sensitive: a link ending in ".GIF" goes to the
            // still-image branch, and a null image link throws.
            if (banners.get(position).getImage_link().endsWith(".gif")){
                cardview.setVisibility(View.VISIBLE);
                ll_imagecontainer.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                playerView.setVisibility(View.GONE);
                String gifeImagePath = banners.get(position).getImage_link();
                // GIFs load through Glide into the GifImageView held in the card view, with the
                // automatic disk cache strategy letting Glide choose what to keep on disk.
                Glide.with(activity).load(banners.get(position).getImage_link()).
                        apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC)).
                        apply(options).into(imageViewgif);
            }else {
                String imagePath = banners.get(position).getImage_link();
                cardview.setVisibility(View.GONE);
                ll_imagecontainer.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
                playerView.setVisibility(View.GONE);
                // Still images go into the plain ImageView inside the rounded container.
                Glide.with(activity).load(imagePath).apply(options).into(imageView);
            }



        }



       String s = String.valueOf(clickable);
        // Taps are wired only for clickable adapters; position is captured when the page is
        // created and read again on each tap, so the list must still hold that index then.
        if(clickable) {
            s = String.valueOf(clickable);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null child type makes the tap do nothing; otherwise bannerClicked is
                    // raised before matching, so it is set even when the type matches none of the
                    // three cases. The host must be a BaseABNavActivity or the cast fails.
                    if (banners != null && banners.get(position).getChild_type() != null) {
                        AppUtils2.bannerClicked = true;
                        if (banners.get(position).getChild_type().equalsIgnoreCase("user_study_type")) {
                            ((BaseABNavActivity) activity).navigateToFragment(StudyFragment.newInstance("1", ""), true);
                        } else if (banners.get(position).getChild_type().equalsIgnoreCase("go_live")) {
                            ((BaseABNavActivity) activity).navigateToFragment(PracticeFragment.newInstance("1"), true);

                        } else if (banners.get(position).getChild_type().equalsIgnoreCase("go_prep")) {
                            ((BaseABNavActivity) activity).navigateToFragment(PracticeFragment.newInstanceWithType("0", "GO_PREP"), true);
                        }
                    }
                }
            });
        }




        // The page is added to the container before being returned as its key, as PagerAdapter
        // requires.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
       // Detaches the page view that instantiateItem added and returned as the key.
       container.removeView((View) object);
    }


}
