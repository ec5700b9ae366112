/*
 * Turns each RewardTransaction of a list into one row. onCreateViewHolder inflates
 * single_row_reward through CommonUtils, and the holder looks up its three text views.
 * onBindViewHolder then copies the transaction's text, points and creation time into those views.
 * The adapter keeps a reference to the list it is given, so changes to that list show only after
 * the adapter is told to refresh.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Model.RewardTransaction;
import com.zalvaNo.main.app.R;

import java.util.ArrayList;

import app.common.CommonUtils;

/** Rows of the reward transactions list: what the points were for, the points and the date. */
public class RewardAdapter extends RecyclerView.Adapter<RewardAdapter.RewardViewHolder> {

    /**
     * The list is shared with whoever built the adapter: its size is the row count and its order
     * is the row order.
     */
    public ArrayList<RewardTransaction> transactions;

    public RewardAdapter(ArrayList<RewardTransaction> transactions) {
        this.transactions = transactions;
    }

    public static class RewardViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText, pointsText, dateText;

        /**
         * The views are found once for each inflated row, so binding a recycled row needs no new
         * lookups.
         */
        public RewardViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.rewardTitleTV);
            pointsText = itemView.findViewById(R.id.rewardPointsTV);
            dateText = itemView.findViewById(R.id.rewardDateTV);
        }
    }

    @Override
    public RewardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RewardViewHolder(CommonUtils.inflate(parent, R.layout.single_row_reward, parent, false));
    }

    @Override
    public void onBindViewHolder(RewardViewHolder holder, int position) {
        RewardTransaction transaction = transactions.get(position);
        holder.titleText.setText(transaction.getText());
        holder.pointsText.setText(transaction.getPoints());
        holder.dateText.setText(transaction.getCreation_time());
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }
}
