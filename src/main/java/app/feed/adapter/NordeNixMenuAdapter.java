/*
 * Binds each menu entry to a row showing its name, a round badge numbered from 1 and filled with
 * the entry's colour code, and an icon loaded with Ion. A row tap sets the shared
 * AppConstants.doseId and starts NordeNix with extras for fragment type, child type, main
 * category, dose id and title. Video, quiz and article entries launch in this way, and any other
 * child type does nothing.
 */
package app.feed.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.AppConstants;

import com.zalvaNo.main.app.NordeNix.Activity.NordeNix;
import com.zalvaNo.main.app.Model.Courses.NordeNixMenu;
import com.zalvaNo.main.app.R;

import com.amulyakhare.textdrawable.TextDrawable;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders.Any.BF;

import java.util.ArrayList;

/**
 * Shows daily-dose menu entries; each known child type opens NordeNix with the entry's id, name
 * and main category.
 */
public class NordeNixMenuAdapter extends RecyclerView.Adapter<NordeNixMenuAdapter.MenuViewHolder> {

    public int columnCount = 2;
    public ArrayList<NordeNixMenu> menus;
    public Activity activity;
    /**
     * Sent as the "main_cat" extra on every launch.
     */
    public String mainCategory;


    public NordeNixMenuAdapter(Activity activity, ArrayList<NordeNixMenu> menus,String mainCategory) {
        this.activity = activity;
        this.menus = menus;
        this.mainCategory = mainCategory;
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.daily_dose_menu, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MenuViewHolder holder, final int position) {
        holder.title.setText(menus.get(position).getName());
        // c_code must be a colour string that Color.parseColor accepts, such as "#FF8800", or it
        // throws IllegalArgumentException. The badge text is the 1-based position, so row 0 shows
        // "1".
        if(!TextUtils.isEmpty(menus.get(position).getC_code())){
            TextDrawable drawable = TextDrawable.builder().beginConfig().textColor(Color.parseColor(menus.get(position).getC_code()))
                    .endConfig().buildRound(String.valueOf(position + 1),
                            Color.parseColor(menus.get(position).getC_code()));
            // Set only for entries with a colour code; otherwise a reused holder keeps the badge
            // from its earlier binding.
            holder.imageContainer.setBackgroundDrawable(drawable);
        }

        // With no image URL, the icon is not touched and keeps whatever a previous binding showed.
        if(!TextUtils.isEmpty(menus.get(position).getImage())){
            ((com.koushikdutta.ion.builder.Builders.Any.BF) ((com.koushikdutta.ion.builder.Builders.Any.BF) Ion.with(activity).load(menus.get(position).getImage()).withBitmap()
                    .placeholder(R.mipmap.thumbnail_placeholder))
                    .error(R.mipmap.thumbnail_placeholder))
                    .asBitmap()
                    .setCallback(new FutureCallback<Bitmap>() {
                        @Override
                        public void onCompleted(Exception error, Bitmap result) {
                            // On failure the icon is left as set by the placeholder or error
                            // image.
                            if (error == null && result != null) {
                                holder.icon.setImageBitmap(result);
                            }
                        }
                    });
        }

        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // The child type is read at click time from the bind-time position. Video and quiz
                // send "video" or "quiz" as frag_type and launch after the switch. An article
                // sends its child type as frag_type and launches inside its case. Any other type
                // returns without launching.
                switch (menus.get(position).getChild_type()){
                    case "user_post_type_video":
                        intent = new Intent(activity, NordeNix.class);
                        intent.putExtra("frag_type","video");
                        // The static dose id is written before the launch, so the started screen
                        // can read it either from this field or from the dose_id extra.
                        AppConstants.doseId = menus.get(position).getId();
                        intent.putExtra("child_type",menus.get(position).getChild_type());
                        intent.putExtra("main_cat",mainCategory);
                        intent.putExtra("dose_id",menus.get(position).getId());
                        intent.putExtra("title",menus.get(position).getName());
                        break;
                    case "user_post_type_quiz":
                        intent = new Intent(activity, NordeNix.class);
                        intent.putExtra("frag_type","quiz");
                        AppConstants.doseId = menus.get(position).getId();
                        intent.putExtra("title",menus.get(position).getName());
                        intent.putExtra("dose_id",menus.get(position).getId());
                        intent.putExtra("child_type",menus.get(position).getChild_type());
                        intent.putExtra("main_cat",mainCategory);
                        break;

                    case "user_post_type_article":
                        Intent intent1 = new Intent(activity, NordeNix.class);
                        intent1.putExtra("frag_type","user_post_type_article");
                           AppConstants.doseId = menus.get(position).getId();
                        intent1.putExtra("child_type", menus.get(position).getChild_type());
                        intent1.putExtra("main_cat",mainCategory);
                        intent1.putExtra("dose_id", menus.get(position).getId());
                        intent1.putExtra("title", menus.get(position).getName());
                        activity.startActivity(intent1);
                        return;

                    default:
                        return;
                }
                activity.startActivity(intent);

            }
        });
    }


    @Override
    public int getItemCount() {
        return menus.size();
    }


    /**
     * Holds the row's views, found once when the row is inflated.
     */
    public class MenuViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView title;
        public RelativeLayout imageContainer;
        public LinearLayout parentLayout;
        public LinearLayout background;
        public View divider;

        public MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.itemIV);
            title = itemView.findViewById(R.id.itemTitleTV);
            imageContainer = itemView.findViewById(R.id.imageplayerRL);
            background = itemView.findViewById(R.id.Linear_background);
            parentLayout = itemView.findViewById(R.id.parentLL);
            divider = itemView.findViewById(R.id.view1);

        }
    }


}
