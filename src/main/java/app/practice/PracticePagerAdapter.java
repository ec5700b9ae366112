/*
 * Supplies the practice tabs to a ViewPager. Position 0 builds a new quiz fragment and any other
 * position builds an analysis fragment, while getCount reports the tab count given to the
 * constructor.
 */
package app.practice;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalvaNo.main.app.Model.Courses.SinglestudyModel;

import app.practice.ui.PracticeAnalysisFragment;
import app.practice.ui.PracticeQuizFragment;

public class PracticePagerAdapter extends FragmentStatePagerAdapter {

    // Count number of tabs
    private int mNumOfTabs;
    public String currentTag = "";
    public SinglestudyModel studyModel;


    public PracticePagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                // Building the quiz tab clears currentTag; the analysis tab leaves it untouched.
                currentTag = "";
                fragment = PracticeQuizFragment.newInstance();
                break;
            case 1:
            // The default shares case 1, so a tab count above two repeats the analysis fragment.
            default:
                fragment = PracticeAnalysisFragment.newInstance();
        }

        return fragment;
    }


}
