/*
 * Fills rows from a list of quiz summaries and opens a quiz web view activity when a row is
 * tapped. onCreateViewHolder inflates the quiz row layout, and onBindViewHolder takes the quiz at
 * the given position and passes it to the holder's bind, which sets every view and attaches a
 * click listener. bind writes the row's state into the shared resultState field and then copies it
 * into a local, so each listener keeps its own row's value. formatDuration is a separate
 * seconds-to-clock helper.
 */
package app.current.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.CustomViews.QuizWebView;
import com.zalvaNo.main.app.Model.Courselist;
import com.zalvaNo.main.app.Model.Courses.quiz.Quiz_Basic_Info;
import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;

import app.ui.base.AppConstants;
import app.ui.util.AppPreferences;

import java.util.ArrayList;

public class QuizListAdapter extends RecyclerView.Adapter<QuizListAdapter.QuizViewHolder> {
    public Activity activity;

    public ArrayList<?> placeholders;
    public ArrayList<Quiz_Basic_Info> quizzes;
    public ArrayList<Video> videos;
    public ArrayList<Courselist> courses;
    public ArrayList<StreamResponse> streams;
    private Video video;
    private String video_url = "";
   /**
    * Every bind overwrites this, so after scrolling it only holds the state of the row bound last.
    */
   public String resultState;


    /**
     * The list is kept by reference, and item count and binding read it directly, so changes to it
     * only show after an adapter notify call.
     */
    public QuizListAdapter(Activity activity, ArrayList<Quiz_Basic_Info> quizzes) {

        this.activity= activity;
        this.quizzes = quizzes;
    }

    @Override
    public QuizViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent with attach set to false gives the row the parent's layout params and
        // leaves insertion to RecyclerView.
        View view = LayoutInflater.from(activity).inflate(R.layout.single_item_quiz, viewGroup, false);
        return new QuizViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QuizViewHolder viewHolder, int i) {



            final Quiz_Basic_Info quiz = quizzes.get(i);
            viewHolder.bind(quiz,i);


    }


    @Override
    public int getItemCount() {
        return quizzes.size();
    }

    public class QuizViewHolder extends RecyclerView.ViewHolder {


        public TextView titleText;
        public TextView tagsText;
        public ImageView thumbnail;
        public TextView statusText;
        public TextView subtitleText;
        public LinearLayout itemLayout;
        public TextView attemptsText;
        public TextView languageText;
        public RelativeLayout tagsLayout;

        public QuizViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.study_item_titleTV);
            tagsText = view.findViewById(R.id.tv_subttile);

            thumbnail = view.findViewById(R.id.ibt_single_sub_vd_iv);
            statusText = view.findViewById(R.id.countTextTV);
            subtitleText = view.findViewById(R.id.studySubTitleTV);
            itemLayout =  view.findViewById(R.id.study_single_itemLL);
            attemptsText = view.findViewById(R.id.tv_attempt);
            languageText = view.findViewById(R.id.tv_lang);
            tagsLayout = view.findViewById(R.id.rl_tags);
        }


        public void bind(final Quiz_Basic_Info quiz, int position) {

            titleText.setText(quiz.getTest_series_name());
            // getTags must not be null. An empty string hides the whole tags layout rather than
            // showing an empty label.
            if (!quiz.getTags().equalsIgnoreCase(""))
            {
                tagsLayout.setVisibility(View.VISIBLE);
                tagsText.setText(quiz.getTags());
            }else
                {
                    tagsLayout.setVisibility(View.GONE);
                }

            // When lang_id is null or empty, the language text is left as it was.
            if (quiz.getLang_id()!=null && !quiz.getLang_id().equalsIgnoreCase("")){
                // A comma split with limit 0 drops trailing empties. "1,2" gives two parts and
                // shows both language strings, "1" shows English, and any other single value shows
                // Hindi.
                String lang[] = quiz.getLang_id().split("[,]", 0);

                if (lang.length>1){
                    languageText.setText(activity.getResources().getString(R.string.languages) +": "+activity.getResources().getString(R.string.english) +", "+ activity.getResources().getString(R.string.hindi));
                }else {
                    if ("1".equals(lang[0])){
                        languageText.setText(activity.getResources().getString(R.string.languages) +": "+activity.getResources().getString(R.string.english));
                    }else {
                        languageText.setText(activity.getResources().getString(R.string.languages) +": "+activity.getResources().getString(R.string.hindi));
                    }
                }
            }

            if (quiz.getTotal_attempt()!=null){
                // The attempt count must be integer text, or parseInt throws. Example: "2500"
                // exceeds 1000, becomes 2.5 and shows "2.5K Attempts", while "1000" is not over
                // the limit and shows "1000 Attempt".
                if (Integer.parseInt(quiz.getTotal_attempt())>1000){
                    float total_attemp = Float.parseFloat(quiz.getTotal_attempt());
                    total_attemp = total_attemp / 1000;
                    attemptsText.setText(String.valueOf( total_attemp)+"K Attempts");
                }else {
                    attemptsText.setText(quiz.getTotal_attempt()+" Attempt");
                }
            }


            // State "1" shows the view-results label, "0" shows the resume label, and any other
            // value shows the start label. getState must not be null.
            if (quiz.getState().equals("1")){
                resultState = "1";
                statusText.setText(activity.getResources().getString(R.string.view_results));}
            else if(quiz.getState().equals("0")){
                resultState = "0";
                statusText.setText(activity.getResources().getString(R.string.resume_quiz));}
            else {
                resultState = "";
                statusText.setText(activity.getResources().getString(R.string.start_quiz));}

            // With 20 questions and 15 minutes this reads "20 Qs. 15 mins.".
            subtitleText.setText(String.format("%s Qs."+" %s mins.", quiz.getTotal_questions(), quiz.getTime_in_mins()));


            // This is captured per row because the listener runs later, when the shared field may
            // already hold another row's state.
            final String rowResultState = resultState;
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, QuizWebView.class);
                    // The quiz id is sent under the "quiz_status" key, along with the row state
                    // and the stored language preference.
                    intent.putExtra("quiz_status",quiz.getId());
                    intent.putExtra("status",false);
                    intent.putExtra("result_view",rowResultState);
                    intent.putExtra("id", AppPreferences.getInstance().getInt("language"));
                    AppConstants.quizOpened = "true";
                    activity.startActivity(intent);


                }
            });
        }
    }

    /**
     * Turns seconds into a clock string and adds a days prefix from 24 hours on. Example: 3725
     * gives sec 5 and min 62, so hrs 1 and min 2, printing "01:02:05". 90000 gives 1500 min and 25
     * hrs, printing "1 days 01:00:00".
     */
    public String formatDuration(float duration) {
        String dur = "";
        float sec = duration % 60;
        float min = duration / 60;
        min = (float) Math.floor(min);
        if (min >= 60) {
            int hrs = Math.round((int) min / 60);
            min = min % 60;
            if (hrs >= 24)
            {
                int dys = Math.round(hrs/24);
                hrs = hrs % 24;
                dur = String.format("%d days %02d:%02d:%02d", dys, hrs, (int)min, Math.round(sec));
            } else dur = String.format("%02d:%02d:%02d", hrs, (int)min,  Math.round(sec));
        } else {
            dur = String.format("00:%02d:%02d", (int)min, Math.round(sec));
        }
        return dur;
    }
}
