/*
 * Shows the answer options of one multiple-choice question in a RecyclerView, where sectionIndex
 * picks the question from the host TestBaseActivity's questions list. The adapter keeps no
 * selection state of its own. Each bind reads the question's stored selections to choose a
 * selected or unselected look. A click toggles the row's look, updates static fields on
 * TestBaseActivity and reports to the click listener, then rebinds every row. Dragging swaps two
 * options and moves their stored selections with them. The Activity passed in is cast to
 * TestBaseActivity wherever questions are read, so it must be one.
 */
package app.quiz.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.testModule.Model.Social;
import com.zalvaNo.main.app.testModule.activity.TestBaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.common.CommonUtils;

public class McqOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This holds the caller's own list, and onItemMove reorders it in place.
     */
    private List<Social> items = new ArrayList<>();
    /**
     * Receives the questionPadDrawables index of each stored selection when a selected row is
     * clicked. It is called without a null check, so it has to be set before such a click.
     */
    public OnColorSelectedListener selectionListener;

    private OnDragStartListener mDragStartListener = null;

    private OnOptionClickListener mOnItemClickListener;

    private Activity ctx;
    /**
     * This is the row of this adapter's question in questions. It is separate from the static
     * TestBaseActivity.sectionIndex, which the click handler uses as a drawable resource id.
     */
    public int sectionIndex;


    public interface OnOptionClickListener {
        /**
         * previousPosition and previousIndex receive the static TestBaseActivity.sectionIndex and
         * pendingIndex, which are the background and circle drawable ids. isDataLoad is true when
         * the option becomes selected and false when it is deselected.
         */
        void onOptionClick(View view, Social obj, int position, int previousPosition, int previousIndex, boolean isDataLoad);
    }

    public interface OnDragStartListener {
        void onStartDrag(RecyclerView.ViewHolder viewHolder);
    }


    public interface OnColorSelectedListener {
        void onColorSelected(int i);
    }

    public class OptionViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView optionIconText;
        public ImageButton iconButton;
        public LinearLayout mainLayout;
        public ImageView imageView;
        public View parentLayout;

        public OptionViewHolder(View v) {
            super(v);
            imageView = v.findViewById(com.zalvaNo.main.app.R.id.image);
            nameText = v.findViewById(R.id.name);
            mainLayout = v.findViewById(R.id.llmain);
            optionIconText = v.findViewById(R.id.optionIconTV);
            parentLayout = v.findViewById(R.id.lyt_parent);
        }

        /**
         * Both methods change the whole row view, not mainLayout, whose background is what shows
         * the selection.
         */
        public void onItemClear(int color) {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }

        public void highlight() {
            itemView.setBackgroundColor(ctx.getResources().getColor(R.color.light_quiz_grey));

        }
    }

    /**
     * index selects the question whose stored selections drive binding and clicks.
     */
    public McqOptionAdapter(Activity context, List<Social> items, int index) {
        this.items = items;
        sectionIndex = index;
        ctx = context;
    }

    /**
     * Swaps the backing list in place, so the order the caller passed in changes too; the stored
     * selections of the two options move with them.
     */
    public boolean onItemMove(int fromPosition, int toPosition) {
        Collections.swap(items, fromPosition, toPosition);
        if (((TestBaseActivity) ctx).questions.get(sectionIndex).getSelcted() != null) {
            for (com.zalvaNo.main.app.testModule.Model.mcSelection selection : ((TestBaseActivity) ctx).questions.get(sectionIndex).getSelcted()) {
                // The else-if checks each selection only once, so swapping 1 and 3 turns a
                // selection at 1 into 3 and one at 3 into 1 without flipping either back;
                // selections at other positions are left as they are.
                if (selection.getPosition() == fromPosition) selection.setPosition(toPosition);
                else if (selection.getPosition() == toPosition) selection.setPosition(fromPosition);
            }
        }
        // This notifies a move rather than a change, so the two rows animate and are not fully
        // rebound here.
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    public boolean isItemDraggable(int position) {
        return true;
    }

    public void onItemDismiss(int position) {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setDragStartListener(OnDragStartListener dragStartListener) {
        mDragStartListener = dragStartListener;
    }

    public void setSelectionListener(OnColorSelectedListener listener) {
        selectionListener = listener;
    }

    public void setOnItemClickListener(OnOptionClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = CommonUtils.inflate(parent, R.layout.item_drag, parent, false);
        RecyclerView.ViewHolder vh = new OptionViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OptionViewHolder) {
            final OptionViewHolder viewHolder = (OptionViewHolder) holder;
            Social obj = items.get(position);
            viewHolder.nameText.setText(obj.name);
            viewHolder.optionIconText.setText(obj.option);

            // Breaking out of loop1 skips the closing unselected styling, and falling off the end
            // applies it. With selections [{position 0, selected}], binding row 0 gets the stored
            // colours; binding row 2 misses at j=0, gets the unselected look, and exits when j
            // reaches the size. An empty list reaches the closing styling. A null list breaks at
            // once and leaves the holder's current look.
            loop1:
            {
                // The null check runs before the size check, so a null list reaches the null
                // branch.
                if (((TestBaseActivity) this.ctx).questions.get(this.sectionIndex).getSelcted() != null && ((TestBaseActivity) this.ctx).questions.get(this.sectionIndex).getSelcted().size() != 0) {
                    int j = 0;
                    while (true) {
                        if (j >= ((TestBaseActivity) this.ctx).questions.get(this.sectionIndex).getSelcted().size()) {
                            break loop1;
                        }

                        if (((TestBaseActivity) this.ctx).questions.get(this.sectionIndex).getSelcted().get(j).getPosition() == position) {
                            if (((TestBaseActivity) this.ctx).questions.get(this.sectionIndex).getSelcted().get(j).isSelect()) {
                                viewHolder.mainLayout.setSelected(true);
                                CommonUtils.setTextColor(this.ctx, R.color.white, viewHolder.optionIconText);
                                // The background and circle come from the drawable ids kept on the
                                // matching selection, not from the static fields the click path
                                // uses.
                                viewHolder.mainLayout.setBackground(androidx.core.content.ContextCompat.getDrawable(ctx, ((TestBaseActivity) this.ctx).questions.get(this.sectionIndex).getSelcted().get(j).getBgcolor_code()));
                                viewHolder.optionIconText.setBackground(androidx.core.content.ContextCompat.getDrawable(ctx, ((TestBaseActivity) this.ctx).questions.get(this.sectionIndex).getSelcted().get(j).getCirclecolor_code()));
                                break loop1;
                            }
                            // a stored but deselected entry for this option falls through to the unselected look below
                            break;
                        }

                        // Each non-matching entry reapplies the unselected look before the next
                        // entry is checked, so a later match still overrides it.
                        viewHolder.mainLayout.setSelected(false);
                        viewHolder.mainLayout.setBackground(this.ctx.getResources().getDrawable(R.drawable.bg_mcq_unselected));
                        viewHolder.optionIconText.setBackground(this.ctx.getResources().getDrawable(R.drawable.circle_unselect));
                        viewHolder.optionIconText.setTextColor(this.ctx.getResources().getColor(R.color.grey_80));
                        j++;
                    }
                } else if (((TestBaseActivity) this.ctx).questions.get(this.sectionIndex).getSelcted() == null) {
                    break loop1;
                }

                viewHolder.mainLayout.setSelected(false);
                viewHolder.mainLayout.setBackground(this.ctx.getResources().getDrawable(R.drawable.bg_mcq_unselected));
                viewHolder.optionIconText.setBackground(this.ctx.getResources().getDrawable(R.drawable.circle_unselect));
                CommonUtils.setTextColor(this.ctx, R.color.grey_80, viewHolder.optionIconText);
            }


            viewHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time because the position captured at bind
                    // time goes stale after drags or inserts. NO_POSITION means the row is being
                    // removed or laid out.
                    final int position = viewHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Without a click listener a click does nothing at all, not even restyling.
                    if (mOnItemClickListener != null) {

                        // isSelected is the toggle state left by the last bind or click, and it
                        // decides whether this click deselects or selects.
                        if (viewHolder.mainLayout.isSelected()) {


                            // Nothing is stored for this question, so the option is only restyled
                            // and reported as deselected.
                            if (((TestBaseActivity) ctx).questions.get(sectionIndex).getSelcted() == null || ((TestBaseActivity) ctx).questions.get(sectionIndex).getSelcted().size() == 0) {

                                viewHolder.mainLayout.setSelected(false);
                                viewHolder.mainLayout.setBackground(ctx.getResources().getDrawable(R.drawable.bg_mcq_unselected));
                                viewHolder.optionIconText.setBackground(ctx.getResources().getDrawable(R.drawable.circle_unselect));
                                viewHolder.optionIconText.setTextColor(ctx.getResources().getColor(R.color.grey_80));
                                mOnItemClickListener.onOptionClick(view, items.get(position), position, TestBaseActivity.sectionIndex, TestBaseActivity.pendingIndex, false);
                            } else {
                                // report the colour slot of every stored selection of this option
                                for (int i = 0; i < ((TestBaseActivity) ctx).questions.get(sectionIndex).getSelcted().size(); i++) {

                                    if (((TestBaseActivity) ctx).questions.get(sectionIndex).getSelcted().get(i).getPosition() == position
                                            && ((TestBaseActivity) ctx).questions.get(sectionIndex).getSelcted().get(i).isSelect()) {
                                        // A linear search finds the circle drawable id in
                                        // questionPadDrawables. If it equals
                                        // questionPadDrawables[2], onColorSelected(2) is called,
                                        // and the search stops at the first match.
                                        for (int k = 0; k < TestBaseActivity.questionPadDrawables.length; k++) {
                                            if (((TestBaseActivity) ctx).questions.get(sectionIndex).getSelcted().get(i).getCirclecolor_code() == TestBaseActivity.questionPadDrawables[k]) {
                                                selectionListener.onColorSelected(k);
                                                break;
                                            }
                                        }
                                    }
                                }


                                // The stored selections are not removed here. The listener gets
                                // isDataLoad false and decides what to keep.
                                viewHolder.mainLayout.setSelected(false);
                                viewHolder.mainLayout.setBackground(ctx.getResources().getDrawable(R.drawable.bg_mcq_unselected));
                                viewHolder.optionIconText.setBackground(ctx.getResources().getDrawable(R.drawable.circle_unselect));
                                viewHolder.optionIconText.setTextColor(ctx.getResources().getColor(R.color.grey_80));
                                mOnItemClickListener.onOptionClick(view, items.get(position), position, TestBaseActivity.sectionIndex, TestBaseActivity.pendingIndex, false);
                            }
                        } else {
                            // This branch handles a selection while isTestRunning is set. It
                            // clears the flag and records this row in previousPartIndex, so later
                            // selections take the branch that drops the earlier choice.
                            if (TestBaseActivity.isTestRunning) {
                                viewHolder.mainLayout.setSelected(true);
                                viewHolder.optionIconText.setTextColor(ctx.getResources().getColor(R.color.white));
                                viewHolder.mainLayout.setBackground(androidx.core.content.ContextCompat.getDrawable(ctx, TestBaseActivity.sectionIndex));
                                viewHolder.optionIconText.setBackground(androidx.core.content.ContextCompat.getDrawable(ctx, TestBaseActivity.pendingIndex));
                                TestBaseActivity.isTestRunning = false;
                                TestBaseActivity.previousPartIndex = position;
                                mOnItemClickListener.onOptionClick(view, items.get(position), position, TestBaseActivity.sectionIndex, TestBaseActivity.pendingIndex, true);

                            } else {
                                if (TestBaseActivity.previousPartIndex != -1) {
                                    // drop the earlier choice before selecting this option
                                    for (int i = 0; i < ((TestBaseActivity) ctx).questions.get(sectionIndex).getSelcted().size(); i++) {

                                        // Only the first stored entry at the previous position is
                                        // removed. The loop breaks right after the removal, so the
                                        // shifted indices are never read.
                                        if (((TestBaseActivity) ctx).questions.get(sectionIndex).getSelcted().get(i).getPosition() == TestBaseActivity.previousPartIndex) {
                                            ((TestBaseActivity) ctx).questions.get(sectionIndex).getSelcted().remove(i);
                                            break;
                                        }
                                    }
                                    viewHolder.mainLayout.setSelected(true);
                                    viewHolder.optionIconText.setTextColor(ctx.getResources().getColor(R.color.white));
                                    viewHolder.mainLayout.setBackground(androidx.core.content.ContextCompat.getDrawable(ctx, TestBaseActivity.sectionIndex));
                                    viewHolder.optionIconText.setBackground(androidx.core.content.ContextCompat.getDrawable(ctx, TestBaseActivity.pendingIndex));
                                    TestBaseActivity.isTestRunning = false;
                                    TestBaseActivity.previousPartIndex = position;
                                    mOnItemClickListener.onOptionClick(view, items.get(position), position, TestBaseActivity.sectionIndex, TestBaseActivity.pendingIndex, true);
                                    // Rebinding every row refreshes the previously chosen option
                                    // from the updated stored selections.
                                    notifyDataSetChanged();
                                } else if (TestBaseActivity.isDataLoaded) {
                                    viewHolder.mainLayout.setSelected(true);
                                    viewHolder.optionIconText.setTextColor(ctx.getResources().getColor(R.color.white));
                                    viewHolder.mainLayout.setBackground(androidx.core.content.ContextCompat.getDrawable(ctx, TestBaseActivity.sectionIndex));
                                    viewHolder.optionIconText.setBackground(androidx.core.content.ContextCompat.getDrawable(ctx, TestBaseActivity.pendingIndex));
                                    TestBaseActivity.isTestRunning = false;
                                    TestBaseActivity.previousPartIndex = position;
                                    mOnItemClickListener.onOptionClick(view, items.get(position), position, TestBaseActivity.sectionIndex, TestBaseActivity.pendingIndex, true);

                                }
                            }
                        }
                        // Every row is rebound after any click that reached the listener, so the
                        // styling set above lasts only if it matches what the stored selections
                        // say after the listener has run.
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
