/*
 * Fills a grid with album cells, each showing a pair's key as the title and loading the pair's
 * value as a square thumbnail. getView recycles cells through a holder kept as the view tag, and
 * sizes each thumbnail to the base adapter's itemSize, so with itemSize left at 0 thumbnails get
 * zero width and height.
 */
package app.imageselect;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import app.model.StringPair;
import app.resources.IdResources;

import java.util.ArrayList;

public class AlbumSelectAdapter extends BaseSelectAdapter<StringPair> {

    public AlbumSelectAdapter(Context context, ArrayList<StringPair> items) {
        super(context, items);
    }

    public static class AlbumViewHolder {
        public ImageView imageView;

        public TextView titleView;

        private AlbumViewHolder() {}
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumViewHolder holder;
        // No cell is offered for reuse, so inflate one and cache its children in a holder tag so
        // later binds skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_view_item_album_select, parent, false);
            holder = new AlbumViewHolder();
            holder.imageView = convertView.findViewById(IdResources.image_view_album_image);
            holder.titleView = convertView.findViewById(IdResources.text_view_album_name);
            convertView.setTag(holder);
        } else {
            holder = (AlbumViewHolder) convertView.getTag();
        }

        // Rewritten on every bind because a recycled cell may still carry a size from an earlier
        // itemSize.
        holder.imageView.getLayoutParams().width = itemSize;
        holder.imageView.getLayoutParams().height = itemSize;

        holder.titleView.setText(items.get(position).key);

        // Shows the placeholder until loading finishes, then center-crops the image to fill the
        // square.
        Glide
                .with(context)
                .load(items.get(position).value)
                .placeholder(R.drawable.image_placeholder)
                .centerCrop()
                .into(holder.imageView);

        return convertView;
    }
}
