/*
 * Binds a list of SubStreamResponse entries to cards inflated from
 * exams_subcategory_selection_ver. Each card shows the entry's name and the same bank_exams icon.
 * Tapping a card stores the entry's id under "sub_cat" in AppPreferences. It then opens
 * LoginCatActivity with "frag_type" set to "intro" and the entry's display name passed as
 * "sub_cat". The list is held by reference from the constructor, and its size drives getItemCount.
 */
package app.course.selection;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Login.Activity.LoginCatActivity;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.Registration.SubStreamResponse;

import app.ui.util.AppPreferences;

import java.util.ArrayList;

public class SubCategoryAdapter2 extends RecyclerView.Adapter<SubCategoryAdapter2.ViewHolder> {

    public Context context;
    public ArrayList<SubStreamResponse> subCategories;

    /**
     * Looks up the four card views once per inflated item, so rebinding a recycled card skips
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title, subtitle;
        public LinearLayout mainLayout;

        public ViewHolder(View v) {
            super(v);

            icon  = v.findViewById(R.id.examsCategoryIV);
            title = v.findViewById(R.id.examsCategoryTitleTV);
            subtitle = v.findViewById(R.id.examsCategorySubtitleTV);
            mainLayout = v.findViewById(R.id.examsCategoryMainLL);
        }
    }

    public SubCategoryAdapter2(Context context, ArrayList<SubStreamResponse> subCategories) {
        this.context = context;
        this.subCategories = subCategories;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Only the title and icon are set here; subtitle is left as the layout defines it.
        holder.title.setText(subCategories.get(position).getText_name());
        holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.bank_exams));


        // A new listener is attached on every bind and captures the position passed to this bind.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The preference gets the entry id, while the intent extra under the same
                // "sub_cat" key carries the display name.
                AppPreferences.getInstance().putString("sub_cat",subCategories.get(position).getId());

                Intent in = new Intent(context, LoginCatActivity.class);
                in.putExtra("frag_type","intro");
                in.putExtra("sub_cat", subCategories.get(position).getText_name());
                context.startActivity(in);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {

        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.exams_subcategory_selection_ver, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Reads the shared list's current size, so the creator's list decides how many cards
        // appear.
        return subCategories.size();
    }

}
