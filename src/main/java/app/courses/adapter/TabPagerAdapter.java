/*
 * Feeds a tab pager from fragment and title lists supplied by the caller, reporting a page count
 * that is given separately from those lists.
 */
package app.courses.adapter;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class TabPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
    public ArrayList<Fragment> fragments;
    public ArrayList<String> titles;
    public androidx.fragment.app.FragmentManager fragmentManager;
    public Context context;
    private Fragment mCurrentFragment;
    /**
     * Must not exceed fragments.size(), or getItem() throws when the pager requests that page.
     */
    public int count;

    /**
     * Both lists are kept by reference, so later changes made by the caller show up here; the
     * empty lists created just above are replaced at once.
     */
    public TabPagerAdapter(final androidx.fragment.app.FragmentManager fm, final Activity context,
                           final ArrayList<Fragment> mFragmentList,
                           final ArrayList<String> mFragmentTitleList, final int count) {

        super(fm);
        this.fragments = new ArrayList<Fragment>();
        this.titles = new ArrayList<String>();
        this.fragmentManager = fm;
        this.context = context;
        this.fragments = mFragmentList;
        this.titles = mFragmentTitleList;
        this.count = count;

    }

    @Override
    public int getCount() {
        return this.count;
    }


    @Override
    public Fragment getItem(final int position) {
        // Returns the caller's own fragment instance; FragmentStatePagerAdapter calls this when it
        // needs to create a page.
        return this.fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        // A missing title, such as an index past titles.size(), yields null, and that tab shows no
        // label.
        try {
            return this.titles.get(position);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
