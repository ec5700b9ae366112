/*
 * Shows one course's detail screen: it fetches the course from the server, fills in title, image,
 * price and validity, lists its subjects, and offers a buy or free-enrol button. newInstance packs
 * the unit, chapter and image values into arguments, and onCreate reads them back. onViewCreated
 * finds the views and starts loadBasicCourse. Its callback fills studyModel, may open the
 * roll-number dialog, then calls bindCourse and setupCourseList and sets the purchase state. A tap
 * on the button then either runs enrollFreeCourse or opens the invoice screen with studyModel. The
 * purchase state is shared through AppConstants.courseLockFlag and the "single_study" preference,
 * which onResume also updates after a payment.
 */
package app.course.singlestudy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.AppConstants;
import app.ui.base.BaseFragment;
import app.courses.adapter.CourseAdapter4;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.network.ApiClient;
import app.network.SessionUtils;

import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.Model.Course_subject_master;
import com.zalvaNo.main.app.Model.Courses.Basic;
import com.zalvaNo.main.app.Model.Courses.SinglestudyModel;
import com.zalvaNo.main.app.Model.PostMCQ;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import app.common.CommonUtils;
import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SingleStudyFragment2 extends BaseFragment implements View.OnClickListener {
    public TextView validityText, mrpText, priceText, titleText;
    public RecyclerView courseRecyclerView;
    public LinearLayoutManager layoutManager;
    public CourseAdapter4 courseAdapter;
    public Button buyButton;
    public RelativeLayout buttonLayout;

    /**
     * Null until the first successful loadBasicCourse reply; onClick and enrollFreeCourse both
     * read it afterwards.
     */
    public SinglestudyModel studyModel;
    public ImageView courseImage;
    public Activity activity;
    public boolean subjectsLoaded = false;
    /**
     * Empty until onCreate copies them from the arguments; the unit and chapter values go to the
     * adapter unchanged, and the image value goes with them.
     */
    public String skipUnit = "", skipChapter = "", imageUrl = "";

    public SingleStudyFragment2() {
        // Required empty public constructor
    }

    /**
     * Values travel in the arguments Bundle rather than in fields, so the framework can restore
     * them when it recreates the fragment through the empty constructor.
     */
    public static SingleStudyFragment2 newInstance(String param1, String param2, String image) {
        SingleStudyFragment2 singleStudyFragment = new SingleStudyFragment2();
        Bundle args = new Bundle();
        args.putString("skip_unit", param1);
        args.putString("skip_chapter", param2);
        args.putString("image", image);
        singleStudyFragment.setArguments(args);
        return singleStudyFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here so the network callbacks, which run later, have a context for toasts,
        // strings and dialogs.
        activity = getActivity();

        if (getArguments() != null) {
            skipUnit = getArguments().getString("skip_unit");
            skipChapter = getArguments().getString("skip_chapter");
            imageUrl = getArguments().getString("image");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_multple_study, container, false);
    }

    @Override
    public void onResume() {
        // When is_payment_done is true, the buy bar is hidden and single_study is set to true. The
        // flag is then cleared so this runs once per payment. buttonLayout is already assigned
        // because onViewCreated runs before onResume.
        if (AppPreferences.getInstance().getBoolean("is_payment_done")) {
            buttonLayout.setVisibility(View.GONE);
            AppPreferences.getInstance().putBoolean("single_study", true);
            AppPreferences.getInstance().putBoolean("is_payment_done", false);
        }
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        courseRecyclerView = (RecyclerView) view.findViewById(R.id.studyCourseRV);
        priceText = (TextView) view.findViewById(R.id.priceTV);
        mrpText = (TextView) view.findViewById(R.id.mrpCutTV);
        validityText = (TextView) view.findViewById(R.id.validityTextTV);
        buyButton = (Button) view.findViewById(R.id.buyNowBtn);
        buttonLayout = (RelativeLayout) view.findViewById(R.id.buttonLow);
        titleText = view.findViewById(R.id.title);
        courseImage = view.findViewById(R.id.image);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        courseRecyclerView.setLayoutManager(layoutManager);

        // Started only after every view is found, because the reply callback writes straight into
        // these views.
        loadBasicCourse();

        buyButton.setOnClickListener(this);
    }

    /**
     * Picks one of four price layouts by comparing the course_sp and MRP strings. Example: sp
     * "499" with MRP "999" falls to the last branch. The price shows the rupee string plus "499",
     * and the MRP line reads "MRP ", the rupee string, "999" and "/-", with part of it struck
     * through.
     */
    private void bindCourse(final Basic basic) {
        // A reply that comes after the user has left the screen binds nothing.
        if (!isAdded()) return;
        titleText.setText(Html.fromHtml(basic.getTitle()));
        // The image that loads is image_icon, but only when desc_header_image is non-null;
        // otherwise the view keeps its layout default.
        if (basic.getDesc_header_image() != null) {
            Glide.with(getActivity()).load(basic.getImage_icon()).into(courseImage);
        }
        // This both-zero test must come first. With sp "0" and MRP "0" the next branch's equality
        // test would also match and show a rupee price instead of the free label.
        if (basic.getCourse_sp().equals("0") && basic.getMrp().equals("0")) {
            priceText.setText(getResources().getString(R.string.free));
            // The free case formats validity without the "Days" suffix, unlike the other branches.
            // The validity line is hidden (INVISIBLE, so it keeps its space) when
            // applyValidityText returns true against "0 Days".
            if (CommonUtils.applyValidityText("%s %s", new Object[]{"Duration", basic.getValidity()}, validityText, basic, "0 Days"))
                validityText.setVisibility(View.INVISIBLE);
            else
                validityText.setVisibility(View.VISIBLE);
            mrpText.setVisibility(View.GONE);
        } else if (basic.getCourse_sp().equalsIgnoreCase(basic.getMrp())) {
            mrpText.setVisibility(View.GONE);
            if (CommonUtils.applyValidityText("%s %s %s", new Object[]{"Duration", basic.getValidity(), "Days"}, validityText, basic, "0 Days"))
                validityText.setVisibility(View.INVISIBLE);
            else
                validityText.setVisibility(View.VISIBLE);
            priceText.setText(getResources().getString(R.string.rs_new) + " " + basic.getMrp());
        } else if (basic.getCourse_sp().equals("0")) {
            if (CommonUtils.applyValidityText("%s %s %s", new Object[]{"Duration", basic.getValidity(), "Days"}, validityText, basic, "0 Days"))
                validityText.setVisibility(View.INVISIBLE);
            else
                validityText.setVisibility(View.VISIBLE);
            mrpText.setVisibility(View.GONE);
            priceText.setText(getResources().getString(R.string.rs_new) + " " + basic.getMrp());
        } else {
            priceText.setText(getResources().getString(R.string.rs_new) + " " + basic.getCourse_sp());
            mrpText.setText(String.format("%s %s %s %s", "MRP ", getResources().getString(R.string.rs_new), basic.getMrp(), "/-"), TextView.BufferType.SPANNABLE);
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            // The cast is valid only because the text was just set with BufferType.SPANNABLE; a
            // plain buffer would throw ClassCastException here.
            Spannable spannable = (Spannable) mrpText.getText();
            mrpText.setVisibility(View.VISIBLE);
            CommonUtils.applySpan(new String(basic.getMrp()), 8, spannable, strikethroughSpan, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (CommonUtils.applyValidityText("%s %s %s", new Object[]{"Duration", basic.getValidity(), "Days"}, validityText, basic, "0 Days"))
                validityText.setVisibility(View.INVISIBLE);
            else
                validityText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buyNowBtn:
                // The label decides the action. loadBasicCourse sets it to add_my_courses when the
                // MRP is "0", so free courses enrol directly and others go to payment.
                if (buyButton.getText().equals(getString(R.string.add_my_courses))) {
                    enrollFreeCourse();
                } else {
                    // Purchase goes on to the invoice screen only when the model has at least one
                    // tile. studyModel is null until loadBasicCourse succeeds, so a tap before
                    // then does nothing.
                    if (studyModel != null && studyModel.getTiles() != null && studyModel.getTiles().size() != 0) {
                        // The invoice screen is chosen by the frag_type extra, and it receives the
                        // whole loaded model under single_study.
                        Intent intent = new Intent(activity, CourseActivity.class);
                        intent.putExtra("frag_type", "course_invoice");
                        intent.putExtra("single_study", studyModel);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * Requests the course with the user id and the stored "id" preference. Without a network
     * connection it only shows a retry toast and leaves the screen unfilled.
     */
    private void loadBasicCourse() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            PostMCQ.getInstance();
            ApiClient.createService(WebInterface.class).
                    API_GET_BASIC_COURSE(CommonUtils.getUserId(), AppPreferences.getInstance().getString("id")).
                    enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            if (response.body() != null) {
                                JsonObject body = response.body();
                                try {
                                    Gson parser = new Gson();
                                    // The Gson tree is re-parsed into an org.json object so that
                                    // optString and optJSONObject can read missing keys without
                                    // throwing.
                                    JSONObject jsonObject = new JSONObject(body.toString());
                                    jsonObject.toString();
                                    if (jsonObject.optString("status").equals("true")) {
                                        // The "data" object is read twice: Gson maps it into
                                        // studyModel, and the org.json copy is used below to read
                                        // the roll_no fields directly.
                                        studyModel = parser.fromJson(jsonObject.optString("data"), SinglestudyModel.class);
                                        boolean return_value = false;
                                        // A roll_no id other than "0" opens the roll-number
                                        // dialog. core_type "0" gives a dialog that can be
                                        // dismissed; any other core_type makes it blocking.
                                        if (!jsonObject.optJSONObject("data").optJSONObject("basic").optJSONObject("roll_no").optString("id").equalsIgnoreCase("0")) {
                                            if (jsonObject.optJSONObject("data").optJSONObject("basic").optJSONObject("roll_no").optString("core_type").equalsIgnoreCase("0"))
                                                return_value = false;
                                            else
                                                return_value = true;
                                            openCouponDialog(return_value, jsonObject.optJSONObject("data").optJSONObject("basic").optJSONObject("roll_no").optString("id"));
                                        }
                                        // The price views are bound before the purchase state is
                                        // set, so the button label and bar visibility below
                                        // override nothing that bindCourse sets.
                                        bindCourse(studyModel.getBasic());

                                        // The label is switched only for an MRP of "0"; onClick
                                        // compares against this exact string to choose free
                                        // enrolment.
                                        if (studyModel.getBasic().getMrp().equals("0"))
                                            buyButton.setText(activity.getString(R.string.add_my_courses));
                                        // Not purchased sets courseLockFlag to "1", shows the buy
                                        // bar and stores single_study false; purchased does the
                                        // reverse for all three.
                                        if (studyModel.getIs_purchased().equals("0")) {
                                            AppConstants.courseLockFlag = "1";
                                            buttonLayout.setVisibility(View.VISIBLE);
                                            AppPreferences.getInstance().putBoolean("single_study", false);
                                        } else {
                                            AppConstants.courseLockFlag = "0";
                                            buttonLayout.setVisibility(View.GONE);
                                            AppPreferences.getInstance().putBoolean("single_study", true);
                                        }

                                        // The subject list is built only when the reply has
                                        // subjects; otherwise the RecyclerView keeps no adapter
                                        // and stays empty.
                                        if (studyModel.getSubjects() != null) {
                                            ArrayList<Course_subject_master> subjects = studyModel.getSubjects();
                                            subjectsLoaded = true;
                                            setupCourseList(subjects, skipUnit, skipChapter, studyModel);
                                        }

                                    } else {
                                        // Any status other than "true" is passed to the session
                                        // handler first. getString throws JSONException when
                                        // "message" is missing, and the catch below then ends the
                                        // reply silently.
                                        SessionUtils.handleSessionCode(activity, jsonObject.optString("auth_code"));
                                        onApiError(jsonObject.getString("message"), "https://portal.example/index.php/api/courses/exam/get_basic_data");
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            // Transport failures, such as no connection or a parse error, go to
                            // the shared handler; the screen stays unfilled.
                            CommonUtils.handleFailure(t, activity, 0);
                        }
                    });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reuses the coupon dialog layout for a roll number. When param is true, an outside touch no
     * longer cancels the dialog, and releasing the back key calls the activity's onBackPressed.
     * Returning false leaves the dialog's own back handling in place.
     */
    private void openCouponDialog(boolean param, String id) {
        // A reply that comes after the user has left the screen asks for nothing.
        if (!isAdded()) return;
        final LayoutInflater factory = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View textEntryView = factory.inflate(R.layout.dialog_coupon, null, false);

        final Dialog dialog = new Dialog(getActivity());
        // The transparent window background lets the inflated layout's own shape show instead of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // This must come before setContentView; Android rejects window features requested after
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(textEntryView);

        if (param) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new Dialog.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface arg0, int keyCode,
                                     KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        activity.onBackPressed();
                    }
                    return false;
                }
            });
        }

        dialog.show();

        final EditText couponInput = (EditText) textEntryView.findViewById(R.id.writeCouponET);
        final Button submit = (Button) textEntryView.findViewById(R.id.btn_submit);
        final Button cancel = (Button) textEntryView.findViewById(R.id.btn_cancel);
        couponInput.setPadding(10, 0, 0, 30);
        // This finds the same view as couponInput, so the hint set here appears in the field that
        // submit reads.
        EditText editText = (EditText) textEntryView.findViewById(R.id.writeCouponET);
        TextView textView = (TextView) textEntryView.findViewById(R.id.profileName);
        editText.setHint(getString(R.string.enter_roll_no));
        textView.setText(getString(R.string.update_roll_no_));
        submit.setTag(R.id.questions, dialog);
        submit.setTag(R.id.optionsAns, textEntryView);
        cancel.setTag(dialog);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input keeps the dialog open and shows a toast. Any other text closes it
                // and is sent untrimmed, so a string of spaces passes this check.
                if (!TextUtils.isEmpty(couponInput.getText().toString())) {
                    dialog.dismiss();
                    sendRollNo(id, couponInput.getText().toString());
                } else {
                    AppUtils2.showToast(getActivity(), "Enter roll no.", Toast.LENGTH_LONG);
                }

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Records a free purchase for the current user and course id. The progress dialog shown first
     * is dismissed on both the success and failure paths.
     */
    private void enrollFreeCourse() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            ApiClient.createService(WebInterface.class).
                    API_MAKE_FREE_COURSE_TRANSACTION(CommonUtils.getUserId(), AppPreferences.getInstance().getString("id")).
                    enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            dismissProgressDialog();
                            Gson parser = new Gson();
                            if (response.body() != null) {
                                JsonObject body = response.body();
                                try {
                                    JSONObject jsonObject = new JSONObject(body.toString());

                                    if (jsonObject.optString("status").equals("true")) {
                                        // Success updates only the in-memory model and hides the
                                        // bar; courseLockFlag and the single_study preference keep
                                        // the values loadBasicCourse set.
                                        studyModel.setIs_purchased("1");
                                        buttonLayout.setVisibility(View.GONE);
                                    } else {
                                        SessionUtils.handleSessionCode(activity, jsonObject.optString("auth_code"));
                                        onApiError(jsonObject.getString("message"), "https://portal.example/index.php/api/courses/Course/free_course_transaction");
                                    }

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
     * Sends the entered roll number with the roll_no id from the course reply. The user id is
     * taken from the stored user object rather than CommonUtils.getUserId.
     */
    private void sendRollNo(String id, String roll_no) {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            ApiClient.createService(WebInterface.class).
                    API_SEND_ROLL_NO_POST(AppPreferences.getInstance().getUser().getId(), roll_no, id).
                    enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            dismissProgressDialog();
                            if (response.body() != null) {
                                JsonObject body = response.body();
                                try {
                                    JSONObject jsonObject = new JSONObject(body.toString());
                                    Gson parser = new Gson();
                                    jsonObject.toString();

                                    if (jsonObject.optString("status").equals("true")) {
                                        // On success the server's own message is shown as-is;
                                        // nothing on the screen changes.
                                        Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                                    } else {
                                        SessionUtils.handleSessionCode(activity, jsonObject.optString("auth_code"));
                                        onApiError(jsonObject.getString("message"), "https://portal.example/index.php/api/courses/exam/get_test_data");
                                    }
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
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    public void onApiError(String message, String url) {

    }

    /**
     * Requires the host to be a CourseActivity, since the cast throws otherwise. The adapter gets
     * the subjects plus the unit and chapter values from the arguments, the model, the image and
     * the course title.
     */
    private void setupCourseList(ArrayList<Course_subject_master> data, String unitID, String chapterID, SinglestudyModel studyModel1) {
        ((CourseActivity) activity).setToolbarTitle(studyModel1.getBasic().getTitle());
        courseAdapter = new CourseAdapter4(activity, data, unitID, chapterID, studyModel1, imageUrl, studyModel1.getBasic().getTitle());
        courseRecyclerView.setAdapter(courseAdapter);
    }
}
