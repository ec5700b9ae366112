/*
 * Shows a row of subject filters with one highlighted choice and passes each tap to the feed
 * screen as a subject id. Position 0 is a catch-all entry: choosing it sends an empty id, and it
 * draws a filter icon instead of the plus icon. The selected position lives in selectedIndex, and
 * every tap rebinds all rows so the old highlight is cleared.
 */
package app.course.adapter2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;
import com.zalvaNo.main.app.Response.Registration.subjects;

import app.course.singlestudy.HomeFragment2;
import app.common.CommonUtils;

import java.util.ArrayList;

public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.SubjectViewHolder> {
    public Activity activity;
    public ArrayList<subjects> subjectList;
    public ArrayList<StreamResponse> streams;
    public ArrayList<?> mixedItems;
    /**
     * Position of the highlighted row, starting at the first one.
     */
    public int selectedIndex = 0;
    /**
     * Id last sent to the listener; it is empty when the first row is chosen.
     */
    public String selectedId = "";
    public HomeFragment2 selectionListener;

    public SubjectAdapter(Activity activity, ArrayList<subjects> subjectList, HomeFragment2 selectionListener) {
        this.activity = activity;
        this.subjectList = subjectList;
        this.selectionListener = selectionListener;
    }


    @NonNull
    @Override
    public SubjectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SubjectViewHolder(LayoutInflater.from(activity).inflate(R.layout.sinle_item_subject, parent, false));
    }

    @Override
    public int getItemCount() {
        return subjectList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SubjectViewHolder holder, int position) {
        final int i = position;
        holder.subjectText.setText(subjectList.get(position).getText());
        holder.subjectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row is rebound after a tap, so only the new position is drawn as selected.
                selectedIndex = i;
                notifyDataSetChanged();
                if (i == 0) {
                    selectedId = "";
                } else
                    selectedId = subjectList.get(i).getId();

                // The fragment receives the id and filters its feed by it; an empty id comes from
                // the first row.
                selectionListener.filterFeedsById(selectedId);

            }
        });
        // The selected row gets the primary text colour and a selected background, and it uses the
        // pink filter icon if it is the first row or the plus icon otherwise. Unselected rows
        // switch to the plain filter icon, the unselected backgrounds and a dark text colour.
        if (selectedIndex == i) {
            if (i == 0) {//first item
                holder.allIcon.setVisibility(View.VISIBLE);
                holder.allIcon.setImageResource(R.drawable.filter_asset_pink);
                holder.plusIcon.setVisibility(View.GONE);
                holder.subjectLayout.setBackground(activity.getResources().getDrawable(R.drawable.curved_rectangle_subject_feed_rectangle_layout));

            } else {
                holder.allIcon.setVisibility(View.GONE);
                holder.plusIcon.setVisibility(View.VISIBLE);
                holder.subjectLayout.setBackground(activity.getResources().getDrawable(R.drawable.curved_rectangle_subject_feed_primary_layout));
            }
            CommonUtils.setTextColor(activity, R.color.colorPrimary, holder.subjectText);

        } else {
            CommonUtils.setTextColor(activity, R.color.text_black6, holder.subjectText);
            if (i == 0) {//first item
                holder.allIcon.setVisibility(View.VISIBLE);
                holder.allIcon.setImageResource(R.drawable.filter_asset);
                holder.plusIcon.setVisibility(View.GONE);
                holder.subjectLayout.setBackground(activity.getResources().getDrawable(R.drawable.curved_rectangle_subject_feed_rectangle_unselected_layout));

            } else {
                holder.allIcon.setVisibility(View.GONE);
                holder.plusIcon.setVisibility(View.VISIBLE);
                holder.subjectLayout.setBackground(activity.getResources().getDrawable(R.drawable.curved_rectangle_subject_feed_layout));
            }
        }

    }

    public class SubjectViewHolder extends RecyclerView.ViewHolder {
        public TextView subjectText, spareText;
        public ImageView allIcon, plusIcon;
        public RelativeLayout subjectLayout;

        public SubjectViewHolder(View view) {
            super(view);
            subjectText = view.findViewById(R.id.tv_subject);
            allIcon = view.findViewById(R.id.iv_all);
            plusIcon = view.findViewById(R.id.iv_plus);
            subjectLayout = view.findViewById(R.id.rl_subject);
        }
    }
}
