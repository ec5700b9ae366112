package app.current.adapter;

import androidx.fragment.app.Fragment;

import b.n.a.i_2;
import b.n.a.p_2;

import com.zalvaNo.main.app.Model.Courses.SinglestudyModel;

import app.current.fragment.CurrentQuizFragment;
import app.current.fragment.CurrentVideoFragment;

/**
 * Pager with a fixed tab count. Position 0 is the video list, and every other position is the quiz
 * list.
 */
public class TabPagerAdapter extends p_2
{


    public SinglestudyModel studyModel;

    public String pageTitle = "";

    private int mNumOfTabs;

    public TabPagerAdapter(i_2 fm, int NumOfTabs)
    {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public int e()
    {
        return mNumOfTabs;
    }

    @Override
    public Fragment v(int position)
    {
        switch (position)
        {
            case 0:
                pageTitle = "";
                return CurrentVideoFragment.newInstance();
            default:
                return CurrentQuizFragment.newInstance();
        }
    }


}
