/*
 * Draws a horizontal list of subject filter chips for FeedsFragment and keeps one chip
 * highlighted. The highlight lives in selectedPos, which is set by a click or when a row's id
 * matches the filter id saved under "Feeds_filter_id" in AppPreferences. A click saves the chosen
 * id, with an empty id for the first row, then calls feedsFragment.applyFilter and rebinds all
 * rows so the styling follows the new choice.
 */
package com.zalvaNo.main.app.Model;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;
import com.zalvaNo.main.app.Response.Registration.subjects;

import app.registration.FeedsFragment;
import app.ui.util.AppPreferences;

import java.util.ArrayList;

public class HomeSubjectAdapter extends RecyclerView.Adapter<HomeSubjectAdapter.ClassHolder> {

    public ArrayList<StreamResponse> main_category;
    public ArrayList<subjects> subjects;
    public FeedsFragment feedsFragment;
    /**
     * Last filter chosen by a click: empty for row 0, otherwise that row's subject id.
     */
    public String ID = "";
    public ArrayList<?> courseWiseStudyListArrayList;
    public Activity activity;
    /**
     * -1 means no row is highlighted. The value is shared by all rows, and nothing here resets it
     * to -1 once a row is chosen.
     */
    public int selectedPos = -1;


    public HomeSubjectAdapter(Activity activity, ArrayList<com.zalvaNo.main.app.Response.Registration.subjects> subjects, FeedsFragment feedsFragment) {
        this.activity = activity;
        this.subjects = subjects;
        this.feedsFragment = feedsFragment;
    }


    @Override
    public int getItemCount() {
        // Row count follows the list passed to the constructor, read live, so list changes show
        // only after the adapter is notified.
        return subjects.size();
    }


    @Override
    public void onBindViewHolder(ClassHolder classHolder, int position) {
        classHolder.tv_subject.setText(subjects.get(position).getText());

        // Restores the highlight from the saved filter id, compared ignoring case. It runs on
        // every bind, so a new adapter highlights the saved choice.
        if (AppPreferences.getInstance().getString("Feeds_filter_id").equalsIgnoreCase(subjects.get(position).getId())) {
            selectedPos = position;
        }

        classHolder.rl_subject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPos = position;
                // Rebinds every row so the old highlight is cleared. The rebind runs after the
                // preference below is written, so the saved-id check sees the new value.
                notifyDataSetChanged();

                // The first entry clears the filter
                if (position == 0) {
                    ID = "";
                } else {
                    ID = subjects.get(position).getId();
                }

                // Saving before applyFilter keeps the stored id and the fragment's filter in step,
                // and later binds use it to restore the highlight.
                AppPreferences.getInstance().putString("Feeds_filter_id", ID);
                feedsFragment.applyFilter(ID);

            }
        });
        // Row 0 shows iv_all with either the pink or the plain filter icon, and other rows show
        // iv_plus. Each branch sets visibility, background and text colour so a recycled view
        // never keeps another row's look.
        if (selectedPos == position) {
            if (position == 0) {
                classHolder.iv_all.setVisibility(View.VISIBLE);
                classHolder.iv_plus.setVisibility(View.GONE);
                classHolder.iv_all.setImageResource(R.drawable.filter_asset_pink);
                classHolder.rl_subject.setBackground(activity.getResources().getDrawable(R.drawable.curved_rectangle_subject_feed_rectangle_layout));
            } else {
                classHolder.iv_all.setVisibility(View.GONE);
                classHolder.iv_plus.setVisibility(View.VISIBLE);
                classHolder.rl_subject.setBackground(activity.getResources().getDrawable(R.drawable.curved_rectangle_subject_feed_primary_layout));
            }
            classHolder.tv_subject.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
        } else {
            classHolder.tv_subject.setTextColor(activity.getResources().getColor(R.color.text_black6));
            if (position == 0) {
                classHolder.iv_all.setVisibility(View.VISIBLE);
                classHolder.iv_all.setImageResource(R.drawable.filter_asset);
                classHolder.iv_plus.setVisibility(View.GONE);
                classHolder.rl_subject.setBackground(activity.getResources().getDrawable(R.drawable.curved_rectangle_subject_feed_rectangle_unselected_layout));
            } else {
                classHolder.iv_all.setVisibility(View.GONE);
                classHolder.iv_plus.setVisibility(View.VISIBLE);
                classHolder.rl_subject.setBackground(activity.getResources().getDrawable(R.drawable.curved_rectangle_subject_feed_layout));
            }
        }

    }

    @Override
    public ClassHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(activity).inflate(R.layout.sinle_item_subject, viewGroup, false);
        return new ClassHolder(v);
    }

    /**
     * Looks up the row's views once per inflated row so each bind reuses them instead of searching
     * again.
     */
    public class ClassHolder extends RecyclerView.ViewHolder {

        public TextView description;
        public TextView tv_subject;
        public ImageView iv_all, iv_plus;
        public RelativeLayout rl_subject;

        public ClassHolder(View itemView) {
            super(itemView);
            tv_subject = (TextView) itemView.findViewById(R.id.tv_subject);
            iv_all = (ImageView) itemView.findViewById(R.id.iv_all);
            iv_plus = (ImageView) itemView.findViewById(R.id.iv_plus);
            rl_subject = (RelativeLayout) itemView.findViewById(R.id.rl_subject);

        }
    }
}
