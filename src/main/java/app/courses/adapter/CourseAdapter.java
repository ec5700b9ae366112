/*
 * Shows the title of each Lists entry in a RecyclerView row inflated from single_item_layout, and
 * turns a tap on a row into a launch of CourseActivity. On a tap, the handler picks the tile at
 * the static SingleStudyFragment4.lastTabPosition from singleStudy and stores its type, id and
 * revert_api in AppPreferences. Only then does it build the Intent, whose extras depend on
 * examPrep's layer. That order matters, because the non-layer-1 branch reads "tile_type" back from
 * preferences.
 */
package app.courses.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.Model.Courses.ExamPrepItem;
import com.zalvaNo.main.app.Model.Courses.Lists;
import com.zalvaNo.main.app.Model.Courses.SinglestudyModel;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;

import app.course.singlestudy.SingleStudyFragment4;
import app.ui.util.AppPreferences;

import java.util.ArrayList;

/**
 * Binds each Lists entry to a tile that opens CourseActivity. The three-argument constructor
 * leaves singleStudy null, and onClick ignores taps then, so only the four-argument
 * constructor supports taps.
 */
public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.CourseViewHolder> {

    /**
     * Supplies both the row count and each row's title; in the layer-1 branch the entry at the
     * tapped position also travels as the "list" extra.
     */
    public ArrayList<Lists> lists;
    public Activity activity;
    public ExamPrepItem examPrep;
    /**
     * Its tiles are indexed with a static tab position that is read when the row is tapped, not
     * when it is bound.
     */
    public SinglestudyModel singleStudy;
    public ArrayList<StreamResponse> streams;


    public CourseAdapter(Activity activity, ExamPrepItem examPrep, ArrayList<Lists> lists) {
        this.activity = activity;
        this.lists = lists;
        this.examPrep=examPrep;

    }

    public CourseAdapter(Activity activity, ExamPrepItem examPrep, ArrayList<Lists> lists, SinglestudyModel singleStudy) {
        this.activity = activity;
        this.lists = lists;
        this.examPrep=examPrep;
        this.singleStudy = singleStudy;
    }

    @Override
    public void onBindViewHolder(CourseViewHolder holder, final int position) {

        // Runs on every bind, so a recycled holder gets its title and its listener replaced for
        // the new position.
        holder.titleView.setText(lists.get(position).getTitle());

            // The listener captures the bound position as final, so it always refers to the row as
            // it was when last bound.
            holder.courseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent myIntent;
                    if (singleStudy == null) {
                        return;
                    }

                        // remember the currently selected tile for the opened screen
                        AppPreferences.getInstance().putString("tile_type",singleStudy.getTiles().get(SingleStudyFragment4.lastTabPosition).getType());
                        AppPreferences.getInstance().putString("tile_id",singleStudy.getTiles().get(SingleStudyFragment4.lastTabPosition).getId());
                        AppPreferences.getInstance().putString("revert_api",singleStudy.getTiles().get(SingleStudyFragment4.lastTabPosition).getRevert_api());


                    // The layer is compared ignoring case: "1" sends the exam-prep extras with the
                    // tile's type as content_type, and any other value, such as "2", sends the
                    // whole singleStudy with frag_type "NewSingleStudy".
                    if (examPrep.getLayer().equalsIgnoreCase("1")){
                        myIntent = new Intent(activity, CourseActivity.class);
                        myIntent.putExtra("examprep", examPrep);
                        myIntent.putExtra("frag_type", "examprep");
                        myIntent.putExtra("content_type", singleStudy.getTiles().get(SingleStudyFragment4.lastTabPosition).getType());
                        // Falls back to the literal "Course" when singleStudy has no basic
                        // section.
                        myIntent.putExtra("title",singleStudy.getBasic() != null ? singleStudy.getBasic().getTitle():"Course");
                        myIntent.putExtra("list", lists.get(position));
                    }else {
                        myIntent = new Intent(activity, CourseActivity.class);
                        myIntent.putExtra("single_study", singleStudy);
                        myIntent.putExtra("examprep", examPrep);
                        // "tile_type" on the next line is the value written just above for the
                        // current tile, whereas "tiles_name" is not written anywhere in this
                        // adapter.
                        myIntent.putExtra("title", AppPreferences.getInstance().getString("tiles_name"));
                        myIntent.putExtra("type", AppPreferences.getInstance().getString("tile_type"));
                        myIntent.putExtra("frag_type", "NewSingleStudy");

                    }
                    activity.startActivity(myIntent);
                }
            });


    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row its layout params while leaving
        // the RecyclerView to attach it.
        return new CourseViewHolder(LayoutInflater.from(activity).inflate(R.layout.single_item_layout, parent, false));
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    public class CourseViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView,textView;
        public ImageView imageView;
        public RelativeLayout courseLayout;

        /**
         * Looks the views up once per holder, so binding does not repeat findViewById for recycled
         * rows.
         */
        public CourseViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            courseLayout=(RelativeLayout) itemView.findViewById(R.id.rl_course);


        }
    }

}
