/*
 * Draws one numbered cell per question and colours each cell by that question's state. The adapter
 * runs in one of two modes. In test mode, the first constructor is used and the state is worked
 * out from each live Question by stateOf. In solution mode, the second constructor is used and the
 * state string is read as stored on each Questions2. The other pads reuse stateOf and colorOf, so
 * all of them agree on colours. selectedPosition is the only display state besides the lists, and
 * setSelectedPosition redraws every cell. A tap hands the cell's 0-based position to the listener
 * and changes nothing here.
 */
package app.quiz.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.testModule.Model.Question;
import com.zalvaNo.main.app.testModule.Model.Questions2;

import app.testseries.callback.OnItemSelectedListener;

import java.util.List;

/**
 * The strip of question numbers above a test (TestBaseActivity) or its solutions
 * (ViewSolutionActivity). Each number is coloured by its question's state, the current one is
 * shown bold, and a tap selects that question through the listener.
 */
public class NumberPadAdapter extends RecyclerView.Adapter<NumberPadAdapter.PadHolder> {
    public Context context;
    /**
     * Read only when isSolution is false. Its size is the cell count and its entries feed stateOf.
     */
    public List<Question> questions;
    /**
     * Read only when isSolution is true. Each entry supplies its own state string in place of
     * stateOf.
     */
    public List<Questions2> solutions;
    public List<Question> items;
    public int layout;
    public OnItemSelectedListener listener;
    /**
     * Picks the list that both getItemCount and onBindViewHolder read. The first constructor
     * leaves it false.
     */
    public boolean isSolution;
    /**
     * The 0-based index of the cell drawn bold, so the first question is bold until
     * setSelectedPosition is called.
     */
    public int selectedPosition = 0;

    public NumberPadAdapter(List<Question> questions, Context context, List<Question> items, int layout, OnItemSelectedListener listener) {
        this.questions = questions;
        this.context = context;
        this.items = items;
        this.layout = layout;
        this.listener = listener;
    }

    /**
     * questions stays null here, so this constructor is only usable with isSolution true, which
     * routes every read to solutions.
     */
    public NumberPadAdapter(List<Questions2> solutions, Context context, int layout, OnItemSelectedListener listener, boolean isSolution) {
        this.solutions = solutions;
        this.context = context;
        this.layout = layout;
        this.listener = listener;
        this.isSolution = isSolution;
    }

    /**
     * The state a question is submitted with, in TestBaseActivity.buildAnswer's order.
     */
    public static String stateOf(Question question) {
        // The checks run in priority order and the first match wins. A question that is both
        // bookmarked and answered reports "bookmarked". An answer position of -1 gives
        // "not_visited", 0 gives "unanswered", and any other value gives "answered".
        if (question.isIssaveMarkForReview()) {
            return "bookmarked";
        } else if (question.isMarkForReview()) {
            return "marked_for_review";
        } else if (question.getAnswerPosttion() == -1) {
            return "not_visited";
        } else if (question.getAnswerPosttion() == 0) {
            return "unanswered";
        }
        return "answered";
    }

    /**
     * Returns a colour resource id, not a colour value. Any state outside the four named ones,
     * including "not_visited", falls through to grey. Because equals is called on the literal, a
     * null state also lands on grey.
     */
    public static int colorOf(String state) {
        if ("answered".equals(state)) {
            return R.color.correct;
        } else if ("unanswered".equals(state)) {
            return R.color.ibt_red;
        } else if ("marked_for_review".equals(state)) {
            return R.color.blue;
        } else if ("bookmarked".equals(state)) {
            return R.color.pink;
        }
        return R.color.light_quiz_grey;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Every cell is rebound, so the old bold cell goes back to normal along with the new one
        // turning bold.
        notifyDataSetChanged();
    }

    @Override
    public PadHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PadHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(PadHolder holder, final int position) {
        String state = isSolution ? solutions.get(position).getState() : stateOf(questions.get(position));
        // Labels are 1-based: position 0 shows "1".
        holder.numberText.setText(String.valueOf(position + 1));
        // getColor turns the resource id from colorOf into the actual colour value.
        holder.numberText.setBackgroundColor(context.getResources().getColor(colorOf(state)));
        holder.numberText.setTypeface(null, position == selectedPosition ? Typeface.BOLD : Typeface.NORMAL);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return isSolution ? solutions.size() : questions.size();
    }

    public class PadHolder extends RecyclerView.ViewHolder {
        public TextView numberText;

        public PadHolder(View itemView) {
            super(itemView);
            // Whatever layout is passed to the constructor must contain padNumberTV, since every
            // cell writes only to that view.
            numberText = itemView.findViewById(R.id.padNumberTV);
        }
    }
}
