/*
 * Takes the QuizModel from the arguments, or fetches it by testSeriesId, and then startQuiz fills
 * the host's drawer, starts the countdown and shows the first question. showQuestion rebuilds the
 * question and option views each time. Option taps write user_answer and isAnswered into the
 * Questions objects inside quizModel and redraw, so the model is the only record of the answers.
 * submitQuiz reads those answers and the elapsed time; it is reached from Next on the last
 * question, from Finish, or when the timer runs out. The host must be a BaseSearchActivity,
 * because startQuiz casts it to reach controllerList.
 */
package app.course.curriculum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;

import com.zalvaNo.main.app.Courses.Activity.QuizActivity;
import com.zalvaNo.main.app.CustomViews.TestSeriesOptionWebView;
import com.zalvaNo.main.app.Model.Courses.quiz.Questions;
import com.zalvaNo.main.app.Model.Courses.quiz.QuizModel;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.common.CommonUtils;
import app.courses.adapter.QuizNavigationAdapter;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.ui.base.BaseFragment;
import app.ui.base.BaseSearchActivity;
import app.ui.util.AppUtils2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Plays one quiz (a QuizModel, or the id of one to fetch) in QuizActivity: one question at a time
 * with its options, a countdown of the quiz's minutes, and the host's drawer of question numbers
 * (QuizNavigationAdapter). Finishing, or running out of time, saves the answers and opens the
 * quiz's result screen.
 */
