/*
 * Shows the detail page for one course. It binds a layout, then loads two things over Retrofit for
 * the Course passed in through newInstance: the course detail, parsed into courseData, and a basic
 * study record, parsed into studyModel. bindCourseData fills the banner, prices, instructor,
 * description, related courses, curriculum and reviews from courseData, and can run many times,
 * because each successful detail load replaces courseData and binds again. Review submit, edit and
 * delete, and free enrolment, call the server and then reload the detail. A failed call reports
 * its endpoint address to handleApiError, and retryApiCall maps that address back to the method
 * that made the call.
 */
package app.course.curriculum;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ClickableSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.Courses.Activity.QuizActivity;
import com.zalvaNo.main.app.CustomViews.NonScrollRecyclerView;
import com.zalvaNo.main.app.Model.Courses.Basic;
import com.zalvaNo.main.app.Model.Courses.Course;
import com.zalvaNo.main.app.Model.Courses.CourseLockedManager;
import com.zalvaNo.main.app.Model.Courses.Curriculam;
import com.zalvaNo.main.app.Model.Courses.File_Meta_Type;
import com.zalvaNo.main.app.Model.Courses.Reviews;
import com.zalvaNo.main.app.Model.Courses.SingleCourseData;
import com.zalvaNo.main.app.Model.Courses.SinglestudyModel;
import com.zalvaNo.main.app.Model.Courses.quiz.QuizModel;
import com.zalvaNo.main.app.Model.Courses.quiz.Quiz_Basic_Info;
import com.zalvaNo.main.app.Model.PostMCQ;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import app.course.adapter.CurriculumAdapter;
import app.course.adapter.FileTypeAdapter;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.ui.base.AppConstants;
import app.ui.base.BaseFragment;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;

import app.common.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is the click listener for most of its own views. onClick dispatches on the view id,
 * so a view wired to this listener needs a matching case there, or the default case ignores the
 * click.
 */
