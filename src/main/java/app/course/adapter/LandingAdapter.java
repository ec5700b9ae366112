/*
 * Shows one row for each CoursesData entry. A row has the category name, a horizontal list of that
 * category's courses, and a "view all" link. Each bind gives the nested list a fresh layout
 * manager and CourseAdapter, so a recycled row shows only its new category. "view all" opens
 * CourseActivity on the full list for the category that was bound to the row.
 */
package app.course.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.Model.Courses.CoursesData;
import com.zalvaNo.main.app.R;

import app.course.curriculum.CourseListFragment;

import java.util.ArrayList;

/**
 * The "All Courses" landing page: one row per category with its courses side by side; "view all"
 * opens the category's full list ("seeall_course_list").
 */
public class LandingAdapter extends RecyclerView.Adapter<LandingAdapter.LandingHolder> {
    public Activity activity;
    public ArrayList<CoursesData> landingData;
    public CourseListFragment fragment;

    public LandingAdapter(Activity activity, ArrayList<CoursesData> landingData, CourseListFragment fragment) {
        this.activity = activity;
        this.landingData = landingData;
        this.fragment = fragment;
    }

    @Override
    public LandingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LandingHolder(LayoutInflater.from(activity).inflate(R.layout.single_item_landing_data, parent, false));
    }

    @Override
    public void onBindViewHolder(LandingHolder holder, final int position) {
        // Declared final so the click listener opens the category bound at this position, even
        // after the row's views are reused.
        final CoursesData data = landingData.get(position);
        holder.topicView.setText(data.getCategory_info().getName());
        // A recycled holder keeps its old RecyclerView, so a new horizontal layout manager and
        // adapter replace whatever the last category left there.
        holder.courseList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        // Passes the "course_categry" tag unchanged to CourseAdapter, with this category's course
        // list.
        holder.courseList.setAdapter(new CourseAdapter(activity, data.getCourse_list(), "course_categry"));
        holder.viewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, CourseActivity.class);
                // "seeall_course_list" tells CourseActivity to show the full course list, filtered
                // by the category extra under "course_categry".
                intent.putExtra("frag_type", "seeall_course_list");
                intent.putExtra("course_categry", data.getCategory_info());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return landingData.size();
    }

    /**
     * Looks up the topic title, the nested course list and the "view all" link once for each
     * inflated row.
     */
    public class LandingHolder extends RecyclerView.ViewHolder {
        public TextView topicView, viewAll;
        public RecyclerView courseList;

        public LandingHolder(View v) {
            super(v);
            topicView = v.findViewById(R.id.tv_topic);
            courseList = v.findViewById(R.id.recycle_subtopic);
            viewAll = v.findViewById(R.id.tv_view_all);
        }
    }
}
