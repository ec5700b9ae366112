/*
 * Binds a list of BenefitItem objects to rows that each show a title and three tick-or-cross
 * icons. Every bind sets all three icons from the item's flags, so a recycled view never keeps a
 * previous row's icons. The adapter keeps a reference to the list it was given, so changes to that
 * list need a notify call before they show.
 */
package app.subscription;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.R;

import java.util.List;

public class BenefitsAdapter extends RecyclerView.Adapter<BenefitsAdapter.BenefitsViewHolder> {
    public List<String> titles;
    public List<BenefitItem> benefitItems;
    public Activity activity;
    public BenefitsAdapter(Activity context, List<BenefitItem> list) {
        this.benefitItems = list;
        this.activity = context;
    }

    @Override
    public void onBindViewHolder(BenefitsViewHolder holder, int position) {
        holder.titleText.setText(benefitItems.get(position).getTitle());
        // A flag counts as on only when it equals "1", ignoring case; any other value shows the
        // cross. A null flag throws, because equalsIgnoreCase is called on it.
        if (benefitItems.get(position).getUnlockFlag().equalsIgnoreCase("1")){
            holder.liveIcon.setImageResource(R.drawable.right_tick);
        }else
            holder.liveIcon.setImageResource(R.drawable.cross_new_recent);

        if (benefitItems.get(position).getLiveFlag().equalsIgnoreCase("1")){
            holder.unlockIcon.setImageResource(R.drawable.right_tick);
        }else
            holder.unlockIcon.setImageResource(R.drawable.cross_new_recent);

        if (benefitItems.get(position).getUnlimitedFlag().equalsIgnoreCase("1")){
            holder.unlimitedIcon.setImageResource(R.drawable.right_tick);
        }else
            holder.unlimitedIcon.setImageResource(R.drawable.cross_new_recent);

    }

    @Override
    public BenefitsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with its parent but attachToRoot set to false, so its layout params
        // come from the RecyclerView while attaching is left to the RecyclerView.
        return new BenefitsViewHolder(LayoutInflater.from(activity).inflate(R.layout.single_item_benefits, parent, false));
    }

    @Override
    public int getItemCount() {
        return benefitItems.size();
    }

    public class BenefitsViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public ImageView unlockIcon,liveIcon,unlimitedIcon;
        public BenefitsViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            unlockIcon = itemView.findViewById(R.id.iv_unlock);
            liveIcon = itemView.findViewById(R.id.iv_live);
            unlimitedIcon = itemView.findViewById(R.id.iv_unlimited);
        }
    }
}
