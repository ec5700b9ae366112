/*
 * Fills the nested price list inside each plan row. Each PriceInfo becomes a row with its validity
 * in days, the MRP struck through and the offer price. DoubtPlanAdapter builds a new instance from
 * a plan's price list each time it binds that plan, and this adapter only reads that list by
 * position.
 */
package app.doubts;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Doubts.Model.PriceInfo;
import com.zalvaNo.main.app.R;

import app.common.CommonUtils;

import java.util.List;

public class PriceInfoAdapter extends RecyclerView.Adapter<PriceInfoAdapter.PriceInfoViewHolder> {
    public Activity activity;
    public List<PriceInfo> priceInfos;

    public PriceInfoAdapter(Activity activity, List<PriceInfo> priceInfos) {
        this.activity = activity;
        this.priceInfos = priceInfos;
    }

    @Override
    public PriceInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = CommonUtils.inflate(parent, R.layout.single_row_doubts_price, parent, false);
        return new PriceInfoViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(PriceInfoViewHolder holder, int position) {
        PriceInfo priceInfo = this.priceInfos.get(position);
        holder.bind(priceInfo);
    }

    @Override
    public int getItemCount() {
        return this.priceInfos.size();
    }

    /**
     * Finds its three text views once per inflated row. bind rewrites all three, so no text
     * carries over from a previous price.
     */
    public class PriceInfoViewHolder extends RecyclerView.ViewHolder {
        public TextView offerText;
        public TextView validityText;
        public TextView mrpText;
        public View rowView;

        public PriceInfoViewHolder(View rowView) {
            super(rowView);
            this.validityText = (TextView) rowView.findViewById(R.id.timeTV);
            this.mrpText = (TextView) rowView.findViewById(R.id.mrpPriceTV);
            this.offerText = (TextView) rowView.findViewById(R.id.offerPriceTV);
            this.rowView = rowView;
        }

        public void bind(PriceInfo priceInfo) {
            this.validityText.setText(priceInfo.getValidityDays() + " Days");
            // Both prices are formatted from the rs_new string, the value and an empty third
            // argument. An MRP of 499 therefore renders as the string, a space, 499 and a trailing
            // space.
            this.mrpText.setText(String.format("%s %s %s", PriceInfoAdapter.this.activity.getResources().getString(R.string.rs_new), priceInfo.getMrp(), ""), TextView.BufferType.SPANNABLE);
            // OR-ed with the existing flags, so other paint flags stay as they are.
            this.mrpText.setPaintFlags(this.mrpText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Only mrpText ever gets the strike-through flag, so the offer price always shows
            // plain, even on recycled rows.
            this.offerText.setText(String.format("%s %s %s", PriceInfoAdapter.this.activity.getResources().getString(R.string.rs_new), priceInfo.getOfferPrice(), ""), TextView.BufferType.SPANNABLE);
        }
    }
}
