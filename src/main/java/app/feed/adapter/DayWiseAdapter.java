/*
 * Shows posts grouped by date key, one row per key in the map's insertion order. Each row has a
 * heading derived from its first post's creation time and a nested vertical list. The nested
 * list's adapter is chosen by type: PostListAdapter for vocab and article groups, and
 * CurrentAffairAdapter for review-of-day and current-affair groups.
 */
package app.feed.adapter;

import android.app.Activity;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.PostResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;

public class DayWiseAdapter extends RecyclerView.Adapter<DayWiseAdapter.DayViewHolder> {

    public Activity activity;
    /**
     * Insertion order makes the n-th row match the n-th key added. The constructor replaces this
     * initial empty map with the one passed in.
     */
    public LinkedHashMap<String, ArrayList<PostResponse>> postsByDate = new LinkedHashMap<>();
    public String type;

    public DayWiseAdapter(Activity activity, LinkedHashMap<String, ArrayList<PostResponse>> postsByDate,String type) {
        this.activity = activity;
        this.postsByDate = postsByDate;
        this.type = type;

    }


    @NonNull
    @Override
    public DayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.daily_quiz_day_wise_single_item, parent, false);
        return new DayViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull DayViewHolder holder, int position) {
        holder.bindDay(position,postsByDate);
    }

    @Override
    public int getItemCount() {
        return postsByDate.size();
    }

    public class DayViewHolder extends RecyclerView.ViewHolder {

        public TextView dayText;
        public RecyclerView quizList;


        public DayViewHolder(@NonNull View itemView) {
            super(itemView);
            dayText = (TextView) itemView.findViewById(R.id.quiz_day_tv);
            quizList = (RecyclerView) itemView.findViewById(R.id.quizRV);
            // Each holder gets its own layout manager, set once, because a layout manager can
            // serve only one RecyclerView.
            quizList.setLayoutManager(new LinearLayoutManager(activity));
        }

        public void bindDay(int position, LinkedHashMap<String, ArrayList<PostResponse>> postsByDate) {
            ArrayList<PostResponse> list;
            int index = 0;
            // The map has no index access, so keys are counted until the count equals position;
            // each bind walks up to that key.
            for (String key : postsByDate.keySet()) {

                if(index == position){

                    list = postsByDate.get(key);

                    Calendar cal = Calendar.getInstance();
                    cal.get(Calendar.DAY_OF_MONTH);

                    // A first post made on the current calendar day is shown as today
                    if (DateUtils.isToday(Long.parseLong(postsByDate.get(key).get(0).getCreation_time()))) {
                        dayText.setText("Today");
                    } else {
                        dayText.setText(DateUtils.getRelativeTimeSpanString(Long.parseLong(postsByDate.get(key).get(0).getCreation_time())));
                    }

                    // A new adapter is built on every bind, so the nested list never keeps the
                    // previous group's adapter.
                    DayWiseAdapter.attachList(DayWiseAdapter.this, list, quizList);
                }

                index = index + 1;

            }


        }
    }

    public static void attachList(DayWiseAdapter dayWiseAdapter, ArrayList list, RecyclerView quizList) {
          dayWiseAdapter.attachAdapter(list,quizList);
    }

    /**
     * CurrentAffairAdapter receives type as its feed type, which decides how a tapped post opens.
     * An unknown type returns before setAdapter, so a reused holder keeps its earlier adapter.
     */
    private void attachAdapter(ArrayList<PostResponse> list, RecyclerView quizList) {
        RecyclerView.Adapter adapter = null;
        switch (type){
            case "vocab":
            case "user_post_type_article":
                adapter = new PostListAdapter(list, activity);
                break;

            case "review_of_day":
            case "current_affair":
                adapter = new CurrentAffairAdapter(activity, list, type);
                break;

        }
        if(adapter == null)return;

        quizList.setAdapter(adapter);
    }


}
