package app.course.adapter;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import b.n.a.i_2;
import b.n.a.p_2;

import app.course.curriculum.SliderFragment;
import com.zalvaNo.main.app.Model.Banner;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Provides one SliderFragment per banner, and the page count is the banner list size.
 */
public class BannerPagerAdapter extends p_2 {
    public Context context;
    public i_2 fragmentManager;
    private Fragment mCurrentFragment;
    public ArrayList<Banner> banners = new ArrayList<>();
    private HashMap<Integer, SliderFragment> mFragmentsMap = new HashMap<>();

    public BannerPagerAdapter(i_2 fm, Activity context, ArrayList<Banner> banners) {
        super(fm);
        this.fragmentManager = fm;
        this.context = context;
        this.banners = banners;
    }

    @Override
    public int e() {
        return this.banners.size();
    }

    @Override
    public Fragment v(int position) {
        // A new fragment is created for each requested position, carrying that position and its
        // banner.
        return SliderFragment.newInstance(position, this.banners.get(position));
    }
}
