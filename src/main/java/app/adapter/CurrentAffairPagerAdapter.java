/*
 * Feeds a ViewPager with one page per news post. Each page shows the post headline, its creation
 * time as day-month, and its display picture loaded with Glide. When the adapter is clickable,
 * tapping a page opens the current affairs screen with the post's creation time as the "date"
 * extra. Taps less than a second after the last recorded click are ignored. Page views serve as
 * their own keys: they are added in instantiateItem and removed in destroyItem.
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
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.zalvaNo.main.app.CurrentAffair.CurrentAffairsActivity;
import com.zalvaNo.main.app.Model.Banner;
import com.zalvaNo.main.app.R;
import com.makeramen.roundedimageview.RoundedImageView;

import app.news.Post;
import app.ui.base.AppConstants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CurrentAffairPagerAdapter extends PagerAdapter {

    private List<Banner> eventList;
    public Activity activity;
    private Context context;
    /**
     * Post data read by index while building pages and on clicks; getCount reports its size.
     */
    public ArrayList<Post> items;
    public boolean clickable;
    public CountDownTimer timer;

    private LayoutInflater layoutInflater;

    public CurrentAffairPagerAdapter(Activity activity, ArrayList<Post> items, boolean clickable) {
        this.activity = activity;
        this.items = items;
        this.clickable = clickable;
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = layoutInflater.inflate(R.layout.home_viewpager_current_item, container, false);
        RoundedImageView frameLayout = itemView.findViewById(R.id.imag_container);
        CardView cardView = itemView.findViewById(R.id.card_view);
        TextView tv_date = itemView.findViewById(R.id.tv_date);
        TextView title = itemView.findViewById(com.zalvaNo.main.app.R.id.title);
        TextView desc = itemView.findViewById(R.id.desc);

        com.bumptech.glide.request.BaseRequestOptions<com.bumptech.glide.request.RequestOptions> options = new com.bumptech.glide.request.RequestOptions();
        options.placeholder(R.mipmap.landscape_placeholder);
        options.error(R.mipmap.landscape_placeholder);

        // When the display picture ends in .gif, nothing is filled in, so title, date and image
        // keep their layout defaults.
        if (items.get(position).getDisplayPicture().endsWith(".gif")) {

        } else {
            title.setText(items.get(position).getPostHeadline());
            // Creation time must be a numeric string of epoch milliseconds, or parseLong throws
            // NumberFormatException. Only day and month are shown, for example 05-03 for the fifth
            // of March.
            tv_date.setText(formatDate(Long.parseLong(items.get(position).getCreationTime()), "dd-MM"));
            com.bumptech.glide.Glide.with(activity)
                    .load(items.get(position).getDisplayPicture())
                    .apply(options)
                    .into(frameLayout);
        }


        TextView time = itemView.findViewById(com.zalvaNo.main.app.R.id.time);


        String.valueOf(clickable);
        if (clickable) {
            String.valueOf(clickable);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // The debounce timestamp is a static field in AppConstants, so a recent tap in
                    // any other screen that updates it also suppresses this one.
                    if (SystemClock.elapsedRealtime() - AppConstants.lastClickTime < 1000) {
                        return;
                    }
                    AppConstants.lastClickTime = SystemClock.elapsedRealtime();
                    Intent intent = new Intent(activity, CurrentAffairsActivity.class);
                    // The raw creation-time string is passed on unformatted.
                    intent.putExtra("date", items.get(position).getCreationTime());
                    activity.startActivity(intent);
                }
            });

        }


        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Builds a new SimpleDateFormat on each call, using the device's default locale and time zone,
     * so the same timestamp can show different days on different devices.
     */
    public static String formatDate(long timestamp, String format) {
        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }


}
