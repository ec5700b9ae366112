/*
 * Binds a list of Course objects to RecyclerView rows and opens a course screen when a row is
 * tapped. The courseType string chosen at construction fixes the view type for every row, and
 * onCreateViewHolder maps that type to a vertical or horizontal row layout. Binding fills the
 * title, a price line, the learner count and the rating, then starts an asynchronous cover-image
 * load. Every row shares one click listener, which finds its Course through the row's view tag
 * that binding sets.
 */
package app.course.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.util.AppPreferences;
import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.Model.Courses.Course;
import com.zalvaNo.main.app.R;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

public class CourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ArrayList<Course> courses;
    public String courseType;

    public CourseAdapter(Context context, ArrayList<Course> courses, String courseType) {
        this.context = context;
        this.courses = courses;
        this.courseType = courseType;
    }

    @Override
    public int getItemCount() {
        return this.courses.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on courseType and never on position. "course_categry" gives 1,
        // which is the vertical row; "My Courses" and "seeall_course_list" give 2, which is the
        // horizontal row; any other value gives 0.
        if (this.courseType.equals("course_categry")) {
            return 1;
        }
        return (this.courseType.equals("My Courses") || this.courseType.equals("seeall_course_list")) ? 2 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CourseViewHolder holder = (CourseViewHolder) viewHolder;
        holder.title.setText(this.courses.get(position).getTitle());
        // Prices are compared as strings, so an MRP of "0" shows "Free", while "0.00" would fall
        // through to the priced branches.
        if (this.courses.get(position).getMrp().equals("0")) {
            holder.price.setText("Free");
        } else if (!TextUtils.isEmpty(AppPreferences.getInstance().getUser().getDams_tokken())) {
            if (!this.courses.get(position).getFor_dams().equals(this.courses.get(position).getMrp())) {
                StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                // BufferType.SPANNABLE lets getText() be cast to Spannable below. For an MRP of
                // "499", the strikethrough covers indices 2 to 5 of the text.
                holder.price.setText(this.context.getResources().getString(R.string.rs_new) + " " + this.courses.get(position).getMrp() + " " + this.courses.get(position).getFor_dams(), TextView.BufferType.SPANNABLE);
                // strike through the MRP that follows the currency prefix
                ((Spannable) holder.price.getText()).setSpan(strikethroughSpan, 2, new String(this.courses.get(position).getMrp()).length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                holder.price.setText(this.context.getResources().getString(R.string.rs_new) + " " + this.courses.get(position).getMrp());
            }
        } else if (!this.courses.get(position).getNon_dams().equals(this.courses.get(position).getMrp())) {
            StrikethroughSpan strikethroughSpan2 = new StrikethroughSpan();
            holder.price.setText(this.context.getResources().getString(R.string.rs_new) + " " + this.courses.get(position).getMrp() + " " + this.courses.get(position).getNon_dams(), TextView.BufferType.SPANNABLE);
            // strike through the MRP that follows the currency prefix
            ((Spannable) holder.price.getText()).setSpan(strikethroughSpan2, 2, new String(this.courses.get(position).getMrp()).length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            holder.price.setText(this.context.getResources().getString(R.string.rs_new) + " " + this.courses.get(position).getMrp());
        }
        // The singular label is used only when the learner string is exactly "1".
        holder.learners.setText(this.courses.get(position).getLearner() + (this.courses.get(position).getLearner().equals("1") ? " Learner" : " Learners"));
        holder.rating.setText(this.courses.get(position).getRating());
        // The rating string must parse as a float, or binding throws NumberFormatException.
        holder.ratingBar.setRating(Float.parseFloat(this.courses.get(position).getRating()));
        // The bitmap arrives on a callback after binding returns. On an error or a null bitmap,
        // the bundled courses_blue image is shown instead.
        Ion.with(this.context).load(this.courses.get(position).getCover_image()).asBitmap().setCallback(new FutureCallback<Bitmap>() {
            @Override
            public void onCompleted(Exception exception, Bitmap bitmap) {
                if (exception != null || bitmap == null) {
                    holder.coverImage.setImageResource(R.mipmap.courses_blue);
                } else {
                    holder.coverImage.setImageBitmap(bitmap);
                }
            }
        });
        holder.parentLayout.setTag(this.courses.get(position));
        // The Course stored in the tag above is how the shared listener knows which row was
        // tapped.
        holder.parentLayout.setOnClickListener(this.clickListener);
    }

    public class CourseClickListener implements View.OnClickListener {
        public CourseClickListener() {
        }

        @Override
        public void onClick(View view) {
            Course tag = (Course) view.getTag();
            // The course id is stored in preferences under "id" before the activity starts. The
            // same Course also travels in the intent under "Courses", with "frag_type" set to
            // "singel_course".
            AppPreferences.getInstance().putString("id", tag.getId());
            Intent intent = new Intent(CourseAdapter.this.context, CourseActivity.class);
            intent.putExtra("frag_type", "singel_course");
            intent.putExtra("Courses", tag);
            CourseAdapter.this.context.startActivity(intent);
        }
    }

    public View.OnClickListener clickListener = new CourseClickListener();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only view types 1 and 2 inflate a layout. Type 1 uses the vertical row and type 2 the
        // horizontal row.
        if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_course_ver, parent, false);
            return new CourseViewHolder(itemView);
        } else if (viewType != 2) {
            return null;
        } else {
            View itemView2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_course_hor, parent, false);
            return new CourseViewHolder(itemView2);
        }
    }

    public class CourseViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public LinearLayout parentLayout;
        public TextView learners;
        public TextView price;
        public TextView rating;
        public RatingBar ratingBar;
        public TextView title;

        public CourseViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.nameTV);
            this.price = (TextView) view.findViewById(R.id.priceTV);
            this.learners = (TextView) view.findViewById(R.id.learnerTV);
            this.rating = (TextView) view.findViewById(R.id.ratingTV);
            this.ratingBar = (RatingBar) view.findViewById(R.id.ratingRB);
            this.coverImage = (ImageView) view.findViewById(R.id.imageIV);
            this.parentLayout = (LinearLayout) view.findViewById(R.id.parentLL);
        }
    }
}
