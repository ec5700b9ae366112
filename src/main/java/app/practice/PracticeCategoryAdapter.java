/*
 * Renders a list of practice categories in a RecyclerView. onCreateViewHolder inflates a
 * single_item_practice row, and onBindViewHolder passes the category at that position to the
 * holder's bind. bind sets the title, loads the cover into the circular thumbnail with Glide, and
 * makes the row open MyPracticeCategoryWiseActivity. The list given to the constructor is held by
 * reference and also drives getItemCount, so callers that change it must notify the adapter.
 */
package app.practice;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Model.Courselist;
import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.NewPractice.Activity.MyPracticeCategoryWiseActivity;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;

import de.hdodenhof.circleimageview.CircleImageView;

import app.common.CommonUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PracticeCategoryAdapter extends RecyclerView.Adapter<PracticeCategoryAdapter.CategoryViewHolder> {
    private Video video;
    private String video_url = "";
    public Activity activity;
    public ArrayList<PracticeCategory> categories;
    public ArrayList<StreamResponse> streamList;
    public ArrayList<Courselist> courseList;
    public ArrayList<Video> videoList;
    public ArrayList<?> objectList;

    public PracticeCategoryAdapter(Activity activity, ArrayList<PracticeCategory> categories) {
        this.activity = activity;
        this.categories = categories;
    }


    /**
     * Turns seconds into a clock string. For example, 3725.4 gives sec 5 and minute 62, which
     * reaches the hour branch as "01:02:05". An input of 90061 gives minute 1501 and hour 25,
     * which reaches the day branch as "1 days 01:01:01".
     */
    public String formatDuration(float duration) {
        int sec = Math.round(duration % 60);
        // whole minutes; the remaining seconds are shown separately
        int minute = (int) (duration / 60);

        // Hours and days are split out only once minutes reach 60 and hours reach 24; below an
        // hour the result keeps a literal "00" hour field.
        if (minute >= 60) {
            int hour = Math.round(minute / 60);
            minute %= 60;
            if (hour >= 24) {
                int day = Math.round(hour / 24);
                hour %= 24;

                return String.format("%d days %02d:%02d:%02d", day, hour, minute, sec);
            }
            return String.format("%02d:%02d:%02d", hour, minute, sec);
        }

        return String.format("00:%02d:%02d", minute, sec);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        holder.bind(categories.get(position), position);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Inflates against the parent to get layout params, but leaves attaching the view to
        // RecyclerView.
        return new CategoryViewHolder(LayoutInflater.from(activity).inflate(R.layout.single_item_practice, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView thumbnail;
        public TextView titleText;
        public TextView subtitleText;
        public ImageView imageView;
        public TextView detailText;
        public TextView countText;
        public RelativeLayout courseLayout;

        /**
         * Only the thumbnail, title and course row are looked up, and these three are the views
         * bind touches.
         */
        public CategoryViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.circle_img);
            titleText = itemView.findViewById(R.id.tv_title);
            courseLayout = itemView.findViewById(R.id.rl_course);
        }

        public void bind(PracticeCategory category, int position) {
            titleText.setText(category.getTitle());
            // The same placeholder drawable shows while the cover loads and also if the load
            // fails.
            Glide.with(activity)
                    .load(category.getCoverImage())
                    .apply(CommonUtils.placeholderOptions(R.mipmap.landscape_placeholder)
                            .error(R.mipmap.landscape_placeholder))
                    .into(thumbnail);

            // A new listener is set on every bind and captures this row's category, so a recycled
            // view opens the category it currently shows.
            courseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(activity, MyPracticeCategoryWiseActivity.class);
                    intent.putExtra("id", category.getId());
                    intent.putExtra("title", category.getTitle());
                    activity.startActivity(intent);
                }
            });

        }


    }
}
