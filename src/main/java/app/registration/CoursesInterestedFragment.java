/*
 * Lets the user tick the courses they are interested in and writes that choice into the shared
 * user's registration info before popping back to the registration screen. Courses start from the
 * master registration response cached in AppPreferences, reduced to top-level entries. The
 * endpoint is called only when that list is empty, and a successful reply replaces the list before
 * rendering. Check-box changes keep selectedCourseIds in step, and rendering pre-checks any ids
 * already saved in the registration info. The next button joins the selected ids with commas and
 * their names with ", " and stores both strings.
 */
package app.registration;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.zalvaNo.main.app.Model.Registration;
import com.zalvaNo.main.app.Model.User;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.MasterRegistrationResponse;
import com.zalvaNo.main.app.Response.Registration.CoursesInterestedResponse;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.ui.base.BaseFragment;
import app.ui.util.AppUtils2;
import app.ui.util.AppPreferences;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.common.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class CoursesInterestedFragment  extends BaseFragment{
    private Activity activity;
    /**
     * Ids of the checked courses. The checked-change listener and renderCourses add an id only
     * when it is absent, so the list holds no duplicates.
     */
    public ArrayList<String> selectedCourseIds;
    public User user;
    public Registration registrationInfo;
    /**
     * Only top-level courses, those with parent id "1", as produced by filterTopLevel.
     */
    public ArrayList<CoursesInterestedResponse> courses;
    public ArrayList<CheckBox> checkBoxes;
    public ArrayList<View> courseRows;
    public String type;

    public EditText otherEditText;
    public LinearLayout coursesLayout;
    public Button nextButton;

    public CoursesInterestedFragment() {
        // Required empty public constructor
    }

    /**
     * The request is asynchronous. On Android, Retrofit's enqueue delivers onResponse and
     * onFailure on the main thread, so those callbacks can touch views directly.
     */
    private void loadCourses() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            final WebInterface apiService = ApiClient.createService(WebInterface.class);
            Call<JsonObject> responseCall = apiService.API_GET_MASTER_REGISTRATION_HIT();
            responseCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    Gson jsonParser = new com.google.gson.Gson();
                    if (response.body() != null) {
                        JsonElement baseResponse = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(baseResponse.toString());
                            if (jsonObject.optBoolean("status")) {
                                AppUtils2.showErrorDialog("https://app.example/index.php/api/user/registration/get_all_category_db", activity, 0, 0);
                            }

                            String status = jsonObject.optString("status");
                            // The status is compared as the string "true". On success, the list is
                            // replaced, not appended to, by the top-level entries of the
                            // interested-course data.
                            if (status.equals("true")) {
                                JSONObject dataObject = jsonObject.getJSONObject("data");

                                MasterRegistrationResponse masterRegistrationResponse = new com.google.gson.Gson().fromJson(dataObject.toString(), MasterRegistrationResponse.class);

                                courses = filterTopLevel(masterRegistrationResponse.getIntersted_course());

                            } else {
                                // getString throws JSONException when "message" is absent. The
                                // catch below then skips both the session check and showCourses.
                                String msg = jsonObject.getString("message");
                                handleError(msg, "https://app.example/index.php/api/user/registration/get_all_category_db");
                                SessionUtils.handleSessionCode(activity, jsonObject.optString("auth_code"));
                            }

                            // This also runs after a non-true status, and then renders whatever
                            // courses already holds.
                            showCourses();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable throwable) {
                    dismissProgressDialog();
                    CommonUtils.handleFailure(throwable, activity, 0);

                }
            });

        } else {
            dismissProgressDialog();
            // Offline, only a toast is shown and courses keeps its current contents.
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * The type string travels in the arguments bundle, so it survives when the fragment is
     * recreated. onCreate reads it back.
     */
    public static CoursesInterestedFragment newInstance(String type){
        CoursesInterestedFragment fragment = new CoursesInterestedFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            type = getArguments().getString("type");
        }

        // The activity is captured here, so every later handler and the network callbacks use this
        // reference.
        activity = getActivity();
        user = User.getInstance();
        registrationInfo = user.getUser_registration_info();
        selectedCourseIds = new ArrayList<>();
        courses = new ArrayList<>();
        // Reading the cached response synchronously lets a previously fetched list render with no
        // network call.
        MasterRegistrationResponse masterRegistrationResponse = AppPreferences.getInstance().getMasterRegistrationHitResponse();
        courses = filterTopLevel(masterRegistrationResponse.getIntersted_course());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_coursesinterested, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity.setTitle("Exams Interested");

        otherEditText = (EditText) view.findViewById(R.id.otherET);

        coursesLayout = (LinearLayout) view.findViewById(R.id.coursesLL);
        nextButton = (Button) view.findViewById(R.id.nextBtn);

        // A non-empty cached list renders at once. Otherwise loadCourses fetches, and its callback
        // renders.
        if(courses.size() > 0){
            showCourses();
        } else {
            loadCourses();
        }

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the ids in selection order. For example, checking 4 and then 9 gives
                // "4,9", and with nothing selected the string stays empty.
                String courses_ids = "";
                for(String id : selectedCourseIds) {
                    if(courses_ids == "") {
                        courses_ids = id;
                    } else {
                        courses_ids = CommonUtils.concat(courses_ids, ",", id);
                    }
                }

                // Each selected id is matched against courses to find its name, and the names are
                // joined by ", " in selection order. For example, ids 4 and 9 named Maths and
                // Physics give "Maths, Physics". An id with no matching course adds nothing.
                String courses_texts = "";
                for(String courseId : selectedCourseIds) {
                    Iterator iterator = courses.iterator();
                    while(iterator.hasNext()) {
                        CoursesInterestedResponse course = (CoursesInterestedResponse) iterator.next();
                        if(course.getId().equals(courseId)) {
                            if(courses_texts == ""){
                                courses_texts = course.getText_name();
                            } else {
                                courses_texts = CommonUtils.buildText(courses_texts, ", ").append(course.getText_name()).toString();
                            }
                        }
                    }
                }

                // Both strings overwrite any earlier choice. They are then pushed back into the
                // User singleton.
                registrationInfo.setInterested_course(courses_ids);
                registrationInfo.setInterested_course_text(courses_texts);

                user.setUser_registration_info(registrationInfo);

                FragmentManager fm = getFragmentManager();
                // Flag 0 pops everything above the entry named "RegistrationFragment" but keeps
                // that entry, so it becomes the visible screen.
                fm.popBackStack("RegistrationFragment", 0);

            } // end of onClick
        }); // end of setOnClickListener

    } // end of onViewCreated

    /**
     * Only two message forms raise a dialog: a message equal, ignoring case, to the internet error
     * string, and any message containing "Something went wrong". Each passes different trailing
     * arguments to showErrorDialog. Any other message shows nothing here.
     */
    public void handleError(String msg, String url) {
        if (msg.equalsIgnoreCase(activity.getResources().getString(R.string.internet_error_message))) {
            AppUtils2.showErrorDialog(url, activity, 1, 1);
        }
        if (msg.contains("Something went wrong")) {
            AppUtils2.showErrorDialog(url, activity, 1, 2);
        }
    }

    public void showCourses() {
        renderCourses();
    }

    /**
     * The tag on each check box is its CoursesInterestedResponse. Checking adds the id if it is
     * absent and unchecking removes it if present, so selectedCourseIds mirrors the set of ticked
     * boxes.
     */
    public CompoundButton.OnCheckedChangeListener onCourseCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            CoursesInterestedResponse course = (CoursesInterestedResponse) buttonView.getTag();
            if (isChecked && !selectedCourseIds.contains(course.getId())) {
                selectedCourseIds.add(course.getId());
            } else if (!isChecked && selectedCourseIds.contains(course.getId())) {
                selectedCourseIds.remove(course.getId());
            }
        }
    };

    /**
     * Inflates one row, puts one check box per course into its container, and adds the row to
     * coursesLayout after any rows already there.
     */
    public void renderCourses() {
        checkBoxes = new ArrayList<>();
        coursesLayout.setVisibility(View.VISIBLE);
        courseRows = new ArrayList<>();

        View newRow = View.inflate(activity, R.layout.single_row_catcourse, null);
        LinearLayout checkBoxContainer = (LinearLayout) newRow.findViewById(R.id.coursesoptionLL);

        int courseSize = courses.size();

        for(int i = 0; i < courseSize; i++) {
            CheckBox cb = new CheckBox(activity);
            cb.setText(courses.get(i).getText_name());
            cb.setPadding(8, 8, 8, 8);
            cb.setTag(courses.get(i));

            String[] existingCourses = null;
            // The saved value is a comma-separated id string. For example, "4,9" splits into "4"
            // and "9", and the boxes for courses 4 and 9 start ticked.
            if (registrationInfo.getInterested_course() != null && registrationInfo.getInterested_course() != "") {
                existingCourses = registrationInfo.getInterested_course().split(",");
            }

            if(existingCourses != null) {
                for (String course_id : existingCourses) {
                    if (courses.get(i).getId().equals(course_id)) {
                        cb.setChecked(true);
                        // Ids restored here are added only once, even when rendering again into
                        // the same fragment.
                        if (!selectedCourseIds.contains(course_id)) {
                            selectedCourseIds.add(course_id);
                        }
                    }
                }
            }

            checkBoxes.add(cb);
            checkBoxContainer.addView(cb);

            // The listener is attached only after the initial setChecked, so pre-checking does not
            // fire it. This is why the restored ids are added to selectedCourseIds directly above.
            cb.setOnCheckedChangeListener(onCourseCheckedListener);
        }

        coursesLayout.addView(newRow);
    }

    /**
     * Keeps, in their original order, the entries whose parent id equals "1" ignoring case. A null
     * list or a null parent id throws NullPointerException.
     */
    public ArrayList<CoursesInterestedResponse> filterTopLevel(ArrayList<CoursesInterestedResponse> levelArr){
        ArrayList<CoursesInterestedResponse> updatedArr = new ArrayList<>();

        for (CoursesInterestedResponse arr : levelArr ) {
            if (arr.getParent_id().equalsIgnoreCase("1"))
                updatedArr.add(arr);
        }

        return updatedArr;
    }

    /**
     * Only the master registration endpoint triggers a reload. Any other url does nothing.
     */
    public void retryForUrl(String url){
        switch (url) {
            case "https://app.example/index.php/api/user/registration/get_all_category_db":
                loadCourses();
                break;
        }
    }

}
