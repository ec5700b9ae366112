/*
 * Shows a row of selectable stream chips and reports the chosen stream's id to a CoursesFragment
 * through loadCourses. It works in one of two modes: while selectedPosition is zero or more, the
 * row at that index is drawn as selected, and otherwise each StreamResponse's own is_selected flag
 * decides the styling. The first constructor starts in index mode, while the second leaves
 * selectedPosition at -1 and may pass "came_first" as source. Every tap sets selectedPosition to
 * -1, so after the first tap the adapter stays in flag mode.
 */
package app.adapter2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.study.detail.CoursesFragment;
import app.common.CommonUtils;

import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;

import java.util.ArrayList;

public class StreamSelectAdapter extends RecyclerView.Adapter<StreamSelectAdapter.StreamViewHolder>{

    public Activity activity;
    public ArrayList<StreamResponse> streams;
    public CoursesFragment listener;
    /**
     * -1 means no fixed index, and this value decides which branch of onBindViewHolder runs.
     */
    public int selectedPosition=-1;
    public String courseId;
    public ArrayList<?> pending=new ArrayList<>(); public int count=0;
    public String selectedId;
    /**
     * Only "came_first", compared without case, has an effect; onBindViewHolder clears it after
     * its first use.
     */
    public String source="";

    public StreamSelectAdapter(Activity activity, ArrayList<StreamResponse> streams , CoursesFragment listener, int selectedPosition, String courseId) {
        this.activity=activity;
        this.streams=streams;
        this.listener=listener;
        this.selectedPosition=selectedPosition;
        this.courseId=courseId;
    }
    public StreamSelectAdapter(Activity activity, ArrayList<StreamResponse> streams , String source,CoursesFragment listener) {
        this.activity=activity;
        this.streams=streams;
        this.listener=listener;
        this.source=source;
    }
    @Override
    public void onBindViewHolder(final StreamViewHolder holder, final int position) {
        if(selectedPosition>=0)
        {
            holder.titleView.setText(streams.get(position).getText());
            if(selectedPosition == position)
            {
                // The flags are kept in step with the index, so when a later tap switches to flag
                // mode the chosen stream is already marked.
                streams.get(position).setIs_selected(true);
                CommonUtils.setTextColor(activity, R.color.white, holder.titleView);
                holder.layout.setBackground(activity.getResources().getDrawable(R.drawable.curved_rectangle_button_slected_course_20dp));
                selectedId=streams.get(selectedPosition).getId();
                // Binding the selected row reports its stream as a tap does, so each rebind of that
                // row loads its courses again.
                listener.loadCourses(selectedId);
            }
            else
            {
                streams.get(position).setIs_selected(false);
                holder.layout.setBackground(activity.getResources().getDrawable(R.drawable.curved_rectangle_button_grey_border_20dp));
                CommonUtils.setTextColor(activity, R.color.text_6D6E71, holder.titleView);
            }
        }
       else
        {
            // on first display the first stream starts selected
            if(source!= null && source.equalsIgnoreCase("came_first"))
            {
                // Always stream 0, whatever position is being bound, so index 0 is flagged even if
                // another row happens to be bound first.
                streams.get(0).setIs_selected(true);
                source="";
            }
            holder.titleView.setText(streams.get(position).getText());

            if(!streams.get(position).isIs_selected())
            {
                holder.layout.setBackground(activity.getResources().getDrawable(R.drawable.curved_rectangle_button_grey_border_20dp));
                CommonUtils.setTextColor(activity, R.color.text_6D6E71, holder.titleView);
            }
            else
            {
                CommonUtils.setTextColor(activity, R.color.white, holder.titleView);
                holder.layout.setBackground(activity.getResources().getDrawable(R.drawable.curved_rectangle_button_slected_course_20dp));

            }
        }


        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // Tapping the row that is already selected only restyles it: its flag ends up true
              // and no other row changes.
              if(streams.get(position).isIs_selected()) {
                    streams.get(position).setIs_selected(false);
                    streams.get(position).setIs_selected(true);
                    CommonUtils.setTextColor(activity, R.color.white, holder.titleView);
                    holder.layout.setBackground(activity.getResources().getDrawable(R.drawable.curved_rectangle_button_slected_course_20dp));
                }
                else
                {
                  // Clears every flag and marks this stream, then notifyDataSetChanged rebinds all
                  // rows so each redraws from its own flag.
                  for(int i=0;i<streams.size();i++)
                    {
                        if(streams.get(i).isIs_selected())
                            streams.get(i).setIs_selected(false);
                    }
                    streams.get(position).setIs_selected(true);
                    notifyDataSetChanged();
                }
                // Switching to flag mode here keeps the index branch from calling loadCourses
                // again on the rebind that notifyDataSetChanged triggers, so each tap loads once.
                selectedPosition=-1;
                // The first stream reports "-1" instead of its id, and every other row reports its
                // own id; for example, tapping index 2 sends streams.get(2).getId().
                selectedId=(position==0)?"-1":streams.get(position).getId();
                listener.loadCourses(selectedId);
            }
        });
    }

    @Override
    public StreamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StreamViewHolder(LayoutInflater.from(activity).inflate(R.layout.single_item_course_item, parent, false));
    }




    @Override
    public int getItemCount() {
        return streams.size();
    }

    public class StreamViewHolder extends RecyclerView.ViewHolder{

        public RelativeLayout layout;
        public TextView titleView,descView;

        public StreamViewHolder(View itemView) {
            super(itemView);

            titleView=itemView.findViewById(R.id.tv_course);
            descView=itemView.findViewById(R.id.study_question_desc);
            layout=itemView.findViewById(R.id.rl_course);


        }
    }
}
