/*
 * Shows a paged list of reviews, either for a course or for its instructor depending on the
 * frag_type argument, and lets the user post a new course review with a rating. newInstance packs
 * the course and type into arguments, onCreate reads them back, and onViewCreated binds the views,
 * installs a scroll listener and starts the first load. Each load sends lastReviewId as a cursor,
 * appends the parsed items to the shared reviews list and calls showReviews, which builds or
 * refreshes the adapter or shows the error text. The loading, previousTotal and isPagingStarted
 * fields together keep scrolling from firing more than one page request at a time.
 */
package app.course.curriculum;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Model.Courses.Reviews;
import com.zalvaNo.main.app.Model.Courses.SingleCourseData;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import app.common.CommonUtils;
import app.course.adapter.ReviewAdapter;
import app.course.holder.ReviewDialog;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.ui.base.BaseFragment;
import app.ui.util.AppUtils2;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives clicks for the post button only; bindViews registers it as that button's listener.
 */
public class CourseReviewsFragment extends BaseFragment implements View.OnClickListener {
    public Activity activity;
    public SingleCourseData courseData;
    public ArrayList<Reviews> reviews;
    private LinearLayoutManager linearLayoutManager;
    public RecyclerView reviewsList;
    public ReviewAdapter reviewsAdapter;
    public LinearLayout addReviewLayout;
    public EditText reviewInput;
    public ImageButton postButton;
    private TextView errorTV;
    /**
     * fragType must equal one of the two space-prefixed strings tested in loadReviewsByType, or no
     * list is ever loaded. lastReviewId starts at "0", which the list requests send for the first
     * page.
     */
    public String fragType = "", lastReviewId = "0", reviewCursor = "0";
    public int totalItemCount;
    /**
     * 0 means no page request is outstanding from the scroll listener; 1 means one has been sent
     * and showReviews has not yet run.
     */
    public int isPagingStarted = 0;
    /**
     * Starts true so the first scroll past 10 items only records previousTotal instead of loading
     * at once.
     */
    private boolean loading = true;
    /**
     * Number of items left below the visible ones at which the next page is requested.
     */
    private int visibleThreshold = 5;
    /**
     * Item count seen when the last page arrived; a larger count means the page landed and paging
     * may resume.
     */
    public int previousTotal;
    public Float rating;
    public int visibleItemCount;
    public int firstVisibleItem;
    /**
     * Set only by handleError and read by showReviews and its retry dialog.
     */
    public String errorMessage, requestUrl;
    /**
     * Must run before the scroll listener or any load callback touches reviewsList or errorTV.
     */
    private void bindViews(View view) {
        reviewsList = view.findViewById(R.id.reviewsListRV);
        addReviewLayout = view.findViewById(R.id.addReviewLL);
        reviewInput = view.findViewById(R.id.writereviewET);
        postButton = view.findViewById(R.id.postreviewIBtn);
        errorTV = view.findViewById(R.id.errorTV);
        postButton.setOnClickListener(this);
    }

