/*
 * Shows the worked solutions of a test series one question at a time. When the view is created,
 * the fragment binds its views and requests the questions for the test-series id and the user id.
 * It parses each entry of the reply's data array into a Questions object and renders the first
 * one. showQuestion rebuilds the question card, the optional description and one row per non-empty
 * option, choosing a multi-choice or single-choice row builder by question type; each builder
 * compares the option's serial with the stored answer and the user's answer to colour the row.
 * onClick moves currentIndex and re-renders, and onCreate must create the lists before
 * onViewCreated binds views and starts the request.
 */
package app.course.curriculum;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.zalvaNo.main.app.CustomViews.TestSeriesOptionWebView;
import com.zalvaNo.main.app.Model.Courses.quiz.Questions;
import com.zalvaNo.main.app.Model.Courses.quiz.QuizModel;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import app.common.CommonUtils;
import app.ui.base.BaseFragment;
import app.ui.util.AppUtils2;
import app.network.ApiClient;
import app.network.SessionUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuizSolutionsFragment extends BaseFragment implements View.OnClickListener {

    public TextView questionCount;
    public LinearLayout mcqLayout, quizQuestionLayout, correctLayout, descriptionLayout;
    public Button prevButton, nextButton;
    public Activity activity;
    /**
     * Holds the option rows built for the question on screen. showQuestion clears it before each
     * rebuild, and each builder call appends its row.
     */
    public ArrayList<View> optionViews;
    public String fragType = "";
    public JsonObject solutionResponse;
    public Questions question;
    /**
     * optionWebView, optionIconText, mcqLayout, correctIcon and correctLayout are reassigned on
     * every builder call, so after showQuestion they point at the views of the last option row
     * built.
     */
    public TestSeriesOptionWebView optionWebView;
    public TextView optionIconText, playText, timeSlotText;
    public ImageView correctIcon, playButton;
    public RelativeLayout resumeQuizLayout, finishQuizLayout;
    public Questions currentQuestion;
    public QuizModel quizModel;
    public ProgressBar timerProgress;
    public JsonArray resultNavigator;
    public ArrayList<String> optionList;
    public CountDownTimer timer;
    public CardView questionCard;
    public RelativeLayout descriptionContainer;
    public String testSeriesId = "";
    /**
     * currentIndex is the navigation state: showQuestion reads it and onClick changes it.
     */
    public int currentIndex = 0, position;
    /**
     * Created empty in onCreate and filled by loadSolution in the order the server returns the
     * entries.
     */
    public ArrayList<Questions> questions;

    /**
     * Without a network this only shows a toast. Otherwise the reply is handled in the Retrofit
     * callback: a true status appends the parsed questions and shows the one at currentIndex, and
     * any other status goes to the session and error handlers. A null body or malformed JSON
     * leaves the screen as it was, apart from closing the progress dialog.
     */
    private void loadSolution() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            WebInterface apiService =
                    ApiClient.createService(WebInterface.class);
            Call<JsonObject> call = apiService.API_GET_SOLUTION_TESTSERIES(
                    testSeriesId, CommonUtils.getUserId());
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    Gson gson = new Gson();
                    if (response.body() != null) {
                        JsonElement responseBody = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(responseBody.toString());

                            // optBoolean yields false when status is missing, so such replies take
                            // the error branch.
                            if (jsonObject.optBoolean("status")) {
                                AppUtils2.showErrorDialog("https://learning.example/index.php/api/courses/Test_series/get_test_series_result", activity, 0, 0);
                                // getJSONArray throws JSONException if data is absent or not an
                                // array; the catch below only prints it, so no question is shown.
                                JSONArray jsonArray = jsonObject.getJSONArray("data");

                                // Each element is serialised again and mapped by Gson onto
                                // Questions. The result is appended to the existing list rather
                                // than replacing it.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    question = gson.fromJson(jsonArray.get(i).toString(), Questions.class);
                                    questions.add(question);
                                }
                                // With an empty data array nothing is rendered, so showQuestion is
                                // never called with an out-of-range index.
                                if (!questions.isEmpty()) {
                                    showQuestion();
                                }
                            } else {
                                // The auth_code goes to the session handler before the message is
                                // checked, so session handling happens whatever message came back.
                                String sessionCode = jsonObject.optString("auth_code");
                                SessionUtils.handleSessionCode(activity, sessionCode);
                                handleError(jsonObject.optString("message"), "https://learning.example/index.php/api/courses/Test_series/get_test_series_result");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // Network or conversion failures close the progress dialog and pass the
                    // throwable to the shared failure handler.
                    dismissProgressDialog();
                    CommonUtils.handleFailure(t, activity, 0);
                }
            });
        } else {
            dismissProgressDialog();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    // Correct answers get a green row; a correct pick also gets a tick, a wrong pick a red row with a cross.
    private LinearLayout buildMultiChoiceOption(String serial, String option, final Questions question) {
        // Each call inflates a fresh mcq_quiz row and binds the shared view fields to it.
        LinearLayout singleOptionLayout = (LinearLayout) View.inflate(activity, R.layout.mcq_quiz, null);
        optionWebView = singleOptionLayout.findViewById(R.id.optionTextTV);
        optionIconText = singleOptionLayout.findViewById(R.id.optionIconTV);
        mcqLayout = singleOptionLayout.findViewById(R.id.mcqlayout_LL);
        correctIcon = singleOptionLayout.findViewById(R.id.correctIV);
        correctLayout = singleOptionLayout.findViewById(R.id.correctLL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        params.setMargins(3, 3, 3, 3);
        mcqLayout.setLayoutParams(params);
        singleOptionLayout.setBackground(null);
        // Both answer strings are comma-separated serials. Example: answer "1,3" and user answer
        // "3,4" give option 3 the first branch (green with tick), option 1 the second (green, no
        // tick image set), option 4 the third (red with cross), and option 2 the plain last
        // branch.
        String[] userAnswers = question.getUser_answer().split(",");
        String[] answers = question.getAnswer().split(",");

        if (Arrays.asList(answers).contains(serial) && Arrays.asList(userAnswers).contains(serial)) {
            correctLayout.setVisibility(View.VISIBLE);
            optionWebView.loadData(option, "text/html", "utf-8");
            optionWebView.setDisableWebViewTouchListener(true);
            optionIconText.setText(serial);
            correctIcon.setVisibility(View.VISIBLE);
            // getChildAt(1) expects the inflated row to have at least two children; the second one
            // carries the coloured background.
            singleOptionLayout.getChildAt(1).setBackground(getResources().getDrawable(R.drawable.quiz_options_bg_green));
            correctIcon.setPadding(10, 10, 10, 10);
            correctIcon.setBackgroundResource(R.mipmap.green_tick);
        } else if (Arrays.asList(answers).contains(serial) && !Arrays.asList(userAnswers).contains(serial)) {
            correctLayout.setVisibility(View.VISIBLE);
            optionWebView.loadData(option, "text/html", "utf-8");
            optionWebView.setDisableWebViewTouchListener(true);
            optionIconText.setText(serial);
            correctIcon.setVisibility(View.VISIBLE);
            singleOptionLayout.getChildAt(1).setBackground(getResources().getDrawable(R.drawable.quiz_options_bg_green));
            correctIcon.setPadding(10, 10, 10, 10);

        } else if (!Arrays.asList(answers).contains(serial) && Arrays.asList(userAnswers).contains(serial)) {
            correctLayout.setVisibility(View.VISIBLE);
            optionWebView.loadData(option, "text/html", "utf-8");
            optionWebView.setDisableWebViewTouchListener(true);
            optionIconText.setText(serial);
            correctIcon.setVisibility(View.VISIBLE);
            singleOptionLayout.getChildAt(1).setBackground(getResources().getDrawable(R.drawable.quiz_options_bg_red));
            correctIcon.setPadding(10, 10, 10, 10);
            correctIcon.setBackgroundResource(R.mipmap.red_cross);

        } else {
            optionWebView.loadData(option, "text/html", "utf-8");
            optionWebView.setDisableWebViewTouchListener(true);
            optionIconText.setText(serial);
            correctIcon.setVisibility(View.INVISIBLE);

        }

        // optionIconText was set to serial in every branch, so this tag holds the serial passed
        // in, and the row stores itself under the second key.
        mcqLayout.setTag(R.id.questions, optionIconText.getText().toString());
        mcqLayout.setTag(R.id.optionsAns, mcqLayout);
        optionViews.add(mcqLayout);

        return singleOptionLayout;
    }


    // A wrong pick is marked red with a cross, the correct answer green with a tick; other options stay unmarked.
    private LinearLayout buildSingleChoiceOption(String serial, String option, final Questions question) {

        LinearLayout singleOptionLayout = (LinearLayout) View.inflate(activity, R.layout.mcq_quiz, null);
        optionWebView = singleOptionLayout.findViewById(R.id.optionTextTV);
        optionIconText = singleOptionLayout.findViewById(R.id.optionIconTV);
        mcqLayout = singleOptionLayout.findViewById(R.id.mcqlayout_LL);
        correctIcon = singleOptionLayout.findViewById(R.id.correctIV);
        correctLayout = singleOptionLayout.findViewById(R.id.correctLL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        params.setMargins(3, 3, 3, 3);
        mcqLayout.setLayoutParams(params);
        singleOptionLayout.setBackground(null);

        // Here the answers are compared as whole strings, not split. Example: answer "2" and user
        // answer "3" send option 3 into the inner red branch and option 2 into the else-if green
        // branch, while options 1 and 4 stay unmarked. If the user picked 2, option 2 takes the
        // inner green branch instead.
        if (question.getUser_answer().equals(serial)) {

            if (!question.getAnswer().equals(question.getUser_answer())) {
                correctLayout.setVisibility(View.VISIBLE);
                optionWebView.loadData(option, "text/html", "utf-8");
                optionWebView.setDisableWebViewTouchListener(true);
                optionIconText.setText(serial);
                correctIcon.setVisibility(View.VISIBLE);
                singleOptionLayout.getChildAt(1).setBackground(getResources().getDrawable(R.drawable.quiz_options_bg_red));
                correctIcon.setPadding(10, 10, 10, 10);
                correctIcon.setBackgroundResource(R.mipmap.red_cross);
            } else {
                correctLayout.setVisibility(View.VISIBLE);
                optionWebView.loadData(option, "text/html", "utf-8");
                optionWebView.setDisableWebViewTouchListener(true);
                optionIconText.setText(serial);
                correctIcon.setVisibility(View.VISIBLE);
                singleOptionLayout.getChildAt(1).setBackground(getResources().getDrawable(R.drawable.quiz_options_bg_green));
                correctIcon.setPadding(10, 10, 10, 10);
                correctIcon.setBackgroundResource(R.mipmap.green_tick);
            }
        } else if (question.getAnswer().equals(serial)) {
            correctLayout.setVisibility(View.VISIBLE);
            optionWebView.loadData(option, "text/html", "utf-8");
            optionWebView.setDisableWebViewTouchListener(true);
            optionIconText.setText(serial);
            correctIcon.setVisibility(View.VISIBLE);
            singleOptionLayout.getChildAt(1).setBackground(getResources().getDrawable(R.drawable.quiz_options_bg_green));
            correctIcon.setPadding(10, 10, 10, 10);
            correctIcon.setBackgroundResource(R.mipmap.green_tick);
        } else {
            optionWebView.loadData(option, "text/html", "utf-8");
            optionWebView.setDisableWebViewTouchListener(true);
            optionIconText.setText(serial);
            // Unlike the multi-choice builder, the unmarked case also removes correctLayout with
            // GONE.
            correctLayout.setVisibility(View.GONE);
            correctIcon.setVisibility(View.INVISIBLE);

        }
        // Same tagging as the multi-choice builder, so later code can treat rows of both kinds
        // alike.
        mcqLayout.setTag(R.id.questions, optionIconText.getText().toString());
        mcqLayout.setTag(R.id.optionsAns, mcqLayout);
        optionViews.add(mcqLayout);

        return singleOptionLayout;
    }


    /**
     * Must run before showQuestion, which writes to these layouts, the counter and the buttons.
     * Previous starts hidden because the first question shown is index 0.
     */
    private void bindViews(View view) {
        questionCount = view.findViewById(R.id.quesCount);
        playText = view.findViewById(R.id.playTextTV);
        playButton = view.findViewById(R.id.playBtn);
        timeSlotText = view.findViewById(R.id.time_slot);
        resumeQuizLayout = view.findViewById(R.id.resumeQuizLL);
        finishQuizLayout = view.findViewById(R.id.finishQuizLL);
        prevButton = view.findViewById(R.id.prevQuizBT);
        nextButton = view.findViewById(R.id.nextQuizBT);
        quizQuestionLayout = view.findViewById(R.id.quizQuestionLL);
        descriptionLayout = view.findViewById(R.id.descriptionTVLL);
        timerProgress = view.findViewById(R.id.timer_progress);
        questionCard = view.findViewById(R.id.questionQuizCV);
        descriptionContainer = view.findViewById(R.id.quiz_description_containerRL);
        prevButton.setVisibility(View.INVISIBLE);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    /**
     * Both values are stored as Serializable Strings; onCreate reads them back with getString,
     * which returns them because the stored objects are Strings.
     */
    public static QuizSolutionsFragment newInstance(String type, String testSeriess) {
        QuizSolutionsFragment fragment = new QuizSolutionsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("test_series", testSeriess);
        bundle.putSerializable("frag_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Rebuilds the screen for the question at currentIndex. Callers must keep the index inside the
     * list, or get throws. Old rows, the question card and the description are removed first so
     * nothing from the previous question stays on screen.
     */
    private void showQuestion() {

        currentQuestion = questions.get(currentIndex);

        if (optionViews.size() > 0) {
            optionViews.clear();
        }
        // Previous is shown on every question except the first.
        if (currentIndex == 0) {
            prevButton.setVisibility(View.INVISIBLE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
        }

        if (quizQuestionLayout.getChildCount() > 0) {
            quizQuestionLayout.removeAllViews();
        }
        questionCard.removeAllViews();

        TestSeriesOptionWebView questionWebView = (TestSeriesOptionWebView) getLayoutInflater().inflate(R.layout.quiz_solution_description, null);
        questionWebView.loadData(currentQuestion.getQuestion(), "text/html", "utf-8");
        questionWebView.setDisableWebViewTouchListener(true);
        questionCard.addView(questionWebView);
        // The counter is 1-based: index 2 of 5 questions shows 3/5.
        questionCount.setText((currentIndex + 1) + "/" + questions.size());
        // A question without a description hides the whole description section and also empties
        // its container, so an older description cannot remain underneath.
        if (!TextUtils.isEmpty(currentQuestion.getDescription())) {
            descriptionLayout.setVisibility(View.VISIBLE);
            WebView solutionWebView = (TestSeriesOptionWebView) getLayoutInflater().inflate(R.layout.quiz_solution_description, null);
            solutionWebView.loadData(currentQuestion.getDescription(), "text/html", "utf-8");
            descriptionContainer.removeAllViews();
            descriptionContainer.addView(solutionWebView);
        } else {
            descriptionLayout.setVisibility(View.GONE);
            descriptionContainer.removeAllViews();
        }
        // Type "1" or MC in any case uses the multi-choice builder, and SC or TF uses the
        // single-choice builder. Any other type shows the question with no option rows. Options
        // are added in serial order 1 to 5, skipping empty ones, so a TF question with only
        // options 1 and 2 gets two rows.
        if (currentQuestion.getQuestion_type().equals("1") || currentQuestion.getQuestion_type().equalsIgnoreCase("MC")) {

            if (!TextUtils.isEmpty(currentQuestion.getOption_1())) {
                quizQuestionLayout.addView(buildMultiChoiceOption("1", currentQuestion.getOption_1(), currentQuestion));
            }
            if (!TextUtils.isEmpty(currentQuestion.getOption_2())) {
                quizQuestionLayout.addView(buildMultiChoiceOption("2", currentQuestion.getOption_2(), currentQuestion));
            }
            if (!TextUtils.isEmpty(currentQuestion.getOption_3())) {
                quizQuestionLayout.addView(buildMultiChoiceOption("3", currentQuestion.getOption_3(), currentQuestion));
            }
            if (!TextUtils.isEmpty(currentQuestion.getOption_4())) {
                quizQuestionLayout.addView(buildMultiChoiceOption("4", currentQuestion.getOption_4(), currentQuestion));
            }
            if (!TextUtils.isEmpty(currentQuestion.getOption_5()))
                quizQuestionLayout.addView(buildMultiChoiceOption("5", currentQuestion.getOption_5(), currentQuestion));

        } else if (currentQuestion.getQuestion_type().equalsIgnoreCase("SC") || currentQuestion.getQuestion_type().equalsIgnoreCase("TF")) {
            if (!TextUtils.isEmpty(currentQuestion.getOption_1())) {
                quizQuestionLayout.addView(buildSingleChoiceOption("1", currentQuestion.getOption_1(), currentQuestion));
            }
            if (!TextUtils.isEmpty(currentQuestion.getOption_2())) {
                quizQuestionLayout.addView(buildSingleChoiceOption("2", currentQuestion.getOption_2(), currentQuestion));
            }
            if (!TextUtils.isEmpty(currentQuestion.getOption_3())) {
                quizQuestionLayout.addView(buildSingleChoiceOption("3", currentQuestion.getOption_3(), currentQuestion));
            }
            if (!TextUtils.isEmpty(currentQuestion.getOption_4())) {
                quizQuestionLayout.addView(buildSingleChoiceOption("4", currentQuestion.getOption_4(), currentQuestion));
            }
            if (!TextUtils.isEmpty(currentQuestion.getOption_5())) {
                quizQuestionLayout.addView(buildSingleChoiceOption("5", currentQuestion.getOption_5(), currentQuestion));

            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nextQuizBT:
                // On the last question, or with no questions, the Next button closes the hosting
                // activity instead of advancing.
                if (questions.size() <= currentIndex + 1) {
                    resultNavigator = new com.google.gson.JsonArray();
                    activity.finish();
                } else {
                    // Example with 3 questions: from index 1, Next moves to 2, and because 3 == 2
                    // + 1 the button now reads finish. Pressing it again makes 3 <= 3 true and the
                    // activity closes.
                    currentIndex++;
                    if (questions.size() == currentIndex + 1) {
                        nextButton.setText(getString(R.string.finish));
                    }
                    showQuestion();
                }
                break;
            case R.id.prevQuizBT:
                // The guard keeps currentIndex at 0, so Previous on the first question just
                // redraws it.
                if (currentIndex != 0) {
                    currentIndex--;
                }
                // Stepping back always leaves the last question, so the label returns to next.
                nextButton.setText(getString(R.string.next));
                showQuestion();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fragType = getArguments().getString("frag_type");
            testSeriesId = getArguments().getString("test_series");
        }
        activity = getActivity();
        optionViews = new ArrayList<>();
        questions = new ArrayList<>();

    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_quiz_solutions, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before the request starts, because the response callback renders into
        // them.
        bindViews(view);
        loadSolution();
    }

    /**
     * Shows the retry dialog with the second flag 1 when the message equals the localized
     * internet-error text, and with 2 when it contains the fixed phrase. A message matching
     * neither shows no dialog.
     */
    public void handleError(String failureMessage, String url) {
        if (failureMessage.equalsIgnoreCase(activity.getResources().getString(R.string.internet_error_message))) {
            AppUtils2.showErrorDialog(url, activity, 1, 1);
        }
        if (failureMessage.contains("Something went wrong")) {
            AppUtils2.showErrorDialog(url, activity, 1, 2);
        }
    }

    /**
     * Runs loadSolution again only when given the same endpoint string that loadSolution passes to
     * its error dialogs; any other string is ignored.
     */
    public void retryOnResultUrl(String failureUrl) {
        switch (failureUrl) {
            case "https://learning.example/index.php/api/courses/Test_series/get_test_series_result":
                loadSolution();
                break;
        }
    }
}
