/*
 * Displays a list of course search results, reusing a daily-dose layout that has its own search
 * toolbar. onCreate registers the fragment as the host BaseABNavActivity's currentFragment.
 * onViewCreated hides the host's feeds toolbar and shows the in-layout search bar, whose back
 * arrow triggers the activity's back handling. The bar is titled with the saved "searched_query"
 * preference or a generic search-result string. Courses come from the "course_data" argument
 * written by newInstance and are shown through a CourseAdapter3 in a vertical list.
 */
package app.course.singlestudy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Common.BaseABNavActivity;
import com.zalvaNo.main.app.Model.Courselist;
import com.zalvaNo.main.app.R;

import app.courses.adapter.CourseAdapter3;
import app.ui.base.BaseFragment;
import app.ui.util.AppPreferences;
import app.common.CommonUtils;

import java.util.ArrayList;

public class SearchResultFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public ArrayList<Courselist> courses;
    public CourseAdapter3 adapter;
    public RelativeLayout searchToolbar;
    public TextView searchTitle;
    public ImageView backButton;


    public static SearchResultFragment newInstance(ArrayList<Courselist> courseList) {

        Bundle args = new Bundle();

        args.putSerializable("course_data", courseList);
        SearchResultFragment fragment = new SearchResultFragment();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        // activity is inherited from BaseFragment, and the host must be a BaseABNavActivity for
        // this cast to succeed.
        super.onCreate(savedInstanceState);
        ((BaseABNavActivity) activity).currentFragment = this;

    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable  ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ibt_fragment_daily_dose_current_affair, null);
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        searchToolbar = view.findViewById(R.id.search_toolbar);
        searchToolbar.setVisibility(View.VISIBLE);
        searchTitle = view.findViewById(R.id.tv_search_title);
        backButton = view.findViewById(R.id.back_search);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        ((BaseABNavActivity) activity).feedsToolbar.setVisibility(View.GONE);
        // When the saved query preference is empty, the title falls back to the string resource,
        // so the bar is never left blank.
        if (!CommonUtils.isPreferenceEmpty("searched_query")) {
            searchTitle.setText(AppPreferences.getInstance().getString("searched_query"));
        }
        else {
            searchTitle.setText(getString(R.string.search_result));
        }
        recyclerView = view.findViewById(R.id.ibt_daily_dose_RV);
        // This read uses the same "course_data" key as newInstance, which always sets arguments,
        // so the fragment is expected to be created through newInstance.
        courses = (ArrayList<Courselist>) getArguments().getSerializable("course_data");
        adapter = new CourseAdapter3(activity, courses, true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
    }
}
