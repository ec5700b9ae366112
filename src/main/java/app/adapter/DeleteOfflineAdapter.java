/*
 * Shows a list of strings as checkboxes and collects the checked labels in selectedItems, which
 * the caller reads to learn what was chosen. Binding restores each box's state from that list, and
 * toggling a box adds or removes its label text.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Common.BaseABNavActivity;
import com.zalvaNo.main.app.R;

import java.util.ArrayList;

public class DeleteOfflineAdapter extends RecyclerView.Adapter<DeleteOfflineAdapter.DeleteOfflineViewHolder> {


    public ArrayList<String> items;
    public Activity activity;
    public Fragment activeFragment;
    /**
     * Holds labels, not positions, so rows with equal text show the same checked state when
     * rebound.
     */
    public ArrayList<String> selectedItems = new ArrayList<>();


    public DeleteOfflineAdapter(Activity fragmentActivity, ArrayList<String> items) {
        this.activity = fragmentActivity;
        this.items = items;
        // The host must be a BaseABNavActivity; the fragment in its main container is looked up
        // once here and not refreshed later.
        activeFragment = ((BaseABNavActivity) fragmentActivity).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }


    @Override
    public void onBindViewHolder(DeleteOfflineViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public DeleteOfflineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeleteOfflineViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_delete_offline_data, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public class DeleteOfflineViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout mainLayout;
        public CheckBox checkBox;

        public DeleteOfflineViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.optionCB);
            mainLayout = itemView.findViewById(R.id.mainLL);
        }

        /**
         * The listener is set after setText, and the checked state is restored from
         * selectedItems before the listener is attached.
         */
        public void bind(final String item) {
            // Clearing the listener first stops a recycled row's previous listener from firing on
            // the setChecked below and adding or removing the wrong label.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setText(item);
            checkBox.setChecked(selectedItems.contains(item));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b){
                        // Uses the box's own text, which bind set to this item's string.
                        selectedItems.add(compoundButton.getText().toString());
                    }else{
                        selectedItems.remove(compoundButton.getText().toString());
                    }
                }
            });
        }
    }
}
