/*
 * Binds a ranked leaderboard list into RecyclerView rows, where a row's rank comes from its
 * position plus one rather than from the data. The first three rows get their own backgrounds and
 * a visible success icon, and the rest get a gray background. A row shows the profile picture,
 * loaded by Glide into the circular thumbnail, when there is one. Otherwise it shows an avatar
 * drawable built from the name and user id, or a default image if no avatar can be built.
 */
package app.quiz.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.testModule.Model.TopTenList;

import app.ui.util.AppUtils2;

import java.util.ArrayList;
import java.util.List;

public class TopTenAdapter extends RecyclerView.Adapter<TopTenAdapter.RankViewHolder> {

    public Context context;
    /**
     * Replaced by the constructor's list, which is kept by reference and read on each bind.
     */
    public List<TopTenList> items = new ArrayList<>();

    public TopTenAdapter(Context context, List<TopTenList> items) {
        this.context = context;
        this.items = items;
    }

    public class RankViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView thumbnail;
        public TextView nameText;
        public TextView rankText;
        public ImageView initialsImage;
        public LinearLayout rankLayout;
        public ImageView successIcon;

        public RankViewHolder(View view) {
            super(view);
            thumbnail = (CircleImageView) view.findViewById(R.id.imgthumb);
            nameText = (TextView) view.findViewById(R.id.textname);
            rankText = (TextView) view.findViewById(R.id.textrank);
            initialsImage = (ImageView) view.findViewById(R.id.imageIVText);
            rankLayout = (LinearLayout) view.findViewById(R.id.rankLL);
            successIcon = (ImageView) view.findViewById(R.id.imgSuccess);
        }
    }

    @Override
    public TopTenAdapter.RankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rank, parent, false);

        return new TopTenAdapter.RankViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TopTenAdapter.RankViewHolder holder, final int position) {

        // The name is set only when it is non-null; otherwise the TextView keeps whatever text it
        // already holds.
        if (items.get(position).getName() != null) {
            holder.nameText.setText(items.get(position).getName());
        }

        // Rank comes from the position: position 0 shows "Rank : 1" and position 9 shows "Rank :
        // 10".
        holder.rankText.setText("Rank : " + String.valueOf(position + 1));

        // Each branch sets the background, so a row recycled from positions 0 to 2 loses its
        // top-three background when it is bound further down.
        if (position == 0) {
            holder.rankLayout.setBackground(context.getResources().getDrawable(R.drawable.background_rank_one));
            holder.successIcon.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            holder.rankLayout.setBackground(context.getResources().getDrawable(R.drawable.background_rank_two));
            holder.successIcon.setVisibility(View.VISIBLE);
        } else if (position == 2) {
            holder.rankLayout.setBackground(context.getResources().getDrawable(R.drawable.background_rank_three));
            holder.successIcon.setVisibility(View.VISIBLE);
        } else {
            // The success icon is hidden here, so a recycled row from the top three does not keep
            // showing it.
            holder.rankLayout.setBackgroundColor(context.getResources().getColor(R.color.colorGray));
            holder.successIcon.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty treats null and empty alike, so both take the avatar path.
        if (!TextUtils.isEmpty(items.get(position).getProfilePicture())) {
            // Both image views get their visibility set in every branch, so only one of them shows
            // on a recycled row.
            holder.thumbnail.setVisibility(View.VISIBLE);
            holder.initialsImage.setVisibility(View.GONE);
            com.bumptech.glide.Glide.with(context)
                    .load(items.get(position).getProfilePicture())
                    .into(holder.thumbnail);
        } else {
            // no profile picture: fall back to a drawable generated from the user's name
            com.amulyakhare.textdrawable.TextDrawable avatarDrawable = AppUtils2.createAvatar(items.get(position).getName(), context, items.get(position).getUserId());
            // A null from createAvatar leads to the default picture in the thumbnail instead.
            if (avatarDrawable != null) {
                holder.thumbnail.setVisibility(View.GONE);
                holder.initialsImage.setVisibility(View.VISIBLE);
                holder.initialsImage.setImageDrawable(avatarDrawable);
            } else {
                holder.thumbnail.setVisibility(View.VISIBLE);
                holder.initialsImage.setVisibility(View.GONE);
                holder.thumbnail.setImageResource(R.mipmap.default_pic);
            }

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
