/*
 * Fills a grid with one cell per Cards entry, showing the entry's name and, when it has an image
 * reference, loading that image with Glide. getCount follows the list size, and getView reuses the
 * recycled cell it is given or else inflates the gridviewadapter layout before binding it.
 */
package app.courses.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvaNo.main.app.Model.Courses.Cards;
import com.zalvaNo.main.app.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class CardGridAdapter extends BaseAdapter {
    private Context context;
    public ArrayList<Cards> cards;
    private ImageView imageView;
    private TextView categoryname;

    public CardGridAdapter(Context context, ArrayList<Cards> cards) {

        this.context = context;
        this.cards = cards;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0 for every position, so nothing can be read
        // back through these two methods.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            View gridView = new View(context);
            gridView = inflater.inflate(R.layout.gridviewadapter, parent, false);
            convertView = gridView;
        }
        // imageView and categoryname are fields that are overwritten on each getView call, so they
        // only hold the views of the cell bound most recently.
        imageView = (ImageView) convertView.findViewById(com.zalvaNo.main.app.R.id.image);
        categoryname = (TextView) convertView.findViewById(R.id.categoryname);
        categoryname.setText(cards.get(position).getName());

        // The Glide load is skipped when the entry has no image reference.
        if (cards.get(position).getImage() != null) {
            Glide.with(context).load(cards.get(position).getImage()).into(imageView);
        }
        return convertView;
    }
}
