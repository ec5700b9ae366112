/*
 * Fills a grid with image cells whose thumbnails load from each item's subtitle, and marks items
 * whose enabled flag is set. getView recycles cells through a holder tag and sizes thumbnail and
 * overlay to the base adapter's itemSize. It then sets overlay alpha and the frame's foreground
 * from enabled. Both branches write alpha and foreground, so a recycled cell never keeps a
 * previous item's marking.
 */
package app.imageselect;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import app.model.ParcelableItem;
import app.resources.IdResources;

import java.util.ArrayList;

public class ImageSelectAdapter extends BaseSelectAdapter<ParcelableItem> {

    public ImageSelectAdapter(Context context, ArrayList<ParcelableItem> items) {
        super(context, items);
    }

    public static class ImageViewHolder {
        public View overlayView;
        public ImageView imageView;

        private ImageViewHolder() {}
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;
        // Inflate only when no cell is offered for reuse; the holder tag lets later binds skip
        // view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_view_item_image_select, parent, false);
            holder = new ImageViewHolder();
            holder.imageView = convertView.findViewById(IdResources.image_view_image_select);
            holder.overlayView = convertView.findViewById(IdResources.view_alpha);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }

        holder.imageView.getLayoutParams().width = itemSize;
        holder.imageView.getLayoutParams().height = itemSize;

        // The overlay matches the thumbnail size so dimming covers exactly the square.
        holder.overlayView.getLayoutParams().width = itemSize;
        holder.overlayView.getLayoutParams().height = itemSize;

        // Selected items are dimmed and marked with a check icon
        if (items.get(position).enabled) {
            // Half alpha dims the thumbnail; the root view is cast to FrameLayout so the check
            // icon draws as its foreground.
            holder.overlayView.setAlpha(0.5F);
            ((FrameLayout) convertView).setForeground(context.getResources().getDrawable(R.drawable.ic_done_white));
        } else {
            // Zero alpha and a null foreground clear any marking left on a recycled cell.
            holder.overlayView.setAlpha(0F);
            ((FrameLayout) convertView).setForeground(null);
        }

        // Without centerCrop, the loaded image is scaled by the ImageView's own settings rather
        // than cropped to the square.
        Glide
                .with(context)
                .load(items.get(position).subtitle)
                .placeholder(R.drawable.image_placeholder)
                .into(holder.imageView);

        return convertView;
    }
}
