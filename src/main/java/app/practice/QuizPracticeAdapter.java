/*
 * Renders practice quizzes in a RecyclerView. Each row shows the series name, a language line
 * built from comma-separated language ids, an attempt count, the question count and time, and a
 * label chosen from the quiz state. Tapping a row opens QuizWebView with the quiz id, that row's
 * state and the saved language preference, after setting AppConstants.quizOpened. The shared
 * resultState field is rewritten on every bind, so each click listener reads its own captured copy
 * instead.
 */
package app.practice;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.CustomViews.QuizWebView;
import com.zalvaNo.main.app.Model.Courselist;
import com.zalvaNo.main.app.Model.Courses.quiz.Quiz_Basic_Info;
import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;

import app.common.CommonUtils;
import app.ui.base.AppConstants;
import app.ui.util.AppPreferences;

import java.util.ArrayList;

public class QuizPracticeAdapter extends RecyclerView.Adapter<QuizPracticeAdapter.QuizViewHolder> {
    private Video video;
    private String video_url = "";
    public Activity activity;
    public ArrayList<Quiz_Basic_Info> quizzes;
    public ArrayList<StreamResponse> streamList;
    public ArrayList<Courselist> courseList;
    public ArrayList<Video> videoList;
    public ArrayList<?> objectList;
    public String resultState;

    public QuizPracticeAdapter(Activity activity, ArrayList<Quiz_Basic_Info> quizzes) {
        this.activity = activity;
        this.quizzes = quizzes;
    }


    /**
     * Performs the same conversion as the category adapter: whole minutes first, then hours and
     * days once they reach 60 and 24. For example, 150 seconds gives "00:02:30".
     */
    public String formatDuration(float duration) {
        int sec = Math.round(duration % 60);
        // whole minutes; the remaining seconds are shown separately
        int minute = (int) (duration / 60);

        if (minute >= 60) {
            int hour = Math.round(minute / 60);
            minute %= 60;
            if (hour >= 24) {
                int day = Math.round(hour / 24);
                hour %= 24;

                return String.format("%d days %02d:%02d:%02d", day, hour, minute, sec);
            }
            return String.format("%02d:%02d:%02d", hour, minute, sec);
        }

        return String.format("00:%02d:%02d", minute, sec);
    }

    @Override
    public void onBindViewHolder(QuizViewHolder holder, int position) {
        holder.bind(quizzes.get(position), position);
    }

    @Override
    public QuizViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return new QuizViewHolder(LayoutInflater.from(activity).inflate(R.layout.single_item_quiz_practice, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return quizzes.size();
    }

    public class QuizViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView subtitleText,attemptText,languageText;
        public ImageView subVideoIcon;
        public TextView descriptionText;
        public TextView countText;
        public LinearLayout itemLayout;


        /**
         * Each view is found once per holder and reused across every later bind of that holder.
         */
        public QuizViewHolder(View itemView) {
            super(itemView);


            titleText = itemView.findViewById(R.id.study_item_titleTV);
            subtitleText = itemView.findViewById(R.id.tv_subttile);

            subVideoIcon = itemView.findViewById(R.id.ibt_single_sub_vd_iv);
            countText = itemView.findViewById(R.id.countTextTV);

            descriptionText = itemView.findViewById(R.id.studySubTitleTV);
            itemLayout = itemView.findViewById(R.id.study_single_itemLL);



            attemptText = itemView.findViewById(R.id.tv_attempt);
            languageText = itemView.findViewById(R.id.tv_lang);
        }

        public void bind(Quiz_Basic_Info quiz, int position) {

            titleText.setText(quiz.getTest_series_name());

            // A null or empty id list leaves languageText as it was.
            if (quiz.getLang_id() != null){

                if (!quiz.getLang_id().equalsIgnoreCase("")){
                    //Text Exists
                    String[] ids = quiz.getLang_id().split("[,]", 0);

                    StringBuilder builder = new StringBuilder();
                    // An id list with two or more entries shows the plural label with both
                    // languages. A single id "1" shows the singular label with English, and any
                    // other single id shows Hindi. For example, "1,2" lists English and Hindi,
                    // while "2" gives only Hindi.
                    if (ids.length > 1) {
                        // The label and its separator go through CommonUtils, then the final
                        // language name is appended directly.
                        CommonUtils.appendResourceString(activity, R.string.languages, builder, ": ");
                        CommonUtils.appendResourceString(activity, R.string.english, builder, ", ");
                        builder.append(activity.getResources().getString(R.string.hindi));
                    } else if ("1".equals(ids[0])) {
                        CommonUtils.appendResourceString(activity, R.string.language, builder, ": ");
                        builder.append(activity.getResources().getString(R.string.english));
                    } else {
                        CommonUtils.appendResourceString(activity, R.string.language, builder, ": ");
                        builder.append(activity.getResources().getString(R.string.hindi));
                    }
                    languageText.setText(builder.toString());
                }
            }
            // The count must be an integer string for parseInt, or parseInt throws. Above 1000 it
            // is divided as a float, so "2500" shows "2.5K Attempts", while "1000" stays "1000
            // Attempt".
            if (quiz.getTotal_attempt() != null) {
                if (Integer.parseInt(quiz.getTotal_attempt()) > 1000) {
                    attemptText.setText( Float.parseFloat(quiz.getTotal_attempt())/1000 +  "K " + "Attempts");
                } else {
                    attemptText.setText(quiz.getTotal_attempt() + " Attempt");
                }
            }

            // State "1" shows the view-results label, "0" the resume label, and any other value
            // the start label; the same choice is recorded in resultState. equals is called on
            // getState, so the state must not be null.
            if (quiz.getState().equals("1")){
                countText.setText(activity.getResources().getString(R.string.view_results));
                resultState = "1";
            } else if (quiz.getState().equals("0")){
                countText.setText(activity.getResources().getString(R.string.resume_practice_new));
                resultState = "0";
            }else {
                countText.setText(activity.getResources().getString(R.string.start_practice_new));
                resultState = "";
            }
            // resultState is a single field shared by all rows. This final copy fixes the value
            // for this row's listener; reading the field inside onClick would give the state of
            // whichever row was bound last.
            final String rowResultState = resultState;

            // For example, 25 questions and 30 minutes render as "25 Qs. 30 mins."; %s prints a
            // null value as "null".
            descriptionText.setText(String.format("%s Qs. %s mins.", quiz.getTotal_questions(),
                    quiz.getTime_in_mins()));
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(activity, QuizWebView.class);
                    // The quiz_status extra carries the quiz id, status is false here, result_view
                    // holds this row's state, and id holds the stored language preference.
                    intent.putExtra("quiz_status",quiz.getId());
                    intent.putExtra("status",false);
                    intent.putExtra("result_view",rowResultState);
                    intent.putExtra("id", AppPreferences.getInstance().getInt("language"));
                    // The global flag is set before startActivity, so it already reads "true" when
                    // the new screen starts.
                    AppConstants.quizOpened = "true";
                    activity.startActivity(intent);

                }
            });


        }


    }
}
