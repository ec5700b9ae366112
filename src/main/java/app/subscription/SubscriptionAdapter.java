/*
 * Lists subscription plans, showing each plan's original price struck through next to a price
 * computed from its discount, and marks one plan as selected. selectedPosition starts at 0, so the
 * first plan appears chosen before any tap. A tap stores the row, rebinds every row so that only
 * that checkbox background shows selected, and passes the plan to the host's showPlanPrice. The
 * host must therefore be a SubscriptionActivity.
 */
package app.subscription;

import android.app.Activity;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Subscription.SubscriptionActivity;

import app.common.CommonUtils;
import app.subscription.model.SubscriptionPlan;

import java.util.List;

public class SubscriptionAdapter  extends RecyclerView.Adapter<SubscriptionAdapter.PlanViewHolder>{
    public int selectedPosition = 0;
    public List<SubscriptionPlan> plans;
    public Activity activity;
    public SubscriptionAdapter(Activity context, List<SubscriptionPlan> list) {
        this.plans = list;
        this.activity = context;
    }

    @Override
    public void onBindViewHolder(final PlanViewHolder holder, final int position) {
        holder.validityText.setText(CommonUtils.newBuilder("Validity for ").append(plans.get(position).getValidity()).toString());
        holder.headerText.setText(plans.get(position).getTitle());
           holder.discountText.setText(plans.get(position).getDiscount()+" % OFF");
           // BufferType.SPANNABLE makes getText() return a Spannable, which the cast below relies
           // on to add the strikethrough.
           holder.cutMrpText.setText(String.format("%s %s", activity.getResources().getString(R.string.rs_new), plans.get(position).getPrice()), TextView.BufferType.SPANNABLE);
        StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
        Spannable spannable = (Spannable) holder.cutMrpText.getText();
        holder.cutMrpText.setVisibility(View.VISIBLE);
        CommonUtils.applySpan(new String(plans.get(position).getPrice()), 2, spannable, STRIKE_THROUGH_SPAN, 2, 33);
        // Price and discount arrive as strings and must parse as numbers; otherwise parseDouble
        // throws NumberFormatException and binding fails.
        double finalCutMrpNew = Double.parseDouble(plans.get(position).getPrice());
        double discountNew = Double.parseDouble(plans.get(position).getDiscount());
        // Example: price "500" and discount "20" give 500 - (500 * 20 / 100) = 400.0. This is
        // shown as the rs_new string, a space and "400.0", because the Double is concatenated
        // without formatting.
        Double finalPriceCircleNew = finalCutMrpNew - ((finalCutMrpNew * discountNew) / 100);
        holder.finalPriceText.setText(activity.getResources().getString(R.string.rs_new)+" "+finalPriceCircleNew);

        // Selection is drawn through background drawables on every bind; the CheckBox's own
        // checked state is not changed here.
        if (selectedPosition==position){
            holder.checkBox.setBackground(activity.getResources().getDrawable(R.drawable.checkbox_slected));
        }else
            holder.checkBox.setBackground(activity.getResources().getDrawable(R.drawable.checkbox_unslected));

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // notifyDataSetChanged rebinds all rows, so the previously selected row switches
                // back to the unselected drawable.
                selectedPosition=position;
                notifyDataSetChanged();
                ((SubscriptionActivity)activity).showPlanPrice(plans.get(position));
            }
        });
    }

    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlanViewHolder(LayoutInflater.from(activity).inflate(R.layout.single_pack_subscription_layout, parent, false));
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    public class PlanViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText,validityText,finalPriceText,cutMrpText,discountText;
        public RelativeLayout checkboxLayout,itemLayout;
        public CheckBox checkBox;
        public TextView headerText;
        public PlanViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            validityText = itemView.findViewById(R.id.tv_validate);
            finalPriceText = itemView.findViewById(R.id.tv_final_price);
            cutMrpText = itemView.findViewById(R.id.tv_cut_mrp);
            discountText = itemView.findViewById(R.id.tv_discount);
            checkboxLayout = itemView.findViewById(R.id.rl_chkbox);
            itemLayout = itemView.findViewById(R.id.rl_uppr);
            checkBox = itemView.findViewById(R.id.checkbox);
            headerText = itemView.findViewById(R.id.title);
        }
    }
}
