/*
 * Feeds a ViewPager one SliderFragment per Banner, with the page count taken from the banners list
 * passed in. As a FragmentStatePagerAdapter, it lets the FragmentManager destroy off-screen pages
 * and save their state, so pages are rebuilt through getItem when scrolled back into view.
 */
package app.course.adapter;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.course.curriculum.SliderFragment;
import com.zalvaNo.main.app.Model.Banner;

import java.util.ArrayList;
import java.util.HashMap;

public class BannerPagerAdapter extends FragmentStatePagerAdapter {
    public Context context;
    public FragmentManager fragmentManager;
    private Fragment mCurrentFragment;
    public ArrayList<Banner> banners = new ArrayList<>();
    private HashMap<Integer, SliderFragment> mFragmentsMap = new HashMap<>();

    public BannerPagerAdapter(FragmentManager fm, Activity context, ArrayList<Banner> banners) {
        super(fm);
        this.fragmentManager = fm;
        this.context = context;
        this.banners = banners;
    }

    @Override
    public int getCount() {
        return this.banners.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a fresh fragment from the page index and its Banner. The adapter keeps
        // no reference to it and leaves caching to the FragmentManager.
        return SliderFragment.newInstance(position, this.banners.get(position));
    }
}
