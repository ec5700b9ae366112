/*
 * Feeds a ViewPager with banner pages built from the list given to the constructor. For each
 * position, instantiateItem inflates a page and loads the banner image with Glide, either into a
 * GIF view inside a card or into a plain image view in a rounded frame. It can also start a
 * countdown shown as hours:minutes:seconds. When the adapter is clickable, a tap opens a screen
 * chosen by the banner's type string. The page view itself is the key: it is added in
 * instantiateItem, removed in destroyItem and matched by identity in isViewFromObject.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.zalvaNo.main.app.Common.BaseABNavActivity;
import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.CurrentAfandGK.Activity.CurrentAFandGK;
import com.zalvaNo.main.app.CustomViews.WebViewActivityViaURL;
import com.zalvaNo.main.app.Home.Activity.ZoomIMageActivty;
import com.zalvaNo.main.app.Model.Banner;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.RoundedCornerLayout;

import app.study.detail.CoursesFragment;
import app.ui.base.AppConstants;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifImageView;

public class BannerPagerAdapter2 extends PagerAdapter {

    private List<Banner> eventList;
    public Activity activity;
    private Context context;
    /**
     * Banner data read by index on every page build and every click; getCount reports its size, so
     * it must not shrink while pages for higher positions are still attached.
     */
    public ArrayList<com.zalvaNo.main.app.Practice.Modal.newhome.Banner> banners;
    public boolean clickable;
    /**
     * Holds only the most recently created countdown, because each page that shows a timer
     * replaces it.
     */
    public CountDownTimer timer;

    private LayoutInflater layoutInflater;

    public BannerPagerAdapter2(Activity activity, ArrayList<com.zalvaNo.main.app.Practice.Modal.newhome.Banner> banners, boolean clickable) {
        this.activity = activity;
        this.banners = banners;
        this.clickable = clickable;
        // The inflater is obtained once from the activity and reused for every page.
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated with attachToRoot false; the view is added to the container explicitly just
        // before it is returned.
        View itemView = layoutInflater.inflate(R.layout.home_viewpager_item, container, false);
        ImageView imageView = itemView.findViewById(R.id.imageView);
        GifImageView imageGif = itemView.findViewById(R.id.image_gif);
        FrameLayout frameLayout = (RoundedCornerLayout) itemView.findViewById(R.id.imag_container);
        FrameLayout cardView = (CardView) itemView.findViewById(R.id.card_view);
        RelativeLayout rl_timer = itemView.findViewById(R.id.rl_timer);

        // The same placeholder and error drawable serve both image branches below.
        com.bumptech.glide.request.BaseRequestOptions<com.bumptech.glide.request.RequestOptions> options = new com.bumptech.glide.request.RequestOptions();
        options.placeholder(R.mipmap.landscape_placeholder);
        options.error(R.mipmap.landscape_placeholder);

        // The branch is chosen only by the link's suffix, and endsWith is case-sensitive. A link
        // ending in .gif goes to the GIF view in the card with Glide's disk cache turned off. Any
        // other link shows in the rounded frame.
        if (banners.get(position).getImageLink().endsWith(".gif")) {
            cardView.setVisibility(View.VISIBLE);
            frameLayout.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            String imagePath = banners.get(position).getImageLink();
            com.bumptech.glide.Glide.with(activity)
                    .load(banners.get(position).getImageLink())
                    .apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE))
                    .apply(options)
                    .into(imageGif);
        } else {
            String imagePath = banners.get(position).getImageLink();
            cardView.setVisibility(View.GONE);
            frameLayout.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            com.bumptech.glide.Glide.with(activity)
                    .load(banners.get(position).getImageLink())
                    .apply(options)
                    .into(imageView);
        }

        TextView time = itemView.findViewById(com.zalvaNo.main.app.R.id.time);
        if (banners.get(position).getShow_timer().equalsIgnoreCase("1")) {
            rl_timer.setVisibility(View.VISIBLE);
            // The remain_seconds string is parsed as a long and passed as the countdown length in
            // milliseconds, with a tick every 1000 ms. A non-numeric value makes parseLong throw
            // NumberFormatException while the page is being built.
            timer = new CountDownTimer(Long.parseLong(banners.get(position).getRemain_seconds()), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Each field is the remainder after the larger unit. For 3,725,000 ms: hours
                    // 1; total minutes 62 minus 60 gives 2; total seconds 3725 minus 3720 gives 5.
                    // The text reads 01:02:05.
                    time.setText(String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                }

                @Override
                public void onFinish() {
                    // The final tick may fire before zero is reached, so the display is set to
                    // zero explicitly.
                    time.setText("00:00:00");
                }
            }.start();
        } else {
            rl_timer.setVisibility(View.GONE);
        }

        String.valueOf(clickable);
        if (clickable) {
            String.valueOf(clickable);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is set before the null check, so any tap on a clickable page sets
                    // it, even when no screen opens.
                    AppUtils2.bannerClicked = true;
                    if (null != banners && banners.get(position).getBannerType() != null
                    ) {
                        AppUtils2.bannerClicked = true;
                        Intent intent;
                        // Type strings are compared case-insensitively. For type 3 the course link
                        // is saved under "id" before the debounce check, so a suppressed double
                        // tap still updates it. A tap less than 1000 ms after the last recorded
                        // click is dropped.
                        if (banners.get(position).getBannerType().equalsIgnoreCase("3")) {
                            AppPreferences.getInstance().putString("id", banners.get(position).getCourseLink());
                            if (SystemClock.elapsedRealtime() - AppConstants.lastClickTime < 1000) {
                                return;
                            }
                            AppConstants.lastClickTime = SystemClock.elapsedRealtime();
                            intent = new Intent(activity, CourseActivity.class);
                            intent.putExtra("frag_type", "single_study");
                            intent.putExtra("content_type", "course");
                            intent.putExtra("course_id", banners.get(position).getCourseLink());
                        } else if (banners.get(position).getBannerType().equalsIgnoreCase("1")) {
                            // Type 1 opens the zoom screen with the banner's own image link.
                            intent = new Intent(activity, ZoomIMageActivty.class);
                            intent.putExtra("img", banners.get(position).getImageLink());
                        } else if (banners.get(position).getBannerType().equalsIgnoreCase("4")) {
                            // Type 4 passes the course link, not the image link, under the "image"
                            // extra.
                            intent = new Intent(activity, WebViewActivityViaURL.class);
                            intent.putExtra("image", banners.get(position).getCourseLink());
                        } else if (banners.get(position).getBannerType().equalsIgnoreCase("5")) {
                            // Type 5 opens the current affairs screen without extras.
                            intent = new Intent(activity, CurrentAFandGK.class);
                        } else if (banners.get(position).getBannerType().equalsIgnoreCase("6")) {
                            // Type 6 navigates inside the host activity, which must be a
                            // BaseABNavActivity or the casts throw ClassCastException. It returns
                            // early, so no activity is started.
                            AppPreferences.getInstance().putString("id", banners.get(position).getCourseLink());
                            if (SystemClock.elapsedRealtime() - AppConstants.lastClickTime < 1000) {
                                return;
                            }
                            ((BaseABNavActivity) activity).selectBottomTab("Courses");
                            ((BaseABNavActivity)activity).navigateToFragment(CoursesFragment.newInstance(banners.get(position).getCourseLink(), ""),true);
                            return;
                        } else {
                            // Any other type string falls back to the same zoom screen as type 1.
                            intent = new Intent(activity, ZoomIMageActivty.class);
                            intent.putExtra("img", banners.get(position).getImageLink());
                        }

                        // Reached only by the branches that built an intent.
                        activity.startActivity(intent);

                    }

                }
            });

        }


        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes exactly the view that instantiateItem returned for this position.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }


}
