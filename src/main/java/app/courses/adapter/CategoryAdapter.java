/*
 * Drives a row of category tabs from a list of Course_Data, each row built from its Categoryinfo.
 * The selection state, selectedPosition and selectedName, lives on the adapter and is read by
 * every holder. A click writes both fields and calls notifyDataSetChanged, so every row is rebound
 * and repainted against the new choice. Each row that matches the selection when bound is
 * highlighted and reports its category id to the hosting fragment through
 * IbtPracticeChildFragment.selectCategory. bindExplore is an alternate bind that, when source is
 * came_from_Explore, takes the selection from HomeFragment.lastSubtitle instead.
 */
package app.courses.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.course.singlestudy.HomeFragment;
import app.course.singlestudy.IbtPracticeChildFragment;
import app.ui.util.AppPreferences;

import com.zalvaNo.main.app.Model.Categoryinfo;
import com.zalvaNo.main.app.Model.Course_Data;
import com.zalvaNo.main.app.R;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {

    public ArrayList<Course_Data> categories;
    public Context context;
    public Fragment fragment;
    public int position;
    /**
     * bindExplore compares this against came_from_Explore to decide where the selection comes
     * from; it starts empty.
     */
    public String source = "";
    /**
     * With the three-argument constructor this stays 0, so the first row starts highlighted.
     */
    public int selectedPosition = 0;
    /**
     * Matched against each row's category name, ignoring case, in addition to selectedPosition, so
     * two rows whose names differ only in case are both highlighted when either one is chosen.
     */
    public String selectedName = "";

    public CategoryAdapter(Activity context, ArrayList<Course_Data> categories, Fragment fragment) {
        this.context = context;
        this.categories = categories;
        this.fragment = fragment;
    }

    public CategoryAdapter(Activity context, ArrayList<Course_Data> categories, Fragment fragment, int selectedPosition) {
        this.context = context;
        this.categories = categories;
        this.fragment = fragment;
        this.selectedPosition = selectedPosition;
    }


    public CategoryAdapter(Activity context, ArrayList<Course_Data> categories, Fragment fragment, int selectedPosition, String selectedName) {
        this.context = context;
        this.categories = categories;
        this.fragment = fragment;
        this.selectedPosition = selectedPosition;
        this.selectedName = selectedName;
    }


    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        // The label, image and id of each row come from the Categoryinfo of the Course_Data at the
        // same index.
        holder.bind(categories.get(position).getCategory_info(), position);
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ibt_practice_single_blue_item, viewGroup, false);
        CategoryHolder holder = new CategoryHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class CategoryHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView imageView;
        public RelativeLayout outerBody, innerBody;

        public CategoryHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.ibt_single_blue_item_tv);
            imageView = itemView.findViewById(com.zalvaNo.main.app.R.id.image);
            outerBody = itemView.findViewById(R.id.outerbody);
            innerBody = itemView.findViewById(R.id.innerbody);

        }


        public void bind(Categoryinfo category, int position) {
            // Holders are recycled, so the unselected look is restored first; otherwise a view
            // that was highlighted for another row would keep the purple text and deactivetab
            // background.
            innerBody.setBackgroundResource(R.drawable.activetab);
            titleView.setTextColor(Color.parseColor("#000000"));
            // Example: after a click on row 3, selectedPosition is 3 and selectedName is that
            // row's name, so row 3 matches here. The hosting fragment must be an
            // IbtPracticeChildFragment and the id a decimal integer string, or the cast or
            // Integer.valueOf throws.
            if (position == selectedPosition || categories.get(position).getCategory_info().getName().equalsIgnoreCase(selectedName)) {
                titleView.setTextColor(Color.parseColor("#870C58"));
                innerBody.setBackgroundResource(R.drawable.deactivetab);
                IbtPracticeChildFragment hup = (IbtPracticeChildFragment) fragment;
                // This runs on every bind of a matching row, not only on a click, so the fragment
                // is told of the selection again whenever that row is rebound.
                hup.selectCategory(Integer.valueOf(category.getId()));
            }
            titleView.setText(category.getName());
            if (category.getImage() != null) {
                com.bumptech.glide.Glide.with(context).load(category.getImage()).into(imageView);
            }

            outerBody.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured when this row was bound. notifyDataSetChanged
                    // rebinds every row, so the old choice returns to the default look and the new
                    // one is highlighted.
                    selectedPosition = position;
                    selectedName = categories.get(selectedPosition).getCategory_info().getName();
                    notifyDataSetChanged();

                }
            });
        }
        public void bindExplore(Categoryinfo category, int position) {
            innerBody.setBackgroundResource(R.drawable.activetab);
            titleView.setTextColor(Color.parseColor("#000000"));
            String localPos = HomeFragment.lastSubtitle;
            String localCategoryname = category.getName();

            // When opened from Explore, the row whose id equals HomeFragment.lastSubtitle is
            // highlighted and selectedPosition and selectedName are ignored; otherwise the same
            // rule as in bind applies.
            if (source.equalsIgnoreCase("came_from_Explore"))
            {
                if (category.getId().equalsIgnoreCase(HomeFragment.lastSubtitle)) {
                    String tempSubCategory = String.valueOf(Integer.valueOf(category.getId()));
                    titleView.setTextColor(Color.parseColor("#870C58"));
                    innerBody.setBackgroundResource(R.drawable.deactivetab);
                    IbtPracticeChildFragment hup = (IbtPracticeChildFragment) fragment;
                    hup.selectCategory(Integer.valueOf(category.getId()));
                }

            } else {
                if (position == selectedPosition || categories.get(position).getCategory_info().getName().equalsIgnoreCase(selectedName)) {
                    titleView.setTextColor(Color.parseColor("#870C58"));
                    innerBody.setBackgroundResource(R.drawable.deactivetab);
                    IbtPracticeChildFragment hup = (IbtPracticeChildFragment) fragment;
                    hup.selectCategory(Integer.valueOf(category.getId()));
                }
            }



            titleView.setText(category.getName());
            if (category.getImage() != null) {
                com.bumptech.glide.Glide.with(context).load(category.getImage()).into(imageView);
            }

            outerBody.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     // Clears the came_from_Explore preference before the clicked row is recorded
                     // as the selection.
                     AppPreferences.getInstance().putString("came_from_Explore", "");
                                  selectedPosition = position;
                                  selectedName = categories.get(selectedPosition).getCategory_info().getName();
                                  notifyDataSetChanged();



                }
            });
        }
    }
}