public class CourseTestListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Null means the quiz has to be fetched before anything is shown.
     */
    public QuizModel quizModel;
    /**
     * Replaced by the quiz's own id in startQuiz, so the save and the result screen always use the
     * id of the quiz actually played.
     */
    public String testSeriesId = "";
    public int currentIndex = 0;
    /**
     * totalMillis stays fixed while remainingMillis follows each tick; their difference is the
     * time spent that gets submitted.
     */
    public long totalMillis, remainingMillis;
    public CountDownTimer timer;
    public TextView questionCount, timeSlotText;
    public Button prevButton, nextButton;
    public LinearLayout quizQuestionLayout;
    public CardView questionCard;
    public QuizNavigationAdapter navigationAdapter;

    public static CourseTestListFragment newInstance(QuizModel quizModel, String testSeriesId) {
        CourseTestListFragment fragment = new CourseTestListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("test_series", quizModel);
        bundle.putString("test_series_id", testSeriesId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read without a null check, so the fragment must be built through newInstance.
        quizModel = (QuizModel) getArguments().getSerializable("test_series");
        testSeriesId = getArguments().getString("test_series_id");
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quiz_solutions, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        questionCount = view.findViewById(R.id.quesCount);
        timeSlotText = view.findViewById(R.id.time_slot);
        prevButton = view.findViewById(R.id.prevQuizBT);
        nextButton = view.findViewById(R.id.nextQuizBT);
        quizQuestionLayout = view.findViewById(R.id.quizQuestionLL);
        questionCard = view.findViewById(R.id.questionQuizCV);
        // Hidden while the quiz is played, since no explanations are shown during it.
        view.findViewById(R.id.descriptionTVLL).setVisibility(View.GONE);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        view.findViewById(R.id.finishQuizLL).setVisibility(View.VISIBLE); // the layout's Finish starts gone: only this screen's does something
        view.findViewById(R.id.finishQuizLL).setOnClickListener(this);
        if (quizModel != null) {
            startQuiz();
        } else {
            loadQuiz();
        }
    }

    private void loadQuiz() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            showProgressDialog();
            Call<JsonObject> call = ApiClient.createService(WebInterface.class).API_GET_COMPLETE_INFO_TEST_SERIES(CommonUtils.getUserId(), testSeriesId);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    if (response.body() != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            if (jsonObject.optString("status").equals("true")) {
                                // Only the "data" object is parsed, and startQuiz runs only on a
                                // "true" status.
                                quizModel = new Gson().fromJson(jsonObject.getJSONObject("data").toString(), QuizModel.class);
                                startQuiz();
                            } else {
                                SessionUtils.handleSessionCode(activity, jsonObject.optString("auth_code"));
                                Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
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

    private void startQuiz() {
        // Must run first: the countdown and the submitted answers both rely on quizModel and this
        // id.
        testSeriesId = quizModel.getBasic_info().getId();
        BaseSearchActivity host = (BaseSearchActivity) activity;
        host.setToolbarTitle(quizModel.getBasic_info().getTest_series_name());
        navigationAdapter = new QuizNavigationAdapter(activity, quizModel, this);
        // The drawer shows the question numbers five to a row.
        host.controllerList.setLayoutManager(new GridLayoutManager(activity, 5));
        host.controllerList.setAdapter(navigationAdapter);
        // The minutes arrive as a string: "30" gives 30 * 60 * 1000 = 1,800,000 ms. The 1000L
        // makes the final multiplication use long arithmetic.
        totalMillis = Integer.parseInt(quizModel.getBasic_info().getTime_in_mins()) * 60 * 1000L;
        remainingMillis = totalMillis;
        timer = new CountDownTimer(totalMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingMillis = millisUntilFinished;
                long seconds = millisUntilFinished / 1000;
                // For example, 1,799,000 ms left is 1799 s and shows "29:59". Minutes are not
                // capped at 59, so a 90-minute quiz starts at "90:00".
                timeSlotText.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
            }

            @Override
            public void onFinish() {
                // Setting 0 makes the submitted time the full duration, even if the last tick came
                // a little earlier.
                remainingMillis = 0;
                Toast.makeText(activity, R.string.time_over_message, Toast.LENGTH_SHORT).show();
                // Running out of time submits whatever has been answered so far.
                submitQuiz();
            }
        };
        timer.start();
        showQuestion(0);
    }

    /**
     * Shows the question at index with its non-empty options; the picked ones are highlighted.
     */
    public void showQuestion(int index) {
        // Set first, because option taps and the Prev and Next buttons work from currentIndex.
        currentIndex = index;
        ArrayList<Questions> questions = quizModel.getQuestion_bank();
        Questions question = questions.get(index);
        // One-based display: index 2 of 10 questions shows "3/10".
        questionCount.setText((index + 1) + "/" + questions.size());
        prevButton.setVisibility(index == 0 ? View.INVISIBLE : View.VISIBLE);
        // On the last question the button reads Finish, and onClick then submits instead of moving
        // on.
        nextButton.setText(index == questions.size() - 1 ? R.string.finish : R.string.next);

        // Cleared so the card holds only the current question's view.
        questionCard.removeAllViews();
        TestSeriesOptionWebView questionView = (TestSeriesOptionWebView) getLayoutInflater().inflate(R.layout.quiz_solution_description, null);
        questionView.loadData(question.getQuestion(), "text/html", "utf-8");
        questionView.setDisableWebViewTouchListener(true);
        questionCard.addView(questionView);

        quizQuestionLayout.removeAllViews();
        // Five fixed slots. Empty options are skipped, but each serial keeps its slot number: when
        // options 1, 2 and 4 are filled, the serials are "1", "2" and "4".
        String[] options = {question.getOption_1(), question.getOption_2(), question.getOption_3(), question.getOption_4(), question.getOption_5()};
        for (int i = 0; i < options.length; i++) {
            if (!TextUtils.isEmpty(options[i])) {
                quizQuestionLayout.addView(buildOption(String.valueOf(i + 1), options[i], question));
            }
        }
        // Redrawn after every question change and every answer, so the drawer follows the answered
        // state.
        navigationAdapter.notifyDataSetChanged();
    }

    /**
     * Types "1" and "MC" take several options, kept as a comma-separated list in serial order
     * (for example "1,3"); the others take one. Picking again removes a multi-choice pick.
     */
    private LinearLayout buildOption(final String serial, String option, final Questions question) {
        LinearLayout optionLayout = (LinearLayout) View.inflate(activity, R.layout.mcq_quiz, null);
        TestSeriesOptionWebView optionView = optionLayout.findViewById(R.id.optionTextTV);
        optionView.loadData(option, "text/html", "utf-8");
        optionView.setDisableWebViewTouchListener(true);
        ((TextView) optionLayout.findViewById(R.id.optionIconTV)).setText(serial);
        optionLayout.findViewById(R.id.correctLL).setVisibility(View.GONE);
        // Type "1" is compared exactly and "MC" ignoring case.
        final boolean multi = question.getQuestion_type().equals("1") || question.getQuestion_type().equalsIgnoreCase("MC");
        // Rebuilt from user_answer each time an option view is built, so it always starts from the
        // saved answer and not from earlier taps.
        final ArrayList<String> picked = new ArrayList<>();
        if (question.isAnswered()) {
            // A saved "1,3" gives ["1", "3"].
            for (String s : question.getUser_answer().split(",")) {
                picked.add(s);
            }
        }
        optionLayout.setBackgroundResource(picked.contains(serial) ? R.drawable.bg_mcq_selected : R.drawable.bg_mcq_unselected);
        optionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String answer;
                if (multi) {
                    if (picked.contains(serial)) {
                        picked.remove(serial);
                    } else {
                        picked.add(serial);
                    }
                    answer = "";
                    // Rebuilds the answer in serial order whatever the tap order: picks "3" then
                    // "1" give "1,3". Removing the last pick gives "" and marks the question
                    // unanswered.
                    for (int i = 1; i <= 5; i++) {
                        if (picked.contains(String.valueOf(i))) {
                            answer = answer.isEmpty() ? String.valueOf(i) : answer + "," + i;
                        }
                    }
                } else {
                    // Single choice replaces the earlier pick; tapping the picked option again
                    // keeps it picked.
                    answer = serial;
                }
                question.setUser_answer(answer);
                question.setAnswered(!answer.isEmpty());
                // Redraws the whole question, so every option's highlight matches the new answer.
                showQuestion(currentIndex);
            }
        });
        return optionLayout;
    }

    /**
     * Saves every question's answer (empty when unanswered) and the seconds spent, then opens the
     * result screen in place of this quiz.
     */
    private void submitQuiz() {
        // When offline, the timer keeps running and nothing is sent; only a toast appears.
        if (AppUtils2.isNetworkAvailable(activity)) {
            // Stopped before the request, so onFinish cannot start a second submission while this
            // one is out.
            timer.cancel();
            JsonArray questionDump = new JsonArray();
            for (Questions question : quizModel.getQuestion_bank()) {
                JsonObject answer = new JsonObject();
                answer.addProperty("question_id", question.getId());
                // Unanswered questions are sent with an empty answer, e.g.
                // [{"question_id":"12","answer":"1,3"},{"question_id":"13","answer":""}].
                answer.addProperty("answer", question.isAnswered() ? question.getUser_answer() : "");
                questionDump.add(answer);
            }
            // Whole seconds spent: with 1,800,000 ms in total and 1,200,000 ms left, this gives
            // "600".
            String timeSpent = String.valueOf((totalMillis - remainingMillis) / 1000);
            showProgressDialog();
            Call<JsonObject> call = ApiClient.createService(WebInterface.class).API_COMPLETE_INFO_TESTSERIES(CommonUtils.getUserId(), testSeriesId, timeSpent, questionDump.toString());
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    if (response.body() != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            if (jsonObject.optString("status").equals("true")) {
                                Intent intent = new Intent(activity, QuizActivity.class);
                                intent.putExtra("frag_type", "resultscreen");
                                // The quiz id travels in the extra named "status".
                                intent.putExtra("status", testSeriesId);
                                intent.putExtra("name", quizModel.getBasic_info().getTest_series_name());
                                activity.startActivity(intent);
                                // The result screen replaces this activity, so Back does not
                                // return to the finished quiz.
                                activity.finish();
                            } else {
                                SessionUtils.handleSessionCode(activity, jsonObject.optString("auth_code"));
                                Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prevQuizBT:
                // Never below 0, because Prev is invisible on the first question.
                showQuestion(currentIndex - 1);
                break;
            case R.id.nextQuizBT:
                // Next on the last question submits, matching the Finish label that showQuestion
                // puts on this button.
                if (currentIndex == quizModel.getQuestion_bank().size() - 1) {
                    submitQuiz();
                } else {
                    showQuestion(currentIndex + 1);
                }
                break;
            case R.id.finishQuizLL:
                submitQuiz();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the quiz never started, for example when the fetch failed.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Re-issues the request that failed at the given URL.
     */
    public void retryRequest(String url) {
        // The quiz-fetch address repeats loadQuiz and the save address repeats submitQuiz; any
        // other address is ignored.
        switch (url) {
            case "https://app.example/index.php/api/courses/test_series/get_test_series_with_id":
                loadQuiz();
                break;
            case "https://app.example/index.php/api/courses/Test_series/save_test":
                submitQuiz();
                break;
        }
    }
}