public class SingleCourseFragment extends  BaseFragment
        implements View.OnClickListener {
    /**
     * Set in onCreate from the "frag_type" argument. newInstance does not put that key, and
     * Bundle.getString returns null for a missing key, so a fragment built through newInstance
     * holds null here rather than the empty string.
     */
    public String fragType = "";
    public ImageView bannerImage, playIcon, userProfilePic, userProfilePicText, packageIcon,
            reviewOptionsIcon, instructorProfilePic, instructorProfilePicText;
    public Button viewProfileBtn, readMoreBtn, seeAllReviewsBtn, courseCatSeeAllBtn,
            buyBtn, topBuyBtn, faqBtn, buyNowBtn, viewCurriculumChildBTN;
    /**
     * The Course from the arguments. Its id keys every request. Its title, for_dams and non_dams
     * values are also read directly in places, separately from the server copy held in courseData.
     */
    public Course course;
    public TextView nameText, bannerNameText, learnerCountText, profileNameText,
            ratingText, ratingCountText, studentsCountText, ratingCourseText, instructorDescText,
            descriptionText, instructorNameText, reviewText, reviewRatingText,
            priceText, priceTextMain, mrpText, validityText, coursesCountText, errorText, liveOnText,
            seeAllCurriculumText, curriculumTitleText, relatedTitleText;
    public RatingBar reviewsRatingBar, courseRatingBar;
    public AppCompatRatingBar reviewRatingBar;
    public RelativeLayout userReviewsLayout, bottomPriceLayout,buttonLowLayout;
    public LinearLayout reviewsListLayout, ratingLayout, reviewControls, mainLayout,
            curriculumListLayout, priceLayout, mockOptionsLayout, coursesOptionsLayout,
            curriculumLayout, relatedCoursesLayout;
    public NonScrollRecyclerView curriculumList;
    public EditText reviewEditText;
    public Button submitReviewBtn, cancelReviewBtn;
    public Reviews userReview;
    /**
     * reviewDraft and ratingV record the text and rating at each valid submit or edit tap. The
     * requests themselves read the live EditText and rating bar instead.
     */
    public String reviewDraft = "";
    private float ratingV;
    /**
     * Replaced by a fresh Gson parse on each successful loadCourseInfo and null before the first
     * one. Click handlers that read it therefore rely on a load having completed.
     */
    public SingleCourseData courseData;
    public CurriculumAdapter listAdapter;
    /**
     * After bindCourseData runs, description holds the shortened text whenever the full text is
     * longer than descriptionLimit. readLessSpan reads it back to restore the short form, and the
     * full text always comes from courseData.
     */
    public String description = "";
    public int descriptionLimit = 300;
    public Activity activity;
    /**
     * Created in onCreate and reused across binds. bindCourseData clears it and adds back the
     * single curriculum, so the adapter built on it always sees exactly one item.
     */
    public ArrayList<Curriculam> curriculumItems;
    public CurriculumAdapter curriculumAdapter;
    public Button mockTestBtn;
    public SinglestudyModel studyModel;
    /**
     * The two spans refer to each other through these fields. bindCourseData assigns both before
     * attaching either, so each one exists by the time the other is clicked.
     */
    public ClickableSpan readMoreSpan;
    public ClickableSpan readLessSpan;
    /**
     * True while the curriculum list is shown, which matches its initial visibility set in
     * bindViews. The package icon toggles it in onClick.
     */
    private boolean isdisplayed = true;

    public SingleCourseFragment() {

    }

    /**
     * Forwards the fetched Basic record to updatePrices. This wrapper and the two below let the
     * anonymous Retrofit callbacks reach private instance methods, and they add no logic of their
     * own.
     */
    public static void applyBasicInfo(SingleCourseFragment fragment, Basic basic) {
        fragment.updatePrices(basic);
    }

    private void unusedIndexHandler(int itemType) {

    }

    /**
     * Chooses one of four price layouts from the course_sp and mrp strings, compared as text, so
     * "499" and "499.00" count as different. Examples: sp "499" with mrp "499" shows the MRP
     * alone; sp "399" with mrp "499" shows 399 with a struck "499 /-" beside it; sp "0" with mrp
     * "499" shows 499 with no strike.
     */
    private void updatePrices(Basic basicInfo) {
        // If both course and MRP are '0', it's free
        if (basicInfo.getCourse_sp().equals("0") && basicInfo.getMrp().equals("0")) {
            this.priceTextMain.setText(this.getResources().getString(R.string.free));
            // In every branch, a true result from applyValidityText hides the validity line and
            // false shows it. INVISIBLE keeps the line's space in the layout, so the price row
            // does not shift. The format, the arguments and "0 Days" go to the helper unchanged.
            if (CommonUtils.applyValidityText("%s %s",
                    new Object[]{
                            this.getResources().getString(R.string.validity),
                            basicInfo.getValidity()},
                    this.validityText,
                    basicInfo,
                    "0 Days")) {
                this.validityText.setVisibility(TextView.INVISIBLE);
            } else {
                this.validityText.setVisibility(TextView.VISIBLE);
            }
            mrpText.setVisibility(TextView.INVISIBLE);
            // Returning here skips the rs_new lookup and all the branches below, which assume a
            // priced course.
            return;
        }

        // The rs_new string is placed, followed by a space, in front of every price this method
        // prints.
        String mrpSymbol = this.getResources().getString(R.string.rs_new);
        // Show normal MRP
        if (basicInfo.getCourse_sp().equalsIgnoreCase(basicInfo.getMrp())) {
            mrpText.setVisibility(TextView.INVISIBLE);
            if (CommonUtils.applyValidityText("%s %s",
                    new Object[]{
                            this.getResources().getString(R.string.validity),
                            basicInfo.getValidity()},
                    this.validityText,
                    basicInfo,
                    "0 Days")) {
                this.validityText.setVisibility(TextView.INVISIBLE);
            } else {
                this.validityText.setVisibility(TextView.VISIBLE);
            }
            this.priceTextMain.setText(mrpSymbol + " " + basicInfo.getMrp());
        }
        // Show MRP cut
        else if (!basicInfo.getCourse_sp().equals("0")) {
            // A nonzero selling price that differs from the MRP becomes the main price, and the
            // MRP is shown beside it as struck-through text.
            this.priceTextMain.setText(mrpSymbol + " " + basicInfo.getCourse_sp());

            // mrpText is filled with BufferType.SPANNABLE so that getText can be cast to Spannable
            // on the next lines. With a plain buffer that cast would throw ClassCastException.
            String symbolDecorated = String.format("%s %s %s", mrpSymbol, basicInfo.getMrp(), "/-");
            mrpText.setText(symbolDecorated, TextView.BufferType.SPANNABLE);
            StrikethroughSpan strikeSpan = new StrikethroughSpan();
            Spannable spannable = (Spannable) mrpText.getText();
            mrpText.setVisibility(TextView.VISIBLE);
            CommonUtils.applySpan(new String(basicInfo.getMrp()), 2, spannable, strikeSpan, 2, 33);
            // The test is negated here, unlike in the other branches, and the two outcomes are
            // swapped to match. The effect is the same: a true result still hides the validity
            // line.
            if (!CommonUtils.applyValidityText("%s %s",
                    new Object[]{
                            this.getResources().getString(R.string.validity),
                            basicInfo.getValidity()},
                    this.validityText,
                    basicInfo,
                    "0 Days")) {
                this.validityText.setVisibility(TextView.VISIBLE);
            } else {
                this.validityText.setVisibility(TextView.INVISIBLE);
            }
        }
        // Zero selling price
        else {
            // Reached only when course_sp is "0" and the MRP is not, because both-zero returned
            // early and equal values took the first branch. The MRP is then printed as the price
            // with no strike.
            this.priceTextMain.setText(mrpSymbol + " " + basicInfo.getMrp());
            mrpText.setVisibility(TextView.INVISIBLE);
            if (CommonUtils.applyValidityText("%s %s",
                    new Object[]{
                            this.getResources().getString(R.string.validity),
                            basicInfo.getValidity()},
                    this.validityText,
                    basicInfo,
                    "0 Days")) {
                this.validityText.setVisibility(TextView.INVISIBLE);
            } else {
                this.validityText.setVisibility(TextView.VISIBLE);
            }
        }
    }

    /**
     * Builds one curriculum row from courseData. The row header gets the curriculum title in title
     * case, and the nested list shows the whole curriculum through a new CurriculumAdapter, which
     * also replaces the curriculumAdapter field. Before that, the file entries are grouped by
     * their getFile value.
     */
    private LinearLayout buildCurriculumView() {
        Curriculam curriculamData = this.courseData.getCurriculam();
        LinearLayout curriculumItemContainer = (LinearLayout) View.inflate(this.activity, R.layout.single_row_curriculum, null);
        RecyclerView nestedCurriculum = (NonScrollRecyclerView) curriculumItemContainer.findViewById(R.id.curriculumExpListLL);
        LinearLayoutManager curriculumLayoutManager = new LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false);
        nestedCurriculum.setLayoutManager(curriculumLayoutManager);
        ((TextView) curriculumItemContainer.findViewById(R.id.curriculumTextTV)).setText(AppUtils2.toTitleCase(curriculamData.getTitle()));
        ArrayList<File_Meta_Type> fileMetaList = new ArrayList();
        ArrayList<String> fileTypeList = new ArrayList();
        ArrayList<Curriculam.File_meta> videoArrayList = new ArrayList();
        // Groups the file_meta entries by their getFile value, keeping the order in which each
        // value first appears. fileTypeList holds the keys, and a key's index there equals its
        // group's index in fileMetaList. Example: entries a1(A), b1(B), a2(A) give fileTypeList
        // [A, B] and groups [[a1, a2], [b1]].
        Iterator fileMetaIterator = curriculamData.getFile_meta().iterator();

        File_Meta_Type fileMetaType;
        while(fileMetaIterator.hasNext()) {
            Curriculam.File_meta fMeta = (Curriculam.File_meta) fileMetaIterator.next();
            if (fileMetaList.size() == 0) {
                fileMetaType = new File_Meta_Type();
                fileMetaType.setFiletype(fMeta.getFile());
                fileMetaType.addFileMetaType(fMeta);
                fileMetaList.add(fileMetaType);
                fileTypeList.add(fileMetaType.getFiletype());
            } else if (fileMetaList.size() > 0) {
                if (fileTypeList.contains(fMeta.getFile())) {
                    fileMetaList.get(fileTypeList.indexOf(fMeta.getFile())).addFileMetaType(fMeta);
                } else {
                    fileMetaType = new File_Meta_Type();
                    fileMetaType.setFiletype(fMeta.getFile());
                    fileMetaType.addFileMetaType(fMeta);
                    fileMetaList.add(fileMetaType);
                    fileTypeList.add(fileMetaType.getFiletype());
                }
            }
        }

        // Flattens the groups back into one list ordered by type. With the example above,
        // videoArrayList becomes [a1, a2, b1], which moves a2 ahead of b1.
        for(int i = 0; i < fileTypeList.size(); ++i) {
            for(int j = 0; j < fileMetaList.get(i).getFileMetaArrayList().size(); ++j) {
                videoArrayList.add(fileMetaList.get(i).getFileMetaArrayList().get(j));
            }
        }

        // The adapter gets a one-element list holding the whole curriculum, not the grouped
        // entries built above.
        ArrayList<Curriculam> children = new ArrayList();
        children.add(this.courseData.getCurriculam());
        this.curriculumAdapter = new CurriculumAdapter(this.courseData, this.activity, children);
        nestedCurriculum.setAdapter(this.curriculumAdapter);
        new FileTypeAdapter(fileTypeList, this.getContext());
        return curriculumItemContainer;
    }



    /**
     * Inflates one review row showing the reviewer's name in title case, a date-time string, the
     * star rating and the review body.
     */
    private LinearLayout buildReviewView(Reviews reviewItem) {
        LinearLayout reviewContainer = (LinearLayout) View.inflate(this.activity, R.layout.single_row_review, null);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView reviewTitle = (TextView) reviewContainer.findViewById(R.id.nameTV);
        RatingBar reviewRating = (RatingBar) reviewContainer.findViewById(R.id.ratingRB);
        TextView reviewBody = (TextView) reviewContainer.findViewById(R.id.descriptionTV);
        TextView reviewTimestamp = (TextView) reviewContainer.findViewById(R.id.timeTV);
        reviewTitle.setText(AppUtils2.toTitleCase(reviewItem.getName()));



        // creation_time is parsed as epoch milliseconds. A non-numeric value throws
        // NumberFormatException, as does a non-numeric rating in Float.parseFloat two lines below,
        // and either one ends the row build.
        CharSequence creationText = DateUtils.getRelativeDateTimeString(activity,Long.parseLong(reviewItem.getCreation_time()), 0L, 1L, DateUtils.FORMAT_SHOW_TIME);
        reviewTimestamp.setText(creationText);
        reviewRating.setRating(Float.parseFloat(reviewItem.getRating()));
        reviewBody.setText(reviewItem.getText());
        return reviewContainer;
    }

    /**
     * Looks up every view once and stores it in a field. This must run before any binding or
     * network callback touches those fields, which is why onViewCreated calls it first. Listeners
     * set here all point at onClick. The buy buttons and the banner get their listeners later in
     * bindCourseData, because those depend on the loaded course.
     */
    private void bindViews(View root) {
        priceLayout = (LinearLayout) root.findViewById(R.id.priceLL);
        bannerNameText = (TextView) root.findViewById(R.id.bannernameTV);
        playIcon = (ImageView) root.findViewById(R.id.playIV);
        learnerCountText = (TextView) root.findViewById(R.id.learnerTV);
        nameText = (TextView) root.findViewById(R.id.nameTV);
        reviewRatingText = (TextView) root.findViewById(R.id.reviewratingTV);
        instructorNameText = (TextView) root.findViewById(R.id.instructornameTV);
        this.coursesCountText = (TextView) root.findViewById(R.id.coursescountTV);
        this.instructorDescText = (TextView) root.findViewById(R.id.instructorDesTV);
        this.ratingCountText = (TextView) root.findViewById(R.id.ratingcountTV);
        this.studentsCountText = (TextView) root.findViewById(R.id.studentsCountTV);
        this.descriptionText = (TextView) root.findViewById(R.id.descriptionTV);
        this.priceText = (TextView) root.findViewById(R.id.priceTV);
        this.ratingCourseText = (TextView) root.findViewById(R.id.ratingcourseTV);
        this.ratingText = (TextView) root.findViewById(R.id.ratingTV);
        this.bannerImage = (ImageView) root.findViewById(R.id.bannerimageIV);
        this.viewProfileBtn = (Button) root.findViewById(R.id.viewProfileBtn);
        this.readMoreBtn = (Button) root.findViewById(R.id.readMoreBtn);
        this.seeAllReviewsBtn = (Button) root.findViewById(R.id.seeAllReviewsBtn);
        this.buyBtn = (Button) root.findViewById(R.id.buyBtn);
        this.topBuyBtn = (Button) root.findViewById(R.id.topBuyBtn);
        this.faqBtn = (Button) root.findViewById(R.id.faqbtn);
        this.reviewEditText = (EditText) root.findViewById(R.id.writereviewET);
        this.submitReviewBtn = (Button) root.findViewById(R.id.btn_submit);
        this.cancelReviewBtn = (Button) root.findViewById(R.id.btn_cancel);
        this.reviewRatingBar = (AppCompatRatingBar) root.findViewById(R.id.ratingBar);
        this.userReviewsLayout = (RelativeLayout) root.findViewById(R.id.userReviewsLL);
        this.reviewText = (TextView) root.findViewById(R.id.reviewTextTV);
        this.reviewOptionsIcon = (ImageView) root.findViewById(R.id.optionTV);
        this.userProfilePic = (ImageView) root.findViewById(R.id.userprofilepicIV);
        this.userProfilePicText = (ImageView) root.findViewById(R.id.userprofilepicIVText);
        this.profileNameText = (TextView) root.findViewById(R.id.profileName);
        this.instructorProfilePic = (ImageView) root.findViewById(R.id.profilepicIV);
        this.instructorProfilePicText = (ImageView) root.findViewById(R.id.profilepicIVText);
        this.packageIcon = (ImageView)root.findViewById(R.id.view_package_iv);
        this.mockTestBtn = (Button)root.findViewById(R.id.mock_test_BTN_get);
        this.reviewsListLayout = (LinearLayout) root.findViewById(R.id.reviewsListLL);
        this.reviewControls = (LinearLayout) root.findViewById(R.id.btnControlReview);
        this.bottomPriceLayout = (RelativeLayout) root.findViewById(R.id.bottomPriceLL);
        this.courseRatingBar = (RatingBar) root.findViewById(R.id.ratingRB);
        this.reviewsRatingBar = (RatingBar) root.findViewById(R.id.reviewsratingRB);
        this.curriculumListLayout = (LinearLayout) root.findViewById(R.id.curriculumListLL);
        this.ratingLayout = (LinearLayout) root.findViewById(R.id.singleCourseRatingLL);
        this.curriculumLayout = (LinearLayout) root.findViewById(R.id.curriculumLay);
        this.seeAllCurriculumText = (TextView) root.findViewById(R.id.seeAllCurriculumBtn);
        this.curriculumTitleText = (TextView) root.findViewById(R.id.curriculumTextTV);
        this.relatedTitleText = (TextView) root.findViewById(R.id.tv1);
        this.courseCatSeeAllBtn = (Button) root.findViewById(R.id.courseCatseeAllBtn);
        this.coursesOptionsLayout = (LinearLayout) root.findViewById(R.id.coursesoptionLL);
        this.relatedCoursesLayout = (LinearLayout) root.findViewById(R.id.relatedCourseLL);
        this.mainLayout = (LinearLayout) root.findViewById(R.id.mainParentLL);
        this.errorText = (TextView) root.findViewById(R.id.errorTV);
        this.curriculumList = (NonScrollRecyclerView) root.findViewById(R.id.curriculumExpListLL);
        liveOnText = (TextView)root.findViewById(R.id.liveOnTV);
        mockOptionsLayout = root.findViewById(R.id.frag_buy_mock_options);
        // The list starts visible to match isdisplayed being true. It also gets a vertical
        // LinearLayoutManager below, because a RecyclerView lays out no items until it has a
        // layout manager.
        curriculumList.setVisibility(View.VISIBLE);
        priceTextMain = (TextView)root.findViewById(R.id.priceTV2);
        mrpText = (TextView)root.findViewById(R.id.mrpCutTV);
        validityText = (TextView)root.findViewById(R.id.validityTextTV);
        buyNowBtn = (Button)root.findViewById(R.id.buyNowBtn);
        buttonLowLayout = (RelativeLayout)root.findViewById(R.id.buttonLow);
        priceTextMain.setVisibility(View.VISIBLE);
        curriculumList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        // The category see-all button is hidden here, and nothing in this class makes it visible
        // again.
        this.courseCatSeeAllBtn.setVisibility(View.GONE);
        this.seeAllReviewsBtn.setOnClickListener(this);
        this.readMoreBtn.setOnClickListener(this);
        this.viewProfileBtn.setOnClickListener(this);
        this.faqBtn.setOnClickListener(this);
        this.reviewOptionsIcon.setOnClickListener(this);
        this.submitReviewBtn.setOnClickListener(this);
        this.cancelReviewBtn.setOnClickListener(this);
        this.seeAllCurriculumText.setOnClickListener(this);
        mockTestBtn.setOnClickListener(this);
        buyNowBtn.setOnClickListener(this);
        packageIcon.setOnClickListener(this);
    }



    /**
     * Stores the course under "Courses", the key onCreate reads back with getSerializable, so
     * Course must remain Serializable for this hand-off to work.
     */
    public static SingleCourseFragment newInstance(Course course) {
        SingleCourseFragment singleCourseFragment = new SingleCourseFragment();
        Bundle args = new Bundle();
        args.putSerializable("Courses", course);
        singleCourseFragment.setArguments(args);
        return singleCourseFragment;
    }

    public static void refreshCourseView(SingleCourseFragment fragment) {
        fragment.bindCourseData();
    }

    public static void reloadCourseInfo(SingleCourseFragment fragment) {
        fragment.loadCourseInfo();
    }

    // Core pipeline
    private void bindCourseData() {
        // Fills the whole page from courseData and runs again after every successful detail load.
        // Each container it fills is emptied first, so repeated calls replace content instead of
        // appending it. The order of blocks matters: the purchased block near the end overwrites
        // the price text set earlier. mainLayout is hidden after a failed detail response, and a
        // later successful bind shows it again here.
        if (this.mainLayout.getVisibility() == LinearLayout.GONE) {
            this.mainLayout.setVisibility(LinearLayout.VISIBLE);
        }

        // The banner gets a click listener only when a cover video exists, so the bannerimageIV
        // case in onClick, which plays that video, can run only then.
        if (!TextUtils.isEmpty(this.courseData.getCover_video())) {
            this.playIcon.setVisibility(View.VISIBLE);
            this.bannerImage.setOnClickListener(this);
        } else {
            this.playIcon.setVisibility(View.GONE);
        }

        this.bannerNameText.setText(AppUtils2.toTitleCase(this.courseData.getTitle()));
        this.nameText.setText(AppUtils2.toTitleCase(this.courseData.getTitle()));

        // Counts arrive as strings, and only the exact text "1" takes the singular word. For
        // example, "1" gives Learner and "12" gives Learners.
        String learnerWord = this.courseData.getLearner().equals("1") ? " Learner" : " Learners";
        this.learnerCountText.setText(this.courseData.getLearner() + " " + learnerWord);
        this.studentsCountText.setText(this.courseData.getInstructor_data().getStudents());
        this.coursesCountText.setText(this.courseData.getInstructor_data().getCourses());
        this.ratingCountText.setText(this.courseData.getInstructor_data().getRating() + "/5.0");
        this.instructorNameText.setText(AppUtils2.toTitleCase(this.courseData.getInstructor_data().getName()));

        String reviewWord = this.courseData.getReview_count().equals("1") ? " Review" : " Reviews";
        this.ratingText.setText(this.courseData.getReview_count() + " " + reviewWord);
        this.reviewRatingText.setText(this.courseData.getReview_count() + " " + (this.courseData.getReview_count().equals("1") ? " Review" : " Reviews"));

        // For a zero MRP, buyNowBtn's label is changed to add_my_courses. onClick later compares
        // the label to that same string to choose between free enrolment and the invoice, so the
        // label also carries state.
        if (this.courseData.getMrp().equals("0")) {
            this.buyNowBtn.setText(this.activity.getString(R.string.add_my_courses));
        }

        // is_purchased "0" marks a course the user has not bought: the global courseLockFlag
        // becomes "1", the "single_study" preference becomes false, and both price areas are
        // shown. Any other value is treated as bought, which reverses all three.
        if (this.courseData.getIs_purchased().equals("0")) {
            AppConstants.courseLockFlag = "1";
            this.priceLayout.setVisibility(View.VISIBLE);
            this.buttonLowLayout.setVisibility(View.VISIBLE);
            AppPreferences.getInstance().putBoolean("single_study", false);
        } else {
            AppConstants.courseLockFlag = "0";
            this.buttonLowLayout.setVisibility(View.GONE);
            this.priceLayout.setVisibility(View.GONE);
            AppPreferences.getInstance().putBoolean("single_study", true);
        }

        // The priced layout is used only when MRP, for_dams and non_dams are all nonzero. If any
        // of the three is "0", the price reads "Free" and both buy buttons read "Add to my
        // Course". onClick applies the same three-way test to decide between the buy dialog and
        // free enrolment.
        if (!this.courseData.getMrp().equals("0") && !this.courseData.getFor_dams().equals("0") && !this.courseData.getNon_dams().equals("0")) {
            // A non-empty stored Dams_tokken selects the for_dams price, and an empty one selects
            // non_dams. Example with a token, mrp "999" and for_dams "799": the text becomes the
            // rs_new string, then " 999 799", with applySpan striking the MRP part. When the
            // chosen price equals the MRP, the MRP is shown alone.
            if (!TextUtils.isEmpty(AppPreferences.getInstance().getUser().getDams_tokken())) {
                if (!this.courseData.getFor_dams().equals(this.courseData.getMrp())) {
                    StrikethroughSpan discountStrike = new StrikethroughSpan();
                    // The discount that gets printed is read from the argument Course, while the
                    // comparison above it uses courseData. A "0" in the argument copy prints the
                    // free label in place of a number.
                    String damsDiscount = this.course.getFor_dams().equals("0")
                            ? this.activity.getResources().getString(R.string.free)
                            : this.course.getFor_dams();
                    StringBuilder priceBuilder = new StringBuilder();
                    CommonUtils.appendResourceString(this.activity, R.string.rs_new, priceBuilder, " ");
                    this.priceText.setText(priceBuilder.append(this.courseData.getMrp()).append(" ").append(damsDiscount).toString(), TextView.BufferType.SPANNABLE);
                    Spannable courseSpan = (Spannable) this.priceText.getText();
                    String mrpVal = new String(this.courseData.getMrp());
                    CommonUtils.applySpan(mrpVal, 2, courseSpan, discountStrike, 2, 33);
                } else {
                    StringBuilder priceBuilder = new StringBuilder();
                    CommonUtils.appendResourceString(this.activity, R.string.rs_new, priceBuilder, " ");
                    this.priceText.setText(priceBuilder.append(this.courseData.getMrp()).toString());
                }
            } else if (!this.courseData.getNon_dams().equals(this.courseData.getMrp())) {
                String nonDamsDiscount = this.course.getNon_dams().equals("0")
                        ? this.activity.getResources().getString(R.string.free)
                        : this.course.getNon_dams();
                StrikethroughSpan nonDamsStrike = new StrikethroughSpan();
                StringBuilder priceBuilder = new StringBuilder();
                CommonUtils.appendResourceString(this.activity, R.string.rs_new, priceBuilder, " ");
                this.priceText.setText(priceBuilder.append(this.courseData.getMrp()).append(" ").append(nonDamsDiscount).toString(), TextView.BufferType.SPANNABLE);
                Spannable priceSpan = (Spannable) this.priceText.getText();
                String mrpVal = new String(this.courseData.getMrp());
                CommonUtils.applySpan(mrpVal, 2, priceSpan, nonDamsStrike, 2, 33);
            } else {
                StringBuilder priceBuilder = new StringBuilder();
                CommonUtils.appendResourceString(this.activity, R.string.rs_new, priceBuilder, " ");
                this.priceText.setText(priceBuilder.append(this.courseData.getMrp()).toString());
            }

            // For a bought course the mock options block is hidden. Only this priced path does
            // that; the free path leaves the block as it is.
            if (this.courseData.getIs_purchased().equals("1")) {
                this.mockOptionsLayout.setVisibility(View.GONE);
            }
        } else {
            this.priceText.setText("Free");
            this.buyBtn.setText("Add to my Course");
            this.topBuyBtn.setText("Add to my Course");
        }


        // Descriptions longer than descriptionLimit (300) characters are cut and followed by a
        // Read More link. For example, a 450-character text shows its first 300 characters, then
        // "...", then the link. Text of exactly 300 characters or fewer is shown whole with no
        // link.
        this.description = this.courseData.getDescription();
        if (this.description.length() > this.descriptionLimit) {
            this.description = this.description.substring(0, this.descriptionLimit) + "...";
            this.descriptionText.setText(this.description + Html.fromHtml("<font color='#33A2D9'> <u>Read More</u></font>"));
            // Clicking Read More shows the full text from courseData followed by Read Less, then
            // moves readLessSpan onto those words. Read Less does the reverse, using the shortened
            // text kept in description. New spans are created on each bind, so a reload replaces
            // both.
            this.readMoreSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    SingleCourseFragment.this.descriptionText.setText(String.format("%s %s", SingleCourseFragment.this.courseData.getDescription(), Html.fromHtml("<font color='#33A2D9'> <u>Read Less</u></font>")));
                    AppUtils2.setClickableSpan(SingleCourseFragment.this.descriptionText, "Read Less", SingleCourseFragment.this.readLessSpan);
                }
            };
            this.readLessSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    SingleCourseFragment.this.descriptionText.setText(String.format("%s %s", SingleCourseFragment.this.description, Html.fromHtml("<font color='#33A2D9'> <u>Read More</u></font>")));
                    AppUtils2.setClickableSpan(SingleCourseFragment.this.descriptionText, "Read More", SingleCourseFragment.this.readMoreSpan);
                }
            };
            AppUtils2.setClickableSpan(this.descriptionText, "Read More", this.readMoreSpan);
        } else {
            this.descriptionText.setText(this.description);
        }

        // The rating string must parse as a float. Otherwise Float.parseFloat throws, and every
        // block after this point in the bind is skipped.
        this.courseRatingBar.setRating(Float.parseFloat(this.courseData.getRating()));
        this.reviewsRatingBar.setRating(Float.parseFloat(this.courseData.getRating()));
        this.ratingCourseText.setText(this.courseData.getRating());
        this.profileNameText.setText(AppUtils2.toTitleCase(AppPreferences.getInstance().getUser().getName()));


        // The signed-in user's own picture sits beside the review form. A non-empty picture
        // address is fetched with Ion, and a null bitmap, as on a failed load, falls back to
        // default_pic. With no address, a TextDrawable avatar built from the user's name and id
        // goes into the separate text image view. If createAvatar returns null, default_pic is
        // shown instead.
        if (!TextUtils.isEmpty(AppPreferences.getInstance().getUser().getProfile_picture())) {
            this.userProfilePic.setVisibility(View.VISIBLE);
            this.userProfilePicText.setVisibility(View.GONE);
            Ion.with(this.instructorProfilePic.getContext()).load(AppPreferences.getInstance().getUser().getProfile_picture()).asBitmap().setCallback(new FutureCallback<Bitmap>() {
                @Override
                public void onCompleted(Exception exc, Bitmap bitmap) {
                    if (bitmap != null) {
                        SingleCourseFragment.this.userProfilePic.setImageBitmap(bitmap);
                    } else {
                        SingleCourseFragment.this.userProfilePic.setImageResource(R.mipmap.default_pic);
                    }

                }
            });
        } else {
            TextDrawable col = AppUtils2.createAvatar(CommonUtils.getUserName(), this.activity, AppPreferences.getInstance().getUser().getId());
            if (col != null) {
                this.userProfilePic.setVisibility(View.GONE);
                this.userProfilePicText.setVisibility(View.VISIBLE);
                this.userProfilePicText.setImageDrawable(col);
            } else {
                this.userProfilePic.setVisibility(View.VISIBLE);
                this.userProfilePicText.setVisibility(View.GONE);
                this.userProfilePic.setImageResource(R.mipmap.default_pic);
            }
        }

        // The banner needs both no exception and a non-null bitmap, and otherwise shows the
        // courses_blue placeholder. Ion.with(this) ties the request to the fragment, while the
        // profile loads use a view's context.
        Ion.with(this).load(this.courseData.getDesc_header_image()).asBitmap().setCallback(new FutureCallback<Bitmap>() {
            @Override
            public void onCompleted(Exception exc, Bitmap bitmap) {
                if (exc == null && bitmap != null) {
                    SingleCourseFragment.this.bannerImage.setImageBitmap(bitmap);
                } else {
                    SingleCourseFragment.this.bannerImage.setImageResource(R.mipmap.courses_blue);
                }

            }
        });

        // The instructor picture follows the same rules as the user picture above: fetch the
        // address when there is one, else build a TextDrawable avatar from the instructor's name
        // and id, else show default_pic.
        if (!TextUtils.isEmpty(this.courseData.getInstructor_data().getProfile_pic())) {
            this.instructorProfilePic.setVisibility(View.VISIBLE);
            this.instructorProfilePicText.setVisibility(View.GONE);
            Ion.with(this.instructorProfilePic.getContext()).load(this.courseData.getInstructor_data().getProfile_pic()).asBitmap().setCallback(new FutureCallback<Bitmap>() {
                @Override
                public void onCompleted(Exception exc, Bitmap bitmap) {
                    if (bitmap != null) {
                        SingleCourseFragment.this.instructorProfilePic.setImageBitmap(bitmap);
                    } else {
                        SingleCourseFragment.this.instructorProfilePic.setImageResource(R.mipmap.default_pic);
                    }

                }
            });
        } else {
            TextDrawable col = AppUtils2.createAvatar(this.courseData.getInstructor_data().getName(), this.activity, this.courseData.getInstructor_data().getId());
            if (col != null) {
                this.instructorProfilePic.setVisibility(View.GONE);
                this.instructorProfilePicText.setVisibility(View.VISIBLE);
                this.instructorProfilePicText.setImageDrawable(col);
            } else {
                this.instructorProfilePic.setVisibility(View.VISIBLE);
                this.instructorProfilePicText.setVisibility(View.GONE);
                this.instructorProfilePic.setImageResource(R.mipmap.default_pic);
            }
        }

        // This runs after the price block, so for a bought course the price text becomes the
        // purchased label and the bottom buy button loses its listener, while the top one is
        // hidden. An unbought course gets listeners on both buy buttons here, and its user-review
        // block is hidden.
        if (this.courseData.getIs_purchased().equals("1")) {
            this.userReviewsLayout.setVisibility(View.VISIBLE);
            this.buyBtn.setText(this.activity.getString(R.string.purchased));
            buyBtn.setOnClickListener(null);
            this.topBuyBtn.setVisibility(View.GONE);
            this.priceText.setText(this.activity.getString(R.string.purchased));
        } else {
            this.userReviewsLayout.setVisibility(View.GONE);
            this.buyBtn.setOnClickListener(this);
            this.topBuyBtn.setOnClickListener(this);
        }

        // Shows at most three related courses: the loop breaks when displayed reaches 3, so a list
        // of five yields rows for the first three only. Old rows are removed first so a reload
        // does not stack duplicates. A null list hides both the section and its title.
        if (this.courseData.getRelated_course() != null) {
            LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            containerParams.setMargins(5, 0, 5, 0);
            this.relatedCoursesLayout.setLayoutParams(containerParams);
            this.relatedTitleText.setText(this.activity.getString(R.string.related_course));
            this.relatedTitleText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            if (this.coursesOptionsLayout.getChildCount() > 0) {
                this.coursesOptionsLayout.removeAllViews();
            }

            int displayed = 0;
            Iterator relatedIterator = this.courseData.getRelated_course().iterator();

            while(relatedIterator.hasNext()) {
                Course relatedItem = (Course) relatedIterator.next();
                if (displayed == 3) {
                    break;
                }

                this.coursesOptionsLayout.setOrientation(LinearLayout.VERTICAL);
                this.coursesOptionsLayout.addView(this.buildRelatedCourseView(relatedItem));
                ++displayed;
            }
        } else {
            this.relatedCoursesLayout.setVisibility(View.GONE);
            this.relatedTitleText.setVisibility(View.GONE);
        }

        // An empty curriculum title hides the section. Otherwise the old list views are cleared, a
        // bought course is recorded as "0" in CourseLockedManager under the argument course id,
        // and a new adapter replaces the old one over the refilled curriculumItems.
        if (!this.courseData.getCurriculam().getTitle().equals("")) {
            if (this.curriculumListLayout.getChildCount() > 0) {
                this.curriculumListLayout.removeAllViews();
            }

            if (this.courseData.getIs_purchased().equals("1")) {
                CourseLockedManager.addCourseLockStatus(this.course.getId(), String.valueOf(0), this.activity);
            }

            if (this.curriculumItems.size() > 0) {
                this.curriculumItems.clear();
            }

            this.curriculumItems.add(this.courseData.getCurriculam());
            this.curriculumAdapter = new CurriculumAdapter(this.courseData, this.activity, this.curriculumItems);
            this.curriculumList.setAdapter(this.curriculumAdapter);
        } else {
            this.curriculumLayout.setVisibility(View.GONE);
        }

        // Review rows are rebuilt from scratch on each bind. A null list hides the rating block,
        // but an empty list just leaves the container empty.
        if (this.courseData.getReviews() != null) {
            if (this.reviewsListLayout.getChildCount() > 0) {
                this.reviewsListLayout.removeAllViews();
            }

            Iterator reviewIterator = this.courseData.getReviews().iterator();

            while(reviewIterator.hasNext()) {
                Reviews reviewItem = (Reviews) reviewIterator.next();
                this.reviewsListLayout.addView(this.buildReviewView(reviewItem));
            }
        } else {
            this.ratingLayout.setVisibility(View.GONE);
        }

        // getReview is the user's own review. If it exists, it is shown read-only with the options
        // icon, and submitReviewBtn's tag "1" marks edit mode, so Submit calls editReview. If it
        // does not, an empty writable form is shown and the tag is left unchanged;
        // onDeleteConfirmed is the place that sets "0".
        if (this.courseData.getReview() != null) {
            this.reviewEditText.setVisibility(View.GONE);
            this.reviewControls.setVisibility(View.GONE);
            this.reviewOptionsIcon.setVisibility(View.VISIBLE);
            this.reviewText.setText(this.courseData.getReview().getText());
            this.reviewText.setVisibility(View.VISIBLE);
            this.reviewRatingBar.setRating(Float.parseFloat(this.courseData.getReview().getRating()));
            this.reviewRatingBar.setIsIndicator(true);
            this.submitReviewBtn.setTag("1");
        } else {
            this.reviewEditText.setVisibility(View.VISIBLE);
            this.reviewControls.setVisibility(View.VISIBLE);
            this.reviewOptionsIcon.setVisibility(View.INVISIBLE);
            this.reviewText.setVisibility(View.GONE);
            this.submitReviewBtn.setText(this.getString(R.string.submit));
            this.reviewEditText.setText("");
            this.reviewRatingBar.setRating(Float.parseFloat("0"));
            this.reviewRatingBar.setIsIndicator(false);
        }
    }

    /**
     * Shows a dialog with no title bar and the quiz's marks, question count and time. Touching
     * outside the dialog closes it. The dialog is shown before its text views are filled, and they
     * update in place. Start opens QuizActivity with frag_type "test_series" and the quiz, then
     * dismisses the dialog.
     */
    private void showQuizInfoDialog(final QuizModel quizData) {
        View dialogView = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_basicinfo_quiz, null, false);
        Dialog infoDialog = new Dialog(this.activity);
        infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        infoDialog.setCanceledOnTouchOutside(true);
        infoDialog.setContentView(dialogView);
        infoDialog.show();
        Quiz_Basic_Info basicInfo = quizData.getBasic_info();
        RelativeLayout basicInfoContainer = (RelativeLayout) dialogView.findViewById(R.id.basicInfoDialogLL);
        TextView quizNameText = (TextView) dialogView.findViewById(R.id.quizTitleTV);
        ImageView quizArtwork = (ImageView) dialogView.findViewById(R.id.quizImageIV);
        TextView posMarksText = (TextView) dialogView.findViewById(R.id.marksCorrectValueTV);
        TextView negMarksText = (TextView) dialogView.findViewById(R.id.marksWrongValueTV);
        TextView totalMarksText = (TextView) dialogView.findViewById(R.id.marksTextValueTV);
        TextView questionCountText = (TextView) dialogView.findViewById(R.id.numQuesValueTV);
        TextView durationText = (TextView) dialogView.findViewById(R.id.quizTimeValueTV);
        Button startQuizButton = (Button) dialogView.findViewById(R.id.startQuizBtn);
        quizNameText.setText(basicInfo.getTest_series_name());
        posMarksText.setText(basicInfo.getMarks_per_question());
        negMarksText.setText(basicInfo.getNegative_marking());
        questionCountText.setText(basicInfo.getTotal_questions());
        totalMarksText.setText(basicInfo.getTotal_marks());
        durationText.setText(basicInfo.getTime_in_mins());
        startQuizButton.setTag(quizData);
        startQuizButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent quizLaunchIntent = new Intent(SingleCourseFragment.this.activity, QuizActivity.class);
                quizLaunchIntent.putExtra("frag_type", "test_series");
                quizLaunchIntent.putExtra("test_series", quizData);
                SingleCourseFragment.this.activity.startActivity(quizLaunchIntent);
                infoDialog.dismiss();
            }
        });
    }

    // Review network helpers
    private void submitReview() {
        // Posts a new review built from the live rating bar and text box. All the network helpers
        // below follow one pattern: check the network, show progress, enqueue, and dismiss
        // progress in both callbacks. A status of the string "true" succeeds; anything else sends
        // auth_code to SessionUtils and the message plus this call's endpoint to handleApiError. A
        // null body, or JSON that does not parse, only dismisses progress.
        if (AppUtils2.isNetworkAvailable(this.activity)) {
            this.showProgressDialog();
            WebInterface api = ApiClient.createService(WebInterface.class);
            // The rating goes out as a float string: four stars are sent as "4.0" and half a star
            // as "0.5".
            Call<JsonObject> reviewCall = api.API_ADD_REVIEW_COURSE(
                    CommonUtils.getUserId(),
                    this.courseData.getId(),
                    String.valueOf(this.reviewRatingBar.getRating()),
                    this.reviewEditText.getText().toString());
            // Each callback dismisses the progress dialog before doing anything else, so the
            // dialog closes on failure, on a null body and on a parse error alike.
            reviewCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    SingleCourseFragment.this.dismissProgressDialog();
                    CommonUtils.handleFailure(t, SingleCourseFragment.this.activity, 0);
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> resp) {
                    SingleCourseFragment.this.dismissProgressDialog();
                    Gson gson = new Gson();

                    if (resp.body() != null) {
                        String responseRaw = resp.body().toString();

                        try {
                            JSONObject response = new JSONObject(responseRaw);
                            if (response.optString("status").equals("true")) {
                                Toast.makeText(SingleCourseFragment.this.activity, response.optString("message"), Toast.LENGTH_SHORT).show();
                                // Reloading the detail rebinds the page, so the new review appears
                                // read-only with tag "1", and further submits become edits.
                                SingleCourseFragment.reloadCourseInfo( SingleCourseFragment.this);
                            } else {
                                SessionUtils.handleSessionCode(SingleCourseFragment.this.activity, response.optString("auth_code"));
                                SingleCourseFragment.this.handleApiError(response.optString("message"), "https://application.learning.example/index.php/api/courses/Course_rating_reviews/add_review_to_course");
                            }
                        } catch (JSONException parseErr) {
                            parseErr.printStackTrace();
                        }

                    }
                }
            });
        } else {
            // With no network, no request is made; a long toast asks the user to retry.
            this.dismissProgressDialog();
            Toast.makeText(this.activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Deletes the user's review for this course, with the same outcome handling as submitReview.
     * After a successful delete, the reload finds no review, and bindCourseData shows the empty
     * form.
     */
    private void deleteReview() {
        if (AppUtils2.isNetworkAvailable(this.activity)) {
            this.showProgressDialog();
            WebInterface api = ApiClient.createService(WebInterface.class);
            Call<JsonObject> deleteCall = api.API_DELETE_USER_COURSE_REVIEWS(CommonUtils.getUserId(), this.courseData.getId());
            deleteCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    SingleCourseFragment.this.dismissProgressDialog();
                    CommonUtils.handleFailure(t, SingleCourseFragment.this.activity, 0);
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> resp) {
                    SingleCourseFragment.this.dismissProgressDialog();
                    Gson gson = new Gson();

                    if (resp.body() != null) {
                        String responseRaw = resp.body().toString();

                        try {
                            JSONObject response = new JSONObject(responseRaw);
                            if (response.optString("status").equals("true")) {
                                Toast.makeText(SingleCourseFragment.this.activity, response.optString("message"), Toast.LENGTH_SHORT).show();
                                SingleCourseFragment.reloadCourseInfo( SingleCourseFragment.this);
                            } else {
                                SessionUtils.handleSessionCode(SingleCourseFragment.this.activity, response.optString("auth_code"));
                                SingleCourseFragment.this.handleApiError(response.optString("message"), "https://application.learning.example/index.php/api/courses/Course_rating_reviews/delete_review_from_course");
                            }
                        } catch (JSONException parseErr) {
                            parseErr.printStackTrace();
                        }

                    }
                }
            });
        } else {
            this.dismissProgressDialog();
            Toast.makeText(this.activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the edited text and rating for the user's existing review, with the same outcome
     * handling as submitReview. A success reloads the page, and the updated review shows read-only
     * again.
     */
    private void editReview() {
        if (AppUtils2.isNetworkAvailable(this.activity)) {
            this.showProgressDialog();
            WebInterface api = ApiClient.createService(WebInterface.class);
            Call<JsonObject> editCall = api.API_EDIT_USER_COURSE_REVIEWS(
                    CommonUtils.getUserId(),
                    this.courseData.getId(),
                    String.valueOf(this.reviewRatingBar.getRating()),
                    this.reviewEditText.getText().toString());
            editCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    SingleCourseFragment.this.dismissProgressDialog();
                    CommonUtils.handleFailure(t, SingleCourseFragment.this.activity, 0);
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> resp) {
                    SingleCourseFragment.this.dismissProgressDialog();
                    Gson gson = new Gson();

                    if (resp.body() != null) {
                        String responseRaw = resp.body().toString();

                        try {
                            JSONObject response = new JSONObject(responseRaw);
                            if (response.optString("status").equals("true")) {
                                Toast.makeText(SingleCourseFragment.this.activity, response.optString("message"), Toast.LENGTH_SHORT).show();
                                SingleCourseFragment.reloadCourseInfo( SingleCourseFragment.this);
                            } else {
                                SessionUtils.handleSessionCode(SingleCourseFragment.this.activity, response.optString("auth_code"));
                                SingleCourseFragment.this.handleApiError(response.optString("message"), "https://application.learning.example/index.php/api/courses/Course_rating_reviews/edit_review_to_course");
                            }
                        } catch (JSONException parseErr) {
                            parseErr.printStackTrace();
                        }

                    }
                }
            });
        } else {
            this.dismissProgressDialog();
            Toast.makeText(this.activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches basic study data for the argument course, the one this page shows. The result
     * fills studyModel and the lower price area. Until it arrives, studyModel is null and
     * buyNowBtn's paid path does nothing.
     */
    private void loadBasicCourse() {
        if (AppUtils2.isNetworkAvailable(this.activity)) {
            this.showProgressDialog();
            PostMCQ postPayload = PostMCQ.getInstance();
            WebInterface api = ApiClient.createService(WebInterface.class);
            Call<JsonObject> basicCall = api.API_GET_BASIC_COURSE(CommonUtils.getUserId(), this.course.getId());
            basicCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    SingleCourseFragment.this.dismissProgressDialog();
                    CommonUtils.handleFailure(t, SingleCourseFragment.this.activity, 0);
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> resp) {
                    SingleCourseFragment.this.dismissProgressDialog();
                    // On status "true", the "data" string is parsed into studyModel and its Basic
                    // record is passed on to updatePrices. The error path uses getString, which
                    // throws JSONException when "message" is missing; the catch below only prints
                    // it. Offline, only a toast appears, since no progress dialog was opened.
                    if (resp.body() != null) {
                        String responseRaw = resp.body().toString();

                        try {
                            JSONObject response = new JSONObject(responseRaw);
                            Gson gson = new Gson();
                            response.toString();
                            if (response.optString("status").equals("true")) {
                                SingleCourseFragment.this.studyModel = gson.fromJson(response.optString("data"), SinglestudyModel.class);
                                SingleCourseFragment.applyBasicInfo(SingleCourseFragment.this, SingleCourseFragment.this.studyModel.getBasic());
                            } else {
                                SessionUtils.handleSessionCode(SingleCourseFragment.this.activity, response.optString("auth_code"));
                                SingleCourseFragment.this.handleApiError(response.getString("message"), "https://application.learning.example/index.php/api/courses/exam/get_basic_data");
                            }
                        } catch (JSONException parseErr) {
                            parseErr.printStackTrace();
                        }

                    }
                }
            });
        } else {
            Toast.makeText(this.activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Enrols the user in the course without payment. Both buy buttons reach it when any of the
     * three prices is "0", and buyNowBtn reaches it when its label is add_my_courses.
     */
    private void enrollFreeCourse() {
        if (AppUtils2.isNetworkAvailable(this.activity)) {
            this.showProgressDialog();
            WebInterface api = ApiClient.createService(WebInterface.class);
            Call<JsonObject> txCall = api.API_MAKE_FREE_COURSE_TRANSACTION(CommonUtils.getUserId(), this.courseData.getId());
            txCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    SingleCourseFragment.this.dismissProgressDialog();
                    CommonUtils.handleFailure(t, SingleCourseFragment.this.activity, 0);
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> resp) {
                    SingleCourseFragment.this.dismissProgressDialog();
                    Gson gson = new Gson();

                    if (resp.body() != null) {
                        String responseRaw = resp.body().toString();

                        try {
                            JSONObject response = new JSONObject(responseRaw);
                            if (response.optString("status").equals("true")) {
                                // Setting is_payment_done makes onResume reload the detail and
                                // clear the flag when the user comes back to this fragment from My
                                // Courses.
                                AppPreferences.getInstance().putBoolean("is_payment_done", true);
                                Intent courseIntent = new Intent(SingleCourseFragment.this.activity, CourseActivity.class);
                                courseIntent.putExtra("frag_type", "My Courses");
                                SingleCourseFragment.this.startActivity(courseIntent);
                            } else {
                                SessionUtils.handleSessionCode(SingleCourseFragment.this.activity, response.optString("auth_code"));
                                SingleCourseFragment.this.handleApiError(response.optString("message"), "https://application.learning.example/index.php/api/courses/Course/free_course_transaction");
                            }
                        } catch (JSONException parseErr) {
                            parseErr.printStackTrace();
                        }

                    }
                }
            });
        } else {
            this.dismissProgressDialog();
            Toast.makeText(this.activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Loads the course detail that drives the page. Success hides any error text, replaces
     * courseData, rebinds everything and sets the host toolbar title, preferring the argument
     * Course title and falling back to the server one. A failure status hides the whole page, and
     * handleApiError then writes the server message into errorText, because this is the one
     * endpoint it treats that way.
     */
    private void loadCourseInfo() {
        if (AppUtils2.isNetworkAvailable(this.activity)) {
            this.showProgressDialog();
            WebInterface api = ApiClient.createService(WebInterface.class);
            Call<JsonObject> courseCall = api.API_SINGLE_COURSE_INFO_RAW(CommonUtils.getUserId(), this.course.getId());
            courseCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    SingleCourseFragment.this.dismissProgressDialog();
                    CommonUtils.handleFailure(t, SingleCourseFragment.this.activity, 0);
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> resp) {
                    SingleCourseFragment.this.dismissProgressDialog();
                    Gson gson = new Gson();

                    if (resp.body() != null) {
                        String responseRaw = resp.body().toString();

                        try {
                            JSONObject response = new JSONObject(responseRaw);
                            if (response.optString("status").equals("true")) {
                                if (SingleCourseFragment.this.errorText.getVisibility() == TextView.VISIBLE) {
                                    SingleCourseFragment.this.errorText.setVisibility(TextView.GONE);
                                }

                                JSONObject dataObj = response.getJSONObject("data");
                                SingleCourseFragment.this.courseData = gson.fromJson(dataObj.toString(), SingleCourseData.class);
                                SingleCourseFragment.refreshCourseView(SingleCourseFragment.this);
                                if (SingleCourseFragment.this.activity != null) {
                                    // The host activity is cast to CourseActivity, so hosting this
                                    // fragment anywhere else throws ClassCastException on a
                                    // successful load.
                                    CourseActivity courseActivity = (CourseActivity) SingleCourseFragment.this.activity;
                                    String title = !TextUtils.isEmpty(SingleCourseFragment.this.course.getTitle()) ? SingleCourseFragment.this.course.getTitle() : SingleCourseFragment.this.courseData.getTitle();
                                    courseActivity.setToolbarTitle(title);
                                }
                            } else {
                                SessionUtils.handleSessionCode(SingleCourseFragment.this.activity, response.optString("auth_code"));
                                // Hiding mainLayout leaves only errorText in view. The next
                                // successful bind makes the layout visible again.
                                SingleCourseFragment.this.mainLayout.setVisibility(LinearLayout.GONE);
                                SingleCourseFragment.this.handleApiError(response.optString("message"), "https://application.learning.example/index.php/api/courses/course/get_single_course_info_raw");
                            }
                        } catch (JSONException parseErr) {
                            parseErr.printStackTrace();
                        }

                    }
                }
            });
        } else {
            this.dismissProgressDialog();
            Toast.makeText(this.activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    // Interaction helpers
    public void onDeleteConfirmed() {
        // Resetting the tag to "0" before deleting means that once the reload finds no review,
        // Submit creates a new review and Cancel clears the form.
        this.submitReviewBtn.setTag("0");
        this.deleteReview();
    }

    /**
     * Turns the saved review into an editable form holding its text and rating. The tag stays "1",
     * so Submit routes to editReview and Cancel restores the read-only view. courseData.getReview
     * must be non-null; the only caller is the review menu, and its icon is visible only when a
     * review exists.
     */
    public void fillEditReview() {
        this.reviewEditText.setVisibility(View.VISIBLE);
        this.reviewControls.setVisibility(View.VISIBLE);
        this.reviewOptionsIcon.setVisibility(View.INVISIBLE);
        this.reviewText.setVisibility(View.GONE);
        this.submitReviewBtn.setText(this.getString(R.string.submit));
        this.reviewEditText.setText(this.courseData.getReview().getText());
        this.reviewRatingBar.setRating(Float.parseFloat(this.courseData.getReview().getRating()));
        this.reviewRatingBar.setIsIndicator(false);
    }

    /**
     * Builds one related-course row with the same MRP strike layout as the main price: as in
     * bindCourseData, a stored token selects for_dams and an empty one non_dams.
     * Tapping a row opens that course through courseClickListener, with the Course carried in the
     * view tag.
     */
    public LinearLayout buildRelatedCourseView(Course courseItem) {
        LinearLayout relatedContainer = (LinearLayout) View.inflate(this.activity, R.layout.single_row_course_hor, null);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView courseTitle = (TextView) relatedContainer.findViewById(R.id.nameTV);
        TextView coursePrice = (TextView) relatedContainer.findViewById(R.id.priceTV);
        TextView courseLearners = (TextView) relatedContainer.findViewById(R.id.learnerTV);
        TextView reviewScore = (TextView) relatedContainer.findViewById(R.id.ratingTV);
        RatingBar courseRating = (RatingBar) relatedContainer.findViewById(R.id.ratingRB);
        final ImageView artworkView = (ImageView) relatedContainer.findViewById(R.id.imageIV);
        courseTitle.setText(courseItem.getTitle());
        // A zero MRP shows "Free" without checking the other prices. Example with a stored token,
        // mrp "999" and for_dams "799": the row reads the rs_new string, then " 999 799", with the
        // strike over the MRP part. When the chosen price equals the MRP, only the MRP is shown.
        if (!courseItem.getMrp().equals("0")) {
            StrikethroughSpan strikeSpan;
            Spannable priceSpan;
            String strikeValue;
            if (!TextUtils.isEmpty(AppPreferences.getInstance().getUser().getDams_tokken())) {
                if (!courseItem.getFor_dams().equals(courseItem.getMrp())) {
                    strikeSpan = new StrikethroughSpan();
                    coursePrice.setText(this.activity.getResources().getString(R.string.rs_new) + " " + courseItem.getMrp() + " " + courseItem.getFor_dams(), TextView.BufferType.SPANNABLE);
                    priceSpan = (Spannable) coursePrice.getText();
                    strikeValue = new String(courseItem.getMrp());
                    CommonUtils.applySpan(strikeValue, 2, priceSpan, strikeSpan, 2, 33);
                } else {
                    coursePrice.setText(this.activity.getResources().getString(R.string.rs_new) + " " + courseItem.getMrp());
                }
            } else if (!courseItem.getNon_dams().equals(courseItem.getMrp())) {
                strikeSpan = new StrikethroughSpan();
                coursePrice.setText(this.activity.getResources().getString(R.string.rs_new) + " " + courseItem.getMrp() + " " + courseItem.getNon_dams(), TextView.BufferType.SPANNABLE);
                priceSpan = (Spannable) coursePrice.getText();
                strikeValue = new String(courseItem.getMrp());
                CommonUtils.applySpan(strikeValue, 2, priceSpan, strikeSpan, 2, 33);
            } else {
                coursePrice.setText(this.activity.getResources().getString(R.string.rs_new) + " " + courseItem.getMrp());
            }
        } else {
            coursePrice.setText("Free");
        }

        // As on the main page, only the exact string "1" takes the singular word. The rating
        // string must parse as a float, or this row build throws.
        String learnerLabel = courseItem.getLearner().equals("1") ? " Learner" : " Learners";
        courseLearners.setText(courseItem.getLearner() + " " + learnerLabel);
        reviewScore.setText(courseItem.getRating());
        courseRating.setRating(Float.parseFloat(courseItem.getRating()));
        // The cover image falls back to courses_blue on an exception or a null bitmap. artworkView
        // is final so that the callback can reach it.
        Ion.with(this).load(courseItem.getCover_image()).asBitmap().setCallback(new FutureCallback<Bitmap>() {
            @Override
            public void onCompleted(Exception exc, Bitmap bitmap) {
                if (exc == null && bitmap != null) {
                    artworkView.setImageBitmap(bitmap);
                } else {
                    artworkView.setImageResource(R.mipmap.courses_blue);
                }

            }
        });
        // Each row carries its Course in the view tag, so one shared listener can serve every row.
        relatedContainer.setTag(courseItem);
        relatedContainer.setOnClickListener(this.courseClickListener);
        return relatedContainer;
    }

    /**
     * Opens CourseActivity with frag_type "singel_course" and the tapped Course under "Courses",
     * the same key that newInstance writes and onCreate reads.
     */
    public View.OnClickListener courseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Course targetCourse = (Course) view.getTag();
            Intent detailsIntent = new Intent(SingleCourseFragment.this.activity, CourseActivity.class);
            detailsIntent.putExtra("frag_type", "singel_course");
            detailsIntent.putExtra("Courses", targetCourse);
            SingleCourseFragment.this.activity.startActivity(detailsIntent);
        }
    };

    /**
     * Reruns the request whose endpoint address is given, matching the strings each helper passes
     * to handleApiError. Five addresses are mapped. Any other string, including the basic-data
     * endpoint of loadBasicCourse, does nothing.
     */
    public void retryApiCall(String endpoint) {
        switch(endpoint) {
            case "https://application.learning.example/index.php/api/courses/Course_rating_reviews/add_review_to_course":
                this.submitReview();
                break;
            case "https://application.learning.example/index.php/api/courses/Course_rating_reviews/delete_review_from_course":
                this.deleteReview();
                break;
            case "https://application.learning.example/index.php/api/courses/course/get_single_course_info_raw":
                this.loadCourseInfo();
                break;
            case "https://application.learning.example/index.php/api/courses/Course/free_course_transaction":
                this.enrollFreeCourse();
                break;
            case "https://application.learning.example/index.php/api/courses/Course_rating_reviews/edit_review_to_course":
                this.editReview();
        }

    }

    /**
     * Opens the edit/delete menu for the user's review. Delete first asks for confirmation, and
     * only the positive button reaches onDeleteConfirmed. Edit goes straight to fillEditReview.
     * Any other item id returns false, which leaves the click unhandled.
     */
    public void showReviewMenu(View anchor) {
        PopupMenu popupMenu = new PopupMenu(this.activity, anchor);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch(item.getItemId()) {
                    case R.id.deleteIM :
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SingleCourseFragment.this.activity);
                        AlertDialog deleteReviewDialog = dialogBuilder.setTitle(SingleCourseFragment.this.activity.getString(com.zalvaNo.main.app.R.string.app_name)).setMessage(SingleCourseFragment.this.activity.getString(R.string.deleteReviews)).setCancelable(true).setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SingleCourseFragment.this.onDeleteConfirmed();
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                        // The font is changed after show() because the dialog's message view is
                        // created only when the dialog is shown, so looking it up earlier would
                        // return null.
                        deleteReviewDialog.show();
                        ((TextView)deleteReviewDialog.findViewById(android.R.id.message)).setTypeface(ResourcesCompat.getFont(SingleCourseFragment.this.activity, R.font.lato_semibold));
                        return true;
                    case R.id.editIM : SingleCourseFragment.this.fillEditReview();
                    return true;
                    default : return false;
                }
            }
        } );
        popupMenu.inflate(R.menu.comment_menu);
        popupMenu.getMenu();
        popupMenu.show();
    }

    @Override
    public void onClick(View clickedView) {
        // Dispatches on the clicked view's id. Each case ends in return or break, so only the two
        // buy buttons share code. Several cases read courseData, so they rely on a detail load
        // having completed.
        Intent singleCourseIntent;
        switch(clickedView.getId()) {
            // The banner is clickable only when a cover video exists, and this plays that video in
            // stream mode.
            case R.id.bannerimageIV : AppUtils2.playVideo(this.activity, this.courseData.getCover_video(), "stream");
            return;
            // Cancel depends on the submit tag. With "0", a new review, the form is cleared and
            // the rating reset to zero. With any other value, the read-only view of the saved
            // review is rebuilt from courseData, discarding unsaved edits.
            case R.id.btn_cancel :
                if (this.submitReviewBtn.getTag().equals("0")) {
                this.reviewEditText.setText("");
                this.reviewRatingBar.setRating(0.0F);
                this.reviewRatingBar.setIsIndicator(false);
            } else {
                this.reviewEditText.setVisibility(View.GONE);
                this.reviewControls.setVisibility(View.GONE);
                this.reviewOptionsIcon.setVisibility(View.VISIBLE);
                this.reviewText.setText(this.courseData.getReview().getText());
                this.reviewText.setVisibility(View.VISIBLE);
                this.reviewRatingBar.setRating(Float.parseFloat(this.courseData.getReview().getRating()));
                this.reviewRatingBar.setIsIndicator(true);
            }
            return;
            // Submit needs non-blank text, after trimming, and a rating above zero; otherwise the
            // same toast appears in both modes. A valid tap records the draft, then the tag
            // chooses submitReview for "0" and editReview for anything else.
            case R.id.btn_submit :
                if (this.submitReviewBtn.getTag().equals("0")) {
                if (!TextUtils.isEmpty(this.reviewEditText.getText().toString().trim()) && this.reviewRatingBar.getRating() != 0.0F) {
                    this.reviewDraft = this.reviewEditText.getText().toString();
                    this.ratingV = this.reviewRatingBar.getRating();
                    this.submitReview();
                    return;
                }
                Toast.makeText(this.activity, "Please enter text to post review", Toast.LENGTH_SHORT).show();
            } else if (!TextUtils.isEmpty(this.reviewEditText.getText().toString().trim()) && this.reviewRatingBar.getRating() != 0.0F) {
                this.reviewDraft = this.reviewEditText.getText().toString();
                this.ratingV = this.reviewRatingBar.getRating();
                this.editReview();
            } else {
                Toast.makeText(this.activity, "Please enter text to post review", Toast.LENGTH_SHORT).show();
            }
            return;
            // Both buy buttons share this case. A bought course opens My Courses. A priced course,
            // with all three prices nonzero, opens a dialog showing the MRP. Any other course is
            // enrolled free through enrollFreeCourse.
            case R.id.buyBtn :
            case R.id.topBuyBtn :
                if (this.courseData.getIs_purchased().equals("1")) {
                    singleCourseIntent = new Intent(this.activity, CourseActivity.class);
                    singleCourseIntent.putExtra("frag_type", "My Courses");
                    this.startActivity(singleCourseIntent);
                    return;
                }
            if (!this.courseData.getMrp().equals("0") && !this.courseData.getNon_dams().equals("0") && !this.courseData.getFor_dams().equals("0")) {
                // The dialog's buy action opens the invoice screen with studyModel, which stays
                // null until loadBasicCourse has returned. The dialog itself is not dismissed when
                // that action runs.
                final Dialog buyDialog = new Dialog(this.activity);
                View dialogContent = this.getLayoutInflater().inflate(R.layout.ibt_buy_now_dialog, null);
                android.view.ViewGroup.LayoutParams dialogParams = new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                buyDialog.setContentView(dialogContent);
                TextView buyNowAction = (TextView) dialogContent.findViewById(R.id.ibt_buy_dialog_tv_buy_now);
                buyNowAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent invoiceIntent = new Intent(SingleCourseFragment.this.activity, CourseActivity.class);
                        invoiceIntent.putExtra("frag_type", "course_invoice");
                        invoiceIntent.putExtra("single_study", SingleCourseFragment.this.studyModel);
                        SingleCourseFragment.this.startActivity(invoiceIntent);
                    }
                });
                TextView priceLabel = (TextView) dialogContent.findViewById(R.id.ibt_dialog_price);
                priceLabel.setText(this.getResources().getString(R.string.rs_new) + " " + this.courseData.getMrp());
                buyDialog.show();
                return;
            }
            this.enrollFreeCourse();
            return;

            // FAQ receives the argument Course. The other detail screens below receive courseData
            // under "course_des" with their own frag_type. The reviews screen's " Reviews", with
            // its leading space, is the same string as the preference key checked in onResume.
            case R.id.faqbtn :
                singleCourseIntent = new Intent(this.activity, CourseActivity.class);
                singleCourseIntent.putExtra("frag_type", "faq");
                singleCourseIntent.putExtra("Courses", course);
                this.startActivity(singleCourseIntent);
                return;
            case R.id.mock_test_BTN_get:
                if (this.courseData.getCurriculam()!=null) {
                    ArrayList<Curriculam> curriculums = new ArrayList<>();
                    curriculums.add(courseData.getCurriculam());
                }
                break;
            case R.id.optionTV : this.showReviewMenu(this.reviewOptionsIcon);
            break;
            case R.id.readMoreBtn : singleCourseIntent = new Intent(this.activity, CourseActivity.class);
            singleCourseIntent.putExtra("frag_type", "course_des");
            singleCourseIntent.putExtra("course_des", this.courseData);
            this.startActivity(singleCourseIntent);
            return;
            case R.id.seeAllCurriculumBtn : singleCourseIntent = new Intent(this.activity, CourseActivity.class);
            singleCourseIntent.putExtra("frag_type", "curriculum");
            singleCourseIntent.putExtra("course_des", this.courseData);
            this.startActivity(singleCourseIntent);
            return;
            case R.id.seeAllReviewsBtn : singleCourseIntent = new Intent(this.activity, CourseActivity.class);
            singleCourseIntent.putExtra("frag_type", " Reviews");
            singleCourseIntent.putExtra("course_des", this.courseData);
            this.startActivity(singleCourseIntent);
            return;
            case R.id.viewProfileBtn : singleCourseIntent = new Intent(this.activity, CourseActivity.class);
            singleCourseIntent.putExtra("frag_type", "instructor");
            singleCourseIntent.putExtra("course_des", this.courseData);
            this.startActivity(singleCourseIntent);
            return;
            // The first tap hides the list and its see-all link and turns the icon 180 degrees.
            // The next tap shows them again and sets the rotation to 360, which looks the same as
            // the starting position.
            case R.id.view_package_iv :
                if (isdisplayed) {
                    curriculumList.setVisibility(View.GONE);
                    this.seeAllCurriculumText.setVisibility(View.GONE);
                    packageIcon.setRotation(180f);
                    isdisplayed = false;
                } else {
                    curriculumList.setVisibility(View.VISIBLE);
                    this.seeAllCurriculumText.setVisibility(View.VISIBLE);
                    packageIcon.setRotation(360f);
                    isdisplayed = true;
                }
                return;
            // The label decides the path. add_my_courses, which bindCourseData sets for a zero
            // MRP, enrols the user for free. Otherwise the invoice opens only once studyModel has
            // loaded with at least one tile; before that, the tap does nothing.
            case R.id.buyNowBtn : if (buyNowBtn.getText().equals(getString(R.string.add_my_courses))) {
                this.enrollFreeCourse();
            } else {
                if (this.studyModel != null && this.studyModel.getTiles() != null && this.studyModel.getTiles().size() != 0) {
                    Intent nextInt = new Intent(this.activity, CourseActivity.class);
                    nextInt.putExtra("frag_type", "course_invoice");
                    nextInt.putExtra("single_study", this.studyModel);
                    this.startActivity(nextInt);
                }
            }
            return;
            default : return;
        }
    }


    /**
     * Creates curriculumItems before any bind can use it, reads the arguments, and keeps the host
     * activity, which is available here because a fragment is attached before onCreate runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.curriculumItems = new ArrayList<>();
        if (this.getArguments() != null) {
            this.fragType = this.getArguments().getString("frag_type");
            this.course = (Course) this.getArguments().getSerializable("Courses");
        }

        this.activity = this.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; views are looked up later, in onViewCreated.
        return inflater.inflate(R.layout.fragment_single_course, container, false);
    }

    /**
     * Reloads the detail when another screen has set one of three preference flags, and clears the
     * flag it acted on. Because of the else-if chain, only the first set flag is handled on each
     * resume. For example, with is_payment_done and quiz_status "finish" both set, this resume
     * reloads and clears the payment flag, and the next resume reloads again for the quiz.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppPreferences.getInstance().getBoolean("is_payment_done") ) {
            this.loadCourseInfo();
            AppPreferences.getInstance().putBoolean("is_payment_done",false);
        } else if (AppPreferences.getInstance().getString("quiz_status").equals("finish")) {
            this.loadCourseInfo();
            AppPreferences.getInstance().putString("quiz_status","");
        } else if (AppPreferences.getInstance().getBoolean(" Reviews")){
            this.loadCourseInfo();
            AppPreferences.getInstance().putBoolean(" Reviews",false);
        }
    }

    /**
     * The views are bound before the two requests start, because both callbacks write to them. The
     * requests run independently and may finish in either order. updatePrices and bindCourseData
     * set different price views, so neither overwrites the other's output.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.bindViews(view);
        this.loadBasicCourse();
        this.loadCourseInfo();
    }

    /**
     * Makes three independent checks, so one message can trigger more than one of them. For the
     * course-detail endpoint, the message is written to errorText. A message equal to the
     * internet_error_message resource opens an error dialog with 1, 1, and one containing
     * "Something went wrong" opens it with 1, 2; either dialog receives the endpoint address.
     */
    public void handleApiError(String errorMessage, String endpoint) {
        if (endpoint.equals("https://application.learning.example/index.php/api/courses/course/get_single_course_info_raw")) {
            this.errorText.setVisibility( View.VISIBLE);
            this.errorText.setText(errorMessage);
        }

        if (errorMessage.equalsIgnoreCase( this.activity.getResources().getString(R.string.internet_error_message))) {
            AppUtils2.showErrorDialog(endpoint,  this.activity, 1, 1);
        }

        if (errorMessage.contains("Something went wrong")) {
            AppUtils2.showErrorDialog(endpoint, this.activity, 1, 2);
        }
    }
}
