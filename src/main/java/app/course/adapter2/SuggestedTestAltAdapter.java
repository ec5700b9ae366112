/*
 * Builds the same rows as SuggestedTestAdapter, from the same layout and with the same binding: a
 * title, a cover thumbnail, and paid and free test counts shown only when present. Tapping a row
 * records its id in AppPreferences under "id". It then starts CourseActivity for that course,
 * unless less than a second has passed since the last accepted tap in either adapter, because both
 * share AppConstants.lastClickTime.
 */
package app.course.adapter2;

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
import com.zalvaNo.main.app.R;

import app.ui.base.AppConstants;
import app.testseries.model.Course2;
import app.ui.util.AppPreferences;


import java.util.ArrayList;

public class SuggestedTestAltAdapter extends RecyclerView.Adapter<SuggestedTestAltAdapter.SuggestedTestAltViewHolder> {
    public Activity activity;
    public ArrayList<Course2> items;


    public SuggestedTestAltAdapter(Activity activity, ArrayList<Course2> items) {
        this.activity = activity;
        // Only the list reference is stored, so items added or removed by the caller need a notify
        // call before the rows update.
        this.items = items;
    }

    @Override
    public SuggestedTestAltViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same layout; parent supplies the layout params while
        // RecyclerView attaches the row.
        return new SuggestedTestAltViewHolder(
                LayoutInflater.from(activity).inflate(
                        R.layout.sinle_item_sgstd_test_series,
                        parent,
                        false
                )
        );
    }

    @Override
    public void onBindViewHolder(SuggestedTestAltViewHolder holder, final int position) {
        // Items are read through getAdapterPosition() each time. Every optional view gets an
        // explicit visibility, because the holder may still carry a previous item's state.
        holder.titleView.setText(items.get(holder.getAdapterPosition()).getTitle());
        if (items.get(holder.getAdapterPosition()).getTotalPaidTests() != null){
            holder.totalTestsView.setVisibility(View.VISIBLE);
            holder.dividerView.setVisibility(View.VISIBLE);
            // A paid count of "8" renders "8 Total Tests", and the divider shows and hides with
            // this label.
            holder.totalTestsView.setText(items.get(holder.getAdapterPosition()).getTotalPaidTests() + " Total Tests");
        }
        else {
            holder.totalTestsView.setVisibility(View.GONE);
            holder.dividerView.setVisibility(View.GONE);
        }
        if (items.get(holder.getAdapterPosition()).getTotalFreeTest() != null) {
            holder.freeTestsView.setVisibility(View.VISIBLE);
            // A free count such as "2" gives "2 Test Free"; null hides only this label.
            holder.freeTestsView.setText(items.get(holder.getAdapterPosition()).getTotalFreeTest() + " Test Free");
        }else {
            holder.freeTestsView.setVisibility(View.GONE);
        }
        // The circle resource is also set as the error image, so a failed load still leaves a
        // thumbnail in place.
        com.bumptech.glide.Glide.with(activity)
                .load(items.get(holder.getAdapterPosition()).getCoverImage())
                .apply(app.common.CommonUtils.placeholderOptions(R.mipmap.thumbnail_placeholder_circle)
                        .error(R.mipmap.thumbnail_placeholder_circle)
                )
                .into(holder.thumbnailView);
        holder.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is saved ahead of the time check, so the preference changes even when the
                // tap is then dropped.
                AppPreferences.getInstance().putString("id", items.get(position).getId());
                // ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - AppConstants.lastClickTime < 1000) {
                    return;
                }
                // The timestamp moves only when a tap is accepted: after one at T, a tap at T+600
                // ms is dropped and one at T+1,200 ms opens the screen again.
                AppConstants.lastClickTime = SystemClock.elapsedRealtime();
                Intent intent = new Intent(activity, CourseActivity.class);
                intent.putExtra("title", items.get(position).getTitle());
                intent.putExtra("frag_type", "single_study");
                intent.putExtra("content_type", "test");
                intent.putExtra("course_id", items.get(position).getId());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SuggestedTestAltViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

        public ImageView thumbnailView;
        public TextView titleView,freeTestsView, subjectView, totalTestsView;
        public View dividerView;
        public RelativeLayout containerView;

        public SuggestedTestAltViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_test_title);
            thumbnailView = (ImageView) itemView.findViewById(R.id.iv_sgst_test);
            totalTestsView = (TextView) itemView.findViewById(R.id.tv_total_test);
            freeTestsView = (TextView) itemView.findViewById(R.id.tv_test_free);
            subjectView = (TextView) itemView.findViewById(R.id.tv_subject);
            dividerView = itemView.findViewById(R.id.view);
            containerView = (RelativeLayout) itemView.findViewById(R.id.rl_sgst_test);
        }

    }
}
