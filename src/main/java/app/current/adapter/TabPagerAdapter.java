/*
 * Supplies tab pages from a fixed count passed at construction: position 0 builds a new
 * CurrentVideoFragment and every other position a new CurrentQuizFragment, and each call creates a
 * fresh instance.
 */
package app.current.adapter;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalvaNo.main.app.Model.Courses.SinglestudyModel;

import app.current.fragment.CurrentQuizFragment;
import app.current.fragment.CurrentVideoFragment;

public class TabPagerAdapter extends FragmentStatePagerAdapter
{


    public SinglestudyModel studyModel;

    public String pageTitle = "";

    private int mNumOfTabs;

    public TabPagerAdapter(FragmentManager fm, int NumOfTabs)
    {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public int getCount()
    {
        return mNumOfTabs;
    }

    @Override
    public Fragment getItem(int position)
    {
        switch (position)
        {
            case 0:
                // Only the first tab resets pageTitle; other positions leave whatever value it
                // already held.
                pageTitle = "";
                return CurrentVideoFragment.newInstance();
            default:
                return CurrentQuizFragment.newInstance();
        }
    }


}
