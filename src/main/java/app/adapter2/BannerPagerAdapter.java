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
import b.b0.a.a_2;
import e.o.b.r;

import java.util.ArrayList;

public class BannerPagerAdapter extends a_2 {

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
    public int e() {
        return banners.size();
    }


    @Override
    public boolean k(View view, Object obj) {
        return view == ((ImageView) obj);
    }

    @Override
    public ImageView j(ViewGroup container, int position) {

        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        ((e.o.b.m0.g_2) ((e.o.b.m0.g_2) r.H(imageView).x(R.drawable.landscape_placeholder))
                .A(R.drawable.landscape_placeholder)).D(banners.get(position).getImage_url());

        container.addView(imageView);

        if (clickable) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (banners != null && banners.get(position).getCourse_id() != null) {
                        Intent intent = new Intent(activity, CourseActivity.class);
                        intent.putExtra("frag_type", "single_study");
                        AppPreferences.getInstance().putString("id", banners.get(position).getCourse_id());
                        activity.startActivity(intent);
                    }

                }
            });
        }
        return imageView;
    }

    @Override
    public void b(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
    }
}
