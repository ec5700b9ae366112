/*
 * Hosts the course screens and completes their payments. setupContent copies the launching
 * intent's extras into fields, and createInitialFragment reads the string in frag_type to choose
 * one fragment, handing it the fields that screen needs; this only works once setupContent has
 * filled those fields. As the Razorpay PaymentResultListener, onPaymentSuccess stores the returned
 * payment id in AppPreferences and routes to one of two completion methods. Each completion method
 * sends the user id, an item id and both stored transaction ids to the server, and on success
 * relaunches this activity on the "My Courses" list. onActivityResult passes results on only to
 * the two invoice fragments.
 */
package com.zalvaNo.main.app.Courses.Activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zalvaNo.main.app.Courses.Fragment.CourseInvoiceRecent;
import com.zalvaNo.main.app.Courses.Fragment.CourseInvoiceRecentBookself;
import com.zalvaNo.main.app.Model.Courselist;
import com.zalvaNo.main.app.Model.Courses.Course;
import com.zalvaNo.main.app.Model.Courses.CourseCategory;
import com.zalvaNo.main.app.Model.Courses.ExamPrepItem;
import com.zalvaNo.main.app.Model.Courses.Lists;
import com.zalvaNo.main.app.Model.Courses.Reviews;
import com.zalvaNo.main.app.Model.Courses.SingleCourseData;
import com.zalvaNo.main.app.Model.Courses.SinglestudyModel;
import com.zalvaNo.main.app.Model.Courses.Total;
import com.zalvaNo.main.app.Model.FileMeta;
import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.Practice.Modal.TopicData;
import com.zalvaNo.main.app.Practice.Modal.UnitData;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.razorpay.PaymentResultListener;

import app.common.CommonUtils;
import app.course.curriculum.CourseCurriculumFragment;
import app.course.curriculum.CourseListFragment;
import app.course.curriculum.CourseReviewsFragment;
import app.course.curriculum.InstructorProfileFragment;
import app.course.curriculum.SingleCourseFragment;
import app.course.singlestudy.CourseDetailFragment;
import app.course.singlestudy.ExamPrepFragment;
import app.course.singlestudy.ExamPrepFragment2;
import app.course.singlestudy.ExamPrepLayerFragment;
import app.course.singlestudy.SingleStudyFragment;
import app.course.singlestudy.SingleStudyFragment2;
import app.course.singlestudy.SingleStudyFragment3;
import app.course.singlestudy.SingleStudyIntroFragment;
import app.course.singlestudy.SingleTestFragment;
import app.course.singlestudy.StudyConceptFragment;
import app.course.singlestudy.VideoWatchFragment;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.pdfviewer.PdfViewerFragment;
import app.ui.base.BaseSearchActivity;
import app.ui.base.PrivacyPolicyFragment;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils;
import app.ui.util.AppUtils2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The public fields hold the navigation state read from the intent, so each screen chosen in
 * createInitialFragment is built from values that setupContent already copied here.
 */
public class CourseActivity extends BaseSearchActivity implements PaymentResultListener {
    public CourseCategory courseCategory;
    public Course course;
    public ArrayList<UnitData> units;
    public ArrayList<TopicData> topics;
    public Total testType;
    public String testTypeId;
    /**
     * Reassigned from the "test_third" extra, and Bundle.getBoolean gives false when that key is
     * absent, so the initial false also covers a missing key.
     */
    public boolean isThirdTest = false;
    public boolean isLoaded;
    public String courseId, title, mainId;
    public Lists lists;
    public SinglestudyModel introData;
    /**
     * The "" defaults for these strings only last when the intent has no extras at all; otherwise
     * setupContent overwrites them with Bundle.getString, which yields null for any absent key.
     */
    public String contentType = "";
    public String unitId = "", chapterId = "", topicId = "", subTopicId = "";
    public String skipUnit = "", skipChapter = "";
    public String image = "";
    public ExamPrepItem examPrepItem;
    public ArrayList<FileMeta> studyConcepts;
    public ArrayList<Video> videos;
    public int position;
    public Courselist courseList;
    public Reviews[] reviews;
    public SingleCourseData courseDescription;
    public String postTransactionId;
    public String paymentStatus;
    public int requestIndex;
    public String primaryLabel, secondaryLabel, extraLabel, footerLabel;
    /**
     * frag_type stays "" when the intent carries no extras, which falls to the default branch of
     * createInitialFragment and produces a null fragment.
     */
    private String frag_type = "", path = "", strUrl = "";
    /**
     * Supplies the course id for completeCoursePayment and is also handed to the exam prep,
     * invoice and NewSingleStudy screens, so the invoice shown and the payment completed refer to
     * the same object.
     */
    private SinglestudyModel singleStudy;

