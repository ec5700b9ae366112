/*
 * Renders a list of notification filter chips and reports the chosen filter key to a
 * CommonFragment listener. The selected chip gets white text on a highlighted background, and the
 * others get grey text on a bordered one. Selection is tracked in two ways. While the
 * constructor-supplied selectedPosition is zero or greater, it decides which row is highlighted.
 * After the first tap it is set to -1, and the is_selected flags on the NotificationFilter objects
 * decide instead. Each tap on an unselected chip clears every flag, sets the tapped one and
 * rebinds all rows, so only one chip stays highlighted.
 */
package app.notification;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Practice.Modal.newhome.NotificationFilter;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;

import app.common.CommonUtils;
import app.registration.CommonFragment;
import app.study.detail.CoursesFragment;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
    public Activity activity;
    /**
     * Backing list, shared by reference with the caller. Its NotificationFilter objects carry the
     * is_selected flag that this adapter writes on bind and on click.
     */
    public List<NotificationFilter> filters;
    public CoursesFragment itemListener;
    public String lastLabel = "";
    /**
     * While this is zero or greater, binding forces the row at this index to be selected. At -1,
     * binding follows the stored is_selected flags instead.
     */
    public int selectedPosition = 0;
    public ArrayList<StreamResponse> categories;
    public ArrayList<?> items = new ArrayList<>();
    public int filterFlag = 0;
    public CommonFragment filterListener;
    /**
     * Only read when selectedPosition is below zero. The value "came_first" marks the first filter
     * as selected once, then is reset to "" so later binds do not mark it again.
     */
    public String initialSource = "";
    /**
     * selectedKey holds the key last sent to filterListener.
     */
    public String selectedKey, selectedValue;

    /**
     * The listener argument is stored in filterListener, not in itemListener.
     */
    public FilterAdapter(Activity activity, List<NotificationFilter> filters, CommonFragment itemListener, int selectedPosition) {
        this.activity = activity;
        this.filters = filters;
        this.filterListener = itemListener;
        this.selectedPosition = selectedPosition;
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public TextView courseName;
        public TextView descriptionText;
        public RelativeLayout container;


        public FilterViewHolder(View view) {
            super(view);
            courseName = view.findViewById(R.id.tv_course);
            descriptionText = view.findViewById(R.id.study_question_desc);
            container = view.findViewById(R.id.rl_course);

        }
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FilterViewHolder holder = null;
        View sv = LayoutInflater.from(activity).inflate(R.layout.single_item_course_item, parent, false);
        holder = new FilterViewHolder(sv);
        return holder;
    }


    @Override
    public void onBindViewHolder(FilterViewHolder viewHolder, final int position) {
        viewHolder.courseName.setText(filters.get(position).getValue());
        // Index-driven mode. Binding the chosen row also sends its key to the listener, so every
        // rebind of that row, such as scrolling it back into view, sends the key again.
        if (selectedPosition >= 0) {
            viewHolder.courseName.setText(filters.get(position).getValue());
            if (selectedPosition == position) {
                filters.get(position).setIs_selected(true);
                TextView textView = viewHolder.courseName;
                CommonUtils.setTextColor(activity, R.color.white, textView);
                viewHolder.container.setBackground(activity.getResources().getDrawable(R.drawable.curved_rectangle_button_slected_course_20dp));
                selectedKey = filters.get(selectedPosition).getKey();
                filterListener.setNotificationFilter(selectedKey);
            } else {
                filters.get(position).setIs_selected(false);
                viewHolder.container.setBackground(activity.getResources().getDrawable(R.drawable.curved_rectangle_button_grey_border_20dp));
                TextView textView = viewHolder.courseName;
                CommonUtils.setTextColor(activity, R.color.text_6D6E71, textView);
            }
        } else {
            // Flag-driven mode, reached once a tap has set selectedPosition to -1.
            if (initialSource != null && initialSource.equalsIgnoreCase("came_first")) {
                filters.get(0).setIs_selected(true);
                initialSource = "";
            }
            viewHolder.courseName.setText(filters.get(position).getValue());
            if (filters.get(position).getIs_selected()) {
                TextView textView = viewHolder.courseName;
                CommonUtils.setTextColor(activity, R.color.white, textView);
                viewHolder.container.setBackground(activity.getResources().getDrawable(R.drawable.curved_rectangle_button_slected_course_20dp));
            } else {
                viewHolder.container.setBackground(activity.getResources().getDrawable(R.drawable.curved_rectangle_button_grey_border_20dp));
                TextView textView = viewHolder.courseName;
                CommonUtils.setTextColor(activity, R.color.text_6D6E71, textView);
            }

        }
        // The listener captures position as it was at bind time; a fresh listener is attached each
        // time the row is bound again.
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping the chip that is already selected keeps it selected and only reapplies
                // the selected styling, with no full refresh.
                if (filters.get(position).getIs_selected()) {
                    filters.get(position).setIs_selected(false);
                    filters.get(position).setIs_selected(true);
                    TextView textView = viewHolder.courseName;
                    CommonUtils.setTextColor(activity, R.color.white, textView);
                    viewHolder.container.setBackground(activity.getResources().getDrawable(R.drawable.curved_rectangle_button_slected_course_20dp));
                } else {
                    // Clears every flag before setting the tapped one, so at most one chip is
                    // selected. notifyDataSetChanged then rebinds all rows so the previous chip
                    // loses its highlight.
                    for (int i = 0; i < filters.size(); i++) {
                        if (filters.get(i).getIs_selected()) {
                            filters.get(i).setIs_selected(false);
                        }
                    }
                    filters.get(position).setIs_selected(true);
                    notifyDataSetChanged();
                }
                // From here on, binding follows the is_selected flags rather than an index.
                selectedPosition = -1;
                // The first chip sends "0" instead of its own key. For example, tapping position 0
                // sends "0", and tapping position 2 sends filters.get(2).getKey().
                selectedKey = (position == 0 ) ? "0" : filters.get(position).getKey();
                filterListener.setNotificationFilter(selectedKey);
            }
        });
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

}
