/*
 * Runs a timed test screen: it takes a test from the launching Intent, restores saved answers,
 * review marks and time spent from a question dump, and shows one fragment per question in a
 * ViewPager. A number pad and a drawer question pad follow the current page. A CountDownTimer
 * drives the clock and per-question time. When time runs out, or the user confirms the submit
 * dialog, each question becomes an Answers object, which Gson serializes and Retrofit posts. The
 * questions list, currentQuestionIndex and testSeriesBase's last answer position are read by the
 * page listener, pads, timer and submit path, so bindViews and setupTestData must run before the
 * timer starts.
 */
package com.zalvaNo.main.app.testModule.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.zalvaNo.main.app.Courses.Activity.QuizActivity;
import com.zalvaNo.main.app.Model.Courses.quiz.ResultTestSeries;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.LinearLayoutManagerWithSmoothScroller;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.zalvaNo.main.app.testModule.Model.Answers;
import com.zalvaNo.main.app.testModule.Model.Data;
import com.zalvaNo.main.app.testModule.Model.Question;
import com.zalvaNo.main.app.testModule.modle.QuestionDump;
import com.zalvaNo.main.app.testModule.Model.Social;
import com.zalvaNo.main.app.testModule.Model.TestBasic;
import com.zalvaNo.main.app.testModule.Model.TestSection;
import com.zalvaNo.main.app.testModule.modle.TestseriesBase;

import app.config.LocaleUtils;
import app.course.holder.LoadingDialog;
import app.feed.RecyclerItemTouchListener;
import app.feed.adapter.ItemClickListener;
import app.quiz.adapter.NumberPadAdapter;
import app.quiz.adapter.QuestionPadAdapter;
import app.quiz.adapter.SubjectPopupAdapter;
import app.quiz.adapter.TestPagerAdapter;
import app.quiz.adapter.TestSectionAdapter;
import app.testseries.callback.OnItemSelectedListener;
import app.testseries.database.TestSeriesDbHelper;
import app.test.quiz.view.FillInBlankFragment;
import app.test.quiz.view.TestQuestionFragment;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils;
import app.ui.util.AppUtils2;
import app.network.ApiClient;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * onClick handles every button bound in bindViews. onItemSelected moves the pager to a given
 * question index, and the activity is passed as the listener to both pad adapters.
 */
public class TestBaseActivity extends AppCompatActivity implements View.OnClickListener, OnItemSelectedListener {
    /**
     * Filled by updateAnswerCounts, where each question adds to exactly one of the five buckets,
     * checked in a fixed order of precedence.
     */
    public int notVisitedCount, markedForReviewCount, answeredCount, savedMarkForReviewCount, unansweredCount;
    public View markForReviewCountView;
    /**
     * Static lookup tables of pad backgrounds with ten entries each; the two arrays use matching
     * numeric suffixes in the same order.
     */
    public static int[] questionPadDrawables = new int[]{
            R.drawable.circle,
            R.drawable.circle1,
            R.drawable.circle2,
            R.drawable.circle3,
            R.drawable.circle4,
            R.drawable.circle5,
            R.drawable.circle6,
            R.drawable.circle7,
            R.drawable.circle8,
            R.drawable.circle9,

    };
    public static int questionPadSelectedDrawables[] = new int[]{
            R.drawable.bg_mcq_selected,
            R.drawable.bg_mcq_selected1,
            R.drawable.bg_mcq_selected2,
            R.drawable.bg_mcq_selected3,
            R.drawable.bg_mcq_selected4,
            R.drawable.bg_mcq_selected5,
            R.drawable.bg_mcq_selected6,
            R.drawable.bg_mcq_selected7,
            R.drawable.bg_mcq_selected8,
            R.drawable.bg_mcq_selected9,

    };


    /**
     * Static fields are shared by every instance of this activity and keep their values for as
     * long as the process lives.
     */
    public static int sectionIndex = 0;
    public static int pendingIndex;
    /**
     * currentQuestionIndex is the ViewPager page on screen, set in onPageSelected.
     * lastDisplayedSecond is the seconds field formatTime last rendered, used to add time spent
     * once for each changed second.
     */
    public int currentQuestionIndex, notAnsweredCount, lastDisplayedSecond;
    public List<String> sectionNames;
    public ArrayList<TestSection> testSections, partSections;
    public TestSectionAdapter testSeriesAdapter;
    public List<Question> questions;
    public List<QuestionDump> questionDumps;
    public TestseriesBase testSeriesBase;
    public Data testData;
    public TestBasic testBasic;
    public static boolean isTestRunning, isDataLoaded;
    private ImageView imgPause;
    public ImageView dropdownIcon;
    private ImageView imgTestBack, imgTestMenu;
    public ImageView nextIcon;
    private RecyclerView rlQuestionPad;
    private RecyclerView rvNumberpad;
    private ViewPager viewPagerTest;
    private LinearLayout llMarkForReview, llDrawerRight;
    private FrameLayout btnNext, btnPrev, btn_finish;
    private TextView btnClear;
    private List<Question> items;
    private ConstraintLayout clSpinner;
    private TextView tvTime, tvQuestionnumber, tvanswerCount, tvUnAnswerCount, tvmarkForReviewCount,tv_savemarkforReview_count;
    public TextView testSeriesNameText;
    private LinearLayout llMarkForReviewCount;
    private Button btn_submit;
    public static int selectedPartIndex = -1;
    public static int previousPartIndex = -1;
    public TextView gridViewButton, listViewButton;
    public ArrayList<Answers> answersList;
    public LoadingDialog loadingDialog;
    private QuestionPadAdapter rvQuestionAdapter;
    private NumberPadAdapter rvNumberPadAdapter;
    private TestSeriesDbHelper testSeriesDbHelper;
    public PopupWindow partSelectionPopup;
    private TextView textSpinner;
    public PopupWindow partPopupWindow;
    public static DrawerLayout drawerLayout;
    public ResultTestSeries testResult;
    public int languageId;
    public String testSeriesId, sectionId;
    public String testSeriesName;
    public String firstAttempt;
    public TestPagerAdapter viewPagerAdapter;
    private ArrayList<Fragment> mFragmentList;
    private boolean isPaused;
    private long timeRemaining;
    private CountDownTimer countDownTimer;
    /**
     * Starts true; both confirm-submit handlers set it to false before submitting.
     */
    private boolean isForceFinish;
    public boolean isTimerActive = false;
    public long remainingSeconds = 0;
    private TextView tvSkipCount;
    /**
     * testState is "0" for a progress save (set in onPause) and "1" for a final submit, and it is
     * sent as the "state" parameter.
     */
    public String testState, previousState, lastViewedPosition, languageCode;
    /**
     * Duration in milliseconds that the current CountDownTimer was started with.
     */
    public long countDownMillis;
    public List<Social> socialLinks, socialLinksBackup;
    public boolean isAutoSubmitEnabled;

