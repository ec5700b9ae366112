package app.quiz.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.testModule.modle.QuestionDump;
import app.common.CommonUtils;
import app.ui.util.AppUtils2;

import java.util.List;

/**
 * Shows one numbered badge per answer, 1-based: position 0 shows "1".
 */
public class AnswerListAdapter extends RecyclerView.Adapter<AnswerListAdapter.AnswerViewHolder> {

  public List<QuestionDump> answers;
  public Activity activity;

  public AnswerListAdapter(Activity context, List<QuestionDump> answers) {
    this.activity = context;
    this.answers = answers;
  }

  @Override
  public AnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = CommonUtils.inflate(parent, R.layout.single_item_answer_list, parent, false);
    return new AnswerViewHolder(view);
  }

  @Override
  public void onBindViewHolder(AnswerViewHolder holder, int position) {
    // An empty answer is drawn in the skipped colour and any other text in the correct colour. A
    // null answer draws nothing, so a recycled holder can keep the previous row's badge.
    if (answers.get(position).getAnswer() != null) {
      if (answers.get(position).getAnswer().equals("")) {
        holder.answerCountImage.setImageDrawable(
            AppUtils2.createTextDrawable(
                String.valueOf(position + 1), activity, activity.getResources().getColor(R.color.skipped)) );
      } else {
        holder.answerCountImage.setImageDrawable(
            AppUtils2.createTextDrawable(
                String.valueOf(position + 1), activity, activity.getResources().getColor(R.color.correct)));

      }
    }
  }

  @Override
  public int getItemCount() {
    return answers.size();
  }

  public class AnswerViewHolder extends RecyclerView.ViewHolder {

    public ImageView answerCountImage;

    public AnswerViewHolder(View itemView) {
      super(itemView);
      answerCountImage = itemView.findViewById(R.id.imgAnswerCount);
    }
  }
}
