/*
 * Lets the user pick a star rating and type a review, then reports back to a
 * CourseReviewsFragment. Views are looked up in onCreate, so the view fields stay null until the
 * dialog is first shown. Submit refuses a zero rating with a toast and keeps the dialog open.
 * Otherwise it passes only the rating to the fragment and closes. Cancel closes the dialog and
 * asks the fragment to clear its review input.
 */
package app.course.holder;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRatingBar;

import com.zalvaNo.main.app.R;

import app.course.curriculum.CourseReviewsFragment;

public class ReviewDialog extends Dialog {

    public AppCompatRatingBar ratingBar;
    public TextView ratingLabel;
    public EditText reviewInput;

    public Button submitButton;
    public Button cancelButton;

    public Context context;
    /**
     * Both fields are filled on every submit click, rejected ones included, and reviewText is
     * never passed to the listener.
     */
    public String reviewText;
	public Float rating;

    public CourseReviewsFragment listener;

    public ReviewDialog(Context context, CourseReviewsFragment fragment) {
        super(context);
        this.context = context;
		this.listener = fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        // It must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_review);
        // Allows closing with the back key or an outside tap; that path skips clearReviewInput.
        setCancelable(true);

        this.ratingBar = (AppCompatRatingBar) findViewById(R.id.ratingBar);
        this.ratingLabel = (TextView) findViewById(R.id.ratingtextTV);
        this.reviewInput = (EditText) findViewById(R.id.writereviewET);

        this.submitButton = (Button) findViewById(R.id.btn_submit);
        this.cancelButton = (Button) findViewById(R.id.btn_cancel);

        submitButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        rating = ratingBar.getRating();
                        reviewText = reviewInput.getText().toString();

                        // A rating of 0 means no star was chosen; rating unboxes to float for the
                        // comparison.
                        if (rating == 0.0F) {
                            Toast.makeText(context, "Please choose rating", Toast.LENGTH_SHORT).show();
                        } else {
                            listener.onRatingSubmitted(rating);
                            dismiss();
                        }

                    }
                });

        cancelButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dismiss();
                        // Called after dismiss, so the fragment is cleared even though the dialog
                        // is already closing.
                        listener.clearReviewInput();

                    }
                });

    }

}
