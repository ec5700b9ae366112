/*
 * Shows a course's title and cover image, fetches that course's detailed info from the server, and
 * lets the buy button open a dialog that launches the course screen. newInstance stores the Course
 * under "course_data". onViewCreated binds the views first and then calls loadCourseFromArguments,
 * which needs those views because it fills in the title and cover image. That method calls
 * loadCourseInfo once course is set, and loadCourseInfo runs asynchronously, keeping the parsed
 * result in singleCourseData when the status is "true".
 */
package app.course.singlestudy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.Model.Courses.Course;
import com.zalvaNo.main.app.Model.Courses.SingleCourseData;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.ui.base.BaseFragment;
import app.ui.util.AppUtils2;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.common.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BuyMockTestFragment extends BaseFragment implements View.OnClickListener {
    public TextView buyButton;
    public TextView getButton;
    public TextView viewAllView;
    public TextView titleView;
    public TextView testNameView;
    public ImageView coverImage;
    /**
     * Host context saved in onAttach and used for the Ion image load, the buy dialog and the
     * intent, so these work only after the fragment is attached.
     */
    public Context context;
    public Course course;
    public RecyclerView recyclerView;
    public MockTestAdapter adapter;
    /**
     * Stays null until loadCourseInfo gets a response whose status is "true".
     */
    private SingleCourseData singleCourseData;

    public BuyMockTestFragment() {
    }

    /**
     * Requests the full info of course; course must already be set, since its id goes into the
     * request.
     */
    private void loadCourseInfo() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            // The progress dialog is dismissed in both callbacks, so it closes on success, on
            // failure and on a null body.
            showProgressDialog();
            WebInterface api = ApiClient.createService(WebInterface.class);
            Call call = api.API_SINGLE_COURSE_INFO_RAW(CommonUtils.getUserId(),
                    course.getId());
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    dismissProgressDialog();
                    CommonUtils.handleFailure(t, activity, 0);
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    Gson gson = new Gson();
                    // Retrofit returns a null body for unsuccessful HTTP responses, and in that
                    // case nothing is parsed.
                    if (response.body() != null) {
                        JsonObject apiResponse = response.body();
                        try {
                            // Round-trips the Gson tree through its string form into org.json so
                            // that optString and getJSONObject can be used.
                            JSONObject j = new JSONObject(apiResponse.toString());
                            // optString returns "" for a missing status, so such replies take the
                            // else branch.
                            if (j.optString("status").equals("true")) {
                                // getJSONObject throws when "data" is missing or is not an object;
                                // the catch below then leaves singleCourseData unchanged.
                                JSONObject jData = j.getJSONObject("data");
                                singleCourseData = gson.fromJson(jData.toString(), SingleCourseData.class);


                            } else {
                                SessionUtils.handleSessionCode(activity, j.optString("auth_code"));
                                showMessage(j.optString("message"),
                                        "https://backend.example/index.php/api/courses/course/get_single_course_info_raw");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            });

        } else {
            dismissProgressDialog();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    private void loadCourseFromArguments(Bundle arguments) {
        // Without a "course_data" argument the views keep their layout defaults and no request is
        // made.
        if (arguments.containsKey("course_data")) {
            course = (Course) arguments.getSerializable("course_data");
            // Ion loads the cover URL as a Bitmap asynchronously, and the callback puts the bitmap
            // it received into coverImage.
            com.koushikdutta.ion.Ion.with(context).load(course.getCover_image())
                    .asBitmap().setCallback(new com.koushikdutta.async.future.FutureCallback<Bitmap>() {
                @Override
                public void onCompleted(Exception e, Bitmap result) {
                    coverImage.setImageBitmap(result);
                }
            });
            titleView.setText(course.getTitle());
            loadCourseInfo();
        }


    }

    /**
     * The Course must be Serializable for putSerializable, and loadCourseFromArguments reads it
     * back under the same key.
     */
    public static BuyMockTestFragment newInstance(Course course) {
        Bundle args = new Bundle();
        args.putSerializable("course_data", course);
        BuyMockTestFragment fragment = new BuyMockTestFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Only the buy button has this listener, and the check compares the view by reference.
        if (v == buyButton) {
            View view = getLayoutInflater().inflate(R.layout.ibt_buy_now_dialog, null);
            Dialog dialog = new Dialog(context);

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setContentView(view);
            TextView buyNow = (TextView) view.findViewById(R.id.ibt_buy_dialog_tv_buy_now);
            buyNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // CourseActivity receives the "frag_type" value exactly as spelled here, and
                    // the Course under "Courses".
                    Intent courseIntent = new Intent(context, CourseActivity.class);
                    courseIntent.putExtra("frag_type", "singel_course");
                    courseIntent.putExtra("Courses", course);

                    context.startActivity(courseIntent);
                }
            });
            dialog.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the root's layout_ attributes from the layout are not
        // applied against container.
        View view = inflater.inflate(R.layout.ibt_fragment_buy_mock_test, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views must be bound before loadCourseFromArguments runs, because it writes into
        // coverImage and titleView.
        coverImage = (ImageView) view.findViewById(R.id.mock_test_IV);
        titleView = (TextView) view.findViewById(R.id.mock_test_TV_name);
        testNameView = (TextView) view.findViewById(R.id.mock_test_TV_test_name);
        recyclerView = (RecyclerView) view.findViewById(R.id.ibt_fragment_mock_test_RV);
        viewAllView = (TextView) view.findViewById(R.id.mock_test_TV_view_all);
        getButton = (TextView) view.findViewById(R.id.mock_test_BTN_get);
        buyButton = (TextView) view.findViewById(R.id.mock_test_BTN_buy);
        recyclerView = (RecyclerView) view.findViewById(R.id.ibt_fragment_mock_test_RV);


        if (getArguments() != null) {
            loadCourseFromArguments(getArguments());
        }
        // The buy flow uses only course, not singleCourseData, so it works before the info request
        // completes.
        buyButton.setOnClickListener(this);

    }

    public void showMessage(String message, String s) {

    }
}
