/*
 * Lists a course's reviews, showing each reviewer's name, a relative creation time, a star rating
 * and the review text. Tapping either the whole row or its edit button hands that row's Reviews
 * object to CourseReviewsFragment.fillReviewText. One shared ReviewClickListener serves every row;
 * it reads the Reviews object from the clicked view's tag, which onBindViewHolder sets on both
 * views.
 */
package app.course.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.course.curriculum.CourseReviewsFragment;
import com.zalvaNo.main.app.Model.Courses.Reviews;
import com.zalvaNo.main.app.R;

import java.util.ArrayList;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewViewHolder> {
    public Context context;
    public CourseReviewsFragment reviewListener;
    public ArrayList<Reviews> reviews;

    public class ReviewClickListener implements View.OnClickListener {
        public ReviewClickListener() {
        }

        @Override
        public void onClick(View view) {
            // Attached during binding to the row and its edit button, each tagged with its Reviews.
            Reviews tag = (Reviews) view.getTag();
            // The fragment given at construction receives the tapped review.
            ReviewAdapter.this.reviewListener.fillReviewText(tag);
        }
    }

    public ReviewAdapter(Context context, ArrayList<Reviews> reviews, CourseReviewsFragment reviewListener) {
        this.context = context;
        this.reviews = reviews;
        this.reviewListener = reviewListener;
    }

    public View.OnClickListener clickListener = new ReviewClickListener();

    @Override
    public void onBindViewHolder(ReviewAdapter.ReviewViewHolder reviewViewHolder, int position) {
        reviewViewHolder.name.setText(this.reviews.get(position).getName());
        // creation_time must be a numeric string in epoch milliseconds, or Long.parseLong throws.
        // The flag value 1 is DateUtils.FORMAT_SHOW_TIME, so the time of day is included when the
        // date is shown in absolute form.
        reviewViewHolder.time.setText(DateUtils.getRelativeDateTimeString(this.context, Long.parseLong(this.reviews.get(position).getCreation_time()), 0L, 1L, 1));
        // The rating string must parse as a float, or binding throws.
        reviewViewHolder.ratingBar.setRating(Float.parseFloat(this.reviews.get(position).getRating()));
        reviewViewHolder.description.setText(this.reviews.get(position).getText());
        // The row and its edit button both carry the same Reviews object, so either tap produces
        // the same fillReviewText call.
        reviewViewHolder.itemView.setTag(this.reviews.get(position));
        reviewViewHolder.itemView.setOnClickListener(this.clickListener);
        reviewViewHolder.editButton.setTag(this.reviews.get(position));
        reviewViewHolder.editButton.setOnClickListener(this.clickListener);
    }

    @Override
    public ReviewAdapter.ReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReviewViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_review, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.reviews.size();
    }

    public class ReviewViewHolder extends RecyclerView.ViewHolder {
        public TextView description;
        public ImageButton editButton;
        public TextView name;
        public RatingBar ratingBar;
        public TextView time;

        public ReviewViewHolder(View itemView) {
            super(itemView);
            this.name = (TextView) itemView.findViewById(R.id.nameTV);
            this.ratingBar = (RatingBar) itemView.findViewById(R.id.ratingRB);
            this.description = (TextView) itemView.findViewById(R.id.descriptionTV);
            this.time = (TextView) itemView.findViewById(R.id.timeTV);
            this.editButton = (ImageButton) itemView.findViewById(R.id.editReviewIBtn);
        }
    }
}
