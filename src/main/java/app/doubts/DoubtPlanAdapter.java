/*
 * Shows doubt plans as rows of a RecyclerView, and each row holds its own vertical list of prices
 * filled by PriceInfoAdapter. The outer adapter only takes the plan at a position and hands it to
 * PlanViewHolder.bind. bind sets the texts, switches between the subscribed and unsubscribed
 * layouts, loads the image with Ion and wires the button to open DoubtsDetailActivity with that
 * plan. The activity given to the constructor is used by the nested adapters, the layout managers
 * and the click handler.
 */
package app.doubts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Doubts.Activity.DoubtsDetailActivity;
import com.zalvaNo.main.app.Doubts.Model.DoubtPlans;
import com.zalvaNo.main.app.Doubts.Model.PriceInfo;
import com.zalvaNo.main.app.R;

import app.common.CommonUtils;
import com.koushikdutta.ion.builder.Builders.IV.F;
import com.koushikdutta.ion.Ion;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The list is kept as passed in and read by index on each bind, so rows only reflect a change to
 * it after a notify call on this adapter.
 */
public class DoubtPlanAdapter extends RecyclerView.Adapter<DoubtPlanAdapter.PlanViewHolder> {
    private Activity activity;
    private List<DoubtPlans> doubtPlansList;

    public DoubtPlanAdapter(Activity activity, List<DoubtPlans> doubtPlansList) {
        this.activity = activity;
        this.doubtPlansList = doubtPlansList;
    }

    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = CommonUtils.inflate(parent, R.layout.single_row_doubt_plan, parent, false);
        return new PlanViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(PlanViewHolder holder, int position) {
        DoubtPlans plans = this.doubtPlansList.get(position);
        holder.bind(plans);
    }

    @Override
    public int getItemCount() {
        return this.doubtPlansList.size();
    }

    /**
     * Looks up the child views once per inflated row. Rows are reused for other plans, so bind
     * must set every state a row depends on.
     */
    public class PlanViewHolder extends RecyclerView.ViewHolder {
        public TextView descriptionText;
        public ImageView planImage;
        public RecyclerView priceRecyclerView;
        public TextView subscribePlanText;
        public TextView subscribeTimeText;
        public TextView titleText;
        public TextView mrpText;
        public TextView validityText;
        public Button subscribeButton;
        public LinearLayout unsubscribedLayout;
        public LinearLayout alreadySubscribedLayout;
        public View rowView;
        public PriceInfoAdapter priceAdapter;

        public PlanViewHolder(View rowView) {
            super(rowView);
            this.descriptionText = (TextView) rowView.findViewById(R.id.planDesTV);
            this.titleText = (TextView) rowView.findViewById(R.id.planTitleTV);
            this.mrpText = (TextView) rowView.findViewById(R.id.mrpPriceTV);
            this.subscribeTimeText = (TextView) rowView.findViewById(R.id.subscibeTimeTV);
            this.subscribePlanText = (TextView) rowView.findViewById(R.id.subscribePlanTV);
            this.validityText = (TextView) rowView.findViewById(R.id.subscriptionValidityTV);
            this.subscribeButton = (Button) rowView.findViewById(R.id.subscribeNowBT);
            this.planImage = (ImageView) rowView.findViewById(R.id.doubtPlanIMG);
            this.alreadySubscribedLayout = (LinearLayout) rowView.findViewById(R.id.alreadysubscribedLL);
            this.priceRecyclerView = (RecyclerView) rowView.findViewById(R.id.priceRV);
            this.unsubscribedLayout = (LinearLayout) rowView.findViewById(R.id.unsubscribedLL);
            this.rowView = rowView;
        }

        public void bind(final DoubtPlans plan) {
            List<PriceInfo> list = new ArrayList<>();
            List<PriceInfo> priceInfos = plan.getPriceInfo();
            // The nested adapter is rebuilt on every bind, so a reused row shows the current plan's
            // prices.
            this.priceRecyclerView.setLayoutManager(new LinearLayoutManager(DoubtPlanAdapter.this.activity, LinearLayoutManager.VERTICAL, false));
            this.priceAdapter = new PriceInfoAdapter(DoubtPlanAdapter.this.activity, priceInfos);
            this.priceRecyclerView.setAdapter(this.priceAdapter);
            this.titleText.setText(plan.getTitle());
            this.descriptionText.setText(plan.getShortDesc());
            // Each price marked 1 overwrites both texts, so when several are marked, the last one
            // in the list is shown. If none is marked, this call does not set either text.
            for (PriceInfo info : priceInfos) {
                if (info.getIsSubscribed() == 1) {
                    PriceInfo priceInfo = info;
                    this.subscribeTimeText.setText(priceInfo.getValidityDays() + " Days");
                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
                    Calendar c = Calendar.getInstance();
                    // Validity counts from today, not from the purchase.
                    // For example, 30 days viewed on 1 Mar shows 31 Mar. A non-numeric value
                    // throws NumberFormatException.
                    c.add(Calendar.DATE, Integer.parseInt(priceInfo.getValidityDays()));
                    String valideUntil = sdf.format(c.getTime());
                    this.validityText.setText("Valid till " + valideUntil);
                }
            }
            // The plan's flag is a string. Only exactly "0" shows the unsubscribed layout with the
            // subscribe_now label; any other value shows the subscribed layout with the update
            // label.
            if (plan.getIsSubscribed().equals("0")) {
                this.unsubscribedLayout.setVisibility(View.VISIBLE);
                this.alreadySubscribedLayout.setVisibility(View.GONE);
                this.subscribeButton.setText(R.string.subscribe_now);
                // Clears any drawables on the title; the subscribed branch leaves the title's
                // drawables as they are.
                this.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                this.unsubscribedLayout.setVisibility(View.GONE);
                this.alreadySubscribedLayout.setVisibility(View.VISIBLE);
                this.subscribeButton.setText(R.string.update);
            }
            ((com.koushikdutta.ion.builder.Builders.IV.F) Ion.with(this.planImage).error(R.mipmap.default_pic)).load(plan.getImage());
            // Each bind replaces the listener, and the new one captures this plan, so a reused row
            // opens the plan it was bound to last.
            this.subscribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent startDetail = new Intent(DoubtPlanAdapter.this.activity, DoubtsDetailActivity.class);
                    // putExtra takes the plan only because DoubtPlans is Serializable or
                    // Parcelable, and the receiving activity must use the key doubt_plan_data.
                    startDetail.putExtra("doubt_plan_data", plan);
                    DoubtPlanAdapter.this.activity.startActivity(startDetail);
                }
            });
        }
    }
}
