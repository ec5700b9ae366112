/*
 * Binds a list of Course2 entries to RecyclerView rows and opens CourseActivity for a tapped row.
 * Each row shows a title, a cover thumbnail, and paid and free test counts when they are present.
 * The holder looks up the row views once, and onBindViewHolder fills them from the item at the
 * holder's adapter position. A tap stores the item id under the "id" preference. Unless the tap
 * falls within a second of the last accepted tap, it then starts CourseActivity with the title,
 * the id and the fixed "single_study" and "test" extras. That one-second window uses the static
 * AppConstants.lastClickTime, which SuggestedTestAltAdapter also reads and writes.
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
import app.course.holder.LoadingDialog;
import app.testseries.model.Course2;
import app.ui.util.AppPreferences;


import java.util.ArrayList;

public class SuggestedTestAdapter extends RecyclerView.Adapter<SuggestedTestAdapter.SuggestedTestViewHolder> {
    public Activity activity;
    /**
     * The adapter keeps the caller's list reference, not a copy, so changes to that list appear
     * only after the caller notifies the adapter.
     */
    public ArrayList<Course2> items;
    public LoadingDialog dataSource;


    public SuggestedTestAdapter(Activity activity, ArrayList<Course2> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public SuggestedTestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so layout params are built for it.
        return new SuggestedTestViewHolder(
                LayoutInflater.from(activity).inflate(
                        R.layout.sinle_item_sgstd_test_series,
                        parent,
                        false
                )
        );
    }

    @Override
    public void onBindViewHolder(SuggestedTestViewHolder holder, final int position) {
        // Rows are recycled, so both branches below set visibility explicitly to clear whatever an
        // earlier item left.
        holder.titleView.setText(items.get(holder.getAdapterPosition()).getTitle());
        if (items.get(holder.getAdapterPosition()).getTotalPaidTests() != null){
            holder.totalTestsView.setVisibility(View.VISIBLE);
            holder.dividerView.setVisibility(View.VISIBLE);
            // A count of "12" shows "12 Total Tests"; a null count hides this label and its
            // divider together.
            holder.totalTestsView.setText(items.get(holder.getAdapterPosition()).getTotalPaidTests() + " Total Tests");
        }
        else {
            holder.totalTestsView.setVisibility(View.GONE);
            holder.dividerView.setVisibility(View.GONE);
        }
        // This check is separate from the paid count, so a row may show free tests with no total,
        // e.g. "3 Test Free".
        if (items.get(holder.getAdapterPosition()).getTotalFreeTest() != null) {
            holder.freeTestsView.setVisibility(View.VISIBLE);
            holder.freeTestsView.setText(items.get(holder.getAdapterPosition()).getTotalFreeTest() + " Test Free");
        }else {
            holder.freeTestsView.setVisibility(View.GONE);
        }
        com.bumptech.glide.Glide.with(activity)
                .load(items.get(holder.getAdapterPosition()).getCoverImage())
                .apply(app.common.CommonUtils.placeholderOptions(R.mipmap.thumbnail_placeholder_circle)
                        .error(R.mipmap.thumbnail_placeholder_circle)
                )
                .into(holder.thumbnailView);
        holder.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is written before the debounce check, so an ignored tap still overwrites
                // the stored "id".
                AppPreferences.getInstance().putString("id", items.get(position).getId());
                // ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - AppConstants.lastClickTime < 1000) {
                    return;
                }
                // Only accepted taps move the timestamp: after one at 4,500 ms, a tap at 5,000 ms
                // (500 < 1000) returns, and a tap at 5,600 ms opens the screen.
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

    public class SuggestedTestViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

        public ImageView thumbnailView;
        public TextView titleView,freeTestsView, subjectView, totalTestsView;
        public View dividerView;
        public RelativeLayout containerView;

        public SuggestedTestViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_test_title);
            thumbnailView = (ImageView) itemView.findViewById(R.id.iv_sgst_test);
            totalTestsView = (TextView) itemView.findViewById(R.id.tv_total_test);
            freeTestsView = (TextView) itemView.findViewById(R.id.tv_test_free);
            subjectView = (TextView) itemView.findViewById(R.id.tv_subject);
            containerView = (RelativeLayout) itemView.findViewById(R.id.rl_sgst_test);
            dividerView = itemView.findViewById(R.id.view);
        }

    }
}
