/*
 * Builds the pages of a pager for one study model: page 0 is a DescriptionFragment and page 1 a
 * SingleStudyFragment5. Each page gets the model as a serializable "study_data" argument. The page
 * count is whatever the constructor receives, independent of how many pages getItem can build.
 */
package app.courses.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.course.singlestudy.DescriptionFragment;
import app.course.singlestudy.SingleStudyFragment5;

import com.zalvaNo.main.app.Model.Courses.SinglestudyModel;

public class SingleStudyPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
    private int mNumOfTabs;
    public SinglestudyModel studyModel;
    public String contentType="";

    public SingleStudyPagerAdapter(androidx.fragment.app.FragmentManager fm, int NumOfTabs,SinglestudyModel studyModel) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.studyModel=studyModel;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        Bundle bundle;
        switch (position) {
            case 0:
                bundle=new Bundle();
                bundle.putSerializable("study_data",studyModel);
                fragment = DescriptionFragment.newInstance();
                fragment.setArguments(bundle);
                return fragment;
            case 1:
                bundle=new Bundle();
                bundle.putSerializable("study_data",studyModel);
                fragment = SingleStudyFragment5.newInstance();
                fragment.setArguments(bundle);
                return fragment;
            // Only positions 0 and 1 yield fragments. If the tab count passed in exceeds 2, the
            // extra positions get null.
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
