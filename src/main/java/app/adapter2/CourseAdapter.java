/*
 * Binds a list of course records to tiles in a RecyclerView, each showing a title, a free-content
 * badge, an enrolment count and a cover image. The four constructors differ only in which of
 * contentType and fromScreen they set; the rest keep their empty-string defaults. Those two
 * strings then steer binding: contentType picks "TEST" or "DEMO" wording, and fromScreen can cap
 * the row count. Tapping a tile records the course id in AppPreferences and opens CourseActivity
 * for that course, with a one-second guard against repeated taps.
 */
package app.adapter2;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.Model.Courselist;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;

import app.ui.base.AppConstants;
import app.ui.util.AppPreferences;
import app.common.CommonUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.CourseViewHolder> {
    public Activity activity;
    public List<Courselist> courses;
    /**
     * Never read in the shown code.
     */
    public String defaultText = "";
    public String fromScreen = "";
    public ArrayList<StreamResponse> streamList;
    public ArrayList<?> courseCate;
    /**
     * Compared case-insensitively to "test" when binding and when building the intent, so it must
     * not be null; the constructors without it keep "".
     */
    public String contentType = "";

    public CourseAdapter(Activity activity, String contentType, List<Courselist> courses) {
        this.activity = activity;
        this.courses = courses;
        this.contentType = contentType;
    }

    public CourseAdapter(Activity activity, List<Courselist> courses) {
        this.activity = activity;
        this.courses = courses;
    }

    public CourseAdapter(Activity activity, List<Courselist> courses, String fromScreen) {
        this.activity = activity;
        this.courses = courses;
        this.fromScreen = fromScreen;
    }

    public CourseAdapter(Activity activity, List<Courselist> courses, String fromScreen, String contentType) {
        this.activity = activity;
        this.courses = courses;
        this.fromScreen = fromScreen;
        this.contentType = contentType;
    }


    /**
     * Every row uses the same layout. It is inflated with the adapter's activity rather than the
     * parent's context.
     */
    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CourseViewHolder(LayoutInflater.from(activity).inflate(R.layout.single_item_study_layout, parent, false));
    }


    @Override
    public void onBindViewHolder(CourseViewHolder holder, final int position) {
        // The badge is hidden when free_count is "" or "0". Otherwise the count is parsed to pick
        // singular or plural, so "1" gives "1 FREE TEST" and "3" gives "3 FREE TESTS". Any
        // contentType other than "test" uses the DEMO wording instead.
        holder.titleView.setText(courses.get(position).getTitle());
        if (contentType.equalsIgnoreCase("test")) {
            if (!courses.get(position).getFree_count().equalsIgnoreCase("") && !courses.get(position).getFree_count().equalsIgnoreCase("0")) {
                holder.demoLayout.setVisibility(View.VISIBLE);
                if (Integer.parseInt(courses.get(position).getFree_count()) > 1)
                    holder.freeView.setText(courses.get(position).getFree_count() + " FREE TESTS");
                else
                    holder.freeView.setText(courses.get(position).getFree_count() + " FREE TEST");

            } else
                holder.demoLayout.setVisibility(View.GONE);
        } else {
            if (!courses.get(position).getFree_count().equalsIgnoreCase("") && !courses.get(position).getFree_count().equalsIgnoreCase("0")) {
                holder.demoLayout.setVisibility(View.VISIBLE);
                if (Integer.parseInt(courses.get(position).getFree_count()) > 1)
                    holder.freeView.setText(courses.get(position).getFree_count() + " FREE DEMOS");
                else
                    holder.freeView.setText(courses.get(position).getFree_count() + " FREE DEMO");

            } else
                holder.demoLayout.setVisibility(View.GONE);
        }


        // This block reads the item at holder.getAdapterPosition(), while the rest of the method
        // uses the bound position.
        if (courses.get(holder.getAdapterPosition()).getLearner() != null) {
            // From 1000 up, learners are shown in thousands with two decimals, so 1234 becomes
            // "1.23k Enrolled". A null learner clears the text.
            if (Long.parseLong(courses.get(holder.getAdapterPosition()).getLearner()) >= 1000) {
                float f = Float.parseFloat(courses.get(holder.getAdapterPosition()).getLearner()) / 1000;
                // String.format here uses the default locale, so the decimal separator can differ
                // between devices.
                holder.enrolledView.setText(String.format("%.2f", f) + "k Enrolled");
            } else {
                holder.enrolledView.setText(courses.get(holder.getAdapterPosition()).getLearner() + " Enrolled");
            }
        } else {
            holder.enrolledView.setText("");
        }
        // The same placeholder image shows while loading and when the load fails.
        Glide.with(activity).load(courses.get(position).getCover_image()).apply(CommonUtils.
                placeholderOptions(R.mipmap.landscape_placeholder).error(R.mipmap.landscape_placeholder)).into(holder.coverImage);

        holder.courseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The course id is written to preferences before the debounce check, so even a tap
                // that is rejected overwrites "id".
                AppPreferences.getInstance().putString("id", courses.get(position).getId());
                // AppConstants.lastClickTime is a shared static, so a tap within 1000 ms of any
                // tap that set it, on this or another screen, is ignored.
                if (SystemClock.elapsedRealtime() - AppConstants.lastClickTime < 1000) {
                    return;
                }
                AppConstants.lastClickTime = SystemClock.elapsedRealtime();
                Intent i = new Intent(activity, CourseActivity.class);
                i.putExtra("title", courses.get(position).getTitle());
                i.putExtra("content_type", contentType);
                i.putExtra("frag_type", "single_study");
                i.putExtra("course_id", courses.get(position).getId());
                activity.startActivity(i);
            }
        });
    }

    /**
     * From the landing screen, at most four tiles are shown. For example, seven courses give 4,
     * and three courses give 3. Any other fromScreen value shows the whole list.
     */
    @Override
    public int getItemCount() {
        if (fromScreen.equalsIgnoreCase("FROMLANDING") && courses.size() >= 4)
            return 4;
        else return courses.size();

    }

    /**
     * Looks up the tile's views once, when it is created. uniText is declared but never assigned.
     */
    public class CourseViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, enrolledView, uniText, freeView;
        public RelativeLayout courseLayout, demoLayout;
        public ImageView coverImage;

        public CourseViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            coverImage = (ImageView) itemView.findViewById(R.id.imageView);
            courseLayout = (RelativeLayout) itemView.findViewById(R.id.rl_course);
            enrolledView = (TextView) itemView.findViewById(R.id.tv_enrolled);
            freeView = (TextView) itemView.findViewById(R.id.tv_free);
            demoLayout = (RelativeLayout) itemView.findViewById(R.id.rl_demo);
        }
    }

}
