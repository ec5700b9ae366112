/*
 * Lists per-day doubt price options as a single-choice radio list. The adapter keeps the chosen
 * index in sSelected, and onBindViewHolder checks only the row at that index. A tap records the
 * row's position and rebinds every row so the old choice clears. It then reports the chosen price
 * to the hosting DoubtsDetailActivity.
 */
package app.doubts;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Doubts.Activity.DoubtsDetailActivity;
import com.zalvaNo.main.app.Doubts.Model.DoubtsPerPrice;
import com.zalvaNo.main.app.R;

import app.common.CommonUtils;

import java.util.List;

public class DoubtsPerPriceAdapter extends RecyclerView.Adapter<DoubtsPerPriceAdapter.PriceViewHolder> {
    public Activity activity;
    public List<DoubtsPerPrice> prices;
    /**
     * Index of the checked row, -1 while nothing is picked; it lives in the adapter rather than
     * the row, so the choice survives recycling.
     */
    private int sSelected = -1;

    public DoubtsPerPriceAdapter(Activity activity, List<DoubtsPerPrice> prices) {
        this.activity = activity;
        this.prices = prices;
    }

    @Override
    public PriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = CommonUtils.inflate(parent, R.layout.single_row_day_per_price, parent, false);
        return new PriceViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(PriceViewHolder holder, int position) {
        DoubtsPerPrice price = this.prices.get(position);
        holder.bind(price);
        // Set after bind on every pass, so a recycled row never keeps a stale check; with
        // sSelected at 2, only position 2 is checked.
        holder.daysRadio.setChecked(this.sSelected == position);
    }

    @Override
    public int getItemCount() {
        return this.prices.size();
    }

    public class PriceViewHolder extends RecyclerView.ViewHolder {
        public TextView priceText;
        public RadioButton daysRadio;
        public View rowView;

        public PriceViewHolder(View rowView) {
            super(rowView);
            this.priceText = (TextView) rowView.findViewById(R.id.priceTV);
            this.daysRadio = (RadioButton) rowView.findViewById(R.id.daysRB);
            this.rowView = rowView;
        }

        public void bind(final DoubtsPerPrice price) {
            this.priceText.setText(CommonUtils.newBuilder("Rs ").append(price.getPrice()).toString());
            // Two spaces separate count and label, so 3 becomes "3  doubt/day".
            this.daysRadio.setText(price.getNoOfDoubts() + "  doubt/day");
            this.daysRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition gives -1 when the row has no current position, and then
                    // every row ends up unchecked.
                    DoubtsPerPriceAdapter.this.sSelected = PriceViewHolder.this.getAdapterPosition();
                    // Rebinds all rows so only the new index shows checked. The cast that follows
                    // throws ClassCastException unless the adapter was built with a
                    // DoubtsDetailActivity.
                    DoubtsPerPriceAdapter.this.notifyDataSetChanged();
                    ((DoubtsDetailActivity) DoubtsPerPriceAdapter.this.activity).showSelectedPrice(price);
                }
            });
        }
    }
}
