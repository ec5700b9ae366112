/*
 * Lists suggested courses as cards with a title, three count lines and a cover image loaded
 * through Glide, using the same placeholder while loading and on error. A tap stores the course id
 * in AppPreferences. Unless the last accepted tap was under a second ago, it then opens
 * CourseActivity with extras that describe a single-study course. The constructor sets only the
 * course list and the activity.
 */
package app.courses.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.AppConstants;
import app.ui.util.AppPreferences;

import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.Model.Course_subject_master;
import com.zalvaNo.main.app.Model.Courses.ExamPrepItem;
import com.zalvaNo.main.app.Model.Courses.SinglestudyModel;
import com.zalvaNo.main.app.Model.Courses.Total;
import com.zalvaNo.main.app.Model.FileMeta;
import com.zalvaNo.main.app.Practice.Modal.UnitData;
import com.zalvaNo.main.app.Practice.Modal.newhome.SuggestedCourse;
import com.zalvaNo.main.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import app.common.CommonUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class SingleStudyAdapter4 extends RecyclerView.Adapter<SingleStudyAdapter4.SingleStudyViewHolder> {

    private static final String TAG = "SingleStudyAdapter";

    public List<SuggestedCourse> suggestedCourses;
    public SinglestudyModel singleStudyModel;
    public ArrayList<Total> totals = new ArrayList<>();
    public int selectedIndex;
    public int count;
    public Activity activity;
    public ExamPrepItem examPrepItem;
    public SingleStudyAdapter.ResultListener resultListener;
    public ArrayList<UnitData> units;
    public ArrayList<FileMeta> files;
    public ArrayList<Course_subject_master> subjects;
    public int spanCount = 2;
    public ArrayList<View> views = new ArrayList<>();
    public boolean loading = false;

    /**
     * The list is kept by reference, and its size drives getItemCount.
     */
    public SingleStudyAdapter4(Activity activity, List<SuggestedCourse> items) {

        this.suggestedCourses = items;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(final SingleStudyViewHolder holder, final int position) {

        holder.titleView.setText(suggestedCourses.get(position).getTitle());

        // questionView carries the learner count, testCountView the test count and learnersView
        // the video count. Each text is the value, a space, then a string resource; for example, 5
        // tests shows "5 " followed by the mock_test string.
        holder.questionView.setText(suggestedCourses.get(position).getLearner() + " " + activity.getResources().getString(R.string.stu_prep));
        holder.testCountView.setText(suggestedCourses.get(position).getTotalTests() + " " + activity.getResources().getString(R.string.mock_test));
        holder.learnersView.setText(suggestedCourses.get(position).getTotalVideos() + " " + activity.getResources().getString(R.string.lssn_course));

        Glide.with(activity)
                .load(suggestedCourses.get(position).getCoverImage())
                .apply(CommonUtils.placeholderOptions(R.mipmap.thumbnail_placeholder).error(R.mipmap.thumbnail_placeholder)).into(holder.thumbnailView);

        holder.courseLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The id is written before the timing check, so a tap dropped as too quick still
                // updates the stored "id".
                AppPreferences.getInstance().putString("id", suggestedCourses.get(position).getId());
                // ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - AppConstants.lastClickTime < 1000) {
                    return;
                }
                // The shared timestamp only moves when a tap passes. With taps at 0 ms, 600 ms and
                // 1100 ms, the second is dropped because 600 < 1000, and the third opens because
                // it is measured from the first. Since the field is static, any other code that
                // writes it also affects this check.
                AppConstants.lastClickTime = SystemClock.elapsedRealtime();
                // The extras carry the title, frag_type "single_study", content_type "course" and
                // a course_id equal to the id just stored in preferences.
                Intent intent = new Intent(activity, CourseActivity.class);
                intent.putExtra("title", suggestedCourses.get(position).getTitle());
                intent.putExtra("frag_type", "single_study");
                intent.putExtra("content_type", "course");
                intent.putExtra("course_id", suggestedCourses.get(position).getId());
                activity.startActivity(intent);
            }
        });

    }

    @Override
    public SingleStudyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.sinle_item_rxam_layout, parent, false);
        return new SingleStudyViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return suggestedCourses.size();
    }

    public class SingleStudyViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView questionView;
        public TextView testCountView;
        public TextView learnersView;
        public RelativeLayout courseLayout;
        public CircleImageView thumbnailView;

        /**
         * Finds the card's views once so that binding only sets values.
         */
        public SingleStudyViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            questionView = (TextView) itemView.findViewById(R.id.tv_qstn);
            testCountView = (TextView) itemView.findViewById(R.id.test);
            learnersView = (TextView) itemView.findViewById(R.id.totallearners);
            courseLayout = (RelativeLayout) itemView.findViewById(R.id.rl_course);
            thumbnailView = (CircleImageView) itemView.findViewById(R.id.iv_img);
        }
    }

}
