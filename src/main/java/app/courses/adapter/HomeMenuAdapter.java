/*
 * Shows home menu tiles from a HomeMenu list, each with a name, an optional image and a "new"
 * badge. A tap routes to a screen chosen by the tile's child type. Most branches store the tile
 * name under "grid_title" in AppPreferences and then start an activity. The courses and feeds
 * branches instead select a bottom tab and push a fragment through the host, which must be a
 * BaseABNavActivity for those casts to succeed. Any type that matches no branch shows a "Coming
 * Soon" toast.
 */
package app.courses.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.registration.FeedsFragment;
import app.study.detail.CoursesFragment;
import app.ui.util.AppPreferences;

import com.zalvaNo.main.app.Common.BaseABNavActivity;
import com.zalvaNo.main.app.CurrentAfandGK.Activity.CurrentAFandGK;
import com.zalvaNo.main.app.Download.DownloadActivity;
import com.zalvaNo.main.app.FreeVideos.FreeVideosActivity;
import com.zalvaNo.main.app.Home.QuizActivity;
import com.zalvaNo.main.app.Model.Courselist;
import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.MyProfile.MyNotesList;
import com.zalvaNo.main.app.NewPractice.Activity.PracticeActivity;
import com.zalvaNo.main.app.Practice.Modal.newhome.HomeMenu;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class HomeMenuAdapter extends RecyclerView.Adapter<HomeMenuAdapter.HomeMenuViewHolder> {

    /**
     * The activity serves as the Context for inflation and Glide, and it is also the host that
     * gets cast for tab and fragment navigation.
     */
    public Activity activity;
    public String label = "";
    public ArrayList<HomeMenu> menuItems;
    private String video_url = "";
    private Video video;
    public ArrayList<Courselist> courses;
    public ArrayList<?> rawItems;
    public ArrayList<StreamResponse> streams;


    /**
     * The list is kept by reference, not copied, so changes made to it by the caller appear on the
     * next bind after the adapter is notified.
     */
    public HomeMenuAdapter(Activity activity, ArrayList<HomeMenu> imageIds) {

        this.activity = activity;
        menuItems = imageIds;
    }

    @Override
    public void onBindViewHolder(final HomeMenuViewHolder holder, final int position) {

        // Badge visibility only changes when is_new is non-null. "1" in any case shows the badge
        // and any other value hides it. A null value leaves the badge as the reused holder last
        // had it.
        if (menuItems.get(position).getIs_new()!=null){
            if (menuItems.get(position).getIs_new().equalsIgnoreCase("1")){
                holder.newBadge.setVisibility(View.VISIBLE);
            }else
                holder.newBadge.setVisibility(View.GONE);
        }

        // The tile shows its name. The image load is skipped when the tile has no image.
        holder.categoryName.setText(menuItems.get(position).getName());

        if (menuItems.get(position).getImage() != null) {
            Glide.with(activity).load(menuItems.get(position).getImage()).into(holder.image);
        }

        // The listener captures the position at bind time. A tap hides the badge on screen only.
        // Destinations are matched with equalsIgnoreCase, so "COURSES" and "courses" both open the
        // courses fragment.
        holder.gridItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.newBadge.setVisibility(View.GONE);
                // The courses branch stores grid_title, selects the "Courses" tab and then pushes
                // a CoursesFragment built from the tile's type master ids and name.
                if (menuItems.get(position).getChildType().equalsIgnoreCase("courses")){
                    AppPreferences.getInstance().putString("grid_title",menuItems.get(position).getName());
                    ((BaseABNavActivity)activity).selectBottomTab("Courses");
                    ((BaseABNavActivity)activity).navigateToFragment(CoursesFragment.newInstance(menuItems.get(position).getTypeMasterIds(),menuItems.get(position).getName()),true);
                }else if (menuItems.get(position).getChildType().equalsIgnoreCase("saved")){
                    AppPreferences.getInstance().putString("grid_title",menuItems.get(position).getName());
                    activity.startActivity(new Intent(activity, MyNotesList.class));
                }else if (menuItems.get(position).getChildType().equalsIgnoreCase("quizzes")) {
                    AppPreferences.getInstance().putString("grid_title",menuItems.get(position).getName());
                    activity.startActivity(new Intent(activity, QuizActivity.class));
                }else if (menuItems.get(position).getChildType().equalsIgnoreCase("gk_ca")) {
                    AppPreferences.getInstance().putString("grid_title",menuItems.get(position).getName());
                    activity.startActivity(new Intent(activity, CurrentAFandGK.class));
                }else if (menuItems.get(position).getChildType().equalsIgnoreCase("feeds")){
                    ((BaseABNavActivity)activity).selectBottomTab("study");
                    // The feeds branch runs after the "study" tab is selected. It writes an empty
                    // Feeds_filter_id before pushing FeedsFragment, and it leaves grid_title
                    // unchanged.
                    AppPreferences.getInstance().putString("Feeds_filter_id","");
                    ((BaseABNavActivity) activity).navigateToFragment(FeedsFragment.newInstance(), true);
                }else if (menuItems.get(position).getChildType().equalsIgnoreCase("videos")){
                    AppPreferences.getInstance().putString("grid_title",menuItems.get(position).getName());
                    activity.startActivity(new Intent(activity, FreeVideosActivity.class));
                }else if (menuItems.get(position).getChildType().equalsIgnoreCase("practice")){
                    AppPreferences.getInstance().putString("grid_title",menuItems.get(position).getName());
                    activity.startActivity(new Intent(activity, PracticeActivity.class));
                }else if (menuItems.get(position).getChildType().equalsIgnoreCase("Downloads")){
                    // "Downloads" is the last type that is matched. Every other value falls
                    // through to the Coming Soon toast below.
                    AppPreferences.getInstance().putString("grid_title",menuItems.get(position).getName());
                    activity.startActivity(new Intent(activity, DownloadActivity.class));
                }else Toast.makeText(activity, "Coming Soon", Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public HomeMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates with attach set to false, because RecyclerView adds the item view to the parent
        // itself.
        View itemView = LayoutInflater.from(activity).inflate(
                R.layout.single_item_grid, parent, false);
        return new HomeMenuViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    /**
     * Only image, categoryName, newBadge and gridItem are assigned in this constructor. The
     * remaining fields stay null.
     */
    public class HomeMenuViewHolder extends RecyclerView.ViewHolder {
        public ImageView image, newBadge;
        public RelativeLayout gridItem;
        public TextView subtitleView;
        public RelativeLayout container;
        public TextView labelView;
        public TextView categoryName;

        public HomeMenuViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(com.zalvaNo.main.app.R.id.image);
            categoryName = itemView.findViewById(R.id.categoryname);
            newBadge = itemView.findViewById(R.id.iv_new);
            gridItem = itemView.findViewById(R.id.rl_grid);
        }
    }

}
