/*
 * Binds the drawer's question pad straight from the live Question list and borrows
 * NumberPadAdapter's stateOf and colorOf, so both pads show a question in the same colour. The
 * same state string serves as both the colour key and, in list mode, the visible label.
 * selectedPosition marks the bold cell, and setSelectedPosition rebinds all cells. A tap reports
 * the 0-based position to the listener.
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

import app.testseries.callback.OnItemSelectedListener;

import java.util.List;

/**
 * The question pad in TestBaseActivity's drawer. viewMode "0" shows the numbers as a grid, "1" as
 * a list that also names each question's state; both are coloured as in NumberPadAdapter, and a
 * tap selects that question through the listener.
 */
public class QuestionPadAdapter extends RecyclerView.Adapter<QuestionPadAdapter.PadHolder> {
    public List<Question> questions;
    public Context context;
    public List<Question> items;
    public int layout;
    public OnItemSelectedListener listener;
    /**
     * Compared only against "1". Any other value, "0" included, gives the number-only grid label.
     */
    public String viewMode;
    /**
     * The 0-based index of the bold cell. It starts at the first question.
     */
    public int selectedPosition = 0;

    public QuestionPadAdapter(List<Question> questions, Context context, List<Question> items, int layout, OnItemSelectedListener listener, String viewMode) {
        this.questions = questions;
        this.context = context;
        this.items = items;
        this.layout = layout;
        this.listener = listener;
        this.viewMode = viewMode;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public PadHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PadHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(PadHolder holder, final int position) {
        // Computed fresh on every bind, so a cell shows the question's state at the time it is
        // redrawn.
        String state = NumberPadAdapter.stateOf(questions.get(position));
        if (viewMode.equals("1")) {
            // For example, position 2 with state "marked_for_review" shows "3. marked for review".
            holder.numberText.setText((position + 1) + ". " + state.replace("_", " "));
        } else {
            holder.numberText.setText(String.valueOf(position + 1));
        }
        holder.numberText.setBackgroundColor(context.getResources().getColor(NumberPadAdapter.colorOf(state)));
        holder.numberText.setTypeface(null, position == selectedPosition ? Typeface.BOLD : Typeface.NORMAL);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured position is 0-based, one less than the number shown.
                listener.onItemSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts questions, not items, so the pad has one cell per question.
        return questions.size();
    }

    public class PadHolder extends RecyclerView.ViewHolder {
        public TextView numberText;

        public PadHolder(View itemView) {
            super(itemView);
            numberText = itemView.findViewById(R.id.padNumberTV);
        }
    }
}
