/*
 * Renders a row of selectable course chips from a list of StreamResponse items and reports the
 * chosen course to a TestSeriesFragment through refreshLandingPage. Selection lives in two places:
 * a selectedPosition index, used while it is zero or more, and each item's is_selected flag, used
 * once selectedPosition is -1. A click clears every flag, sets the clicked one, switches the
 * adapter to flag mode by resetting selectedPosition, and passes the new id to the fragment.
 */
package app.course.adapter3;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;

import app.common.CommonUtils;
import app.testseries.TestSeriesFragment;

import java.util.ArrayList;

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.CourseViewHolder> {

    public ArrayList<StreamResponse> streams;
    public ArrayList<?> emptyItems = new ArrayList<>();
    public int position = 0;
    public Activity activity;
    public TestSeriesFragment listener;
    public String defaultSelection = "";
    public String selectedId;
    /**
     * Starts at -1, so instances built with the second constructor bind from the items'
     * is_selected flags; the first constructor can set it to an index to force that row to be
     * selected.
     */
    public int selectedPosition = -1;
    public String courseFilter;

    public CourseAdapter(Activity activity, ArrayList<StreamResponse> items, TestSeriesFragment listener, int selectedPosition, String courseFilter) {
        this.activity = activity;
        this.streams = items;
        this.listener = listener;
        this.selectedPosition = selectedPosition;
        this.courseFilter = courseFilter;
    }

    /**
     * Leaves selectedPosition at -1; passing "came_first" as defaultSelection, compared ignoring
     * case, selects the first item on the first bind only.
     */
    public CourseAdapter(Activity activity, ArrayList<StreamResponse> items, String defaultSelection, TestSeriesFragment listener) {
        this.activity = activity;
        this.streams = items;
        this.listener = listener;
        this.defaultSelection = defaultSelection;
    }

    @Override
    public void onBindViewHolder(final CourseViewHolder holder, final int position) {

        // Index mode: the row whose position equals selectedPosition gets its flag set and the
        // selected style, and each bind of that row calls refreshLandingPage with its id; every
        // other row is cleared. Both branches restyle fully because recycled views keep the
        // previous row's look.
        if (selectedPosition >= 0) {

            holder.courseName.setText(streams.get(position).getText());
            if (selectedPosition == position) {
                streams.get(position).setIs_selected(true);
                CommonUtils.setTextColor(activity,R.color.white ,holder.courseName );
                holder.courseLayout.setBackground(activity.getResources().getDrawable(R.drawable.curved_rectangle_button_slected_course_20dp));
                selectedId = streams.get(selectedPosition).getId();
                listener.refreshLandingPage(selectedId);
            } else {
                streams.get(position).setIs_selected(false);
                holder.courseLayout.setBackground(activity.getResources().getDrawable(R.drawable.curved_rectangle_button_grey_border_20dp));
                CommonUtils.setTextColor(activity,R.color.text_6D6E71,holder.courseName);
            }
        } else {
            // On the first bind the first item starts out selected
            if (defaultSelection != null && defaultSelection.equalsIgnoreCase("came_first")) {
                // Clearing defaultSelection afterwards stops later binds from forcing item 0 back
                // on; the list is non-empty here because a bind only happens when getItemCount is
                // above zero.
                streams.get(0).setIs_selected(true);
                defaultSelection = "";
            }

            holder.courseName.setText(streams.get(position).getText());

            if (streams.get(position).isIs_selected()) {

                CommonUtils.setTextColor(activity,R.color.white,holder.courseName);
                holder.courseLayout.setBackground(activity.getResources().getDrawable(R.drawable.curved_rectangle_button_slected_course_20dp));
            } else {

                holder.courseLayout.setBackground(activity.getResources().getDrawable(R.drawable.curved_rectangle_button_grey_border_20dp));
                CommonUtils.setTextColor(activity,R.color.text_6D6E71,holder.courseName);
            }
        }

        holder.courseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (streams.get(position).isIs_selected()) {
                    streams.get(position).setIs_selected(false);
                    streams.get(position).setIs_selected(true);
                    CommonUtils.setTextColor(activity,R.color.white ,holder.courseName );
                    holder.courseLayout.setBackground(activity.getResources().getDrawable(R.drawable.curved_rectangle_button_slected_course_20dp));
                } else {
                    // Clears every flag so at most one stays selected. The rebind requested by
                    // notifyDataSetChanged runs after this handler returns, when selectedPosition
                    // is already -1, so all rows are redrawn from the flags.
                    for (int i = 0;i < streams.size();i++) {
                        if (streams.get(i).isIs_selected()) {
                            streams.get(i).setIs_selected(false);

                        }
                    }

                    streams.get(position).setIs_selected(true);
                    notifyDataSetChanged();
                }
                // Switching to flag mode here stops the index branch from re-selecting the
                // constructor's row on later binds. Clicking position 3 sends
                // streams.get(3).getId(), while clicking position 0 sends "-1".
                selectedPosition = -1;
                selectedId = position == 0 ? "-1" : streams.get(position).getId();
                listener.refreshLandingPage(selectedId);
            }
        });
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.single_item_course_item, parent, false);
        CourseViewHolder holder = new CourseViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return streams.size();
    }

    public class CourseViewHolder extends RecyclerView.ViewHolder {

        public TextView courseName;
        public TextView descriptionText;
        public RelativeLayout courseLayout;


        public CourseViewHolder(View itemView) {
            super(itemView);

            courseName = itemView.findViewById(R.id.tv_course);
            descriptionText = itemView.findViewById(R.id.study_question_desc);
            courseLayout = itemView.findViewById(R.id.rl_course);
        }
    }
}
