/*
 * Shows one exam-prep course: onCreate reads the unit list, title and skip flags from the
 * arguments, and onViewCreated binds the views, fills the navigation list and requests the
 * course's basic data. A successful response fills the title, image, price, MRP and validity
 * views. It also sets the global course lock flag and the "single_study" preference from the
 * purchase state. The buy button either enrols the user in a free course through makeFreeCourse or
 * opens the invoice screen in CourseActivity with the parsed model. singleStudy is only set once
 * that response has arrived.
 */
package app.course.singlestudy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.common.CommonUtils;
import app.ui.base.AppConstants;
import app.ui.base.BaseFragment;
import app.adapter.ChapterAdapter;
import app.adapter.CourseListAdapter;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.network.ApiClient;
import app.network.SessionUtils;

import com.bumptech.glide.Glide;
import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.Model.Courses.Basic;
import com.zalvaNo.main.app.Model.Courses.SinglestudyModel;
import com.zalvaNo.main.app.Model.PostMCQ;
import com.zalvaNo.main.app.Practice.Modal.Chapter;
import com.zalvaNo.main.app.Practice.Modal.TopicData;
import com.zalvaNo.main.app.Practice.Modal.UnitData;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExamPrepFragment2 extends BaseFragment implements View.OnClickListener {
    /**
     * Set from getActivity() in onCreate. Used as the context for network checks, toasts and
     * Glide, and cast to CourseActivity in onViewCreated.
     */
    public Activity hostActivity;
    public Button buyNowButton;
    public String categoryId;
    public RelativeLayout buttonLayout;
    public TextView examPrepTitle;
    public String examId;
    public ImageView headerImage;
    public ListView navList;
    public RelativeLayout parentLayout;
    public TextView priceText;
    /**
     * Null until loadBasicCourse gets a response whose status is "true". onClick and
     * makeFreeCourse read it afterwards.
     */
    public SinglestudyModel singleStudy;
    public String title;
    public TextView titleText;

    public TextView mrpText;
    public CourseListAdapter unitAdapter;
    public ChapterAdapter chapterAdapter;
    public TextView validityText;
    public ArrayList<UnitData> unitList = new ArrayList<>();

    public List<TopicData> topicList;
    public ArrayList<Chapter> chapterList = new ArrayList<>();
    /**
     * Both skip flags default to "" and are overwritten from the arguments in onCreate.
     * setupAdapter compares them against "1", "0" and "".
     */
    public String skipUnit = "";
    public String skipChapter = "";
    /**
     * In the skip-unit branch of setupAdapter this collects chapters from every unit. In the
     * skip-chapter branch it is handed, as the same list instance, to every rebuilt UnitData.
     */
    public ArrayList<Chapter> chapters = new ArrayList<Chapter>();
    public ArrayList<UnitData> unitDataList = new ArrayList<UnitData>();

    /**
     * Both requests call this with the server's message and the endpoint URL when status is not
     * "true"; its body does nothing with them.
     */
    public void handleServerError(String msg, String url) {

    }


    /**
     * Sends the user id and the "id" preference. When offline it sends no request and only shows
     * the retry toast.
     */
    private void loadBasicCourse() {
        if (AppUtils2.isNetworkAvailable(this.hostActivity)) {
            PostMCQ.getInstance();
            WebInterface api = ApiClient.createService(WebInterface.class);
            api.API_GET_BASIC_COURSE(CommonUtils.getUserId(), AppPreferences.getInstance().getString("id")).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.body() != null) {
                        JsonElement obj = response.body();
                        try {
                            // Converts the Gson tree to text and re-parses it as org.json.
                            // optString then returns "" for a missing key, so the equals checks
                            // below never throw on an absent status.
                            JSONObject objResponse = new JSONObject(obj.toString());
                            Gson parser = new Gson();

                            objResponse.toString();
                            if (objResponse.optString("status").equals("true")) {
                                singleStudy = parser.fromJson(objResponse.optString("data"), SinglestudyModel.class);
                                // The views are filled before the button label and lock state are
                                // chosen. Both read the same Basic object.
                                updateBasicInfo(ExamPrepFragment2.this, singleStudy.getBasic());

                                // The label itself is the switch that onClick tests. An MRP of
                                // exactly "0" makes the button enrol for free instead of opening
                                // the invoice.
                                if (singleStudy.getBasic().getMrp().equals("0")) {
                                    buyNowButton.setText(hostActivity.getString(R.string.add_my_courses));
                                }
                                // "1" while the course still has to be bought, "0" once it is purchased
                                if (singleStudy.getIs_purchased().equals("0")) {
                                    // AppConstants.courseLockFlag is a shared static, so other
                                    // screens see the value set here.
                                    AppConstants.courseLockFlag = "1";
                                    buttonLayout.setVisibility(View.VISIBLE);
                                    AppPreferences.getInstance().putBoolean("single_study", false);
                                } else {
                                    AppConstants.courseLockFlag = "0";
                                    buttonLayout.setVisibility(View.GONE);
                                    AppPreferences.getInstance().putBoolean("single_study", true);
                                }
                            } else {
                                // SessionUtils handles auth_code first. getString("message")
                                // throws JSONException when the key is absent; the catch below
                                // only prints it.
                                SessionUtils.handleSessionCode(hostActivity,objResponse.optString("auth_code"));
                                handleServerError(objResponse.getString("message"), "https://app.example/index.php/api/courses/exam/get_basic_data");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    CommonUtils.handleFailure(t,ExamPrepFragment2.this.hostActivity,0);
                }
            });
            // Returning here keeps the offline toast from showing after a request has been queued.
            return;
        }
        Toast.makeText(this.hostActivity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
    }


    /**
     * A progress dialog is shown before the request and dismissed in both callbacks. On status
     * "true" the in-memory model is marked purchased ("1") and the buy button layout is hidden.
     */
    private void makeFreeCourse() {
        if (AppUtils2.isNetworkAvailable(this.hostActivity)) {
            showProgressDialog();
            WebInterface api = ApiClient.createService(WebInterface.class);

            api.API_MAKE_FREE_COURSE_TRANSACTION(CommonUtils.getUserId(), AppPreferences.getInstance().getString("id")).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    Gson parser = new Gson();
                    if (response.body() != null) {
                        JsonElement obj = response.body();
                        try {
                            JSONObject objResponse = new JSONObject(obj.toString());
                            if (objResponse.optString("status").equals("true")) {
                                // Changes only the local model; the server response carries no
                                // model here.
                                singleStudy.setIs_purchased("1");
                                buttonLayout.setVisibility(View.GONE);
                            } else {
                                SessionUtils.handleSessionCode(hostActivity,objResponse.optString("auth_code"));
                                handleServerError(objResponse.getString("message"), "https://app.example/index.php/api/courses/Course/free_course_transaction");
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    dismissProgressDialog();
                    CommonUtils.handleFailure(t,ExamPrepFragment2.this.hostActivity,0);
                }
            });
            return;
        }
        dismissProgressDialog();
        Toast.makeText(this.hostActivity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
    }


    /**
     * Delegates to bindBasicInfo on the given fragment. loadBasicCourse passes
     * ExamPrepFragment2.this from inside its callback.
     */
    public static void updateBasicInfo(ExamPrepFragment2 examPrepFragment2, Basic basic) {
        examPrepFragment2.bindBasicInfo(basic);
    }


    private void bindBasicInfo(Basic basic) {
        // The response can arrive after the fragment has left its activity. Without this guard,
        // getResources() and getActivity() below would fail.
        if (!isAdded()) return;
        titleText.setText(Html.fromHtml(basic.getTitle()));

        // The image check is on the header image field, but Glide loads the image_icon URL into
        // headerImage.
        if (basic.getDesc_header_image() != null) {

            Glide.with(getActivity()).load(basic.getImage_icon()).into(headerImage);
        }

        // Prices are compared as strings. With sp "499" and mrp "499", the price shows the MRP and
        // no MRP line. With sp "399" and mrp "499", the price shows 399 and a struck-through MRP
        // line. With sp "0" and mrp "499", the price shows 499. Only sp "0" with mrp "0" reaches
        // the free branch. "499" and "499.00" count as different.
        if (!basic.getCourse_sp().equals("0") || !basic.getMrp().equals("0")) {
            if (basic.getCourse_sp().equalsIgnoreCase(basic.getMrp())) {
                mrpText.setVisibility(View.GONE);

                // When applyValidityText returns true, the validity view becomes INVISIBLE and
                // keeps its layout space; otherwise it is made VISIBLE. Every price branch repeats
                // this test.
                if (CommonUtils.applyValidityText("%s %s %s", new Object[]{"Duration", basic.getValidity(), "Days"}, validityText, basic, "0 Days")) {
                    this.validityText.setVisibility(View.INVISIBLE);
                } else {
                    this.validityText.setVisibility(View.VISIBLE);
                }
                StringBuilder sb = new StringBuilder();
                sb.append(getResources().getString(R.string.rs_new));
                sb.append(" ");
                sb.append(basic.getMrp());
                this.priceText.setText(sb.toString());
            } else if (!basic.getCourse_sp().equals("0")) {
                this.priceText.setText(getResources().getString(R.string.rs_new) + " " + basic.getCourse_sp());

                // BufferType.SPANNABLE makes getText() return a Spannable. Without it, the cast on
                // the next lines would throw ClassCastException.
                mrpText.setText(String.format("%s %s %s %s", "MRP ", getResources().getString(R.string.rs_new), basic.getMrp(), "/-"), TextView.BufferType.SPANNABLE);

                StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
                Spannable spannable = (Spannable) mrpText.getText();
                mrpText.setVisibility(View.VISIBLE);
                // 33 is the value of Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. The span is applied to the
                // text already set on mrpText.
                CommonUtils.applySpan(new String(basic.getMrp()), 8, spannable, STRIKE_THROUGH_SPAN, 8, 33);

                if (CommonUtils.applyValidityText("%s %s %s", new Object[]{"Duration", basic.getValidity(), "Days"}, validityText, basic, "0 Days")) {
                    this.validityText.setVisibility(View.INVISIBLE);
                } else {
                    this.validityText.setVisibility(View.VISIBLE);
                }
            } else {
                mrpText.setVisibility(View.GONE);

                if (CommonUtils.applyValidityText("%s %s %s", new Object[]{"Duration", basic.getValidity(), "Days"}, validityText, basic, "0 Days")) {
                    this.validityText.setVisibility(View.INVISIBLE);
                } else {
                    this.validityText.setVisibility(View.VISIBLE);
                }
                StringBuilder sb = new StringBuilder();
                sb.append(getResources().getString(R.string.rs_new));
                sb.append(" ");
                sb.append(basic.getMrp());
                this.priceText.setText(sb.toString());
            }
        } else {

            mrpText.setVisibility(View.GONE);


            this.priceText.setText(getResources().getString(R.string.free));

            // The free branch formats only two parts, so no "Days" text is passed in.
            if (CommonUtils.applyValidityText("%s %s", new Object[]{"Duration", basic.getValidity()}, validityText, basic, "0 Days")) {
                this.validityText.setVisibility(View.INVISIBLE);
            } else {
                this.validityText.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Must run before anything touches these fields. It ends with setupAdapter, which needs
     * navList to exist.
     */
    private void bindViews(View view) {
        this.examPrepTitle = (TextView) view.findViewById(R.id.titleExamPrep);
        this.parentLayout = (RelativeLayout) view.findViewById(R.id.parentLL);
        this.navList = (ListView) view.findViewById(R.id.navLV);
        this.priceText = (TextView) view.findViewById(R.id.priceTV);
        this.mrpText = (TextView) view.findViewById(R.id.mrpCutTV);
        this.validityText = (TextView) view.findViewById(R.id.validityTextTV);
        this.titleText = (TextView) view.findViewById(R.id.title);
        this.headerImage = (ImageView) view.findViewById(R.id.image);
        this.buttonLayout = (RelativeLayout) view.findViewById(R.id.buttonLow);
        this.buyNowButton = (Button) view.findViewById(R.id.buyNowBtn);
        setupAdapter();
    }


    /**
     * The four argument keys are read back in onCreate. Since the unit list goes into the Bundle
     * as Serializable, UnitData must be Serializable.
     */
    public static ExamPrepFragment2 newInstance(ArrayList<UnitData> unitData, String title, String skipUnit, String skipChapter) {
        ExamPrepFragment2 examPrepFragment = new ExamPrepFragment2();
        Bundle bundle = new Bundle();
        bundle.putSerializable("unit_data", unitData);
        bundle.putString("title", title);
        bundle.putString("skip_unit", skipUnit);
        bundle.putString("skip_chapter", skipChapter);
        examPrepFragment.setArguments(bundle);
        return examPrepFragment;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.buyNowBtn) {
            // The label is compared with the add_my_courses resource text, which loadBasicCourse
            // sets when the MRP is "0".
            if (this.buyNowButton.getText().equals(getString(R.string.add_my_courses))) {
                makeFreeCourse();
            } else if (this.singleStudy.getTiles() == null || this.singleStudy.getTiles().size() == 0) {
            } else {

                // Opens CourseActivity in its invoice mode ("course_invoice") and passes the whole
                // course model as the "single_study" extra.
                Intent intent = new Intent(this.hostActivity, CourseActivity.class);
                intent.putExtra("frag_type", "course_invoice");
                intent.putExtra("single_study", this.singleStudy);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The fragment is attached by onCreate, so getActivity() returns the host here.
        this.hostActivity = getActivity();
        if (getArguments() != null) {
            this.skipUnit = getArguments().getString("skip_unit");
            this.skipChapter = getArguments().getString("skip_chapter");
            this.title = getArguments().getString("title");
            // Raw cast of the serialized list back to ArrayList. Its element type is not checked
            // at runtime.
            this.unitList = (ArrayList) getArguments().getSerializable("unit_data");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return layoutInflater.inflate(R.layout.fragment_multi_exam_prep_layer1, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        bindViews(view);
        // A non-empty title requires the host to be a CourseActivity, or this cast throws
        // ClassCastException.
        if (!TextUtils.isEmpty(this.title)) {
            ((CourseActivity) this.hostActivity).setToolbarTitle(this.title);
        }

        // The request is asynchronous, so all views are bound first; the click listener is
        // attached right after it is queued.
        loadBasicCourse();
        this.buyNowButton.setOnClickListener(this);
    }


    /**
     * Chooses one of three list modes. If skipUnit is "1" and skipChapter is "" or "0", all
     * chapters are flattened into one list, so units with 3 and 2 chapters give 5 rows. If
     * skipChapter is "1", units are rebuilt. Otherwise the units are shown as received. Setting
     * both flags to "1" picks the unit mode, because the first test requires skipChapter to be ""
     * or "0". The overridden adapter callbacks have empty bodies.
     */
    public void setupAdapter() {
        if (this.skipUnit.equalsIgnoreCase("1") && (this.skipChapter.equalsIgnoreCase("") || this.skipChapter.equalsIgnoreCase("0"))) {

            int i = 0;
            while (i < this.unitList.size()) {
                for (int i2 = 0; i2 < this.unitList.get(i).getChapter().size(); i2++) {
                    // Each row is a new Chapter built from the id, name, image and is_live values,
                    // not the original chapter object.
                    this.chapters.add(new Chapter(this.unitList.get(i).getChapter().get(i2).getId(), this.unitList.get(i).getChapter().get(i2).getName(), this.unitList.get(i).getChapter().get(i2).getImage(), this.unitList.get(i).getChapter().get(i2).getIs_live()));
                }
                i++;
            }
            this.chapterAdapter = new ChapterAdapter(getActivity(), this.chapters) {
                @Override
                public void showStatus(String message, int count) {
                }
            };
            this.navList.setAdapter(this.chapterAdapter);
        } else if (this.skipChapter.equalsIgnoreCase("1")) {
            for (int i3 = 0; i3 < this.unitList.size(); i3++) {
                // Each rebuilt unit gets the chapters field as its chapter list. That list is
                // filled only by the branch above, so it stays empty here.
                this.unitDataList.add(new UnitData(this.unitList.get(i3).getId(), this.unitList.get(i3).getName(), this.unitList.get(i3).getImage(), this.unitList.get(i3).getIs_live(), this.chapters));
            }
            this.unitAdapter = new CourseListAdapter(this.hostActivity, this.unitDataList) {
                @Override
                public void onSubtopicClicked(String subtopicName, int position) {
                }
            };
            this.navList.setAdapter(this.unitAdapter);
        } else {
            this.unitAdapter = new CourseListAdapter(this.hostActivity, this.unitList) {
                @Override
                public void onSubtopicClicked(String subtopicName, int position) {
                }
            };
            this.navList.setAdapter(this.unitAdapter);
        }
    }
}
