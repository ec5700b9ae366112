/*
 * Shows suggested courses as cards, each with a title, three count lines and a cover image loaded
 * with Glide. Tapping a card saves its id in app preferences and opens CourseActivity for that
 * course. The list passed to the constructor is kept as given and drives both the item count and
 * each bind. RecyclerView inflates a card in onCreateViewHolder, CourseViewHolder finds the views
 * once, and onBindViewHolder refills them for each position.
 */
package app.course.adapter2;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.courses.adapter.SingleStudyAdapter.ResultListener;
import app.ui.base.AppConstants;
import app.ui.util.AppPreferences;

import com.bumptech.glide.Glide;
import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.Model.Course_subject_master;
import com.zalvaNo.main.app.Model.Courses.ExamPrepItem;
import com.zalvaNo.main.app.Model.Courses.SinglestudyModel;
import com.zalvaNo.main.app.Model.Courses.Total;
import com.zalvaNo.main.app.Model.FileMeta;
import com.zalvaNo.main.app.Practice.Modal.UnitData;
import com.zalvaNo.main.app.Practice.Modal.newhome.SuggestedCourse;
import com.zalvaNo.main.app.R;

import app.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SingleStudyAdapter extends
    RecyclerView.Adapter<SingleStudyAdapter.CourseViewHolder> {

  private static final String TAG = "SingleStudyAdapter";

  public ArrayList <Total> totalList = new ArrayList <> ();
  public List <SuggestedCourse> suggestedCourses;
  public Activity activity;
  public SinglestudyModel singleStudyModel;
  public ArrayList <Course_subject_master> subjectList;
  public ArrayList <UnitData> unitList;
  public ArrayList <FileMeta> fileList;
  public ExamPrepItem examPrepItem;
  public ResultListener sortFilter;
  public int spanCount = 2;
  public int viewMode;
  public ArrayList <View> viewList = new ArrayList <> ();
  public int sortOrder;
  public boolean isExpanded =false;

  /**
   * The list is stored, not copied, so later changes to it show up only after the adapter is
   * notified. It must be non-null before the adapter is attached, because getItemCount calls
   * size() on it.
   */
  public SingleStudyAdapter(
      Activity activity,
      List <SuggestedCourse> suggestedCourses) {
    this.suggestedCourses = suggestedCourses;
    this.activity = activity;

  }

  /**
   * Each count is joined to a fixed label, so a learner value of 120 shows "120 Student
   * Preparing". The cover image uses options from CommonUtils.placeholderOptions, and the
   * thumbnail placeholder is also set directly.
   */
  @Override
  public void onBindViewHolder(
      @NonNull final CourseViewHolder courseViewHolder,
      final int position) {

    courseViewHolder.title.setText(suggestedCourses.get(position).getTitle());
    courseViewHolder.subtitle.setText(
        suggestedCourses.get(position).getLearner() + " Student Preparing");
    courseViewHolder.testCount
        .setText(suggestedCourses.get(position).getTotalTests() + " Mock Tests");
    courseViewHolder.learnerCount
        .setText(suggestedCourses.get(position).getTotalVideos() + " Lessons in courses");
    Glide.with(activity)
        .load(suggestedCourses.get(position).getCoverImage())
        .apply(CommonUtils.placeholderOptions(R.mipmap.thumbnail_placeholder)
            .placeholder(R.mipmap.thumbnail_placeholder)
        )
        .into(courseViewHolder.courseImage);

    // A new listener replaces the old one on every bind, so a recycled card opens the item it was
    // last bound to. The position is captured at bind time.
    courseViewHolder.courseLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The id is written before the repeat-tap check, so a tap that is ignored still updates
        // the saved "id".
        AppPreferences.getInstance()
            .putString("id", suggestedCourses.get(position).getId());
        // ignore repeated taps within one second
        if (SystemClock.elapsedRealtime() - AppConstants.lastClickTime < 1000) {
          return;
        }
        // The shared static timestamp changes only when a tap gets through. For example, a tap at
        // 5000 ms after one at 4400 ms has a gap of 600, so it is dropped and the stored time
        // stays 4400. Any other code using AppConstants.lastClickTime shares this same window.
        AppConstants.lastClickTime = SystemClock.elapsedRealtime();

        // CourseActivity receives these extra keys and fixed strings. course_id carries the same
        // id that was just saved in preferences.
        Intent intent = new Intent(activity, CourseActivity.class);
        intent.putExtra("title", suggestedCourses.get(position).getTitle());
        intent.putExtra("frag_type", "single_study");
        intent.putExtra("content_type", "course");
        intent.putExtra("course_id", suggestedCourses.get(position).getId());
        activity.startActivity(intent);

      }
    });
  }

  /**
   * viewType is ignored because every card uses one layout. attachToRoot is false because
   * RecyclerView adds the view to the list itself.
   */
  @NonNull @Override
  public CourseViewHolder onCreateViewHolder(
      @NonNull ViewGroup viewGroup,
      int i) {

    View v = LayoutInflater.from(activity)
        .inflate(R.layout.sinle_item_rxam_layout, viewGroup, false);

    return new CourseViewHolder(v);
  }

  @Override
  public int getItemCount() {
    return suggestedCourses.size();
  }

  /**
   * Views are looked up once per holder so that binding never searches the layout again. Each cast
   * must match the view type in the layout, or construction throws ClassCastException.
   */
  public class CourseViewHolder extends RecyclerView.ViewHolder {

    public TextView title, subtitle, testCount, learnerCount;
    public RelativeLayout courseLayout;
    public de.hdodenhof.circleimageview.CircleImageView courseImage;

    public CourseViewHolder(@NonNull View itemView) {
      super(itemView);

      title = (TextView) itemView.findViewById(R.id.tv_title);
      // subtitle is the tv_qstn view and shows the learner text.
      subtitle = (TextView) itemView.findViewById(R.id.tv_qstn);
      testCount = (TextView) itemView.findViewById(R.id.test);
      // Despite its name, learnerCount shows the lesson count taken from getTotalVideos.
      learnerCount = (TextView) itemView.findViewById(R.id.totallearners);

      courseLayout = (RelativeLayout) itemView.findViewById(R.id.rl_course);
      courseImage = (de.hdodenhof.circleimageview.CircleImageView) itemView.findViewById(R.id.iv_img);

    }
  }
}