    /**
     * The lists start empty so setupTestData can append fragments and section names to them.
     */
    public TestBaseActivity() {
        this.sectionNames = new ArrayList<String>();
        this.testSections = new ArrayList<TestSection>();
        this.partSections = new ArrayList<TestSection>();
        this.isTimerActive = false;
        this.remainingSeconds = 0L;
        this.mFragmentList = new ArrayList<Fragment>();
        this.isPaused = false;
        this.timeRemaining = 0L;
        this.countDownTimer = null;
        this.isForceFinish = true;
        this.socialLinks = new ArrayList<Social>();
        this.socialLinksBackup = new ArrayList<Social>();
        this.isAutoSubmitEnabled = true;
    }

    /**
     * The null check is needed because the popup exists only after createPartPopup has run.
     */
    private void dismissPartPopup() {
        if (partPopupWindow != null) {
            partPopupWindow.dismiss();
        }
    }

    /**
     * Builds one Answers per question in page order, serializes the list to JSON and posts it with
     * user, course, language and remaining time. Callers set testState first, which decides
     * whether the server treats the call as a save or a final submit.
     */
    private void collectAndSubmitTest() {
        // Zero-based page index of the question on screen.
        lastViewedPosition = String.valueOf(currentQuestionIndex);
        answersList = new ArrayList<>();
        for (int index = 0; index < questions.size(); index++) {
            answersList.add(buildAnswer(index));
        }
        // languageCode changes only for 1 or 2, and any other value keeps its previous value. The
        // lang_used parameter below sends languageId, the Intent's "Lang" extra.
        int language = AppPreferences.getInstance().getInt("language");

        if (language == 1) {
            languageCode = "1";
        } else if (language == 2) {
            languageCode = "2";

        }

        String questionDump = new com.google.gson.Gson().toJson(answersList);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", AppPreferences.getInstance().getUser().getId());
        params.put("test_series_id", testSeriesId);
        params.put("state", testState);
        params.put("last_view", lastViewedPosition);
        params.put("lang_used", String.valueOf(languageId));
        params.put("course_id", AppPreferences.getInstance().getString("id"));
        // getTimeRemaining holds milliseconds, updated on each tick, and is divided down to whole
        // seconds; for example 125400 ms is sent as "125".
        params.put("time_remain", String.valueOf(testData.getTestBasic().getTimeRemaining() / 1000));
        params.put("question_dump", questionDump);
        params.toString();
            postTestSeries(params);
    }

