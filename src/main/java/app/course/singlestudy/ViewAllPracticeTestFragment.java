/*
 * Lists a category's courses in a RecyclerView inside a BaseABNavActivity. onViewCreated
 * reconfigures the host's toolbar, reads the category, sub-category, position and course data from
 * the arguments, and titles the toolbar with the category name. It then requests the category's
 * data. Each element of the response's "data" array is parsed into a Courselist and appended to
 * courseDataArrayList, and a new CourseAdapter3 is then set on the list. onDestroy hides the
 * host's feeds toolbar.
 */
package app.course.singlestudy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.CommonUtils;
import app.ui.base.BaseFragment;
import app.courses.adapter.CourseAdapter3;
import app.ui.util.AppUtils2;
import app.network.ApiClient;
import app.network.SessionUtils;

import com.zalvaNo.main.app.Common.BaseABNavActivity;
import com.zalvaNo.main.app.Model.Course_Data;
import com.zalvaNo.main.app.Model.Courselist;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewAllPracticeTestFragment extends BaseFragment {

    public RecyclerView courseList;
    public String category;
    /**
     * Sent as the first request parameter after the user id, kept as the string taken from the
     * arguments.
     */
    public String position;
    public String subCategory;
    public CourseAdapter3 courseAdapter;
    /**
     * Created in onViewCreated before the request is sent. The response callback only appends to
     * it.
     */
    private ArrayList<Courselist> courseDataArrayList;
    private Course_Data courseData;

    /**
     * When offline, no request is sent; the dialog dismiss and retry toast run instead.
     */
    private void loadCategoryData() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            WebInterface apiService = ApiClient.createService(WebInterface.class);

            Call<JsonObject> call = apiService.API_GET_ALL_CATEGORY_DATA_EXAM(CommonUtils.getUserId(), position, category, subCategory);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    Gson parser = new Gson();
                    if (response.body() != null) {
                        JsonElement response1 = response.body();
                        response1.toString();

                        try {
                            // Gson's tree is re-parsed as org.json so optString and optJSONArray
                            // can read it. Each array element is turned back into text and parsed
                            // by Gson into a Courselist.
                            JSONObject object = new JSONObject(response1.toString());
                            if (object.optString("status").equals("true")) {
                                JSONArray jsonArray = object.optJSONArray("data");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    Courselist parentModel = parser.fromJson(jsonArray.get(i).toString(), Courselist.class);
                                    getCourseDataArrayList(ViewAllPracticeTestFragment.this).add(parentModel);

                                }
                                // The adapter is built once after every item has been appended,
                                // then replaces any earlier adapter on the RecyclerView.
                                courseAdapter = new CourseAdapter3(activity, getCourseDataArrayList(ViewAllPracticeTestFragment.this), true);
                                courseList.setAdapter(courseAdapter);
                            } else {
                                // SessionUtils handles auth_code before the message and URL go to
                                // handleServerError.
                                SessionUtils.handleSessionCode(activity,object.optString("auth_code"));
                                 handleServerError(object.optString("message"), "https://app.example/index.php/api/courses/course/get_all_category_data_exam");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    dismissProgressDialog();
                    CommonUtils.handleFailure(t,activity,0);
                }
            });
        } else {
            dismissProgressDialog();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Static accessor the response callback uses to reach the list. It returns a raw ArrayList.
     */
    public static ArrayList getCourseDataArrayList(ViewAllPracticeTestFragment viewAllPracticeTestFragment) {
        return viewAllPracticeTestFragment.courseDataArrayList;
    }

    /**
     * newInstance stores the strings with putSerializable; getString still returns them because
     * each value is a String. course_data is read only when its key exists.
     */
    private void readArguments(Bundle bundle) {
        this.category = bundle.getString("category");
        this.subCategory = bundle.getString("sub_cat");
        this.position = bundle.getString("position");
        if (bundle.containsKey("course_data")) {
            this.courseData = (Course_Data) bundle.getSerializable("course_data");
        }
    }

    public static ViewAllPracticeTestFragment newInstance(String position, String category, String subCategory, Course_Data course_data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("category", category);
        bundle.putSerializable("position", position);
        bundle.putSerializable("sub_cat", subCategory);
        // The key is always written, so containsKey("course_data") is true in readArguments even
        // if the value passed was null.
        bundle.putSerializable("course_data", course_data);
        ViewAllPracticeTestFragment viewCustomFragment = new ViewAllPracticeTestFragment();
        viewCustomFragment.setArguments(bundle);
        return viewCustomFragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflating with a null parent means the root's layout_ attributes are not resolved
        // against a container.
        return layoutInflater.inflate( R.layout.ibt_fragment_view_all_practice_test, null);
    }

    @Override
    public void onDestroy() {
        // Hides the host's feeds toolbar once this fragment is destroyed.
        super.onDestroy();
        ((BaseABNavActivity) activity).feedsToolbar.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((BaseABNavActivity) activity).downArrow.setVisibility(View.VISIBLE);
        ((BaseABNavActivity) activity).toolbarSubtitleText.setVisibility(View.VISIBLE);
        ((BaseABNavActivity) activity).titleLayout.setVisibility(View.VISIBLE);
        ((BaseABNavActivity) activity).viewAllText.setVisibility(View.VISIBLE);
        ((BaseABNavActivity) activity).filterCircle.setVisibility(View.GONE);
        ((BaseABNavActivity) activity).feedsToolbar.setNavigationIcon( R.drawable.ibt_back);
        ((BaseABNavActivity) activity).feedsToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });
        ((BaseABNavActivity) activity).configureActionBar();
        // A fresh list each time the view is created, so a recreated view starts empty before its
        // new request appends.
        courseDataArrayList = new ArrayList<>();
        courseList = (RecyclerView) view.findViewById(R.id.courseListRV);
        courseList.setLayoutManager(new LinearLayoutManager(activity));
        // Arguments must be read before the next lines, which take the toolbar title from
        // courseData's category info.
        if (getArguments() != null) {
            readArguments(getArguments());
        }
        ((BaseABNavActivity) activity).toolbarTitleText.setVisibility(View.VISIBLE);
        ((BaseABNavActivity) activity).toolbarTitleText.setText(courseData.getCategory_info().getName());
        ((BaseABNavActivity) activity).viewAllText.setText(courseData.getCategory_info().getName());
        // The request runs last because its callback appends to courseDataArrayList and sets the
        // adapter on courseList, both created above.
        loadCategoryData();

    }

    /**
     * Receives the server's message and endpoint URL when status is not "true"; its body does
     * nothing with them.
     */
    public void handleServerError(String msg, String url) {

    }
}
