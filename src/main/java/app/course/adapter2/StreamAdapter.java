/*
 * Shows StreamResponse items as rows and sets each row's title to the item's text. The list passed
 * to the constructor is kept as given and sets the item count. RecyclerView inflates one row per
 * holder and rebinds it by position.
 */
package app.course.adapter2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;

import java.util.ArrayList;

public class StreamAdapter extends  RecyclerView.Adapter<StreamAdapter.StreamViewHolder> {
    public ArrayList<?> dataList;
    public Activity activity;
    public ArrayList<StreamResponse> streamList;


    /**
     * streamList must be non-null, because getItemCount calls size() on it.
     */
    public StreamAdapter(Activity activity,ArrayList<StreamResponse> streamList){
        this.activity = activity;
        this.streamList = streamList;
    }


    @Override
    public void onBindViewHolder(@NonNull  StreamAdapter.StreamViewHolder streamViewHolder, int i) {
        streamViewHolder.titleView.setText(streamList.get(i).getText());
    }

    @NonNull
    @Override
    public StreamViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All rows share one layout, so viewType is not checked. attachToRoot is false because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.sinle_item_master_class,parent,false);
        return new StreamViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return streamList.size();
    }

     /**
      * The title view is found once here so that each bind only sets its text.
      */
     public class StreamViewHolder extends  RecyclerView.ViewHolder{

        public TextView titleView;

        public StreamViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }
}
