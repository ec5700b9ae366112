/*
 * Fills expert_item rows from a list of People, one row per person, with name, a
 * designation-and-speciality line and user info. The picture slot shows a downloaded profile
 * picture when a URL exists. Otherwise it shows a generated initials avatar, or the default
 * picture when no avatar can be made. A tap opens that person's profile and records their picture
 * URL in AppConstants.profilePicture. The context must be an Activity, because the click handler
 * casts it.
 */
package app.courses.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Model.People;
import com.zalvaNo.main.app.R;

import java.util.List;

import app.ui.base.AppConstants;
import app.ui.util.AppUtils2;
import com.amulyakhare.textdrawable.TextDrawable;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

public class ExpertAdapter extends RecyclerView.Adapter<ExpertAdapter.ExpertViewHolder> {

    /**
     * Read at bind time, so changes to this list show only after the adapter is notified.
     */
    public List<People> experts;
    public Context context;

    public ExpertAdapter(Context context, List<People> experts) {
        this.context = context;
        this.experts = experts;
    }

    @Override
    public void onBindViewHolder(final ExpertViewHolder holder, final int position) {
        holder.nameText.setText(experts.get(position).getName());
        // Joins designation, " | ", speciality and a fixed suffix. For example, designation
        // "Surgeon" and speciality "12" give "Surgeon | 12 Years experience".
        holder.specialisationText.setText(experts.get(position).getDesignation() + " | " +
                experts.get(position).getSpeciality() + " " + "Years experience");
        holder.expertInfoText.setText(experts.get(position).getUser_info());

        // The default picture and the URL tag are set before any loading. A recycled row therefore
        // never keeps the previous person's photo, and a load started for that person no longer
        // matches the tag.
        holder.photoImage.setImageResource(R.mipmap.default_pic);
        final String pictureUrl = experts.get(position).getProfile_picture();
        holder.photoImage.setTag(pictureUrl);

        if (!TextUtils.isEmpty(experts.get(position).getProfile_picture())) {

            holder.photoImage.setVisibility(View.VISIBLE);
            holder.initialsImage.setVisibility(View.GONE);

            // Ion fetches and decodes the picture asynchronously using the photo view's context;
            // the bitmap arrives in the callback below.
            Ion.with(holder.photoImage.getContext())
                    .load(experts.get(position).getProfile_picture()).asBitmap().setCallback(new FutureCallback<Bitmap>() {
                @Override
                public void onCompleted(Exception e, Bitmap result) {
                    // Ignore a result that arrives after the row was rebound to another expert.
                    if (!TextUtils.equals(pictureUrl, (CharSequence) holder.photoImage.getTag())) {
                        return;
                    }
                    // When no bitmap arrives, the default picture is restored.
                    if (result != null) {
                        holder.photoImage.setImageBitmap(result);
                    } else {
                        holder.photoImage.setImageResource(R.mipmap.default_pic);
                    }
                }
            });
        } else {
            // Without a picture URL, createAvatar builds an initials drawable from the name,
            // context and id. A null result keeps the photo view with the default picture instead.
            TextDrawable drawable = AppUtils2.createAvatar(experts.get(position).getName(), context,
                    experts.get(position).getId());
            if (drawable != null) {
                holder.photoImage.setVisibility(View.GONE);
                holder.initialsImage.setVisibility(View.VISIBLE);
                holder.initialsImage.setImageDrawable(drawable);
            } else {
                holder.photoImage.setVisibility(View.VISIBLE);
                holder.initialsImage.setVisibility(View.GONE);
                holder.photoImage.setImageResource(R.mipmap.default_pic);
            }
        }

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the profile first and sets profilePicture afterwards, both from the entry
                // at the bound position.
                AppUtils2.openProfile((Activity) context, experts.get(position).getId(),
                        true);
                AppConstants.profilePicture = experts.get(position).getProfile_picture();

            }
        });
    }

    @Override
    public ExpertViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.expert_item, parent, false);
        return new ExpertViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return experts.size();
    }

    public class ExpertViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText, specialisationText, expertInfoText;
        public ImageView photoImage, initialsImage;
        public View dividerView;
        public RelativeLayout rootLayout;

        /**
         * Looks up each expert_item view once per holder, so binding only sets content.
         */
        public ExpertViewHolder(View view) {
            super(view);
            photoImage = (ImageView) view.findViewById(R.id.imageIV);
            initialsImage = (ImageView) view.findViewById(R.id.imageIVText);
            nameText = (TextView) view.findViewById(R.id.nameTV);
            specialisationText = (TextView) view.findViewById(R.id.specialisationTV);
            expertInfoText = (TextView) view.findViewById(R.id.expertInfoTV);
            rootLayout = (RelativeLayout) view.findViewById(R.id.rootRL);
            dividerView = view.findViewById(R.id.view1);
        }
    }
}
