package app.quiz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.testModule.Model.TestSection;

import java.util.ArrayList;

/**
 * Adapter for a list of test sections; each row shows the section name followed by its part, for
 * example "Physics (Part 2)".
 */
public class TestSectionAdapter extends ArrayAdapter<TestSection> {
    public ArrayList<TestSection> items = new ArrayList<>();

    public TestSectionAdapter(Context context, ArrayList<TestSection> items) {
        super(context, 0, items);
        // The same list is handed to the superclass, so changes made through either reference are
        // seen by both and by getCount.
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //get the data item for this position
        TestSection testSection = getItem(position);
        //check if an existing view is being reused,otherwise inflate the view
        if (convertView == null) {
            // Inflated only when no recycled row is offered; a reused row keeps its old text until
            // setText below overwrites it.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_part, parent, false);
        }
        //lookup view for data population
        TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
        //populate data into the template view using the data object
        tvName.setText(items.get(position).getName() + " (Part " + items.get(position).getSectionPart() + ")");
        //return completed view to render on screen
        return convertView;
    }
}
