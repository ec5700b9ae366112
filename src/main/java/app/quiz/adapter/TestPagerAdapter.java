package app.quiz.adapter;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import b.n.a.p_2;

import java.util.ArrayList;

/**
 * Pager adapter that serves prebuilt fragments by position; the reported count comes from
 * pageCount, not from the list size.
 */
public class TestPagerAdapter extends p_2 {
    private Fragment mCurrentFragment;
    public b.n.a.i_2 fragmentManager;
    public Context context;
    public int pageCount;
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public ArrayList<String> titles = new ArrayList<>();

    public TestPagerAdapter(b.n.a.i_2 fm, Activity context, ArrayList<Fragment> fragments, int pageCount) {
        super(fm);
        this.fragmentManager = fm;
        this.context = context;
        this.fragments =  fragments;
        this.pageCount = pageCount;
    }

    // page count
    @Override
    public int e() {
        // If pageCount exceeds the fragment list size, asking for the extra pages throws an index
        // error.
        return pageCount;
    }

    // page title
    @Override
    public CharSequence g(int position) {
        // Titles start empty, so without added titles every page gets a null title instead of a
        // crash.
        try {
            return titles.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // fragment for the page
    @Override
    public Fragment v(int position) {
        return fragments.get(position);
    }
}
