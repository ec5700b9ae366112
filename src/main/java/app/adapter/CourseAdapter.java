/*
 * Binds Course objects into recycler rows that show a title, a description and a cover image. The
 * cover image is fetched by Ion, and the play icon is hidden. Tapping a row opens CourseActivity
 * with that course and frag_type "singel_course". The list passed to the constructor is read
 * directly on each bind and count, so callers that change it must notify the adapter.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.Model.Courses.Course;
import com.zalvaNo.main.app.R;

import java.util.ArrayList;

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.CourseViewHolder> {
    public ArrayList<Course> courses;
    public Activity activity;

    public CourseAdapter(Activity activity, ArrayList<Course> courses) {
        this.activity = activity;
        this.courses = courses;
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The video-feed row layout is reused for courses.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_suggested_video_feeds, parent, false);
        CourseViewHolder viewHolder = new CourseViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CourseViewHolder holder, int position) {
        holder.bind(courses.get(position));
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    public class CourseViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, descriptionView;
        public View rootView;
        public ImageView coverView, playIcon;

        public CourseViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.titleTV);
            descriptionView = itemView.findViewById(R.id.descriptionTV);
            coverView = itemView.findViewById(R.id.videoImage);
            playIcon = itemView.findViewById(R.id.playIconIV);
            // The play icon is hidden once, when the holder is made, and no bind shows it again,
            // so it stays hidden through recycling.
            playIcon.setVisibility(View.GONE);

            this.rootView = itemView;

        }

        public void bind(final Course course) {
            descriptionView.setText(course.getDescription());
            titleView.setText(course.getTitle());

            // The Ion request is bound to coverView and shows the courses_blue mipmap on error;
            // the cast exposes the builder whose load(url) starts the fetch.
            final com.koushikdutta.ion.builder.Builders.IV.F requestBuilder = (com.koushikdutta.ion.builder.Builders.IV.F) com.koushikdutta.ion.Ion.with(coverView).error(R.mipmap.courses_blue);
            requestBuilder.load(course.getCover_image());

            // The listener is replaced on each bind, so a recycled row always opens the course it
            // currently shows.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, CourseActivity.class);
                    intent.putExtra("frag_type", "singel_course");
                    intent.putExtra("Courses", course);
                    activity.startActivity(intent);
                }
            });
        }
    }
}
