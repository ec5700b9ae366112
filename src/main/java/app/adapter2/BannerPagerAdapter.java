/*
 * Supplies a ViewPager with one full-size ImageView per banner, loading each banner's image from
 * its URL and showing a placeholder while it loads and on error. When clickable is true, tapping a
 * banner that has a course id stores that id in app preferences under "id" and opens
 * CourseActivity in "single_study" mode. Pages are attached in instantiateItem and removed in
 * destroyItem. The page key handed back to the pager is the ImageView itself.
 */
package app.adapter2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.Model.Banner;
import com.zalvaNo.main.app.R;

import app.ui.util.AppPreferences;
import androidx.viewpager.widget.PagerAdapter;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

public class BannerPagerAdapter extends PagerAdapter {

    public Activity activity;
    public ArrayList<Banner> banners;
    public LayoutInflater layoutInflater;
    public boolean clickable;

    public BannerPagerAdapter(Activity activity, ArrayList<Banner> banners, boolean clickable) {
        this.activity = activity;
        this.banners = banners;
        this.clickable = clickable;

        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return banners.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == ((ImageView) obj);
    }

    @Override
    public ImageView instantiateItem(ViewGroup container, int position) {

        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_XY stretches the image to fill the whole page, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        ((com.koushikdutta.ion.builder.Builders.IV.F) ((com.koushikdutta.ion.builder.Builders.IV.F) Ion.with(imageView).placeholder(R.drawable.landscape_placeholder))
                .error(R.drawable.landscape_placeholder)).load(banners.get(position).getImage_url());

        // The pager expects instantiateItem to attach the page to the container itself, so the
        // view is added here.
        container.addView(imageView);

        if (clickable) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Banners whose course id is null do nothing when tapped.
                    if (banners != null && banners.get(position).getCourse_id() != null) {
                        Intent intent = new Intent(activity, CourseActivity.class);
                        intent.putExtra("frag_type", "single_study");
                        // The course id goes through preferences rather than the intent, so it has
                        // to be written before the activity starts.
                        AppPreferences.getInstance().putString("id", banners.get(position).getCourse_id());
                        activity.startActivity(intent);
                    }

                }
            });
        }
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
    }
}
