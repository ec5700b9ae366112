/*
 * Feeds an expandable list in which each header string maps through a HashMap to its child
 * strings. Headers and children both get a round numbered badge, and headers also get a plus or
 * minus marker. The group count follows the header list. The child count looks the header up in
 * the map and treats a missing entry as zero children. Ids are plain positions and hasStableIds is
 * false, so the list does not rely on ids staying the same when the data changes.
 */
package app.courses.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.util.ColorPalette;

import com.zalvaNo.main.app.R;

import com.amulyakhare.textdrawable.TextDrawable;

import java.util.HashMap;
import java.util.List;

public class StudyExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> listDataHeader;
    /**
     * Keyed by header text, so two headers with the same text share one child list.
     */
    private HashMap<String, List<String>> listDataChild;

    public StudyExpandableAdapter(Context context, List<String> listDataHeader,
                                   HashMap<String, List<String>> listChildData) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listChildData;
    }

    @Override
    public int getGroupCount() {
        return this.listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int position) {

        // A header with no map entry, or one mapped to null, counts as zero children instead of
        // throwing. getGroupView also uses this count to hide the marker.
        if(listDataChild.get(this.listDataHeader.get(position)) == null) return 0;
        else return this.listDataChild.get(this.listDataHeader.get(position)).size();

    }

    @Override
    public String getGroup(int groupPosition) {
        return this.listDataHeader.get(groupPosition);
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
            // Unlike getChildrenCount, this has no null check. It relies on being asked only for a
            // header that has a child list and a position below its size.
            return this.listDataChild.get(this.listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int position) {
        return position;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart in every group, so the first child of each group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = getChild(groupPosition,childPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.single_row_list_item, parent, false);
        }

        ImageView logo = (ImageView) convertView.findViewById(R.id.study_item_logoIV);
        TextView listItem = (TextView) convertView.findViewById(R.id.listItem);
        // Resetting the typeface to normal each time keeps a reused row from carrying over another
        // style.
        listItem.setTypeface(null, Typeface.NORMAL);
        listItem.setText(childText);

        // The badge number is childPosition + 1, and the colour cycles through the first five
        // palette entries by childPosition % 5. For example, position 6 shows "7" on colors[1].
        TextDrawable drawable = TextDrawable.builder().beginConfig().textColor(context.getResources().getColor(R.color.white)).endConfig()
                .buildRound((childPosition + 1) + "", ColorPalette.colors[childPosition % 5]);

        logo.setImageDrawable(drawable);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        String headerTitle = getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.single_row_list_group, parent, false);
        }

        TextView icon = (TextView) convertView.findViewById(R.id.iconadd);
        TextView listTitle = (TextView) convertView.findViewById(R.id.listTitle);
        ImageView logo = (ImageView) convertView.findViewById(R.id.study_item_logoIV);

        listTitle.setTypeface(null, Typeface.NORMAL);
        listTitle.setText(headerTitle);

        // Headers follow the same rule by group position, so group 5 shows "6" on colors[0].
        TextDrawable drawable = TextDrawable.builder().beginConfig().textColor(context.getResources().getColor(R.color.white)).endConfig()
                .buildRound((groupPosition + 1) + "",  ColorPalette.colors[groupPosition % 5]);

        logo.setImageDrawable(drawable);

        // Headers with no children hide the marker. Others show "-" when expanded and "+" when
        // collapsed, and setting VISIBLE again undoes a GONE left on a recycled view.
        if(getChildrenCount(groupPosition) == 0) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setText(isExpanded? "-":"+");
            icon.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
