/*
 * Lists a course's quizzes, one row each, and opens the quiz screen when a row is tapped. Each row
 * shows title, coins and attempt count, a lock icon when course locking is on and the quiz is
 * locked, and a start label chosen from the quiz state. An allowed tap stores the quiz id and
 * result state in adapter fields, then sends a request through ApiRequest with this adapter as
 * callback. createRequest builds that request from the stored id, and onSuccess parses the
 * returned data and starts QuizWebView with the stored state. The tap must set these shared fields
 * before the request is built, and the response reads them afterwards.
 */
package app.courses.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.AppConstants;
import app.ui.util.AppPreferences;
import app.network.endpoints.ApiRequest;
import app.common.CommonUtils;

import com.zalvaNo.main.app.CustomViews.QuizWebView;
import com.zalvaNo.main.app.Model.Courses.SinglestudyModel;
import com.zalvaNo.main.app.Model.Courses.quiz.QuizModel;
import com.zalvaNo.main.app.Model.Courses.quiz.Quiz_Basic_Info;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.PostResponse;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class QuizListAdapter extends RecyclerView.Adapter<QuizListAdapter.QuizItemHolder> implements ApiRequest.ApiCallback {

    /**
     * Id of the most recently tapped quiz, read when createRequest builds the request; a later tap
     * overwrites it.
     */
    private String quiz_id;

    /** The result state of the last tapped quiz, read by onSuccess. Only taps write it. */
    private String tappedResultState;

    public PostResponse lastResponse;
    public Context context;
    public ArrayList<PostResponse> quizList;
    /**
     * Written both by bind and by taps. onSuccess reads the latest tap's value from
     * tappedResultState instead.
     */
    public String resultState;
    public int selectedIndex;

    public QuizItemHolder currentHolder;

    public SinglestudyModel seriesModel;

    public QuizListAdapter(Context context, ArrayList<PostResponse> quizList, SinglestudyModel singleStudy) {
        this.context = context;
        this.quizList = quizList;
        this.seriesModel = singleStudy;
    }

    @NonNull
    @Override
    public QuizItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.ibt_single_item_quiz, viewGroup, false);
        return new QuizItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QuizItemHolder quizItemHolder, int i) {
        // Each bind also attaches a new click listener that captures this row's quiz, so taps
        // always act on the item last bound to the holder.
        quizItemHolder.bind(i, quizList.get(i));
    }

    @Override
    public int getItemCount() {
        // quizList must be non-null.
        return quizList.size();
    }

    /**
     * One quiz row: its lock icon, labels and tap behaviour all come from the PostResponse passed
     * to bind.
     */
    public class QuizItemHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView dayText;
        public TextView startText;
        public RelativeLayout rootLayout;
        public LinearLayout startLayout;
        public ImageView startIcon;
        public ImageView lockIcon;
        public ImageView bookmarkIcon;
        public ImageView shareIcon;

        private final TextView quizAttempts;
        private final TextView quizCoins;

        public LinearLayout layoutContainer;

        public QuizItemHolder(@NonNull View view) {
            super(view);

            title = view.findViewById(R.id.quiztitleTV);
            dayText = view.findViewById(R.id.ibt_single_vd_tv_day);
            rootLayout = view.findViewById(R.id.mainParentLL);
            startLayout = view.findViewById(R.id.quiz_startLL);
            startIcon = view.findViewById(R.id.quiz_start_IV);
            bookmarkIcon = view.findViewById(R.id.ibt_single_vd_iv_bookmark);
            shareIcon = view.findViewById(R.id.ibt_single_vd_iv_share);
            startText = view.findViewById(R.id.quiz_start_TV);
            quizAttempts = view.findViewById(R.id.quizAttempts);
            quizCoins = view.findViewById(R.id.quizCoins);
            layoutContainer = view.findViewById(R.id.layout);
            lockIcon = view.findViewById(R.id.locIV);
        }

        public void bind(int position, PostResponse quiz){
            // The lock icon shows only when both the global course lock flag and the quiz's
            // is_locked are "1"; equals is called on both values, so neither may be null.
            if(AppConstants.courseLockFlag.equals("1") && quiz.getIs_locked().equals("1")){
                lockIcon.setVisibility(View.VISIBLE);
            } else {
                lockIcon.setVisibility(View.GONE);
            }
            // Day text and the extra container are always hidden for quiz rows.
            dayText.setVisibility(View.GONE);
            layoutContainer.setVisibility(View.GONE);
            title.setText(quiz.getPost_headline());
            quizCoins.setText(quiz.getQuiz_coins());
            // Attempt counts "0" and "1" use the singular word and anything else the plural, so
            // "3" gives "3 Attempts".
            quizAttempts.setText(String.format("%s %s", quiz.getQuiz_attempt(),
                    quiz.getQuiz_attempt().equals("0") || quiz.getQuiz_attempt().equals("1") ? "Attempt" : "Attempts"));

            // Only states "1" and "0" set the label; any other state leaves the label from the
            // layout or from an earlier bind.
            if (quiz.getState().equals("1")) {
                resultState = "1";
                startText.setText(context.getResources().getString(R.string.view_results));
            } else if (quiz.getState().equals("0")) {
                resultState = "0";
                startText.setText(context.getResources().getString(R.string.resume_quiz));
            }
            // With locking on, a locked quiz only shows a toast. Otherwise both branches do the
            // same work, and here any state other than "1" becomes "0", unlike bind, which leaves
            // other states alone.
            rootLayout.setOnClickListener(v->{
                if(AppConstants.courseLockFlag.equals("1")){
                    if(!quiz.getIs_locked().equals("1")){
                        quiz_id = quiz.getQuiz_id();
                        if (quiz.getState().equals("1")) {
                            resultState = "1";
                        } else {
                            resultState = "0";
                        }
                        tappedResultState = resultState;
                        new ApiRequest(QuizListAdapter.this, context)
                                .sendRequest("https://app-backend.example/index.php/api/courses/test_series/get_test_series_with_id", "", true);
                    } else {
                        Toast.makeText(context, "Please buy this course or add to my course", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    quiz_id = quiz.getQuiz_id();
                    if (quiz.getState().equals("1")) {
                        resultState = "1";
                    } else {
                        resultState = "0";
                    }
                    tappedResultState = resultState;
                    new ApiRequest(QuizListAdapter.this, context)
                            .sendRequest("https://app-backend.example/index.php/api/courses/test_series/get_test_series_with_id", "", true);
                }
            });
        }
    }

    @Override
    public com.koushikdutta.ion.builder.Builders.Any.B createRequest(String tag) {
        switch (tag) {
            case "https://app-backend.example/index.php/api/courses/test_series/get_test_series_with_id": {
                return (com.koushikdutta.ion.builder.Builders.Any.B) CommonUtils.withUserId(com.koushikdutta.ion.Ion.with(context)
                        .load("https://app-backend.example/index.php/api/courses/test_series/get_test_series_with_id")
                        .setTimeout(12 * 1000)
                        , "user_id")
                        .setBodyParameter("test_series_id", quiz_id);
            }
        }

        return null;
    }

    @Override
    public void onError(String error, String url, String tag) {
        // Shows the message as a short toast; onSuccess also routes here when the response status
        // is not "true".
        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(JSONObject res, String url, String tag) throws JSONException {
        com.google.gson.Gson parser = new com.google.gson.Gson();
        // Dispatches on the URL, not on the tag.
        switch (url) {
            case "https://app-backend.example/index.php/api/courses/test_series/get_test_series_with_id": {
                // optString returns "" when status is absent, so a missing status counts as
                // failure.
                if (res.optString("status").equals("true")) {
                    // getJSONObject throws JSONException if data is missing or not an object, and
                    // onSuccess passes that exception on to its caller.
                    JSONObject result = res.getJSONObject("data");
                    QuizModel quizModel;
                    quizModel = parser.fromJson(result.toString(), QuizModel.class);
                    Intent intent = new Intent(context, QuizWebView.class);
                    // The quiz id from basic info goes in as quiz_status, the tapped state as
                    // result_view, and the saved language preference as id.
                    intent.putExtra("quiz_status", quizModel.getBasic_info().getId());
                    intent.putExtra("result_view", tappedResultState);
                    intent.putExtra("status", false);
                    intent.putExtra("id", AppPreferences.getInstance().getInt("language"));
                    context.startActivity(intent);
                } else {
                    onError(res.optString("message"), url, "");
                }
                break;
            }
        }
    }

    /**
     * Shows a dialog with the quiz's basic info, whose start button opens QuizWebView without a
     * result_view extra and then closes the dialog.
     */
    private void showQuizInfoDialog(QuizModel quizModel) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_basicinfo_quiz,
                null, false);
        final Dialog quizDialog = new Dialog(context);

        quizDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        quizDialog.setCanceledOnTouchOutside(true);
        quizDialog.setContentView(view);
        quizDialog.show();

        Quiz_Basic_Info basic_info = quizModel.getBasic_info();

        RelativeLayout basicInfoLayout = view.findViewById(R.id.basicInfoDialogLL);

        TextView quizTitle = view.findViewById(R.id.quizTitleTV);
        ImageView quizImage = view.findViewById(R.id.quizImageIV);
        TextView marksCorrect = view.findViewById(R.id.marksCorrectValueTV);
        TextView marksWrong = view.findViewById(R.id.marksWrongValueTV);
        TextView marksText = view.findViewById(R.id.marksTextValueTV);
        TextView numQues = view.findViewById(R.id.numQuesValueTV);
        TextView quizTime = view.findViewById(R.id.quizTimeValueTV);
        TextView remarks = view.findViewById(R.id.remarksTV);
        Button startButton = view.findViewById(R.id.startQuizBtn);
        // Remarks appear only when the re_attempt preference is true; otherwise they keep the
        // visibility set in the layout.
        boolean reAttempt = AppPreferences.getInstance().getBoolean("re_attempt");
        if(reAttempt){
            remarks.setVisibility(View.VISIBLE);
        }
        quizTitle.setText(basic_info.getTest_series_name());
        marksCorrect.setText(basic_info.getMarks_per_question());
        marksWrong.setText(basic_info.getNegative_marking());
        numQues.setText(basic_info.getTotal_questions());
        marksText.setText(basic_info.getTotal_marks());
        quizTime.setText(basic_info.getTime_in_mins());
        startButton.setTag(quizModel);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ignore taps that come within a second of the previous one
                if (SystemClock.elapsedRealtime() - AppConstants.lastClickTime < 1000) {
                    return;
                }
                // The time is recorded only for accepted taps, so the one-second window runs from
                // the last accepted tap; it is kept in AppConstants, not per dialog.
                AppConstants.lastClickTime = SystemClock.elapsedRealtime();
                Intent intent = new Intent(context, QuizWebView.class);
                intent.putExtra("quiz_status", quizModel.getBasic_info().getId());
                intent.putExtra("status", false);
                intent.putExtra("id", AppPreferences.getInstance().getInt("language"));
                context.startActivity(intent);
                // The dialog is dismissed only after the quiz screen has been started.
                quizDialog.dismiss();

            }
        });

    }
}
