/*
 * Shows one numbered round badge per quiz question, coloured by whether that question has been
 * answered. Tapping a badge asks the hosting QuizActivity to open that question. Questions come
 * from one of two sources, each set by its own constructor: a QuizModel's question bank or a plain
 * Questions list. Whenever quizModel is non-null, it wins in both binding and getItemCount.
 */
package app.course.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Courses.Activity.QuizActivity;
import com.zalvaNo.main.app.Model.Courses.quiz.Questions;
import com.zalvaNo.main.app.Model.Courses.quiz.QuizModel;
import com.zalvaNo.main.app.R;

import com.amulyakhare.textdrawable.TextDrawable;

import java.util.ArrayList;

public class QuizNavigationAdapter extends RecyclerView.Adapter<QuizNavigationAdapter.QuizNavViewHolder> {
    public Context context;
    public QuizModel quizModel;
    public ArrayList<Questions> questions;

    public class QuizNavViewHolder extends RecyclerView.ViewHolder {
        public ImageView counter;

        public QuizNavViewHolder(View itemView) {
            super(itemView);
            this.counter = (ImageView) itemView.findViewById(R.id.counterIV);
        }
    }

    public QuizNavigationAdapter(Activity context, QuizModel quizModel) {
        this.context = context;
        this.quizModel = quizModel;
    }

    public QuizNavigationAdapter(Activity context, ArrayList<Questions> questions) {
        this.context = context;
        this.questions = questions;
    }

    @Override
    public void onBindViewHolder(QuizNavViewHolder holder, final int position) {
        com.amulyakhare.textdrawable.TextDrawable.IShapeBuilder textDrawableBuilder = TextDrawable.builder();
        // The badge label is the 1-based question number, so position 0 shows "1". Both drawables
        // are built on every bind. Unanswered badges use the greayrefcode_dark colour and answered
        // ones use colorPrimary.
        TextDrawable unAnsweredDrawable = textDrawableBuilder.buildRound(String.valueOf(position + 1), this.context.getResources().getColor(R.color.greayrefcode_dark));
        TextDrawable answeredDrawable = TextDrawable.builder().buildRound(String.valueOf(position + 1), this.context.getResources().getColor(R.color.colorPrimary));
        QuizModel quizModel = this.quizModel;
        // With the list constructor, quizModel stays null, so the answered state is read from
        // questions instead.
        if (quizModel != null) {
            if (quizModel.getQuestion_bank().get(position).isAnswered()) {
                holder.counter.setImageDrawable(answeredDrawable);
            } else {
                holder.counter.setImageDrawable(unAnsweredDrawable);
            }
        } else if (this.questions.get(position).isAnswered()) {
            holder.counter.setImageDrawable(answeredDrawable);
        } else {
            holder.counter.setImageDrawable(unAnsweredDrawable);
        }
        // The click casts the adapter's context to QuizActivity, so this adapter must be built
        // with that activity. It passes the position captured at bind time to openQuestion.
        holder.counter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((QuizActivity) QuizNavigationAdapter.this.context).openQuestion(position);
            }
        });
    }

    @Override
    public QuizNavViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.quiz_navigation, parent, false);
        return new QuizNavViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        QuizModel quizModel = this.quizModel;
        return quizModel != null ? quizModel.getQuestion_bank().size() : this.questions.size();
    }
}
