/*
 * Shows FAQ entries as an accordion in which tapping a question shows or hides its answer. The
 * open state lives on each FaqItem rather than in the adapter, so it survives view recycling, and
 * every bind sets visibility and arrow from isExpanded(). Opening an entry first closes all the
 * others and then rebinds the whole list. Closing an entry updates only the tapped row in place.
 */
package app.subscription;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.R;

import app.subscription.model.FaqItem;
import app.subscription.model.SubscriptionPlan;

import java.util.List;

public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.FaqViewHolder> {
    public List<SubscriptionPlan> faqItems;
    public int expandedPosition = -1;
    public Boolean expanded = false;
    public List<FaqItem> faqs;
    public Activity activity;
    public FaqAdapter(Activity context, List<FaqItem> list) {
        this.faqs = list;
        this.activity = context;
    }

    @Override
    public void onBindViewHolder(final FaqViewHolder holder, final int position) {
        holder.questionText.setText(faqs.get(position).getQuestion());
        holder.answerText.setText(faqs.get(position).getAnswer());
        // Both branches set visibility and the arrow, so a recycled holder never shows the
        // previous row's state.
        if (faqs.get(position).isExpanded()){
            holder.answerLayout.setVisibility(View.VISIBLE);
            holder.dropIcon.setImageResource(R.drawable.up_arrow);
        }else {
            holder.answerLayout.setVisibility(View.GONE);
            holder.dropIcon.setImageResource(R.drawable.down_arrow_new);
        }

        // Only one answer is open at a time.
        holder.questionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured at this bind, and rebinding recreates the
                // listener with the current one. Collapsing touches only this row's views, since
                // no other item changes.
                if (faqs.get(position).isExpanded()){
                    faqs.get(position).setExpanded( false);
                    holder.answerLayout.setVisibility(View.GONE);
                    holder.dropIcon.setImageResource(R.drawable.down_arrow_new);

                }else {
                    // Example: with item 1 open, tapping item 3 clears item 1 and sets item 3.
                    // notifyDataSetChanged then rebinds both rows from their flags.
                    for (int i=0;i<faqs.size();i++){
                        if (faqs.get(i).isExpanded()){
                            faqs.get(i).setExpanded( false);
                        }
                    }
                    faqs.get(position).setExpanded( true);

                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public FaqViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FaqViewHolder(LayoutInflater.from(activity).inflate(R.layout.single_pack_faq_layout, parent, false));
    }

    @Override
    public int getItemCount() {
        return faqs.size();
    }

    public class FaqViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText,discountText,finalPriceText,answerText;
        public RelativeLayout answerLayout,questionLayout;
        public TextView questionText;
        public ImageView dropIcon;
        public FaqViewHolder(View itemView) {
            super(itemView);
            answerText = itemView.findViewById(R.id.tv_answr);
            answerLayout = itemView.findViewById(R.id.rl_answer);
            questionLayout = itemView.findViewById(R.id.rl_question);
            questionText = itemView.findViewById(R.id.tv_question);
            dropIcon = itemView.findViewById(R.id.iv_drop);
        }
    }
}