    /**
     * Puts the course under "course_des" and the type under "frag_type", the keys onCreate reads.
     */
    public static CourseReviewsFragment newInstance(String typ, SingleCourseData courseData) {
        CourseReviewsFragment fragReview = new CourseReviewsFragment();
        Bundle b = new Bundle();
        b.putSerializable("course_des", courseData);
        b.putString("frag_type", typ);
        fragReview.setArguments(b);
        return fragReview;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reviews = new ArrayList<>();

        // Without arguments fragType stays "" and courseData stays null, so no load branch
        // matches.
        if (getArguments() != null) {
            fragType = getArguments().getString("frag_type");
            courseData = (SingleCourseData) getArguments().getSerializable("course_des");

        }
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_reviews, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        reviewsList.setLayoutManager(linearLayoutManager);
        // Paging: load the next page when the list is scrolled near its end
        reviewsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The static getter returns this fragment's linearLayoutManager set just above.
                visibleItemCount = getLinearLayoutManager(CourseReviewsFragment.this).getChildCount();
                totalItemCount = getLinearLayoutManager(CourseReviewsFragment.this).getItemCount();
                firstVisibleItem = getLinearLayoutManager(CourseReviewsFragment.this).findFirstVisibleItemPosition();
                // Lists shorter than 10 items never trigger paging.
                if (totalItemCount >= 10) {
                    if (loading) {
                        // Example: after a first page of 10, previousTotal goes from 0 to 10 and
                        // loading becomes false; it stays true after a request until the count
                        // passes 10 again.
                        if (totalItemCount > previousTotal) {
                            loading = false;
                            previousTotal = totalItemCount;
                        }
                    }
                    // Example: 20 items, 6 visible, first visible at 10 gives 20 - 6 = 14, which
                    // is at most 10 + 5 = 15, so the next page is requested.
                    if (!loading && (totalItemCount - visibleItemCount)
                            <= (firstVisibleItem + visibleThreshold)) {
                        // The loop runs once with i = 0 and takes the id at index totalItemCount -
                        // 1, the last loaded review, which becomes the cursor for the next page;
                        // it relies on reviews holding the items the layout manager counts.
                        for (int i = 0; i < totalItemCount; i++) {
                            if (fragType.equals(" Instr_Reviews")) {
                                lastReviewId = reviews.get(totalItemCount - 1 - i).getId();
                            } else if (fragType.equals(" Reviews")) {
                                lastReviewId = reviews.get(totalItemCount - 1 - i).getId();
                            }
                            break;
                        }
                        // isPagingStarted is set to 1 here and cleared when a response is shown,
                        // so scrolling requests one further page at a time.
                        if (isPagingStarted == 0) {
                            loadReviewsByType(false);
                            isPagingStarted = 1;
                        }
                        // Set whether or not a request was sent, so nothing more happens until the
                        // item count grows.
                        loading = true;
                    }
                }
            }
        });
        // Loads the first page with lastReviewId still "0".
        loadReviewsByType(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.postreviewIBtn) {
            // Only non-empty text opens the rating dialog; the dialog is given this fragment so it
            // can reach onRatingSubmitted.
            if (!TextUtils.isEmpty(reviewInput.getText().toString())) {
                ReviewDialog reviewDialog = new ReviewDialog(activity, this);
                reviewDialog.show();
            } else {
                Toast.makeText(activity, "Please enter text to post review", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Stores the chosen rating for postReview, which reads both it and the current review text.
     */
    public void onRatingSubmitted(Float rating) {
        this.rating = rating;
        postReview();
    }

    private void postReview() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            // Sends the user id, course id, rating as text (4.5f becomes "4.5") and the review
            // text.
            ApiClient.createService(WebInterface.class)
                    .API_ADD_REVIEW_COURSE(CommonUtils.getUserId(), courseData.getId(), String.valueOf(rating), reviewInput.getText().toString())
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            dismissProgressDialog();
                            Gson parser = new com.google.gson.Gson();
                            // A null body only dismisses the progress dialog; nothing else
                            // changes.
                            if (response.body() != null) {
                                JsonObject apiResponse = response.body();
                                try {
                                    JSONObject jObj = new JSONObject(apiResponse.toString());
                                    // The input is cleared whether or not the server reports
                                    // success.
                                    clearReviewInput();
                                    if (jObj.optString("status").equals("true")) {
                                        Toast.makeText(activity, jObj.optString("message"), Toast.LENGTH_SHORT).show();
                                    } else {
                                        // On a false status the auth_code goes to the session
                                        // handler first; handleError then only acts on the
                                        // add-review path if the message is the internet error
                                        // text.
                                        SessionUtils.handleSessionCode(activity, jObj.optString("auth_code"));
                                        handleError(jObj.optString("message"), "https://app.courses.example/index.php/api/courses/Course_rating_reviews/add_review_to_course");
                                    }
                                    // After posting, the list of this fragment's type is reloaded
                                    // from the start.
                                    reviews.clear();
                                    // Resetting the cursor to "0" and previousTotal to 0 makes the
                                    // reload fetch the first page and lets the scroll guard start
                                    // over.
                                    lastReviewId = "0";
                                    previousTotal = 0;
                                    // clear() above empties the same list object the adapter
                                    // holds, so the reload's items show in the existing adapter.
                                    triggerLoad(CourseReviewsFragment.this, true);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            dismissProgressDialog();
                            // Network or conversion failures go to the shared failure handler; the
                            // list is not redrawn.
                            CommonUtils.handleFailure(t, activity, 0);
                        }
                    });
        } else {
            dismissProgressDialog();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    public void clearReviewInput() {
        reviewInput.setText("");
    }

    public void fillReviewText(Reviews review) {
        reviewInput.setText(review.getText());
    }

    private void loadRatingReviews() {

        // With no network the progress dialog is only dismissed and a toast asks for a connection.
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            ApiClient.createService(WebInterface.class)
                    .API_GET_COURSE_REVIEW_LIST(CommonUtils.getUserId(), courseData.getId(), lastReviewId)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            dismissProgressDialog();
                            Gson parser = new com.google.gson.Gson();
                            if (response.body() != null) {
                                JsonObject apiResponse = response.body();
                                try {
                                    JSONObject jObj = new JSONObject(apiResponse.toString());
                                    if (jObj.optString("status").equals("true")) {
                                        JSONArray dataArray = jObj.getJSONArray("data");
                                        if (TextUtils.isEmpty(reviewCursor)) {
                                            reviews = new ArrayList<>();
                                        }
                                        // Each array element is converted to a Reviews by Gson and
                                        // appended in order, so pages accumulate in one list.
                                        for (int i = 0; i < dataArray.length(); i++) {
                                            Reviews review = parser.fromJson(dataArray.get(i).toString(), Reviews.class);
                                            reviews.add(review);
                                        }
                                    } else {
                                        SessionUtils.handleSessionCode(activity, jObj.optString("auth_code"));
                                        handleError(jObj.optString("message"), "https://app.courses.example/index.php/api/courses/Course_rating_reviews/get_list_of_reviews");
                                    }
                                    // Runs on both the success and error paths, so the list or the
                                    // error view is always redrawn once parsing succeeds.
                                    refreshReviewList(CourseReviewsFragment.this);
                                } catch (JSONException e) {
                                    e.printStackTrace();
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

    private void loadInstructorReviews() {

        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            ApiClient.createService(WebInterface.class)
                    .API_GET_INSTRUCTOR_REVIEW_LIST(CommonUtils.getUserId(), courseData.getInstructor_data().getId(), lastReviewId)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            dismissProgressDialog();
                            Gson parser = new com.google.gson.Gson();
                            if (response.body() != null) {
                                JsonObject apiResponse = response.body();
                                try {
                                    JSONObject jObj = new JSONObject(apiResponse.toString());
                                    if (jObj.optString("status").equals("true")) {
                                        JSONArray dataArray = jObj.getJSONArray("data");
                                        // The list is replaced with a new object only when the
                                        // cursor is empty; the adapter keeps the list it was built
                                        // with.
                                        if (TextUtils.isEmpty(lastReviewId)) {
                                            reviews = new ArrayList<>();
                                        }
                                        for (int i = 0; i < dataArray.length(); i++) {
                                            Reviews reviewResponse = parser.fromJson(dataArray.get(i).toString(), Reviews.class);
                                            reviews.add(reviewResponse);
                                        }
                                    } else {
                                        SessionUtils.handleSessionCode(activity, jObj.optString("auth_code"));
                                        handleError(jObj.optString("message"), "https://app.courses.example/index.php/api/courses/course_instructor_reviews/get_list_of_reviews");
                                    }
                                    refreshReviewList(CourseReviewsFragment.this);
                                } catch (JSONException e) {
                                    e.printStackTrace();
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
     * Called through refreshReviewList after each load response and from handleError for the two
     * list requests.
     */
    private void showReviews() {
        // The adapter is built once per list view and then told of changes, so the scroll
        // position is kept as pages are added.
        isPagingStarted = 0;
        if (reviews.size() > 0) {
            // The adapter is given the reviews list itself, so later appends to that list appear
            // after notifyDataSetChanged.
            if (reviewsList.getAdapter() == null) {
                reviewsAdapter = new ReviewAdapter(activity, reviews, CourseReviewsFragment.this);
                reviewsList.setAdapter(reviewsAdapter);
            } else {
                reviewsAdapter.notifyDataSetChanged();
            }
            errorTV.setVisibility(View.GONE);
            reviewsList.setVisibility(View.VISIBLE);
        } else {
            // An empty list shows the stored error message, or no text when none was stored.
            errorTV.setText(errorMessage);
            errorTV.setVisibility(View.VISIBLE);
            reviewsList.setVisibility(View.GONE);
            // The retry dialog is also offered when the stored message contains this text. An
            // empty first page without an error leaves errorMessage unset.
            if (errorMessage != null && errorMessage.contains("Something went wrong")) {
                AppUtils2.showErrorDialog(requestUrl, activity, 1, 1);
            }
        }
    }

    /**
     * Maps a request address back to the call that made it; any other address does nothing. A
     * repeated list request uses the current lastReviewId.
     */
    public void retryRequest(String requestUrl) {
        switch (requestUrl) {
            case "https://app.courses.example/index.php/api/courses/Course_rating_reviews/add_review_to_course":
                postReview();
                break;
            case "https://app.courses.example/index.php/api/courses/Course_rating_reviews/get_list_of_reviews":
                loadRatingReviews();
                break;
            case "https://app.courses.example/index.php/api/courses/course_instructor_reviews/get_list_of_reviews":
                loadInstructorReviews();
                break;
        }
    }

    /**
     * Stores the message only for the list requests, then redraws; a failed add-review leaves the
     * list untouched here.
     */
    public void handleError(String message, String requestUrl) {
        switch (requestUrl) {
            case "https://app.courses.example/index.php/api/courses/Course_rating_reviews/add_review_to_course":
                break;
            case "https://app.courses.example/index.php/api/courses/Course_rating_reviews/get_list_of_reviews":
            case "https://app.courses.example/index.php/api/courses/course_instructor_reviews/get_list_of_reviews":
                // errorMessage and requestUrl are stored while the first page loads (lastReviewId
                // empty or its starting "0"). A failed later page leaves the first page's message in place.
                if (TextUtils.isEmpty(lastReviewId) || lastReviewId.equals("0")) {
                    errorMessage = message;
                    this.requestUrl = requestUrl;
                }
                showReviews();
                break;
        }
        // For any request address, the internet error text brings up the retry dialog with that
        // address.
        if (message.equalsIgnoreCase(activity.getResources().getString(R.string.internet_error_message))) {
            AppUtils2.showErrorDialog(requestUrl, activity, 1, 1);
        }
    }

    /**
     * Picks the endpoint from fragType; the init flag passed by callers does not change which
     * request is sent.
     */
    private void loadReviewsByType(boolean init) {
        if (fragType.equals(" Instr_Reviews")) {
            loadInstructorReviews();
        } else if (fragType.equals(" Reviews")) {
            loadRatingReviews();
        }
    }

    /**
     * These static helpers take the fragment as an argument and read or change its private state,
     * which is how the scroll listener and callbacks reach it.
     */
    public static int getVisibleThreshold(CourseReviewsFragment context) {
        return context.visibleThreshold;
    }

    public static void triggerLoad(CourseReviewsFragment context, boolean init) {
        context.loadReviewsByType(init);
    }

    public static void fetchInstructorReviews(CourseReviewsFragment context) {
        context.loadInstructorReviews();
    }

    public static LinearLayoutManager getLinearLayoutManager(CourseReviewsFragment context) {
        return context.linearLayoutManager;
    }

    public static boolean isLoading(CourseReviewsFragment context) {
        return context.loading;
    }

    /**
     * Returns the value it just stored, so a caller can set and test the flag in one expression.
     */
    public static boolean setLoading(CourseReviewsFragment context, boolean value) {
        context.loading = value;
        return value;
    }

    /**
     * Redraws from the current contents of reviews and clears isPagingStarted so scrolling can
     * request again.
     */
    public static void refreshReviewList(CourseReviewsFragment context) {
        context.showReviews();
    }
}
