/*
 * Creates one fragment per tab of a study. A tile whose type is "overview" gets a
 * DescriptionFragment, and every other tile gets an ExamPrepFlowFragment that is also given its
 * position. Both receive the whole study model as arguments.
 */
package app.courses.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.course.singlestudy.DescriptionFragment;
import app.course.singlestudy.ExamPrepFlowFragment;

import com.zalvaNo.main.app.Model.Courses.SinglestudyModel;

public class StudyPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
    public SinglestudyModel studyModel;
    public String pendingTabType = "";
    /**
     * This is taken as given; getItem indexes the tiles list by position, so the count must not
     * exceed the number of tiles.
     */
    private int mNumOfTabs;

    public StudyPagerAdapter(androidx.fragment.app.FragmentManager fm, int NumOfTabs, SinglestudyModel studyModel) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.studyModel = studyModel;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment startFragment = null;
        // The type check ignores case.
        if (studyModel.getTiles().get(position).getType().equalsIgnoreCase("overview")) {
            pendingTabType = "details";
        }
        // The flag is cleared as soon as it is read, so a "details" value affects only one getItem
        // call; setting the public field from outside forces the next created tab to be a
        // DescriptionFragment.
        if (pendingTabType.equalsIgnoreCase("details")) {
            pendingTabType = "";
            Bundle bundle = new Bundle();
            bundle.putSerializable("study_data", studyModel);
            startFragment = DescriptionFragment.newInstance();
            startFragment.setArguments(bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("study_data", studyModel);
            // Only the flow fragment receives the position, so it can find its own tile in the
            // study model.
            bundle.putInt("position", position);
            startFragment = ExamPrepFlowFragment.newInstance();
            startFragment.setArguments(bundle);
        }

        return startFragment;
    }


}
