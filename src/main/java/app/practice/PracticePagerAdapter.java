package app.practice;

import androidx.fragment.app.Fragment;

import b.n.a.i_2;
import b.n.a.p_2;

import com.zalvaNo.main.app.Model.Courses.SinglestudyModel;

import app.practice.ui.PracticeAnalysisFragment;
import app.practice.ui.PracticeQuizFragment;

public class PracticePagerAdapter extends p_2 {

    // Count number of tabs
    private int mNumOfTabs;
    public String currentTag = "";
    public SinglestudyModel studyModel;


    /**
     * NumOfTabs sets the page count directly, so it must be 1 or 2 for every page to have a
     * distinct fragment.
     */
    public PracticePagerAdapter(i_2 fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public int e() {
        return mNumOfTabs;
    }

    @Override
    public Fragment v(int position) {
        Fragment fragment;
        // Any position other than 0 falls through to the analysis fragment, and a new instance is
        // created on each call.
        switch (position) {
            case 0:
                // currentTag is reset only when the quiz page is created; building the analysis
                // page leaves it unchanged.
                currentTag = "";
                fragment = PracticeQuizFragment.newInstance();
                break;
            case 1:
            default:
                fragment = PracticeAnalysisFragment.newInstance();
        }

        return fragment;
    }


}
