/*
 * Supplies rows for a fill-in-the-blank question, one per element of the options list, each
 * inflated from layout_option_test_view_fib. Binding only checks the holder type and sets no
 * content, so each row shows what the layout itself defines.
 */
package app.quiz.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.testModule.Model.Social;
import app.common.CommonUtils;

import java.util.ArrayList;

public class FillBlankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  public ArrayList options = new ArrayList();
  public int viewType;

  private FillBlankClickListener mOnItemClickListener;
  private Activity ctx;
  private int items;

  public interface FillBlankClickListener {
    void onItemClicked(
        View view,
        int position,
        Social obj,
        int bgSelected,
        int circleColorSelected,
        boolean isSel);
  }

  public void setOnItemClickListener(final FillBlankClickListener mItemClickListener) {
    this.mOnItemClickListener = mItemClickListener;
  }

  /**
   * Only viewLL and optionIconTV are looked up, so the other fields stay null until assigned.
   */
  public class FillBlankViewHolder extends RecyclerView.ViewHolder {
    public TextView optionText;
    public ImageView iconImage;
    public ImageButton actionButton;
    public EditText answerEdit;
    public LinearLayout viewLayout;

    public FillBlankViewHolder(View v) {
      super(v);
      viewLayout = v.findViewById(R.id.viewLL);

      optionText = v.findViewById(R.id.optionIconTV);
    }
  }

  /**
   * Keeps the caller's options list itself, so getItemCount follows its later size.
   */
  public FillBlankAdapter(Activity ctx, int viewType2, ArrayList options) {
    this.options = options;
    this.viewType = viewType2;
    this.ctx = ctx;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType2) {

    // Every row uses the same fill-in-the-blank layout; the viewType2 argument is not consulted.
    View v = CommonUtils.inflate(parent, R.layout.layout_option_test_view_fib, parent, false);
    return new FillBlankViewHolder(v);
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder2, final int position) {

    if (holder2 instanceof FillBlankViewHolder) {
      final FillBlankViewHolder holder = (FillBlankViewHolder) holder2;
    }
  }

  @Override
  public int getItemCount() {
    // options must be non-null here, since its size is read directly.
    return this.options.size();
  }
}
