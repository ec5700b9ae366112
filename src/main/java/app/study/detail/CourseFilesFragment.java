/*
 * Fetches the curriculum entries of one course from the server and lists them in a vertical
 * RecyclerView. newInstance stores the Course under "course_data". onCreateView reads it and
 * prepares the list, and onViewCreated sets the StudyActivtiy toolbar title, falling back to
 * "Study" when the course title is empty, before starting the request. The reply is parsed element
 * by element into Curriculam objects, which back a new StudyAdapter. A false status sends the auth
 * code to SessionUtils. activity is captured in onAttach, so it is set before the later callbacks
 * use it.
 */
package app.study.detail;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Model.Courses.Course;
import com.zalvaNo.main.app.Model.Courses.Curriculam;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Study.Activity.StudyActivtiy;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import app.adapter2.StudyAdapter;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.ui.base.BaseFragment;
import app.ui.util.AppUtils2;
import app.common.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CourseFilesFragment extends BaseFragment {

    public Course course;
    public Activity activity;
    private RecyclerView frag_studyRV;
    public StudyAdapter adapter;
    /**
     * Cleared only when a non-empty data array arrives, so an empty or failed reply leaves the
     * earlier entries in place.
     */
    public ArrayList<Curriculam> curriculums = new ArrayList<>();

    /**
     * Shows a progress dialog and enqueues the call on Retrofit, whose callbacks arrive on the
     * Android main thread, so they can touch views directly. With no network, it shows a toast and
     * makes no request.
     */
    private void loadCurriculum() {

        if ((AppUtils2.isNetworkAvailable(activity))) {

            showProgressDialog();


            WebInterface movieApi = ApiClient.createService(WebInterface.class);
            Call<JsonObject> call = movieApi.API_GET_FILE_LIST_CURRICULUM(CommonUtils.getUserId(), course.getId());
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    Gson jsonParser = new Gson();
                    // A null body, such as Retrofit gives for a non-2xx reply, is ignored once the
                    // dialog has been dismissed.
                    if (response.body() != null) {
                        JsonObject testVersionResponses = response.body();
                        testVersionResponses.toString();
                        try {
                            // The Gson tree is serialised again and parsed with org.json so the
                            // opt accessors can be used. A missing status reads as false.
                            JSONObject ob = new JSONObject(testVersionResponses.toString());

                            if (ob.optBoolean("status")) {

                                JSONArray arr = ob.optJSONArray("data");
                                // A missing or empty data array leaves the current list and
                                // adapter untouched.
                                if (arr != null && arr.length() > 0) {
                                    curriculums.clear();
                                    for (int i = 0; i < arr.length(); i++) {
                                        Gson parser = new Gson();
                                        // Each element is turned back into a JSON string and
                                        // mapped onto Curriculam by Gson using its field names.
                                        Curriculam curriculam = parser.fromJson(arr.get(i).toString(), Curriculam.class);
                                        curriculums.add(curriculam);

                                    }


                                    adapter = new StudyAdapter(activity, curriculums, course);
                                    // The list is reached through the static accessor, which
                                    // returns the frag_studyRV set up in setupRecyclerView.
                                    getRecyclerView(CourseFilesFragment.this).setAdapter(adapter);

                                }
                            } else {
                                // When the status is false, the auth code goes to SessionUtils and
                                // the message goes to showMessage.
                                SessionUtils.handleSessionCode(activity, ob.optString("auth_code"));
                                showMessage(ob.optString("message"), "https://application.example/index.php/api/courses/Course/get_all_file_info");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    dismissProgressDialog();
                    // Network and conversion failures go to the shared handler with code 0.
                    CommonUtils.handleFailure(t, activity, 0);
                }
            });

        } else {
            dismissProgressDialog();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns null until setupRecyclerView has run from onCreateView.
     */
    public static RecyclerView getRecyclerView(CourseFilesFragment fragment) {
        return fragment.frag_studyRV;
    }

    /**
     * Assumes the arguments were set, as newInstance does. onViewCreated and loadCurriculum both
     * use the course without a check.
     */
    private void loadCourseArgument() {
        course = (Course) getArguments().getSerializable("course_data");
    }

    private void setupRecyclerView(View view) {

        frag_studyRV = (RecyclerView) view.findViewById(R.id.frag_studyRV);
        frag_studyRV.setLayoutManager(new LinearLayoutManager(activity));
    }

    public static CourseFilesFragment newInstance(Course course) {
        Bundle args = new Bundle();
        args.putSerializable("course_data", course);
        CourseFilesFragment fragment = new CourseFilesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // Does nothing; the error message is not shown.
    public void showMessage(String message, String api) {
    }

    /**
     * onAttach runs before onCreateView, so activity is ready when the layout manager is built.
     */
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = activity;

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ibt_fragment_study1, container, false);
        loadCourseArgument();
        setupRecyclerView(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((StudyActivtiy) activity).toolbar.setTitle(!TextUtils.isEmpty(course.getTitle()) ? course.getTitle() : "Study");
        ((StudyActivtiy) activity).toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        // Loading starts after the toolbar is set up and frag_studyRV exists, so the reply can
        // attach its adapter to the list.
        loadCurriculum();

    }
}
