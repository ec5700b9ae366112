/*
 * Serves a fixed list of pre-built fragments to a ViewPager through FragmentStatePagerAdapter,
 * with the page count given separately from the list. getItem indexes the list directly, so if
 * pageCount is larger than the list, asking for a page past its end throws.
 */
package app.quiz.adapter;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class TestPagerAdapter extends FragmentStatePagerAdapter {
    private Fragment mCurrentFragment;
    public androidx.fragment.app.FragmentManager fragmentManager;
    public Context context;
    public int pageCount;
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public ArrayList<String> titles = new ArrayList<>();

    public TestPagerAdapter(androidx.fragment.app.FragmentManager fm, Activity context, ArrayList<Fragment> fragments, int pageCount) {
        super(fm);
        this.fragmentManager = fm;
        this.context = context;
        this.fragments =  fragments;
        this.pageCount = pageCount;
    }

    // page count
    @Override
    public int getCount() {
        return pageCount;
    }

    // page title
    @Override
    public CharSequence getPageTitle(int position) {
        // An out-of-range position is caught and logged, and that page gets a null title.
        try {
            return titles.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // fragment for the page
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
