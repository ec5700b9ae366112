/*
 * Lists FileMeta items as numbered rows and opens CourseActivity for the row the user taps.
 * onCreateViewHolder always builds a SingleStudyViewHolder. Its bind method sets a round badge
 * holding the 1-based row number, the item title and a click handler. The handler throttles taps
 * through the static AppConstants.lastClickTime. It then puts the tapped item alone into the
 * adapter-wide selectedConcepts list and sends that list, with a frag_type of "concepts", to the
 * new activity.
 */
package app.courses.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.Model.Course_subject_master;
import com.zalvaNo.main.app.Model.Courses.SinglestudyModel;
import com.zalvaNo.main.app.Model.FileMeta;
import com.zalvaNo.main.app.Practice.Modal.UnitData;
import com.zalvaNo.main.app.R;

import app.ui.base.AppConstants;
import app.ui.util.ColorPalette;
import com.amulyakhare.textdrawable.TextDrawable;

import java.util.ArrayList;

public class SingleStudyAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private static final String TAG = "SingleStudyAdapter";
    public SingleStudyAdapter.ResultListener callback;
    public ArrayList<FileMeta> files = new ArrayList<>();
    public Activity activity;
    public ArrayList<UnitData> units;
    public ArrayList<FileMeta> downloadedFiles;
    public ArrayList<Course_subject_master> subjects;
    public int selectedIndex;
    public ArrayList<FileMeta> selectedConcepts = new ArrayList<>();
    public int columnCount = 2;
    public ArrayList<View> views = new ArrayList<>();
    public SinglestudyModel study;
    public String subjectName;
    public boolean hasData = false;

    /**
     * Stores the given list reference; getItemCount and binding read it directly, so it must not
     * be null and the row count follows its current size.
     */
    public SingleStudyAdapter3(Activity context , ArrayList<FileMeta> files) {
        this.activity = context;
        this.files = files;
    }


    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder returns a SingleStudyViewHolder for every view
        // type.
        RecyclerView.ViewHolder h = holder;
        ((SingleStudyAdapter3.SingleStudyViewHolder)h).bind(this.files.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(this.activity)
                .inflate(R.layout.simple_detail_single_item, parent, false);
        return new SingleStudyAdapter3.SingleStudyViewHolder(itemView);
    }

    public class SingleStudyViewHolder extends RecyclerView.ViewHolder {
        public ImageView hiddenIcon;
        public RelativeLayout container;
        public TextView titleText;
        public ImageView badge;

        public SingleStudyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.container = (RelativeLayout) itemView.findViewById(R.id.study_single_itemLL);
            this.hiddenIcon = (ImageView) itemView.findViewById(R.id.ibt_single_sub_vd_iv);
            this.badge = (ImageView) itemView.findViewById(R.id.ibt_single_sub_vd_iv1);
            this.titleText = (TextView) itemView.findViewById(R.id.study_item_titleTV);
        }

        private void setColorDrawable(ImageView iv, String colorText){
            if(!TextUtils.isEmpty(colorText)) iv.setImageDrawable( new ColorDrawable(Color.parseColor(colorText)));
        }

        public void bind(final FileMeta item, final int position) {
            // Both visibilities are reset on each bind because holders are reused between rows and
            // could otherwise keep another row's state.
            hiddenIcon.setVisibility(View.GONE);
            badge.setVisibility(View.VISIBLE);

            // The badge text is position + 1 and its color cycles through the first five
            // ColorPalette entries; for example, position 6 shows "7" on colors[1], the same color
            // as position 1.
            TextDrawable drawable = TextDrawable.builder().beginConfig()
                    .textColor(activity.getResources().getColor(R.color.white)).endConfig()
                    .buildRound(String.valueOf(position + 1), ColorPalette.colors[position % 5]);

            badge.setImageDrawable(drawable);

            titleText.setText(item.getTitle());

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap within 1000 ms of the last accepted tap is dropped: if a tap was
                    // accepted at 5000 ms elapsed, a tap at 5600 ms is ignored and leaves
                    // lastClickTime at 5000. Because the timestamp is static, any code that
                    // updates AppConstants.lastClickTime also delays taps here.
                    if (SystemClock.elapsedRealtime() - AppConstants.lastClickTime < 1000){
                        return;
                    }
                    AppConstants.lastClickTime = SystemClock.elapsedRealtime();

                    // selectedConcepts is cleared before each tap adds its item, so each launch
                    // carries only the tapped item.
                    selectedConcepts.clear();
                    selectedConcepts.add(item);
                    // The extras are read by CourseActivity under the keys "study_concept" and
                    // "frag_type". The list passed is the adapter's own field, which the next
                    // accepted tap clears and reuses.
                    Intent intent = new Intent(activity, CourseActivity.class);
                    intent.putExtra("study_concept", selectedConcepts);
                    intent.putExtra("frag_type","concepts");
                    activity.startActivity(intent);
                }
            });
        }
    }

}