    /**
     * Finishes a course purchase on the server after Razorpay reports success; the course id comes
     * from singleStudy, the same object the "course_invoice" screen was built from.
     */
    private void completeCoursePayment() {
        if (AppUtils2.isNetworkAvailable(this)) {
            // The pre transaction id must already be in preferences from an earlier step, and the
            // post transaction id was stored by onPaymentSuccess just before this call; both are
            // read back by key rather than passed in.
            Call<JsonObject> call = ApiClient.createService(WebInterface.class).API_COMPLETE_COURSE_PAYMENT(CommonUtils.getUserId(), singleStudy.getBasic().getId(), AppPreferences.getInstance().getString("pre_transaction_id"), AppPreferences.getInstance().getString("post_transaction_id"), "1", "1");
            // enqueue runs the request in the background and delivers the callback on the main
            // thread, so the Toast and startActivity below can touch the UI directly.
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.body() != null) {
                        JsonElement body = response.body();
                        body.toString();
                        try {
                            JSONObject object = new JSONObject(body.toString());

                            // optString returns "" for a missing key, so a reply without "status"
                            // takes the session branch just like an explicit failure.
                            if (object.optString("status").equals("true")) {

                                Toast.makeText(CourseActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                                // Relaunches this same activity with frag_type "My Courses", so
                                // the new instance lands on the course list, and finish removes
                                // the invoice screen from the back stack.
                                Intent intent = new Intent(CourseActivity.this, CourseActivity.class);
                                intent.putExtra("frag_type", "My Courses");
                                AppPreferences.getInstance().putBoolean("is_payment_done", true);
                                startActivity(intent);
                                finish();
                            } else {
                                // Any non-success reply is treated as a session problem and its
                                // auth_code is handed to SessionUtils to decide what happens next.
                                String session = object.optString("auth_code");
                                SessionUtils.handleSessionCode(CourseActivity.this, session);
                            }
                        } catch (JSONException e) {
                            // A malformed body is only logged; the user sees no message and stays
                            // on the current screen.
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A network failure produces no message for the user.
                    t.toString();
                }
            });

        } else {
            // Without a connection no request is sent, but the post transaction id stored by
            // onPaymentSuccess stays in preferences.
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same completion request as completeCoursePayment, but for a bookshelf purchase: the item id
     * comes from courseList, the object the "course_invoice_bookself" screen was built from.
     */
    private void completeBookselfPayment() {
        courseList.getId();
        if (AppUtils2.isNetworkAvailable(this)) {
            Call<JsonObject> call = ApiClient.createService(WebInterface.class).API_COMPLETE_COURSE_PAYMENT(CommonUtils.getUserId(), courseList.getId(), AppPreferences.getInstance().getString("pre_transaction_id"), AppPreferences.getInstance().getString("post_transaction_id"), "1", "1");
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.body() != null) {
                        JsonElement body = response.body();
                        body.toString();
                        try {
                            JSONObject object = new JSONObject(body.toString());
                            if (object.optString("status").equals("true")) {
                                // Before relaunching, three markers are recorded: the static
                                // status on CourseInvoiceRecentBookself plus two preference keys.
                                // The generic "is_payment_done" flag is also set below, as in the
                                // course path.
                                CourseInvoiceRecentBookself.bookselfStatus = "successForBookself";
                                AppPreferences.getInstance().putBoolean("IS_PAYMENT_DONE_BOOKSELF", true);
                                AppPreferences.getInstance().putString("SUCCESS_FOR_BOOKSELF", "done");
                                Toast.makeText(CourseActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(CourseActivity.this, CourseActivity.class);
                                intent.putExtra("frag_type", "My Courses");
                                AppPreferences.getInstance().putBoolean("is_payment_done", true);
                                startActivity(intent);
                                finish();
                            } else {
                                String session = object.optString("auth_code");
                                SessionUtils.handleSessionCode(CourseActivity.this, session);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    t.toString();
                }
            });

        } else {
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean shouldHandleBack() {
        return true;
    }

    @Override
    public Fragment createInitialFragment() {
        Fragment fragment;
        // Switching on a String matches labels exactly and is case sensitive, so senders must use
        // these spellings, including the leading space in " Instr_Reviews" and " Reviews".
        switch (frag_type) {
            case "single_study":
                fragment = SingleStudyFragment3.newInstance(title, courseId, contentType);
                break;

            case "unit_chepter":
                fragment = ExamPrepFragment2.newInstance(units, title, skipUnit, skipChapter);
                break;
            case "concepts":
                fragment = StudyConceptFragment.newInstance(studyConcepts);
                break;

            // "course_des" and "curriculum" open the same curriculum screen built from
            // courseDescription.
            case "course_des":
            case "curriculum":
                setToolbarTitle(getString(R.string.curriculum));
                fragment = CourseCurriculumFragment.newInstance(courseDescription);
                break;

            case "examprep":
                fragment = ExamPrepFragment.newInstance(examPrepItem, lists, contentType, title, singleStudy);
                break;


            // contentType is compared without regard to case, first against "test" plus the stored
            // tile_id, then against plain "test". For example, with tile_id "5", both "TEST5" and
            // "test" take the test-id variant, and anything else uses the version without
            // testTypeId.
            case "exampreplast":
                // setupContent reads testTypeId only when contentType is exactly "test", ignoring
                // case; for any other value, including "test5", it reads testType instead.
                if (contentType.equalsIgnoreCase("test" + AppPreferences.getInstance().getString("tile_id"))) {
                    fragment = ExamPrepLayerFragment.newInstanceWithTestId(examPrepItem, lists, contentType, title, testTypeId, testType, singleStudy);
                    break;
                } else if (contentType.equalsIgnoreCase("test")) {
                    fragment = ExamPrepLayerFragment.newInstanceWithTestId(examPrepItem, lists, contentType, title, testTypeId, testType, singleStudy);
                    break;
                } else {
                    fragment = ExamPrepLayerFragment.newInstance(examPrepItem, lists, contentType, title, testType, singleStudy);
                    break;
                }


            case "multiple_study":
                fragment = SingleStudyFragment2.newInstance(skipUnit, skipChapter, image);
                break;

            case "multiple_study_intro":
                fragment = SingleStudyIntroFragment.newInstance(introData);
                break;


            case "course_detail":
                fragment = CourseDetailFragment.newInstance(title, courseId);
                break;

            case "topic_subtopic":
                fragment = SingleStudyFragment.newInstance(topics, unitId, chapterId, title);
                break;


            // position is read with Bundle.getInt, so it is 0 when the "position" extra is
            // missing, which opens the first video in the list.
            case "videoexamprep":
                fragment = VideoWatchFragment.newInstance(videos, position);
                break;


            case "My Scorecard":
                setToolbarTitle("My Scorecard");
                fragment = CourseListFragment.newInstanceWithCategory(frag_type, courseCategory);
                break;

            // Both labels share the "mycourse" title; the payment completion methods relaunch with
            // "My Courses", so a finished purchase arrives here.
            case "My Courses":
            case "All Courses":
                setToolbarTitle(getString(R.string.mycourse));
                fragment = CourseListFragment.newInstanceWithCategory(frag_type, courseCategory);
                break;

            case "singel_course":
                fragment = SingleCourseFragment.newInstance(course);
                break;

            // Same list fragment as the scorecard and course screens, but the toolbar title is
            // left as it was.
            case "seeall_course_list":
                fragment = CourseListFragment.newInstanceWithCategory(frag_type, courseCategory);
                break;

            case "faq":
                setToolbarTitle(getString(R.string.faq_title));
                // Unlike the other CourseListFragment cases, the FAQ list is built from the Course
                // extra rather than the category.
                fragment = CourseListFragment.newInstanceWithCourse(frag_type, course);
                break;

            case "pdf":
                fragment = PdfViewerFragment.newInstance(frag_type, path);
                break;

            case "instructor":
                setToolbarTitle(getString(R.string.instructor));
                fragment = InstructorProfileFragment.newInstance(courseDescription);
                break;

            case " Instr_Reviews":
                setToolbarTitle("All Reviews");
                fragment = CourseReviewsFragment.newInstance(frag_type, courseDescription);
                break;

            case " Reviews":
                setToolbarTitle("All Reviews");
                fragment = CourseReviewsFragment.newInstance(frag_type, courseDescription);
                break;

            case "course_invoice":
                setToolbarTitle(getString(R.string.Invoice));
                fragment = CourseInvoiceRecent.newInstanceFromStudy(singleStudy);
                break;

            case "course_invoice_bookself":
                setToolbarTitle(getString(R.string.Invoice));
                fragment = CourseInvoiceRecentBookself.newInstanceForCourse(courseList);
                break;

            case "privacy_policy":
                setToolbarTitle(getString(R.string.privacy_policy));
                fragment = PrivacyPolicyFragment.newInstance(strUrl);
                break;

            // origin is filled in setupContent from the "type" extra and passed along with the
            // exam prep item.
            case "NewSingleStudy":
                fragment = SingleTestFragment.newInstance(this, title, singleStudy, examPrepItem, origin);
                break;

            // An unknown or empty frag_type yields no fragment.
            default:
                fragment = null;
        }
        return fragment;
    }

    @Override
    public void setupContent() {
        AppUtils.doNothing(this);
        // Every extra is read inside this check, so an intent without extras leaves all fields at
        // their declared defaults.
        if (getIntent().getExtras() != null) {
            frag_type = getIntent().getExtras().getString("frag_type");
            skipUnit = getIntent().getExtras().getString("skip_unit");
            skipChapter = getIntent().getExtras().getString("skip_chapter");
            image = getIntent().getExtras().getString("image");
            origin = getIntent().getExtras().getString("type");
            // Keys must match the sender's exact spelling, including "course_categry" here and "
            // Reviews" with its leading space below.
            courseCategory = (CourseCategory) getIntent().getExtras().getSerializable("course_categry");
            course = (Course) getIntent().getExtras().getSerializable("Courses");
            introData = (SinglestudyModel) getIntent().getExtras().getSerializable("intro_data");
            isThirdTest = getIntent().getExtras().getBoolean("test_third");
            contentType = getIntent().getExtras().getString("content_type");
            unitId = getIntent().getExtras().getString("unit_id");
            chapterId = getIntent().getExtras().getString("chapter_id");
            topicId = getIntent().getExtras().getString("topic_id");
            subTopicId = getIntent().getExtras().getString("sub_topic_id");
            courseId = getIntent().getExtras().getString("course_id");
            courseList = (Courselist) getIntent().getExtras().getSerializable("courseList");
            String.valueOf(courseList);
            lists = (Lists) getIntent().getExtras().getSerializable("list");
            courseDescription = (SingleCourseData) getIntent().getExtras().getSerializable("course_des");
            singleStudy = (SinglestudyModel) getIntent().getExtras().getSerializable("single_study");
            reviews = (Reviews[]) getIntent().getExtras().getSerializable(" Reviews");
            mainId = getIntent().getExtras().getString("main_id");
            title = getIntent().getExtras().getString("title");
            examPrepItem = (ExamPrepItem) getIntent().getExtras().getSerializable("examprep");
            path = getIntent().getExtras().getString("path");
            studyConcepts = (ArrayList<FileMeta>) getIntent().getExtras().getSerializable("study_concept");
            units = (ArrayList<UnitData>) getIntent().getExtras().getSerializable("unit_data");
            topics = (ArrayList<TopicData>) getIntent().getExtras().getSerializable("topic_data");
            // The video list travels under the generic "data" key, paired with the "position"
            // extra below it for the starting index.
            videos = (ArrayList<Video>) getIntent().getExtras().getSerializable("data");
            position = getIntent().getExtras().getInt("position");
            strUrl = getIntent().getExtras().getString("https://www.learning-portal.example/?page_id=2658");


        }

        if (!frag_type.equals("seeall_course_list")) {
            frag_type.equals("All Courses");
        }

        // The search view is hidden for every screen this activity hosts.
        searchView.setVisibility(View.GONE);
        // Exactly one of testTypeId or testType is read: the test id when contentType equals
        // "test" ignoring case, and the Total object otherwise.
        if (contentType != null || !TextUtils.isEmpty(contentType)) {
            if (contentType.equalsIgnoreCase("test")) {
                testTypeId = getIntent().getExtras().getString("test_type_id");
            } else {
                testType = (Total) getIntent().getExtras().getSerializable("test_type");
            }

        }
    }

    @Override
    public void onActivityResult(int reqCode_, int resCode_, Intent data_) {
        super.onActivityResult(reqCode_, resCode_, data_);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof CourseInvoiceRecent) {
            // The toolbar is hidden and the window flags are set before the fragment receives the
            // result, so the invoice screen handles it with that layout already applied.
            mainToolbar.setVisibility(View.GONE);
        } else if (fragment instanceof CourseInvoiceRecentBookself) {
            mainToolbar.setVisibility(View.GONE);
        } else {
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        fragment.onActivityResult(reqCode_, resCode_, data_);
    }

    @Override
    public void onPaymentSuccess(String s) {
        try {
            Toast.makeText(this, "Payment Successful: " + s, Toast.LENGTH_SHORT).show();
            postTransactionId = s;
            // paymentStatus is kept as the string "1" rather than an int.
            paymentStatus = 1 + "";
            AppPreferences.getInstance().putString("post_transaction_id", postTransactionId);
            // The bookshelf invoice screen marks its payments so they are completed against the course list
            if (CourseInvoiceRecentBookself.paymentMode.equalsIgnoreCase("ONPayBook")) {
                // The mode is cleared before completing, so a later payment defaults to the course
                // path unless the bookshelf screen sets "ONPayBook" again.
                CourseInvoiceRecentBookself.paymentMode = "";
                completeBookselfPayment();
            } else {
                completeCoursePayment();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onPaymentError(int i, String s) {

    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
