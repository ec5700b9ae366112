/*
 * Shows each Cards entry as a row in a RecyclerView. onCreateViewHolder inflates
 * single_item_layout, the holder looks up its views once, and onBindViewHolder fills in the title
 * and a free-items label. Whether that label shows depends on the stored CONTENT_TYPE_NEW
 * preference and on the card's free count. Taps on a row go back to the SingleStudyFragment5 given
 * to the constructor, which receives the shared SinglestudyModel and the row position.
 */
package app.courses.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Model.Courses.Cards;
import com.zalvaNo.main.app.Model.Courses.ExamPrepItem;
import com.zalvaNo.main.app.Model.Courses.Lists;
import com.zalvaNo.main.app.Model.Courses.SinglestudyModel;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;

import app.course.singlestudy.SingleStudyFragment5;
import app.ui.util.AppPreferences;

import java.util.ArrayList;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder> {
    public Activity context;
    public ArrayList<Cards> cards;
    public SingleStudyFragment5 itemClickListener;
    public SinglestudyModel studyModel;
    public ArrayList<StreamResponse> streams;
    public ArrayList<Lists> lists;
    public ExamPrepItem examPrepItem;

    /**
     * Keeps the given list reference rather than a copy, so getItemCount and binding see whatever
     * that list holds when RecyclerView asks; context is used only to inflate rows.
     */
    public CardAdapter(Activity context, SinglestudyModel studyModel, ArrayList<Cards> cardArrayList, SingleStudyFragment5 itemClickListener) {
        this.context = context;
        this.cards = cardArrayList;
        this.itemClickListener = itemClickListener;
        this.studyModel = studyModel;


    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.single_item_layout, parent, false);
        return new CardViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, final int position) {

        holder.titleText.setText(cards.get(position).getTile_name());

            // The free label is only considered when the preference equals "test" or "course",
            // ignoring case, and both branches apply the same rules; any other value hides the
            // label.
            if (AppPreferences.getInstance().getString("CONTENT_TYPE_NEW").equalsIgnoreCase("test")){
                // An empty or "0" count hides the label before any parsing, so those two values
                // never reach Integer.parseInt.
                if (cards.get(position).getFree_count().equalsIgnoreCase("") || cards.get(position).getFree_count().equalsIgnoreCase("0")) {
                    holder.testLayout.setVisibility(View.GONE);
                } else {
                    holder.testLayout.setVisibility(View.VISIBLE);

                        // Counts of one or less use the singular type name and larger counts add
                        // "s": count "3" with type "Video" gives "3 Free Videos", while "1" gives
                        // "1 Free Video". A count that is not a whole number makes parseInt throw
                        // NumberFormatException.
                        if (Integer.parseInt(cards.get(position).getFree_count()) <= 1) {
                            holder.freeCountText.setText(cards.get(position).getFree_count() + " Free " + cards.get(position).getType());
                        } else {
                            holder.freeCountText.setText(cards.get(position).getFree_count() + " Free " + cards.get(position).getType() + "s");
                        }
                }
            } else if (AppPreferences.getInstance().getString("CONTENT_TYPE_NEW").equalsIgnoreCase("course")){
                if (cards.get(position).getFree_count().equalsIgnoreCase("") || cards.get(position).getFree_count().equalsIgnoreCase("0")) {
                    holder.testLayout.setVisibility(View.GONE);
                } else {
                    holder.testLayout.setVisibility(View.VISIBLE);

                        if (Integer.parseInt(cards.get(position).getFree_count()) <= 1) {
                            holder.freeCountText.setText(cards.get(position).getFree_count() + " Free " + cards.get(position).getType());
                        } else {
                            holder.freeCountText.setText(cards.get(position).getFree_count() + " Free " + cards.get(position).getType() + "s");
                        }
                }
            } else {
                holder.testLayout.setVisibility(View.GONE);
            }

        // The listener is set again on every bind, so a recycled row reports the position it was
        // last bound to; openTile always gets the adapter's single studyModel, never the card
        // itself.
        holder.courseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.openTile(studyModel, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    /**
     * Views are found once per holder, so each bind only sets text and visibility.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView titleText, freeCountText;
        public RelativeLayout testLayout, courseLayout;
        public TextView title;

        public CardViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            image = (ImageView) itemView.findViewById(R.id.imageView);
            courseLayout = (RelativeLayout) itemView.findViewById(R.id.rl_course);
            testLayout = (RelativeLayout) itemView.findViewById(R.id.rl_test);
            freeCountText = (TextView) itemView.findViewById(R.id.tv_free);

        }
    }

}