    /**
     * Shows the loading dialog and enqueues the request, and Retrofit on Android delivers both
     * callbacks on the main thread. submittedState is captured now so the response handler knows
     * whether this was a final submit even if testState changes while the call is in flight.
     */
    private void postTestSeries(HashMap<String, String> params) {
        final String submittedState = params.get("state");
        final HashMap<String, String> submitParams = params;
        loadingDialog.show();
        ApiClient.createService(WebInterface.class)
                .submitTestSeries(params)
                .enqueue(
                        new Callback<JsonObject>() {
                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable throwable) {
                                loadingDialog.dismiss();
                                // A dialog cannot be shown on an activity that is finishing, so in
                                // that case failure is only reflected by the closed loading
                                // dialog.
                                if (TestBaseActivity.this.isFinishing()) return;
                                new AlertDialog.Builder(TestBaseActivity.this)
                                        .setMessage("Unable to submit the test. Please check your connection and try again.")
                                        .setCancelable(false)
                                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // Retry resends the same map, so the answers and
                                                // remaining time are those of the first attempt, not
                                                // fresh values.
                                                postTestSeries(submitParams);
                                            }
                                        })
                                        .setNegativeButton(getResources().getString(R.string.ok), null)
                                        .show();
                            }

                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                loadingDialog.dismiss();
                                // Retrofit returns a null body for non-2xx responses, so those end
                                // silently once the loading dialog is closed.
                                if (response.body() != null) {
                                    JsonElement testResult = response.body();
                                    JSONObject jsonObject = null;
                                    try {
                                        // The Gson body is re-parsed into an org.json object so
                                        // the opt lookups below can return defaults instead of
                                        // throwing on missing keys.
                                        jsonObject = new JSONObject(testResult.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    jsonObject.toString();
                                    // Submission results are acted on only when the response's
                                    // "status" is true. The result screen or dialog is handled
                                    // only for a final submit, where the submitted state is "1". A state "0"
                                    // submit just saves progress.
                                    if (!jsonObject.optBoolean("status")) return;
                                    if ("1".equals(submittedState)) {
                                        JSONObject dataObject = jsonObject.optJSONObject("data");
                                        // result_page "1" opens the result screen in QuizActivity
                                        // and closes this one. Any other value, including an
                                        // absent key (optString gives ""), shows result_date in a
                                        // dialog instead.
                                        if (dataObject.optString("result_page").equals("1")) {
                                            Intent intent = new Intent(TestBaseActivity.this, QuizActivity.class);
                                            intent.putExtra("frag_type", "resultscreen");
                                            // The test series id is passed under the "status" key.
                                            intent.putExtra("status", testSeriesId);
                                            intent.putExtra("name", testSeriesName);
                                            intent.putExtra("first_attempt", firstAttempt);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            showResultDateDialog(dataObject.optString("result_date"));
                                        }
                                    }
                                }

                            }
                        });
    }

    // ========== PART SELECTION POPUP ==========
    private AdapterView.OnItemClickListener createPartItemClickListener() {
        // Positions 0, 1 and 2 jump both the pager and the number pad to the fixed pages 0, 100
        // and 200 and show the matching section name. Any other position only closes the popup.
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                if (position == 0) {
                    rvNumberpad.scrollToPosition(0);
                    viewPagerTest.setCurrentItem(0);
                    textSpinner.setText(sectionNames.get(0));
                } else if (position == 1) {
                    rvNumberpad.scrollToPosition(100);
                    viewPagerTest.setCurrentItem(100);
                    textSpinner.setText(sectionNames.get(1));
                } else if (position == 2) {
                    rvNumberpad.scrollToPosition(200);
                    viewPagerTest.setCurrentItem(200);
                    textSpinner.setText(sectionNames.get(2));
                }
                dismissPartPopup();
            }
        };
    }


    /**
     * Builds the section chooser. It hides the fixed part B and C labels and their separators,
     * copies testSections into partSections in the same order, and lists them in a RecyclerView.
     * If testSections is empty, the popup is still created and shown with the bare layout.
     */
    private PopupWindow createPartPopup() {
        partPopupWindow = new PopupWindow(this);

        View partLayout = getLayoutInflater().inflate(R.layout.dialog_popup, null);
        if (testSections != null && testSections.size() > 0) {
            partSections = new ArrayList();

            final View view1 = partLayout.findViewById(R.id.view1);
            final View view2 = partLayout.findViewById(R.id.view2);
            final View view3 = partLayout.findViewById(R.id.view3);
            TextView partATV = (TextView) partLayout.findViewById(R.id.partATV);
            TextView partBTV = (TextView) partLayout.findViewById(R.id.partBTV);
            TextView partCTV = (TextView) partLayout.findViewById(R.id.partCTV);
            Context context = getApplicationContext();
            RecyclerView rv = (RecyclerView) partLayout.findViewById(R.id.popup_recycler);
            view1.setVisibility(View.GONE);
            partBTV.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
            partCTV.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);

            for (int j = 0; j < testSections.size(); j++) {
                partSections.add(testSections.get(j));
            }
            rv.setLayoutManager(new LinearLayoutManager(this));
            rv.setAdapter(new SubjectPopupAdapter(this, partSections));
            rv.addOnItemTouchListener(new RecyclerItemTouchListener(this, new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    // Row position n lines up with testSections and sectionNames because
                    // partSections is an in-order copy and sectionNames was filled in the same
                    // loop order.
                    rvNumberpad.scrollToPosition(testSections.get(position).getIndexOf());
                    viewPagerTest.setCurrentItem(testSections.get(position).getIndexOf());

                    textSpinner.setText(sectionNames.get(position));
                    partPopupWindow.dismiss();
                }
            }));

        }

        partPopupWindow.setFocusable(true);
        partPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_rectangle));
        partPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 17 equals Gravity.CENTER, so the popup opens centered over the window.
        partPopupWindow.showAtLocation(partLayout, 17, 0, 0);
        partPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        partPopupWindow.setContentView(partLayout);
        return partPopupWindow;
    }


    /**
     * Picks the section holding the last answer position. Section i covers pages from its start up
     * to one before the next section's start, and the last section wins when no earlier one
     * matches. Because && binds tighter than ||, i == size-1 short-circuits before the i+1 lookup,
     * so there is no read past the end. Example: starts 0, 25, 50 and position 30 show name 1. An
     * empty list leaves the text unchanged.
     */
    private void updateSectionSpinner() {

        for (int i = 0; i < testSections.size(); i++) {

            if (i == testSections.size() - 1 || testSeriesBase.getLastanswerPosition() >= testSections.get(i).getIndexOf() && testSeriesBase.getLastanswerPosition() <= testSections.get(i + 1).getIndexOf() - 1) {
                textSpinner.setText(sectionNames.get(i));
                break;
            }
        }
    }


    /**
     * Must run after setContentView and before setupTestData, which uses these views. It also
     * gives questions an empty list so the page listener has a list before data is set.
     */
    private void bindViews() {

        llDrawerRight = findViewById(R.id.llDrawerRight);
        drawerLayout = findViewById(R.id.drawerLayout);

        imgTestBack = findViewById(R.id.img_testback);
        imgTestMenu = findViewById(R.id.img_testmenu);

        rlQuestionPad = findViewById(R.id.rl_questionpad);
        rvNumberpad = findViewById(R.id.rvnumberpad);
        viewPagerTest = findViewById(R.id.view_pager_test);

        btnNext = findViewById(R.id.btn_next);
        btnPrev = findViewById(R.id.btn_prev);

        btnClear = findViewById(R.id.btn_clear);
        llMarkForReview = findViewById(R.id.llMarkForReview);

        tvTime = findViewById(R.id.tv_time);
        clSpinner = findViewById(R.id.cl_part);
        btn_finish = findViewById(R.id.btn_finish);

        llMarkForReviewCount = findViewById(R.id.llMarkForReviewCount);
        markForReviewCountView = findViewById(R.id.viewMarkForReviewCount);
        nextIcon = findViewById(R.id.nextTV);
        textSpinner = findViewById(R.id.text_spinner);

        tvQuestionnumber = findViewById(R.id.tv_questionnumber);
        tvanswerCount = findViewById(R.id.tv_answer_count);
        tvUnAnswerCount = findViewById(R.id.tv_unanswer_count);
        testSeriesNameText = findViewById(R.id.testSeriesName);
        dropdownIcon = findViewById(R.id.dropdown_icon);

        tvmarkForReviewCount = findViewById(R.id.tv_markforReview_count);
        tv_savemarkforReview_count = findViewById(R.id.tv_savemarkforReview_count);

        btn_submit = findViewById(R.id.btn_submit);
        imgPause = findViewById(R.id.img_pause);
        gridViewButton = findViewById(R.id.gridView);
        listViewButton = findViewById(R.id.listView);


        btnClear.setVisibility(View.VISIBLE);
        tvmarkForReviewCount.setVisibility(View.VISIBLE);
        tv_savemarkforReview_count.setVisibility(View.VISIBLE);
        llMarkForReviewCount.setVisibility(View.VISIBLE);
        markForReviewCountView.setVisibility(View.VISIBLE);
        llMarkForReview.setVisibility(View.VISIBLE);

        clSpinner.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btn_finish.setOnClickListener(this);
        btnPrev.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        imgPause.setOnClickListener(this);
        dropdownIcon.setOnClickListener(this);

        // The right drawer is locked closed against swipes and opens only through openDrawer from
        // the menu button.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END);
        questions = new ArrayList<Question>();
        imgTestBack.setOnClickListener(this);
        imgTestMenu.setOnClickListener(this);


        viewPagerTest.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                updateSectionSpinner();
                updateNavigationButtons();
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageSelected(int position) {
                // The number pad is scrolled both at once and smoothly to the same index.
                currentQuestionIndex = position;
                rvNumberpad.scrollToPosition(currentQuestionIndex);
                rvNumberpad.getLayoutManager().smoothScrollToPosition(rvNumberpad, new RecyclerView.State(), currentQuestionIndex);
                rvNumberPadAdapter.setSelectedPosition(position);
                // A page still at -1 (never visited) becomes 0 the first time it is shown, so
                // buildAnswer and updateAnswerCounts report it as "unanswered" rather than
                // "not_visited".
                if (questions.get(position).getAnswerPosttion() == -1)
                    questions.get(position).setIsanswer(false, 0);

                if (testData != null) {
                    // The label is one-based: page 4 shows "Question 5/N".
                    tvQuestionnumber.setText("Question " + (position + 1) + "/" + questions.size());
                }

                testSeriesBase.setLastanswerPosition(currentQuestionIndex);

                // The drawer pad highlight follows one second later on this thread's looper, using
                // the captured position.
                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rvQuestionAdapter.setSelectedPosition(position);
                    }
                }, 1000);
            }
        });

        gridViewButton.setOnClickListener(this);
        listViewButton.setOnClickListener(this);
    }

    /**
     * Reads the test settings and the chosen language's questions, merges the saved dump, builds
     * fragments and adapters, moves the pager to the saved position, then computes section starts
     * and names and builds the popup. At least one question is required, since questions.get(0) is
     * read.
     */
    private void setupTestData() {


        TestBasic testBasic = testSeriesBase.getData().getTestBasic();
        String displayNumberPad = testBasic.getDisplay_bubble();
        // The number pad is hidden only when display_bubble holds a value other than "1"
        if (displayNumberPad != null && !testBasic.getDisplay_bubble().equalsIgnoreCase("")
                && !testBasic.getDisplay_bubble().equalsIgnoreCase("1")) {
            rvNumberpad.setVisibility(View.GONE);
        } else {
            // Null, empty and "1" all leave the pad visible.
            rvNumberpad.setVisibility(View.VISIBLE);

        }

        questionDumps = testData.getQuestionDump();
        // languageId 1 selects getQuestions, and every other value selects getQuestionsHindi.
        if (languageId == 1) {
            questions = testData.getQuestions();
        } else {
            questions = testData.getQuestionsHindi();
        }
        sectionId = questions.get(0).getSectionId();

        if (!testBasic.getSetType().equalsIgnoreCase("1")) {
            imgPause.setVisibility(View.GONE);
        } else imgPause.setVisibility(View.GONE);
        // For each question, every dump entry with the same question id copies over its answer,
        // review mark, time on screen and guess flag. The question whose id matches the active
        // question becomes the saved position. The cost is questions times dump entries.
        if (questionDumps != null) {
            for (int i = 0; i < questions.size(); i++) {
                if (testData.getActiveQues().equals(questions.get(i).getId())) {
                        testSeriesBase.setLastanswerPosition(i);
                }
                for (int j = 0; j < questionDumps.size(); j++) {
                    if (questionDumps.get(j).getQuestionId().equals(questions.get(i).getId())) {
                        boolean ans = false;
                        int ansPos = 0;
                        // Answer mapping: "" gives -1 (not visited), "0" gives 0 (unanswered), and
                        // anything else is parsed as the chosen option, so "3" gives position 3,
                        // answered. A non-numeric answer throws NumberFormatException.
                        if (questionDumps.get(j).getAnswer().equals("")) {
                            ansPos = -1;
                        } else {
                            if (!questionDumps.get(j).getAnswer().equals("0")) {
                                ansPos = Integer.parseInt(String.valueOf(questionDumps.get(j).getAnswer()));
                                ans = true;
                            } else {
                                ansPos = 0;
                                ans = false;
                            }

                        }
                        // Marked for review only when the review value is neither "0" nor empty.
                        boolean markForReview = questionDumps.get(j).getReview().equals("0") == false && questionDumps.get(j).getReview().isEmpty() == false;
                        questions.get(i).setMarkForReview(markForReview);
                        questions.get(i).setIsanswer(ans, ansPos);

                        // An empty onscreen value keeps the question's existing time, and any
                        // other value is parsed as its seconds and replaces it.
                        if (!questionDumps.get(j).getOnscreen().equals("")) {
                            questions.get(i).setTotalTimeSpent(Integer.parseInt(String.valueOf(questionDumps.get(j).getOnscreen())));
                        }
                        questions.get(i).setIsguess(questionDumps.get(j).getGuess());
                    }
                }

            }

        }


        // The cast requires the runtime list to be an ArrayList; otherwise a ClassCastException is
        // thrown.
        testSections = (ArrayList<TestSection>) testData.getTestSections();

        // Fragment n is built for question n, so mFragmentList and questions share indices;
        // onClick relies on this for Clear.
        for (int i = 0; i < questions.size(); i++) {

            addSectionFragment(i, questions.get(i).getQuestionType());
        }
        // Saved positions -1 and 0 both show "Question 1". Any other position is shown as stored,
        // so 4 shows "Question 4/N".
        int currentIndex = 1;
        if (!(testSeriesBase.getLastanswerPosition() == -1)) {
            if (!(testSeriesBase.getLastanswerPosition() == 0)) {
                currentIndex = testSeriesBase.getLastanswerPosition();
            }
        }
        tvQuestionnumber.setText("Question " + currentIndex + "/" + questions.size());
        viewPagerAdapter = new TestPagerAdapter(getSupportFragmentManager(),this, mFragmentList, questions.size());
        viewPagerTest.setAdapter(viewPagerAdapter);


        // The last argument selects the pad mode: "0" here and in the grid button, "1" in the list
        // button.
        rvQuestionAdapter = new QuestionPadAdapter(questions, this, items, R.layout.single_row_testpad_no, this, "0");
        rvNumberPadAdapter = new NumberPadAdapter(questions, this, items, R.layout.single_row_testpad_no, this);

        rlQuestionPad.setAdapter(rvQuestionAdapter);
        // Six columns per row in grid mode.
        GridLayoutManager manager = new GridLayoutManager(this, 6, GridLayoutManager.VERTICAL, false);

        rlQuestionPad.setLayoutManager(manager);
        rlQuestionPad.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());

        rvNumberpad.setAdapter(rvNumberPadAdapter);
        LinearLayoutManager ManagerHorizontal = new LinearLayoutManagerWithSmoothScroller(this, LinearLayoutManager.HORIZONTAL, false);
        rvNumberpad.setLayoutManager(ManagerHorizontal);
        rvNumberpad.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        viewPagerTest.setCurrentItem(testSeriesBase.getLastanswerPosition());


        // A section's start is the first question whose section id matches, ignoring case, or -1
        // when none match. Names read "Name(Part)"; for example Physics with part A gives
        // "Physics(A)". Names are appended in section order, so indices match testSections.
        for (int i = 0; i < testSections.size(); i++) {
            testSections.get(i).setIndex(findSectionIndex(questions, testSections.get(i).getId()));
            int position = findSectionIndex(questions, testSections.get(i).getId());
            sectionNames.add(testSections.get(i).getName() + "(" + testSections.get(i).getSectionPart() + ")");

        }

        // createPartPopup also calls showAtLocation, so building the popup here displays it at the
        // end of setup.
        partSelectionPopup = createPartPopup();

        updateSectionSpinner();
    }

    public void onQuestionIndexChanged(int index) {
    }

    /**
     * The status follows this precedence: bookmarked, then marked_for_review, then not_visited
     * (-1), then unanswered (0), then answered (any other position). A question at position 2 that
     * is also marked gives "marked_for_review". updateAnswerCounts uses the same order, so drawer
     * totals match what is submitted.
     */
    public Answers buildAnswer(int index) {
        String answer = "", ansStatus = "";
        if (questions.get(index).getAnswer() != null) {
            if (!questions.get(index).getAnswer().contains(",")) {
                if (questions.get(index).getAnswerPosttion() != -1 && questions.get(index).getAnswerPosttion() != 0)
                    answer = String.valueOf(questions.get(index).getAnswerPosttion());
            }
        } else {
            if (questions.get(index).getAnswerPosttion() != -1 && questions.get(index).getAnswerPosttion() != 0)
                answer = String.valueOf(questions.get(index).getAnswerPosttion());
        }


        if (questions.get(index).isIssaveMarkForReview() == true) {
            ansStatus = "bookmarked";
        } else if (questions.get(index).isMarkForReview() == true) {
            ansStatus = "marked_for_review";

        } else if (questions.get(index).getAnswerPosttion() == -1) {
            ansStatus = "not_visited";
        } else if (questions.get(index).getAnswerPosttion() == 0) {
            ansStatus = "unanswered";
        } else if (questions.get(index).getAnswerPosttion() != -1 && questions.get(index).getAnswerPosttion() != 0) {
            ansStatus = "answered";

        }

        Answers answers = new Answers();
        answers.setConfig_id(questions.get(index).getConfigId());
        answers.setSection_id(questions.get(index).getSectionId());
        // Zero-based question index, sent as a string.
        answers.setIndex(String.valueOf(index));
        answers.setState(ansStatus);
        answers.setAnswers(questions.get(index).getAnswers());
        // Seconds accumulated by formatTime, or restored from the dump.
        answers.setOn_screen(String.valueOf(questions.get(index).getTotalTimeSpent()));
        return answers;
    }

    /**
     * Both pads are fully redrawn, since a change to one question can alter its color in each.
     */
    public void notifyAdaptersChanged() {
        rvQuestionAdapter.notifyDataSetChanged();
        rvNumberPadAdapter.notifyDataSetChanged();
    }

    /**
     * A question flagged by onPause resumes from the stored remaining milliseconds. Otherwise the
     * full time is used: "90" minutes gives 90 × 60 × 1000 = 5,400,000 ms, and a non-numeric value
     * throws. On first launch onCreate and then onResume both call this, and the cancel below
     * leaves only the second timer running.
     */
    private void startCountDownTimer() {
        isTimerActive = true;
        if (questions.get(currentQuestionIndex).isPause())
            countDownMillis = testData.getTestBasic().getTimeRemaining();
        else
            countDownMillis = (Integer.parseInt(testData.getTestBasic().getTimeInMins())) * 60 * 1000;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(countDownMillis, 1000) {
            @Override
            public void onFinish() {
                isTimerActive = false;
                tvTime.setText("00:00:00");
                Toast.makeText(getApplicationContext(), "Test Finished", Toast.LENGTH_SHORT).show();
                questions.get(currentQuestionIndex).setPause(false);
                testState = "1";
                if (!TestBaseActivity.this.isFinishing()) {
                    androidx.appcompat.app.AlertDialog.Builder builder1 = new androidx.appcompat.app.AlertDialog.Builder(TestBaseActivity.this);
                    builder1.setTitle(getResources().getString(R.string.time_out));
                    builder1.setMessage(getResources().getString(R.string.time_over_message));
                    builder1.setCancelable(false);
                    builder1.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            collectAndSubmitTest();
                        }
                    });
                    AlertDialog alert12 = builder1.create();
                    alert12.show();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 3,599,500 ms shows as 3599 s, "00:59:59". The raw
                // milliseconds are stored in testBasic so a later resume and time_remain use the
                // exact value.
                remainingSeconds = millisUntilFinished / 1000;
                tvTime.setText(formatTime((int) remainingSeconds));
                testData.getTestBasic().setTimeRemaining(millisUntilFinished);
            }
        };
        countDownTimer.start();
    }

    /**
     * Splits seconds into zero-padded fields: 3725 gives 1 h, 2 min, 5 s, "01:02:05". Hours of 100
     * or more print three digits. The method also credits one second to the current question
     * whenever the seconds field differs from the previous call.
     */
    public String formatTime(int totalSeconds) {
        int hours = totalSeconds / 3600;
        int remaining = totalSeconds - hours * 3600;
        int minutes = remaining / 60;
        int seconds = remaining - minutes * 60;
        // Two ticks that land in the same displayed second add only one second of time spent.
        if (seconds != lastDisplayedSecond) {
            questions.get(currentQuestionIndex).setTotalTimeSpent(questions.get(currentQuestionIndex).getTotalTimeSpent() + 1);
        }
        lastDisplayedSecond = seconds;
        String timeString = (hours < 10 ? "0" : "") + hours + ":";
        timeString += (minutes < 10 ? "0" : "") + minutes + ":";
        timeString += (seconds < 10 ? "0" : "") + seconds;
        return timeString;
    }


    /**
     * Returns the index of the first question with a matching section id, ignoring case, or -1
     * when none matches. For section ids [a, a, b] and id "B" it returns 2. A null id throws
     * NullPointerException.
     */
    public int findSectionIndex(List<Question> questions, String id) {
        int index = 0;
        for (Question question : questions) {
            if (id.equalsIgnoreCase(question.getSectionId())) {
                return index;
            }
            index++;
        }
        return -1;
    }

    private void showToast(String message, String error) {

        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();

    }

    /**
     * Confirming stops the timer, saves the current page as the last position and sends a final
     * submit. Cancel only closes the dialog.
     */
    private void showCancelTestDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialogbox_test_cancel,
                null, false);
        final Dialog dialogCancel = new Dialog(TestBaseActivity.this);
        dialogCancel.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogCancel.setCancelable(false);
        dialogCancel.setCanceledOnTouchOutside(false);
        dialogCancel.setContentView(layout);
        dialogCancel.show();
        Button btnCancel = (Button) layout.findViewById(R.id.btn_cancel);
        Button btnSubmit = (Button) layout.findViewById(R.id.btn_submit);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCancel.dismiss();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                dialogCancel.dismiss();
                countDownTimer.cancel();
                testSeriesBase.setLastanswerPosition(currentQuestionIndex);
                testState = "1";
                isForceFinish = false;
                collectAndSubmitTest();
            }
        });

    }

    /**
     * Shows the server's result_date text in a dialog that cannot be closed by back or an outside
     * touch. Its one button closes both the dialog and the activity.
     */
    private void showResultDateDialog(String resultDate) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.result_date_layout,
                null, false);
        final Dialog dialogCancel = new Dialog(TestBaseActivity.this);
        dialogCancel.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogCancel.setCancelable(false);
        dialogCancel.setCanceledOnTouchOutside(false);
        dialogCancel.setContentView(layout);
        dialogCancel.show();
        Button btnSubmit = (Button) layout.findViewById(R.id.btn_submit);
        TextView tvMsg = layout.findViewById(R.id.message);
        tvMsg.setText(resultDate);


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialogCancel.dismiss();
                TestBaseActivity.this.finish();
            }
        });

    }


    /**
     * Refreshes the counts and fills in the summary. Cancel only closes the dialog, and submit
     * sends the final state "1". The dialog can be closed with back but not by an outside touch.
     * BadTokenException, raised when the window is gone, is caught so a late call does not crash.
     */
    private void showSubmitDialog() {

        try {

            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.dialogbox_test_submit,
                    null, false);
            final Dialog dialogCancel = new Dialog(TestBaseActivity.this);
            dialogCancel.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogCancel.setCanceledOnTouchOutside(false);
            dialogCancel.setContentView(layout);
            dialogCancel.show();
            Button _btnCancel = (Button) layout.findViewById(R.id.btn_cancel);
            TextView skipCount = (TextView) layout.findViewById(R.id.tv_unattempt_question);
            TextView answered1 = (TextView) layout.findViewById(R.id.answeredTV);
            TextView unAnswered1 = (TextView) layout.findViewById(R.id.unansweredTV);
            TextView savemarked1 = (TextView) layout.findViewById(R.id.save_markedTV);
            TextView marked = (TextView) layout.findViewById(R.id.markedTV);
            TextView marked1 = (TextView) layout.findViewById(R.id.marked1);
            TextView savemarked = (TextView) layout.findViewById(R.id.save_marked1);
            View viewMarked1 = layout.findViewById(R.id.markedView1);
            View viewMarked = layout.findViewById(R.id.markedView2);
            marked.setVisibility(View.VISIBLE);
            marked1.setVisibility(View.VISIBLE);
            savemarked.setVisibility(View.VISIBLE);
            viewMarked1.setVisibility(View.VISIBLE);
            viewMarked.setVisibility(View.VISIBLE);

            updateAnswerCounts();
            answered1.setText(String.valueOf(answeredCount));
            // Shows questions minus answered, so not-visited, unanswered and marked questions all
            // count here: 50 questions with 30 answered show 20.
            unAnswered1.setText(String.valueOf(notAnsweredCount));
            savemarked1.setText(String.valueOf(savedMarkForReviewCount));
            marked.setText(String.valueOf(markedForReviewCount));

            Button _btnSubmit = (Button) layout.findViewById(R.id.btn_submit);


            _btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogCancel.dismiss();
                }
            });

            _btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    isForceFinish = false;
                    dialogCancel.dismiss();
                    testState = "1";
                    collectAndSubmitTest();
                }
            });
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }

    }


    /**
     * "FIB" questions get a FillInBlankFragment, and every other type gets a TestQuestionFragment
     * built with its type. Both branches hide Clear, overriding the VISIBLE that bindViews set.
     */
    private void addSectionFragment(int index, String qType) {
        switch (qType) {
            case "FIB":
                btnClear.setVisibility(View.GONE);
                mFragmentList.add(FillInBlankFragment.newInstance(index));
                break;
            default:
                btnClear.setVisibility(View.GONE);
                mFragmentList.add(TestQuestionFragment.newInstance(index, qType));
                break;
        }
    }

    /**
     * The pager's onPageSelected then updates currentQuestionIndex and both pads.
     */
    @Override
    public void onItemSelected(int index) {
        viewPagerTest.setCurrentItem(index);
        updateSectionSpinner();
    }

    /**
     * Language 2 selects "hi" and anything else "en". The wrapped context is used only above API
     * 25 (N_MR1); on older versions the base context passes through unchanged.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        String locale = AppPreferences.getInstance().getInt("language") == 2 ? "hi" : "en";
        super.attachBaseContext(Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1
                ? LocaleUtils.wrapWithLocale(newBase, locale) : newBase);
    }


    /**
     * Resets and recounts all buckets in the same precedence as buildAnswer, then updates the
     * drawer labels.
     */
    public void updateAnswerCounts() {
        answeredCount = 0;
        unansweredCount = 0;
        notVisitedCount = 0;
        markedForReviewCount = 0;
        savedMarkForReviewCount = 0;
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).isIssaveMarkForReview() == true) {
                savedMarkForReviewCount += 1;
            } else if (questions.get(i).isMarkForReview() == true) {
                markedForReviewCount += 1;
            } else if (questions.get(i).getAnswerPosttion() == -1) {
                notVisitedCount += 1;
            } else if (questions.get(i).getAnswerPosttion() == 0) {
                unansweredCount += 1;
            } else if (questions.get(i).getAnswerPosttion() != -1 && questions.get(i).getAnswerPosttion() != 0) {
                answeredCount += 1;
            }
        }
        // Unlike unansweredCount, this is every question not counted as answered; the submit
        // dialog shows it.
        notAnsweredCount = questions.size() - answeredCount;

        tvanswerCount.setText(String.valueOf(answeredCount));
        tvUnAnswerCount.setText(String.valueOf(unansweredCount));
        tvmarkForReviewCount.setText(String.valueOf(markedForReviewCount));
        tv_savemarkforReview_count.setText(String.valueOf(savedMarkForReviewCount));
    }

    /**
     * Back never leaves the test directly; it opens the submit dialog.
     */
    @Override
    public void onBackPressed() {
        showSubmitDialog();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clear:
                // Clearing also drops both review marks before the fragment clears its response.
                if (questions.get(currentQuestionIndex).isIssaveMarkForReview() || questions.get(currentQuestionIndex).isMarkForReview()) {
                    questions.get(currentQuestionIndex).setIssaveMarkForReview(false);
                    questions.get(currentQuestionIndex).setMarkForReview(false);
                }
                ((TestQuestionFragment) mFragmentList.get(currentQuestionIndex)).clearResponse();
                notifyAdaptersChanged();
                break;
            case R.id.cl_part:
            case R.id.dropdown_icon:
                // The popup built in setupTestData is reused and shown as a dropdown under the
                // tapped view.
                partSelectionPopup.showAsDropDown(v, 0, 0);
                break;

            case R.id.btn_prev:
                // Saves the page being left, then moves one page with a smooth scroll.
                testSeriesBase.setLastanswerPosition(currentQuestionIndex);
                viewPagerTest.setCurrentItem(viewPagerTest.getCurrentItem() - 1, true);
                updateSectionSpinner();
                updateNavigationButtons();
                break;
            case R.id.btn_next:
                testSeriesBase.setLastanswerPosition(currentQuestionIndex);
                viewPagerTest.setCurrentItem(viewPagerTest.getCurrentItem() + 1, true);
                updateSectionSpinner();
                updateNavigationButtons();
                break;

            case R.id.btn_finish:
                if (!TestBaseActivity.this.isFinishing()) {
                    showSubmitDialog();
                }
                break;
            case R.id.btn_submit:
                if (!this.isFinishing()) {
                    showSubmitDialog();
                }
                break;
            // The pause and back icons both open the submit dialog.
            case R.id.img_pause:
            case R.id.img_testback:
                showSubmitDialog();
                break;

            case R.id.img_testmenu:
                // Counts are refreshed first so the drawer shows current totals.
                updateAnswerCounts();
                drawerLayout.openDrawer(llDrawerRight);
                break;

            case R.id.listView:
                // The VIEW preference stores "1" for list and "0" for grid. The adapter is
                // recreated because its mode is a constructor argument.
                AppPreferences.getInstance().putString("VIEW", "1");
                LinearLayoutManager manager = new LinearLayoutManager(this);
                rlQuestionPad.setLayoutManager(manager);

                listViewButton.setTextColor(getResources().getColor(R.color.black));
                listViewButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.list_view, 0, 0, 0);
                gridViewButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.grid_view_gray, 0, 0, 0);
                gridViewButton.setTextColor(getResources().getColor(R.color.colorGray3));

                rvQuestionAdapter = new QuestionPadAdapter(questions, this, items, R.layout.single_row_testpad_no, this, "1");
                rlQuestionPad.setAdapter(rvQuestionAdapter);
                break;

            case R.id.gridView:
                AppPreferences.getInstance().putString("VIEW", "0");
                GridLayoutManager manager1 = new GridLayoutManager(this, 6, GridLayoutManager.VERTICAL, false);
                rlQuestionPad.setLayoutManager(manager1);

                gridViewButton.setTextColor(getResources().getColor(R.color.black));
                gridViewButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.grid_view, 0, 0, 0);
                listViewButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.list_view_gray, 0, 0, 0);
                listViewButton.setTextColor(getResources().getColor(R.color.colorGray3));

                rvQuestionAdapter = new QuestionPadAdapter(questions, this, items, R.layout.single_row_testpad_no, this, "0");
                rlQuestionPad.setAdapter(rvQuestionAdapter);
                break;
        }
    }

    /**
     * Order matters: locale, content view, views, Intent extras, test data, timer, then counts.
     * requireNonNull makes a launch without extras fail at once, before any field is read.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.doNothing(this);
        setContentView(R.layout.activity_test_base);

        int language = AppPreferences.getInstance().getInt("language");
        // Language 1 uses the stored app_lang (default "en") and language 2 uses it with default
        // "hi"; any other value leaves the locale as is.
        if(language==1)
        {
            String lang=AppPreferences.getInstance().getStringOrDefault("app_lang","en");
            AppUtils2.setLocale(lang,this);
        }
        else if(language==2)
        {
            String lang=AppPreferences.getInstance().getStringOrDefault("app_lang","hi");
            AppUtils2.setLocale(lang,this);
        }

        // Each launch resets the pad to grid, matching the "0" adapter built in setupTestData.
        AppPreferences.getInstance().putString("VIEW", "0");
        bindViews();
        Bundle extras = getIntent().getExtras();
        Objects.requireNonNull(extras);
        testSeriesBase = (TestseriesBase) extras.getSerializable("test_series");
        testSeriesId = getIntent().getExtras().getString("testseriesid");
        testSeriesName = getIntent().getExtras().getString("testseriesname");
        firstAttempt = getIntent().getExtras().getString("first_attempt");
        languageId = getIntent().getExtras().getInt("Lang");
        testData = testSeriesBase.getData();
        testBasic = testSeriesBase.getData().getTestBasic();

        testSeriesNameText.setText(testBasic.getTestSeriesName());
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
        testSeriesDbHelper = new TestSeriesDbHelper(this);
        setupTestData();
        startCountDownTimer();
        updateAnswerCounts();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();

        // Marks the state as a progress save and flags the current question so the next
        // startCountDownTimer resumes from the stored remaining time instead of the full duration.
        // The timer itself is cancelled in onStop.
        testState = "0";
        questions.get(currentQuestionIndex).setPause(true);


    }

    @Override
    public void onResume() {
        super.onResume();
        // With the pause flag set by onPause, the timer restarts from the remaining milliseconds
        // recorded on the last tick.
        startCountDownTimer();

    }


    @Override
    public void onStop() {
        super.onStop();
        // Stops ticks, and with them the time-spent counting, while the screen is not visible.
        countDownTimer.cancel();
    }

    /**
     * Works on the one-based page number. On the last page Finish replaces Next, and on the first
     * page Prev gets the grey background. With 20 questions, page 19 gives 20 and shows Finish; a
     * single-question test shows Finish and a grey Prev together.
     */
    public void updateNavigationButtons() {
        int index = viewPagerTest.getCurrentItem() + 1;
        if (index == questions.size()) {
            btn_finish.setVisibility(View.VISIBLE);
            btnNext.setVisibility(View.GONE);
        } else {
            btn_finish.setVisibility(View.GONE);
            btnNext.setVisibility(View.VISIBLE);
        }
        if (index == 1) {
            btnPrev.setBackground(getResources().getDrawable(R.drawable.background_bg_prev_new_grey));
        } else
            btnPrev.setBackground(getResources().getDrawable(R.drawable.background_bg_prev_new));
    }
}
