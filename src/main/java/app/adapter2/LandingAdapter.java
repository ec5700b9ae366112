/*
 * Shows one row per course category. Each row looks up the category's display name in the master
 * registration response stored in AppPreferences, fills a nested vertical list with that
 * category's courses through CourseAdapter, and wires a view-all action. The mode string decides
 * who receives that action: "test" goes to the test series fragment, and anything else goes to the
 * courses fragment when one was supplied.
 */
package app.adapter2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Model.Course_Data;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;

import app.study.detail.CoursesFragment;
import app.testseries.TestSeriesFragment;
import app.ui.util.AppPreferences;

import java.util.ArrayList;

public class LandingAdapter extends RecyclerView.Adapter<LandingAdapter.LandingHolder> {
    public Activity activity;
    public ArrayList<Course_Data> courses;
    public ArrayList<?> items;

    public CoursesFragment landingListener;
    public TestSeriesFragment testListener;
    public String mode;
    /**
     * Passed unchanged to every nested CourseAdapter, together with mode.
     */
    public String source = "FROMLANDING";

    /**
     * Without a listener and with mode null, view-all taps reach neither branch and do nothing.
     */
    public LandingAdapter(Activity activity, ArrayList<Course_Data> item) {
        this.activity = activity;
        courses = item;
    }

    public LandingAdapter(Activity activity, ArrayList<Course_Data> item, TestSeriesFragment listener,String  mode) {
        this.activity = activity;
        courses = item;
        this.mode = mode;
        testListener = listener;
    }

    public LandingAdapter(Activity activity, ArrayList<Course_Data> item, CoursesFragment listener,String  mode) {
        this.activity = activity;
        courses = item;
        landingListener = listener;
        this.mode = mode;
    }


    public ArrayList<StreamResponse> streams;

    @Override
    public void onBindViewHolder(LandingHolder holder, final int position) {
        // Linear scan over the main categories, matching this row's main category id while
        // ignoring case. If several match, the last one sets the text. If none matches, the text
        // is left as it was.
        for (int i = 0; i < AppPreferences.getInstance().getMasterRegistrationHitResponse().getMain_category().size(); i++) {
            if (AppPreferences.getInstance().getMasterRegistrationHitResponse().getMain_category().get(i).getId().equalsIgnoreCase(courses.get(position).getMainCatId())) {
                holder.topicView.setText(AppPreferences.getInstance().getMasterRegistrationHitResponse().getMain_category().get(i).getText());
            }
        }
        // A new layout manager and CourseAdapter are created on every bind, so the nested list
        // always shows the courses of the row currently bound.
        holder.subtopicList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        CourseAdapter adapter = new CourseAdapter(activity, courses.get(position).getCourses(),source, mode);

        holder.subtopicList.setAdapter(adapter);
        holder.viewAll.setVisibility(View.VISIBLE);
        holder.viewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Comparing from the literal side keeps a null mode on the else path instead of
                // failing.
                if ("test".equals(mode)){
                    testListener.onCategorySelected(courses.get(position).getMainCatId());
                }else if (landingListener != null) {
                    landingListener.selectStream(courses.get(position).getMainCatId());
                }
            }
        });
    }


    @Override
    public LandingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LandingHolder(LayoutInflater.from(activity).inflate(R.layout.single_item_landing_data, parent, false));
    }

    @Override
    public int getItemCount() {
        // One row per category entry. The nested courses are not counted here.
        return courses.size();
    }

    public class LandingHolder extends RecyclerView.ViewHolder {
        public ImageView arrowIcon;
        public TextView topicView,viewAllIcon,viewAll;
        public RecyclerView subtopicList;
        public RelativeLayout courseLayout;

        /**
         * Only the views that binding uses are looked up. arrowIcon and viewAllIcon stay null.
         */
        public LandingHolder(View v) {
            super(v);
            topicView = v.findViewById(R.id.tv_topic);
            subtopicList = v.findViewById(R.id.recycle_subtopic);
            courseLayout = v.findViewById(R.id.rl_course);
            viewAll = v.findViewById(R.id.tv_view_all);
        }
    }
}
