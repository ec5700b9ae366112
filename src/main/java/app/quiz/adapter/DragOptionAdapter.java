/*
 * Shows the options of one question as selectable rows and keeps their look in step with the
 * selection state held by the host TestBaseActivity. Binding reads the question's getSelcted2()
 * list, where each entry ties an option position to a selected flag and two drawable ids, and
 * styles each row from it. A tap either deselects the row, first reporting the matching
 * getSelcted() index to the PositionListener, or selects it using drawables taken from
 * TestBaseActivity's static arrays at that position. Selecting also writes static fields on
 * TestBaseActivity (isTestRunning, selectedPartIndex, pendingIndex, sectionIndex), so that state
 * is shared with the host, and the OnItemClickListener is told of each change.
 */
package app.quiz.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.testModule.Model.Social;
import com.zalvaNo.main.app.testModule.activity.TestBaseActivity;
import app.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The Activity passed in must be a TestBaseActivity, because binding and click handling cast it on
 * every use; any other Activity fails with a ClassCastException.
 */
public class DragOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private List<Social> items = new ArrayList<>();
  /**
   * Told which getSelcted() index to drop when a selected row is tapped again; it must be set
   * before such a tap, as it is called directly.
   */
  public PositionListener selectionListener;
  public int[] bgColors;
  /**
   * Index of this adapter's question in the host activity's questions list; every getSelcted() and
   * getSelcted2() lookup goes through it.
   */
  public int activityIndex;

  private OnItemClickListener mOnItemClickListener;
  private Activity ctx;

  /**
   * Receives each selection change with the row position, its item, the background and circle
   * drawable ids from TestBaseActivity's static arrays at that position, and whether the row is
   * now selected.
   */
  public interface OnItemClickListener {
    void onItemClicked(
        View view,
        int position,
        Social obj,
        int bgSelected,
        int circleColorSelected,
        boolean isSelected);
  }

  public interface PositionListener {
    void onItemDeselected(int position);
  }

  public void setSelectionListener(PositionListener selectionListener) {
    this.selectionListener = selectionListener;
  }

  public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
    this.mOnItemClickListener = mItemClickListener;
  }

  /**
   * Holds the row views from item_drag; binding reads nameText, optionIconText, mainLayout and
   * parentLayout, so the layout must contain those ids.
   */
  public class DragViewHolder extends RecyclerView.ViewHolder {
    public TextView nameText;
    public ImageView imageView;
    public TextView optionIconText;
    public ImageButton answerInput;
    public LinearLayout mainLayout;
    public View parentLayout;

    public DragViewHolder(View v) {
      super(v);

      imageView = v.findViewById(com.zalvaNo.main.app.R.id.image);
      nameText = v.findViewById(R.id.name);
      mainLayout = v.findViewById(R.id.llmain);

      optionIconText = v.findViewById(R.id.optionIconTV);
      parentLayout = v.findViewById(R.id.lyt_parent);
    }
  }

  /**
   * Keeps the given list itself, not a copy, so later changes to it show once the adapter is
   * notified.
   */
  public DragOptionAdapter(
      Activity ctx, List<Social> items, int[] bgColors, int activityIndex) {
    this.items = items;
    this.bgColors = bgColors;
    this.activityIndex = activityIndex;
    this.ctx = ctx;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    // Every row uses the same item_drag layout; viewType is not consulted.
    View v = CommonUtils.inflate(parent, R.layout.item_drag, parent, false);
    return new DragViewHolder(v);
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder2, final int position) {

    if (holder2 instanceof DragViewHolder) {
      final DragViewHolder holder = (DragViewHolder) holder2;
      final Social o = items.get(position);
      holder.nameText.setText(o.name);
      holder.optionIconText.setText(o.option);
      // set when the option ends up shown as unselected with the default text colour
      boolean resetSelection = false;
      // Walks the question's getSelcted2() entries for the one whose position is this row. Each
      // non-matching entry met on the way resets the row to the unselected look, which clears
      // styling left on a recycled holder, and if no entry matches the row ends in that look.
      // Example: entries for positions 3 then 1 while binding row 1 means entry 3 resets the row
      // and entry 1 then decides it.
      if (((TestBaseActivity) ctx).questions.get(activityIndex).getSelcted2().size() != 0
          && ((TestBaseActivity) ctx).questions.get(activityIndex).getSelcted2() != null) {
        for (int i = 0;
            i < ((TestBaseActivity) ctx).questions.get(activityIndex).getSelcted2().size();
            i++) {
          if (((TestBaseActivity) ctx).questions.get(activityIndex).getSelcted2().get(i).getPosition()
              == position) {
            // A matching entry marked selected gives the row its stored background and circle
            // drawables and white label text.
            if (((TestBaseActivity) ctx).questions.get(activityIndex).getSelcted2().get(i).isSelect()) {
              holder.mainLayout.setSelected(true);
              CommonUtils.setTextColor(ctx, R.color.white, holder.optionIconText);
              holder.mainLayout.setBackground(
                  ContextCompat.getDrawable(
                      ctx,
                      ((TestBaseActivity) ctx).questions.get(activityIndex).getSelcted2().get(i)
                          .getBgcolor_code()));
              holder.optionIconText.setBackground(
                  ContextCompat.getDrawable(
                      ctx,
                      ((TestBaseActivity) ctx).questions.get(activityIndex).getSelcted2().get(i)
                          .getCirclecolor_code()));

              break;
            }
            // A matching entry that is not marked selected leads to the reset below.
            resetSelection = true;
            break;
          } else {
            holder.mainLayout.setSelected(false);
            holder.mainLayout.setBackground(ctx.getResources().getDrawable(R.drawable.bg_mcq_unselected));
            holder.optionIconText.setBackground(ctx.getResources().getDrawable(R.drawable.circle_unselect));
            holder.optionIconText.setTextColor(ctx.getResources().getColor(R.color.grey_80));
          }
        }
      } else if (((TestBaseActivity) ctx).questions.get(activityIndex).getSelcted2() != null) {
        resetSelection = true;
      }
      if (resetSelection) {
        holder.mainLayout.setSelected(false);
        holder.mainLayout.setBackground(ctx.getResources().getDrawable(R.drawable.bg_mcq_unselected));
        holder.optionIconText.setBackground(ctx.getResources().getDrawable(R.drawable.circle_unselect));
        CommonUtils.setTextColor(ctx, R.color.grey_80, holder.optionIconText);
      }

      // Taps do nothing until an OnItemClickListener is set. The selected flag on mainLayout, set
      // by binding or an earlier tap, decides between deselecting and selecting.
      holder.parentLayout.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View view) {

              if (mOnItemClickListener != null) {
                if (holder.mainLayout.isSelected()) {
                  // Before clearing the row, finds its selected getSelcted2() entry, then the
                  // first getSelcted() entry with the same circle drawable id, and reports that
                  // entry's index j to selectionListener; the drawable id is what links the two
                  // lists here. If nothing matches, nothing is reported.
                  if (((TestBaseActivity) ctx).questions.get(activityIndex).getSelcted2().size() != 0
                      && ((TestBaseActivity) ctx).questions.get(activityIndex).getSelcted2() != null) {
                    for (int i = 0;
                        i
                            < ((TestBaseActivity) ctx).questions.get(activityIndex).getSelcted2().size();
                        i++) {
                      if (((TestBaseActivity) ctx).questions.get(activityIndex).getSelcted2()
                                  .get(i)
                              .getPosition()
                          == position) {
                        if (((TestBaseActivity) ctx)
                                    .questions
                                    .get(activityIndex)
                                    .getSelcted2()
                                    .get(i)
                            .isSelect()) {

                          for (int j = 0;
                              j
                                  < ((TestBaseActivity) ctx)
                                      .questions
                                      .get(activityIndex)
                                      .getSelcted()
                                      .size();
                              j++) {
                            if (((TestBaseActivity) ctx)
                                        .questions
                                        .get(activityIndex)
                                        .getSelcted()
                                        .get(j)
                                    .getCirclecolor_code()
                                == ((TestBaseActivity) ctx)
                                        .questions
                                        .get(activityIndex)
                                        .getSelcted2()
                                        .get(i)
                                    .getCirclecolor_code()) {
                              selectionListener.onItemDeselected(j);
                              break;
                            }
                          }
                        }
                      }
                    }
                  }
                  // Resets the look and reports the row as deselected; the drawable ids passed
                  // still come from the static arrays at this position.
                  holder.mainLayout.setSelected(false);
                  holder.mainLayout.setBackground(ctx.getResources().getDrawable(R.drawable.bg_mcq_unselected));
                  holder.optionIconText.setBackground(ctx.getResources()
                          .getDrawable(R.drawable.circle_unselect));
                  holder.optionIconText.setTextColor(ctx.getResources().getColor(R.color.grey_80));
                  mOnItemClickListener.onItemClicked(
                      view,
                      position,
                      items.get(position),
                      TestBaseActivity.questionPadSelectedDrawables[position],
                      TestBaseActivity.questionPadDrawables[position],
                      false);
                } else {
                  // With no selection in progress the tapped row becomes the active one. Its
                  // drawables come from questionPadSelectedDrawables and questionPadDrawables at
                  // this position, so both arrays must be at least as long as the item list.
                  if (!TestBaseActivity.isTestRunning) {
                    holder.mainLayout.setSelected(true);
                    holder.optionIconText.setTextColor(ctx.getResources().getColor(R.color.white));
                    holder.mainLayout.setBackground(
                        ContextCompat.getDrawable(ctx, TestBaseActivity.questionPadSelectedDrawables[position]));

                    holder.optionIconText.setBackground(
                        ContextCompat.getDrawable(ctx, TestBaseActivity.questionPadDrawables[position]));
                    // pendingIndex gets the circle drawable id and sectionIndex the background
                    // drawable id, read back by the host through TestBaseActivity's static fields.
                    TestBaseActivity.pendingIndex = TestBaseActivity.questionPadDrawables[position];
                    TestBaseActivity.sectionIndex = TestBaseActivity.questionPadSelectedDrawables[position];
                    TestBaseActivity.isTestRunning = true;
                    TestBaseActivity.selectedPartIndex = position;
                    mOnItemClickListener.onItemClicked(
                        view,
                        position,
                        items.get(position),
                        TestBaseActivity.questionPadSelectedDrawables[position],
                        TestBaseActivity.questionPadDrawables[position],
                        true);
                  } else {
                    // A selection is already active at selectedPartIndex, so the first
                    // getSelcted2() entry for that earlier position is removed before this row
                    // becomes active. Example: with option 2 active, tapping option 4 removes the
                    // entry for 2 and sets selectedPartIndex to 4.
                    if (TestBaseActivity.selectedPartIndex != -1) {
                      for (int i = 0;
                          i
                              < ((TestBaseActivity) ctx).questions.get(activityIndex).getSelcted2().size();
                          i++) {
                        if (((TestBaseActivity) ctx).questions.get(activityIndex).getSelcted2()
                                    .get(i)
                                .getPosition()
                            == TestBaseActivity.selectedPartIndex) {
                          ((TestBaseActivity) ctx)
                              .questions.get(activityIndex)
                              .getSelcted2()
                              .remove(i);
                          break;
                        }
                      }
                      holder.mainLayout.setSelected(true);
                      holder.optionIconText.setTextColor(ctx.getResources().getColor(R.color.white));
                      holder.mainLayout.setBackground(
                          ContextCompat.getDrawable(ctx, TestBaseActivity.questionPadSelectedDrawables[position]));
                      holder.optionIconText.setBackground(
                          ContextCompat.getDrawable(ctx, TestBaseActivity.questionPadDrawables[position]));
                      TestBaseActivity.pendingIndex = TestBaseActivity.questionPadDrawables[position];
                      TestBaseActivity.sectionIndex = TestBaseActivity.questionPadSelectedDrawables[position];
                      TestBaseActivity.isTestRunning = true;
                      TestBaseActivity.selectedPartIndex = position;
                      mOnItemClickListener.onItemClicked(
                          view,
                          position,
                          items.get(position),
                          TestBaseActivity.questionPadSelectedDrawables[position],
                          TestBaseActivity.questionPadDrawables[position],
                          true);
                      // Rebinds every row from the updated getSelcted2() list so the earlier
                      // position is restyled from it.
                      notifyDataSetChanged();

                    } else {
                      // isTestRunning is set but selectedPartIndex is -1: selects this row the
                      // same way and also sets isDataLoaded.
                      holder.mainLayout.setSelected(true);
                      holder.optionIconText.setTextColor(ctx.getResources().getColor(R.color.white));
                      holder.mainLayout.setBackground(
                          ContextCompat.getDrawable(ctx, TestBaseActivity.questionPadSelectedDrawables[position]));
                      holder.optionIconText.setBackground(
                          ContextCompat.getDrawable(ctx, TestBaseActivity.questionPadDrawables[position]));
                      TestBaseActivity.pendingIndex = TestBaseActivity.questionPadDrawables[position];
                      TestBaseActivity.sectionIndex = TestBaseActivity.questionPadSelectedDrawables[position];
                      TestBaseActivity.isTestRunning = true;
                      TestBaseActivity.isDataLoaded = true;
                      TestBaseActivity.selectedPartIndex = position;
                      mOnItemClickListener.onItemClicked(
                          view,
                          position,
                          items.get(position),
                          TestBaseActivity.questionPadSelectedDrawables[position],
                          TestBaseActivity.questionPadDrawables[position],
                          true);
                    }
                  }
                }
              }
            }
          });
    }
  }

  @Override
  public int getItemCount() {
    // Row count follows the list given to the constructor.
    return items.size();
  }
}
