/*
 * Shows an instructor's profile for a course and lets a user who bought that course post, edit or
 * delete their own review of the instructor. The course data arrives serialized in the fragment
 * arguments. Once the view exists, bindViews looks up the widgets and fetchInstructorData asks the
 * server for the instructor, parses its "data" object with Gson into the instructor field, and
 * passes it to fillInstructorData to fill counts, avatars, up to three course rows and the review
 * list. Each review call (post, edit, delete) refetches the profile on success, so the screen is
 * rebuilt from server data. The submit button's tag ("1" once a review exists, "0" after a delete)
 * decides whether submit posts or edits, and failed server replies pass their endpoint address to
 * handleRequestError so retryRequest can rerun the same call.
 */
package app.course.curriculum;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;

import app.network.ApiClient;
import app.network.SessionUtils;
import app.ui.base.BaseFragment;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;

import androidx.appcompat.widget.PopupMenu;

import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.Model.Courses.Course;
import com.zalvaNo.main.app.Model.Courses.Instructor;
import com.zalvaNo.main.app.Model.Courses.Reviews;
import com.zalvaNo.main.app.Model.Courses.SingleCourseData;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.common.CommonUtils;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InstructorProfileFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Read from the "frag_type" argument in onCreate; newInstance stores no such key, so a
     * fragment built that way gets null here from Bundle.getString.
     */
    public String fragType = "";
    /**
     * Null until the first fetch succeeds, then replaced by each successful fetch;
     * fillInstructorData, the cancel button and startEditReview all read the user's existing
     * review from it.
     */
    public Instructor instructor;
    /**
     * Comes from the "course_des" argument and supplies the instructor id for fetching, the
     * is_purchased flag that gates the review form, and the extra passed on by the see-all-reviews
     * button.
     */
    public SingleCourseData courseData;
    public TextView instructorNameView, coursesCountView,
            instructorDesView, ratingCountView, ratingCourseView,
            studentsCountView, reviewRatingView, courseByInstructorView,
            instructorTextView, reviewTextView, aboutView;
    public Button viewProfileButton, submitButton,
            cancelButton;
    public EditText reviewEditText;
    public LinearLayout courseInstructorLayout, singleCourseRatingLayout, reviewsListLayout,
            mainParentLayout, btnControlReviewLayout;
    public CardView aboutCard;
    public ImageView profilePicView, optionView,
            userProfilePicView, profilePicTextView,userProfilePicTextView;
    public TextView profileNameView;
    public RatingBar reviewsRatingBar;
    public RelativeLayout userReviewsLayout;
    public AppCompatRatingBar ratingBar;
    public Activity activity;
    public Button seeAllReviewsButton;
    /**
     * Copies of the review text and rating taken in onClick once submit passes validation; the
     * request methods read the widgets directly.
     */
    public String reviewText = "";
    private float ratingValue;

    /**
     * Inflates one horizontal course card and fills its title, price, learner count, rating and
     * cover image, which loads asynchronously. It tags the card with its Course so
     * courseClickListener can open that course.
     */
    private LinearLayout buildCourseRow(final Course course) {
        LinearLayout singleCourseLayout = (LinearLayout) View.inflate(activity,
                R.layout.single_row_course_hor, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1f
        );
        TextView nameTextView = singleCourseLayout.findViewById(R.id.nameTV);
        TextView priceTextView = singleCourseLayout.findViewById(R.id.priceTV);
        TextView learnerTextView = singleCourseLayout.findViewById(R.id.learnerTV);
        TextView ratingTextView = singleCourseLayout.findViewById(R.id.ratingTV);
        RatingBar ratingBar = singleCourseLayout.findViewById(R.id.ratingRB);
        final ImageView coverImageView = singleCourseLayout.findViewById(R.id.imageIV);
        nameTextView.setText(course.getTitle());
        // An MRP of "0" shows "Free". Otherwise the user's price is for_dams when the stored user
        // has a non-empty dams token, else non_dams. If that price differs from the MRP, both are
        // shown and the MRP gets a strikethrough span; for example, mrp "500" and for_dams "400"
        // give the currency label, then 500 struck through, then 400.
        if (!course.getMrp().equals("0")) {
            if (!TextUtils.isEmpty(AppPreferences.getInstance().getUser().getDams_tokken())) {
                if (!course.getFor_dams().equals(course.getMrp())) {
                    StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                    priceTextView.setText(activity.getResources().getString(R.string.rs_new) + " " + course.getMrp() + " " + course.getFor_dams(), TextView.BufferType.SPANNABLE);
                    // The cast holds because the text was set with BufferType.SPANNABLE, so the
                    // TextView stores a Spannable that the span can be attached to.
                    Spannable spn = (Spannable) priceTextView.getText();
                    String original = new String(course.getMrp());
                    CommonUtils.applySpan(original, 2, spn, strikethroughSpan, 2, 33);
                }else {
                    String price = activity.getResources().getString(R.string.rs_new) + " " + course.getMrp();
                    priceTextView.setText(price);
                }
            } else {
                if (!course.getNon_dams().equals(course.getMrp())) {
                    StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                    priceTextView.setText(activity.getResources().getString(R.string.rs_new) + " " + course.getMrp() + " " + course.getNon_dams(), TextView.BufferType.SPANNABLE);
                    Spannable spn = (Spannable) priceTextView.getText();
                    String original = new String(course.getMrp());
                    CommonUtils.applySpan(original, 2, spn, strikethroughSpan, 2, 33);
                }else {
                    String price = activity.getResources().getString(R.string.rs_new) + " " + course.getMrp();
                    priceTextView.setText(price);
                }
            }
        } else {
            String price = "Free";
            priceTextView.setText(price);
        }
        // Only the exact string "1" takes the singular label; "0" and every other count get the
        // plural.
        learnerTextView.setText(course.getLearner() + " " + (course.getLearner().equals("1") ? " Learner" : " Learners"));
        ratingTextView.setText(course.getRating());
        // The rating string must be numeric, because Float.parseFloat throws NumberFormatException
        // on anything else, including an empty string.
        ratingBar.setRating(Float.parseFloat(course.getRating()));
        // The Ion callback runs after the row has already been returned and added, so the cover
        // appears later; on an error or a null bitmap it shows the default image.
        Ion.with(activity).load(course.getCover_image())
                .asBitmap()
                .setCallback(new FutureCallback<Bitmap>() {
                    @Override
                    public void onCompleted(Exception e, Bitmap result) {
                        if (e == null && result != null) {
                            coverImageView.setImageBitmap(result);
                        } else {
                            coverImageView.setImageResource(R.mipmap.default_profile_img);
                        }
                    }
                });
        singleCourseLayout.setTag(course);
        singleCourseLayout.setOnClickListener(courseClickListener);

        return singleCourseLayout;
    }

    /**
     * Inflates one review row with the reviewer's name in title case, a relative time, a star
     * rating and the review text.
     */
    private LinearLayout buildReviewRow(Reviews reviews) {
        LinearLayout singleReviewLayout = (LinearLayout) View.inflate(activity,
                R.layout.single_row_review, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        TextView nameTextView = singleReviewLayout.findViewById(R.id.nameTV);
        RatingBar ratingBar = singleReviewLayout.findViewById(R.id.ratingRB);
        TextView descriptionTextView = singleReviewLayout.findViewById(R.id.descriptionTV);
        TextView timeTextView = singleReviewLayout.findViewById(R.id.timeTV);
        nameTextView.setText(AppUtils2.toTitleCase(reviews.getName()));
        // creation_time is parsed as a long and passed as the time in milliseconds that
        // getRelativeDateTimeString expects; a non-numeric value makes Long.parseLong throw.
        CharSequence time = DateUtils.getRelativeDateTimeString(activity, Long.parseLong(reviews.getCreation_time()), 0L, 1L, 1);
        timeTextView.setText(time);
        ratingBar.setRating(Float.parseFloat(reviews.getRating()));
        descriptionTextView.setText(reviews.getText());
        return singleReviewLayout;
    }

    /**
     * Must run before fillInstructorData or any click handler, because they all use the view
     * fields it sets. It also routes the option, see-all, submit and cancel clicks to this
     * fragment's onClick.
     */
    private void bindViews(View view) {
        instructorNameView = view.findViewById(R.id.instructornameTV);
        coursesCountView = view.findViewById(R.id.coursescountTV);
        instructorDesView = view.findViewById(R.id.instructorDesTV);
        ratingCountView = view.findViewById(R.id.ratingcountTV);
        studentsCountView = view.findViewById(R.id.studentsCountTV);
        viewProfileButton = view.findViewById(R.id.viewProfileBtn);
        courseInstructorLayout = view.findViewById(R.id.courseInstrLL);
        aboutView = view.findViewById(R.id.aboutTV);
        aboutCard = view.findViewById(R.id.aboutCard);
        ratingCourseView = view.findViewById(R.id.ratingcourseTV);
        reviewRatingView = view.findViewById(R.id.reviewratingTV);
        reviewsRatingBar = view.findViewById(R.id.reviewsratingRB);
        courseByInstructorView = view.findViewById(R.id.courseByInstrTV);
        profilePicView = view.findViewById(R.id.profilepicIV);
        instructorTextView = view.findViewById(R.id.instructorTV);
        userReviewsLayout = view.findViewById(R.id.userReviewsLL);
        singleCourseRatingLayout = view.findViewById(R.id.singleCourseRatingLL);
        reviewsListLayout = view.findViewById(R.id.reviewsListLL);
        reviewEditText = view.findViewById(R.id.writereviewET);
        submitButton = view.findViewById(R.id.btn_submit);
        cancelButton = view.findViewById(R.id.btn_cancel);
        ratingBar = view.findViewById(R.id.ratingBar);
        reviewTextView = view.findViewById(R.id.reviewTextTV);
        optionView = view.findViewById(R.id.optionTV);
        userProfilePicView = view.findViewById(R.id.userprofilepicIV);
        userProfilePicTextView = view.findViewById(R.id.userprofilepicIVText);
        profileNameView = view.findViewById(R.id.profileName);
        seeAllReviewsButton = view.findViewById(R.id.seeAllReviewsBtn);
        mainParentLayout = view.findViewById(R.id.mainParentLL);
        btnControlReviewLayout = view.findViewById(R.id.btnControlReview);
        profilePicTextView = view.findViewById(R.id.profilepicIVText);

        // The view-profile button and the instructor label are always hidden on this screen,
        // whatever the layout's default state.
        if (viewProfileButton.getVisibility() == View.VISIBLE)
            viewProfileButton.setVisibility(View.GONE);
        instructorTextView.setVisibility(View.GONE);
        optionView.setOnClickListener(this);
        seeAllReviewsButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Stores the course under "course_des", the key onCreate reads back; the object goes through
     * Bundle serialization.
     */
    public static InstructorProfileFragment newInstance(SingleCourseData courseData) {
        InstructorProfileFragment fragment = new InstructorProfileFragment();
        Bundle args = new Bundle();
        args.putSerializable("course_des", courseData);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fills the whole screen from the instructor field and can run again on every reload.
     * Containers are cleared before rows are added, and each visibility pair is set explicitly in
     * both branches, so the result does not depend on the previous render.
     */
    private void fillInstructorData() {
        // The main layout is revealed only once there is data to show, which keeps it out of sight
        // until the first successful fetch.
        if (mainParentLayout.getVisibility() == View.GONE) {
            mainParentLayout.setVisibility(View.VISIBLE);
        }
        studentsCountView.setText(instructor.getStudents());

        coursesCountView.setText(instructor.getCourses());
        // The rating is shown as a fraction of five, e.g. "4.2" becomes "4.2/5.0".
        ratingCountView.setText(instructor.getRating() + "/5.0");
        instructorNameView.setText(instructor.getName());
        // The current user's name and avatar come from stored preferences, not from the instructor
        // response, for the user's own review area.
        profileNameView.setText(AppUtils2.toTitleCase(AppPreferences.getInstance().getUser().getName()));

        // A non-empty picture URL is loaded with Ion into the image view; otherwise an avatar
        // drawable from the user's name and id is shown in the second image view, with the default
        // picture used if no drawable is produced.
        if (!TextUtils.isEmpty(AppPreferences.getInstance().getUser().getProfile_picture())) {
            userProfilePicView.setVisibility(View.VISIBLE);
            userProfilePicTextView.setVisibility(View.GONE);
            Ion.with(profilePicView.getContext())
                    .load(AppPreferences.getInstance().getUser().getProfile_picture())
                    .asBitmap()
                    .setCallback(new FutureCallback<Bitmap>() {
                        @Override
                        public void onCompleted(Exception e, Bitmap bitmap) {
                            if (bitmap != null) {
                                userProfilePicView.setImageBitmap(bitmap);
                            } else {
                                userProfilePicView.setImageResource(R.mipmap.default_pic);
                            }
                        }
                    });
        } else {

            com.amulyakhare.textdrawable.TextDrawable avatarDrawable=AppUtils2.createAvatar(CommonUtils.getUserName(),activity,AppPreferences.getInstance().getUser().getId());
            if(avatarDrawable!=null) {
                userProfilePicView.setVisibility(View.GONE);
                userProfilePicTextView.setVisibility(View.VISIBLE);
                userProfilePicTextView.setImageDrawable(avatarDrawable);
            }else {
                userProfilePicView.setVisibility(View.VISIBLE);
                userProfilePicTextView.setVisibility(View.GONE);
                userProfilePicView.setImageResource(R.mipmap.default_pic);
            }
        }

        // "1" gives the singular label; the label strings begin with a space, so "3" displays as
        // "3  Reviews".
        reviewRatingView.setText(instructor.getReview() + " " + (instructor.getReview().equals("1") ? " Review" : " Reviews"));
        ratingCourseView.setText(instructor.getRating());
        reviewsRatingBar.setRating(Float.parseFloat(String.valueOf(instructor.getRating())));

        // Clearing first stops a reload after a review change from appending a second copy of the
        // course rows.
        if (courseInstructorLayout.getChildCount() > 0) {
            courseInstructorLayout.removeAllViews();
        }
        // The counter stops the loop at three rows; for example, five courses show only the first
        // three in list order, and an empty list shows none.
        if (instructor.getCourse_list().size() > 0) {
            int i = 0;
            for (Course course : instructor.getCourse_list()) {
                if (i == 3) {
                    break;
                }
                LinearLayout singleRowCourse = buildCourseRow(course);
                courseInstructorLayout.addView(singleRowCourse);
                i++;
            }
        }

        // The about card is made visible only when there is text; this branch never hides it.
        if (!TextUtils.isEmpty(instructor.getAbout())) {
            aboutView.setText(instructor.getAbout());
            aboutCard.setVisibility(View.VISIBLE);
        }

        String course_by = CommonUtils.newBuilder("Courses by ").append(instructor.getName()).toString();
        courseByInstructorView.setText(course_by);
        // Same avatar choice as for the user above, using the instructor's picture, name and id.
        if (!TextUtils.isEmpty(instructor.getProfile_pic())) {
            profilePicView.setVisibility(View.VISIBLE);
            profilePicTextView.setVisibility(View.GONE);
            Ion.with(profilePicView.getContext())
                    .load(instructor.getProfile_pic())
                    .asBitmap()
                    .setCallback(new FutureCallback<Bitmap>() {
                        @Override
                        public void onCompleted(Exception e, Bitmap bitmap) {
                            if (bitmap != null) {
                                profilePicView.setImageBitmap(bitmap);
                            } else {
                                profilePicView.setImageResource(R.mipmap.default_pic);
                            }
                        }
                    });
        } else {

            com.amulyakhare.textdrawable.TextDrawable avatarDrawable=AppUtils2.createAvatar(instructor.getName(),activity,instructor.getId());
            if(avatarDrawable!=null) {
                profilePicView.setVisibility(View.GONE);
                profilePicTextView.setVisibility(View.VISIBLE);
                profilePicTextView.setImageDrawable(avatarDrawable);
            }else {
                profilePicView.setVisibility(View.VISIBLE);
                profilePicTextView.setVisibility(View.GONE);
                profilePicView.setImageResource(R.mipmap.default_pic);
            }
        }

        // The review form area is shown only when the course's is_purchased flag is exactly "1".
        if (courseData.getIs_purchased().equals("1")) {
            userReviewsLayout.setVisibility(View.VISIBLE);
        } else {
            userReviewsLayout.setVisibility(View.GONE);
        }
        // A null review list hides the rating section; a non-null list rebuilds the rows from
        // scratch, so an empty list leaves the section shown with no rows.
        if (instructor.getReviews() != null) {

            if (reviewsListLayout.getChildCount() > 0) {
                reviewsListLayout.removeAllViews();
            }

            for (Reviews reviews : instructor.getReviews()) {
                LinearLayout singleRowReviews = buildReviewRow(reviews);
                reviewsListLayout.addView(singleRowReviews);
            }
        } else {
            singleCourseRatingLayout.setVisibility(View.GONE);
        }

        // When the user already has a review it is shown read-only: the input and buttons are
        // hidden, the rating bar becomes an indicator, and the option menu appears.
        if (instructor.getUser_given_review() != null) {
            reviewEditText.setVisibility(View.GONE);
            btnControlReviewLayout.setVisibility(View.GONE);
            optionView.setVisibility(View.VISIBLE);
            reviewTextView.setText(instructor.getUser_given_review().getText());
            reviewTextView.setVisibility(View.VISIBLE);
            ratingBar.setRating(Float.parseFloat(instructor.getUser_given_review().getRating()));
            ratingBar.setIsIndicator(true);
            // "1" marks that the user already has a review, so submit edits it
            submitButton.setTag("1");
        } else {
            // With no existing review the form is reset to an empty, editable state, with a zero
            // rating the user can change.
            reviewEditText.setVisibility(View.VISIBLE);
            btnControlReviewLayout.setVisibility(View.VISIBLE);
            optionView.setVisibility(View.INVISIBLE);
            reviewTextView.setVisibility(View.GONE);
            submitButton.setText(activity.getString(R.string.submit));
            reviewEditText.setText("");
            ratingBar.setRating(Float.parseFloat("0"));
            ratingBar.setIsIndicator(false);
        }
    }

    /**
     * Sends a new review with the user id, instructor id, rating and current text. The rating goes
     * as String.valueOf(float), so four stars become "4.0". It does nothing but show a toast when
     * there is no network.
     */
    private void postReview() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            WebInterface service = ApiClient.createService(WebInterface.class);

            Call<JsonObject> call = service.API_ADD_INSTRUCTOR_REVIEW_COURSE(CommonUtils.getUserId(),
                    instructor.getId(),
                    String.valueOf(ratingBar.getRating()),
                    reviewEditText.getText().toString());
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The progress dialog is dismissed first so it closes on every outcome,
                    // including a null body or a parse error.
                    dismissProgressDialog();
                    Gson gson = new Gson();
                    // Retrofit gives a null body for non-successful HTTP responses; in that case
                    // nothing else happens.
                    if (response.body() != null) {
                        final JsonElement apiResponse = response.body();
                        try {
                            // The Gson tree is reparsed as an org.json object so that optString
                            // can be used; optString returns an empty string for a missing key, so
                            // a reply without "status" is treated as a failure.
                            JSONObject jsonObject = new JSONObject(apiResponse.toString());

                            if (jsonObject.optString("status").equals("true")) {
                                Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                                // Marks in preferences that reviews changed, under the key "
                                // Reviews" with its leading space, then refetches so the screen
                                // shows the server's copy of the review.
                                AppPreferences.getInstance().putBoolean(" Reviews", true);
                                InstructorProfileFragment.reloadInstructor(InstructorProfileFragment.this);
                            } else {
                                // The auth code is checked for session problems first, then the
                                // message and this endpoint's address go to handleRequestError,
                                // which retryRequest can match later.
                                SessionUtils.handleSessionCode(activity, jsonObject.optString("auth_code"));
                                InstructorProfileFragment.this.handleRequestError(
                                        jsonObject.optString("message"),
                                        "https://learning-portal.example/index.php/api/courses/course_instructor_reviews/add_review_to_instructor"
                                );
                            }

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    dismissProgressDialog();
                    CommonUtils.handleFailure(t, activity, 0);
                }
            });
        } else {
            dismissProgressDialog();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Deletes the user's review for this instructor. It needs only the user and instructor ids,
     * and on success it follows the same flag-and-reload path as posting.
     */
    private void deleteReview() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            WebInterface service = ApiClient.createService(WebInterface.class);

            Call<JsonObject> call = service.API_DELETE_USER_INSTRUCTOR_REVIEWS(CommonUtils.getUserId(),
                    instructor.getId());
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    Gson gson = new Gson();
                    if (response.body() != null) {
                        final JsonElement apiResponse = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(apiResponse.toString());

                            if (jsonObject.optString("status").equals("true")) {
                                Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                                AppPreferences.getInstance().putBoolean(" Reviews", true);
                                InstructorProfileFragment.reloadInstructor(InstructorProfileFragment.this);
                            } else {
                                SessionUtils.handleSessionCode(activity, jsonObject.optString("auth_code"));
                                InstructorProfileFragment.this.handleRequestError(
                                        jsonObject.optString("message"),
                                        "https://learning-portal.example/index.php/api/courses/course_instructor_reviews/delete_review_from_instructor"
                                );
                            }

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    dismissProgressDialog();
                    CommonUtils.handleFailure(t, activity, 0);
                }
            });
        } else {
            dismissProgressDialog();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same flow as postReview but calls the edit endpoint. It is reached when the submit button's
     * tag is not "0", meaning the user already has a review.
     */
    private void editReview() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            WebInterface service = ApiClient.createService(WebInterface.class);

            Call<JsonObject> call = service.API_EDIT_USER_INSTRUCTOR_REVIEWS(CommonUtils.getUserId(),
                    instructor.getId(),
                    String.valueOf(ratingBar.getRating()),
                    reviewEditText.getText().toString());
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    Gson gson = new Gson();
                    if (response.body() != null) {
                        final JsonElement apiResponse = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(apiResponse.toString());

                            if (jsonObject.optString("status").equals("true")) {
                                Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                                AppPreferences.getInstance().putBoolean(" Reviews", true);
                                InstructorProfileFragment.reloadInstructor(InstructorProfileFragment.this);
                            } else {
                                SessionUtils.handleSessionCode(activity, jsonObject.optString("auth_code"));
                                InstructorProfileFragment.this.handleRequestError(
                                        jsonObject.optString("message"),
                                        "https://learning-portal.example/index.php/api/courses/course_instructor_reviews/edit_review_to_instructor"
                                );
                            }

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    dismissProgressDialog();
                    CommonUtils.handleFailure(t, activity, 0);
                }
            });
        } else {
            dismissProgressDialog();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Uses the instructor id stored in courseData rather than the instructor field, so it works
     * before the first load and on every reload. On success the "data" object is mapped with Gson
     * onto Instructor and rendered.
     */
    private void fetchInstructorData() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            WebInterface service = ApiClient.createService(WebInterface.class);

            Call<JsonObject> call = service.API_GET_INSTRUCTOR_DATA(CommonUtils.getUserId(),
                    courseData.getInstructor_data().getId());
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    Gson gson = new Gson();
                    if (response.body() != null) {
                        final JsonElement apiResponse = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(apiResponse.toString());

                            if (jsonObject.optString("status").equals("true")) {
                                JSONObject data = null;

                                {
                                    data = jsonObject.getJSONObject("data");
                                    instructor = gson.fromJson(data.toString(), Instructor.class);
                                    renderData(InstructorProfileFragment.this);
                                }
                            } else {
                                SessionUtils.handleSessionCode(activity, jsonObject.optString("auth_code"));
                                InstructorProfileFragment.this.handleRequestError(
                                        jsonObject.optString("message"),
                                        "https://learning-portal.example/index.php/api/courses/Instructor/get_instructor_profile"
                                );
                            }

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    dismissProgressDialog();
                    CommonUtils.handleFailure(t, activity, 0);
                }
            });
        } else {
            dismissProgressDialog();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Static forwarder, called from the request callbacks with InstructorProfileFragment.this so
     * they reach this instance's private render method.
     */
    public static void renderData(InstructorProfileFragment instructorProfileFragment) {
        instructorProfileFragment.fillInstructorData();
    }

    /**
     * Static forwarder used by the three review callbacks to refetch the profile after a
     * successful change.
     */
    public static void reloadInstructor(InstructorProfileFragment instructorProfileFragment) {
        instructorProfileFragment.fetchInstructorData();
    }

    /**
     * Maps an endpoint address, the same strings the callbacks hand to handleRequestError, back to
     * the request that produced it and runs that request again. Any unmatched string is ignored.
     */
    public void retryRequest(String url) {
        switch (url) {
            case "https://learning-portal.example/index.php/api/courses/course_instructor_reviews/add_review_to_instructor":
                postReview();
                break;
            case "https://learning-portal.example/index.php/api/courses/course_instructor_reviews/edit_review_to_instructor":
                editReview();
                break;
            case "https://learning-portal.example/index.php/api/courses/course_instructor_reviews/delete_review_from_instructor":
                deleteReview();
                break;
            case "https://learning-portal.example/index.php/api/courses/Instructor/get_instructor_profile":
                fetchInstructorData();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the edit/delete menu for the user's own review. Edit switches the form into edit mode;
     * delete first asks for confirmation and only calls confirmDelete on the positive button.
     */
    public void showCommentMenu(View view) {
        PopupMenu popupMenu = new androidx.appcompat.widget.PopupMenu(activity, view);
        popupMenu.setOnMenuItemClickListener(new androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.editIM:
                        startEditReview();
                        return true;
                    case R.id.deleteIM:
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(activity.getString(com.zalvaNo.main.app.R.string.app_name))
                                .setMessage(activity.getString(R.string.deleteReviews))
                                .setCancelable(true)
                                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        confirmDelete();
                                    }
                                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alert11 = builder.create();
                        alert11.show();
                        // The message view is looked up after show(), when the dialog's content
                        // exists; the font is applied only to the message text.
                        TextView textView = (TextView) alert11.findViewById(android.R.id.message);
                        Typeface face =
                                ResourcesCompat.getFont(activity, R.font.lato_semibold);
                        textView.setTypeface(face);
                        return true;
                }
                // Returning false for any other item leaves it unhandled by this listener.
                return false;
            }
        });
        popupMenu.inflate(R.menu.comment_menu);
        popupMenu.getMenu();
        popupMenu.show();
    }

    /**
     * Handles the fragment's clickable views; the submit and cancel branches depend on the submit
     * button's tag to tell a new review from an edit.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // Both branches require non-empty text and a non-zero rating; for example, text
                // "Great" with zero stars shows the toast and sends nothing. A tag of "0" posts a
                // new review, and any other tag edits.
                if (submitButton.getTag().equals("0")) {
                    if (!TextUtils.isEmpty(reviewEditText.getText().toString()) &&
                            ratingBar.getRating() != 0) {
                        reviewText = reviewEditText.getText().toString();
                        ratingValue = ratingBar.getRating();
                        postReview();
                    } else {
                        Toast.makeText(activity, "Please enter text to post review", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (!TextUtils.isEmpty(reviewEditText.getText().toString()) &&
                            ratingBar.getRating() != 0) {
                        reviewText = reviewEditText.getText().toString();
                        ratingValue = ratingBar.getRating();
                        editReview();
                    } else {
                        Toast.makeText(activity, "Please enter text to post review", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btn_cancel:
                // With no existing review, cancel just clears the form. Otherwise it restores the
                // read-only view of the stored review, undoing startEditReview.
                if (submitButton.getTag().equals("0")) {
                    reviewEditText.setText("");
                    ratingBar.setRating(0f);
                    ratingBar.setIsIndicator(false);
                } else {
                    reviewEditText.setVisibility(View.GONE);
                    btnControlReviewLayout.setVisibility(View.GONE);
                    optionView.setVisibility(View.VISIBLE);
                    reviewTextView.setText(instructor.getUser_given_review().getText());
                    reviewTextView.setVisibility(View.VISIBLE);
                    ratingBar.setRating(Float.parseFloat(instructor.getUser_given_review().getRating()));
                    ratingBar.setIsIndicator(true);
                }
                break;
            // Opens the full review list in CourseActivity, passing the fragment type "
            // Instr_Reviews" (leading space included) and the same course data.
            case R.id.seeAllReviewsBtn:
                Intent intent = new Intent(activity, CourseActivity.class);
                intent.putExtra("frag_type", " Instr_Reviews");
                intent.putExtra("course_des", courseData);
                startActivity(intent);
                break;
            case R.id.optionTV:
                showCommentMenu(optionView);
                break;
            default:
                break;
        }
    }

    /**
     * Reads the arguments and caches the host activity. Every later method uses that cached
     * reference for toasts, dialogs, inflation and network checks.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fragType = getArguments().getString("frag_type");
            courseData = (SingleCourseData) getArguments().getSerializable("course_des");
        }
        activity = getActivity();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_instructor, container, false);
    }

    /**
     * The order matters: views are bound before the fetch starts, because the fetch callback fills
     * them.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        fetchInstructorData();
    }

    /**
     * Relies on buildCourseRow having tagged each row with its Course; it opens that course in
     * CourseActivity with frag_type "singel_course".
     */
    public View.OnClickListener courseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Course course = (Course) v.getTag();
            Intent intent = new Intent(activity, CourseActivity.class);
            intent.putExtra("frag_type", "singel_course");
            intent.putExtra("Courses", course);
            startActivity(intent);
        }
    };

    /**
     * Shows a retry dialog for the given address when the message equals the internet error string
     * (ignoring case) or contains "Something went wrong". The two checks are independent, and a
     * message matching neither shows nothing.
     */
    public void handleRequestError(String error, String url) {
        if (error.equalsIgnoreCase(activity.getResources().getString(R.string.internet_error_message))) {
            AppUtils2.showErrorDialog(url, activity, 1, 1);
        }
        if (error.contains("Something went wrong")) {
            AppUtils2.showErrorDialog(url, activity, 1, 2);
        }
    }

    /**
     * Resets the tag to "0" before deleting, because the reload after a delete takes the no-review
     * branch, which does not set the tag; this makes the next submit post a new review.
     */
    public void confirmDelete() {
        submitButton.setTag("0");
        deleteReview();
    }

    /**
     * Turns the read-only review back into an editable form prefilled with the stored text and
     * rating. The submit tag stays "1", so submitting from here calls editReview.
     */
    public void startEditReview() {
        reviewEditText.setVisibility(View.VISIBLE);
        btnControlReviewLayout.setVisibility(View.VISIBLE);
        optionView.setVisibility(View.INVISIBLE);
        reviewTextView.setVisibility(View.GONE);
        submitButton.setText(getString(R.string.submit));
        reviewEditText.setText(instructor.getUser_given_review().getText());
        ratingBar.setRating(Float.parseFloat(instructor.getUser_given_review().getRating()));
        ratingBar.setIsIndicator(false);
    }
}
