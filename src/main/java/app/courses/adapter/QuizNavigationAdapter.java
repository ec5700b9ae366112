/*
 * Draws a row of numbered circles, one per quiz question, each styled by state: unanswered,
 * current, answered correctly or answered wrongly. One constructor takes a QuizModel's question
 * bank, optionally tied to a CourseTestListFragment that supplies the current index. The other
 * takes a plain Questions list. Item count and binding use the model whenever it is set. A tap
 * calls openQuestion on the context, which must be the courses QuizActivity for the cast to
 * succeed.
 */
package app.courses.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.course.curriculum.CourseTestListFragment;

import com.zalvaNo.main.app.Courses.Activity.QuizActivity;
import com.zalvaNo.main.app.Model.Courses.quiz.Questions;
import com.zalvaNo.main.app.Model.Courses.quiz.QuizModel;
import com.zalvaNo.main.app.R;

import app.common.CommonUtils;
import com.amulyakhare.textdrawable.TextDrawable;

import java.util.ArrayList;

public class QuizNavigationAdapter extends RecyclerView.Adapter<QuizNavigationAdapter.QuizNavigationViewHolder> {

  public Context context;
  /**
   * Only refreshed from the fragment during binding. Otherwise it keeps its default of 0 unless
   * other code assigns it.
   */
  public int currentIndex;
  public QuizModel quizModel;
  public ArrayList<Questions> questions;
  public CourseTestListFragment fragment;

  /**
   * The fragment is kept only when it is a CourseTestListFragment. Any other fragment leaves the
   * field null, and then currentIndex is not synced during binding.
   */
  public QuizNavigationAdapter(Activity context, QuizModel quizModel, Fragment fragment) {

    this.context = context;
    this.quizModel = quizModel;
    if (fragment instanceof CourseTestListFragment) {
      this.fragment = (CourseTestListFragment) fragment;
    }
  }

  public QuizNavigationAdapter(Activity context, ArrayList<Questions> questions) {

    this.context = context;
    this.questions = questions;
  }

  @Override
  public void onBindViewHolder(QuizNavigationViewHolder holder, final int position) {

    // Reads the fragment's index on every bind, so refreshing the adapter after the fragment moves
    // to another question updates the highlighted circle.
    if (fragment != null) {
      currentIndex = fragment.currentIndex;
    }
    // numbered circles: unanswered, current, correct and wrong answers
    com.amulyakhare.textdrawable.TextDrawable.IShapeBuilder builder = TextDrawable.builder().beginConfig().withBorder(4).textColor(context.getResources().getColor(R.color.black)).endConfig();
    // Each label is position + 1, so position 0 shows "1". Unanswered circles have black text on
    // white and the current one has darkestblue text on white, both with a border of 4. Correct
    // answers fill green and wrong answers fill ibt_red.
    TextDrawable avatarDrawable = builder.buildRound((position + 1) + "", context.getResources().getColor(R.color.white));
    TextDrawable selectedDrawable = TextDrawable.builder().beginConfig().withBorder(4).textColor(context.getResources().getColor(R.color.darkestblue)).endConfig()
        .buildRound((position + 1) + "", context.getResources().getColor(R.color.white));
    TextDrawable successDrawable = TextDrawable.builder().buildRound((position + 1) + "", context.getResources().getColor(R.color.green));
    TextDrawable error = TextDrawable.builder().buildRound((position + 1) + "", context.getResources().getColor(R.color.ibt_red));

    if (quizModel != null) {
      // In the model branch, the current unanswered question also gets the blue outline
      // background, and other unanswered questions have their background cleared.
      if (!(quizModel.getQuestion_bank().get(position).isAnswered())) {
        if (position == currentIndex) {
          holder.counterView.setImageDrawable(selectedDrawable);
          holder.itemView.setBackground(context.getResources().getDrawable(R.drawable.circle_blue_outline_bg));
        } else {
          holder.counterView.setImageDrawable(avatarDrawable);
          holder.itemView.setBackground(null);
        }
      } else {
        // An answer is correct only when user_answer equals answer by equals(). If they differ,
        // the circle is drawn with the red error fill.
        if (!(quizModel.getQuestion_bank().get(position).getUser_answer().equals(quizModel.getQuestion_bank().get(position).getAnswer()))) {
          holder.counterView.setImageDrawable(error);
        } else {
          holder.counterView.setImageDrawable(successDrawable);
        }
      }
    } else {
      // The list branch makes the same drawable choice but never sets a background.
      if (!(questions.get(position).isAnswered())) {
        if (position == currentIndex) {
          holder.counterView.setImageDrawable(selectedDrawable);
        } else {
          holder.counterView.setImageDrawable(avatarDrawable);
        }
      } else {
        if (!(questions.get(position).getUser_answer().equals(questions.get(position).getAnswer()))) {
          holder.counterView.setImageDrawable(error);
        } else {
          holder.counterView.setImageDrawable(successDrawable);
        }
      }
    }

    holder.counterView.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {

        ((QuizActivity) context).openQuestion(position);
      }
    });

  }

  @Override
  public QuizNavigationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    View inflate = CommonUtils.inflate(parent, R.layout.quiz_navigation, parent, false);
    return new QuizNavigationViewHolder(inflate);
  }

  @Override
  public int getItemCount() {

    // Counts the question bank when a model is set, and the plain list otherwise.
    return (quizModel != null ? quizModel.getQuestion_bank() : questions).size();
  }

  public class QuizNavigationViewHolder extends RecyclerView.ViewHolder {

    public ImageView counterView;

    public QuizNavigationViewHolder(View itemView) {

      super(itemView);
      counterView = (ImageView) itemView.findViewById(R.id.counterIV);
      // Marking holders non-recyclable keeps RecyclerView from reusing them for other positions,
      // so each circle keeps its own view.
      setIsRecyclable(false);

    }
  }
}
