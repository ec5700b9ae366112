/*
 * Shows posts grouped by day as a vertical list of day rows, each holding its own nested list of
 * that day's posts. The map's keys give the rows in insertion order, and each value holds that
 * day's posts. The row header is worked out from the first post's creation time, not from the key.
 * When the host is a QuizFeedFragment, each row gets a fresh QuizPostAdapter over its day's posts,
 * and that nested adapter handles bookmarks, sharing and quiz launches.
 */
package app.feed.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.PostResponse;

import app.nordenix.NordeNixFragment;
import app.nordenix.QuizFeedFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;

public class DayWiseQuizAdapter extends RecyclerView.Adapter<DayWiseQuizAdapter.DayViewHolder> {
    public Context context;
    /**
     * Row order follows the map's iteration order, which for a LinkedHashMap is insertion order.
     * Each list must hold at least one post, because bindDay reads element 0.
     */
    public LinkedHashMap<String, ArrayList<PostResponse>> groupedPosts;
    /**
     * Only its runtime type is used, to choose whether rows get a nested adapter.
     */
    public Fragment fragment;

    public DayWiseQuizAdapter(Context context, LinkedHashMap<String, ArrayList<PostResponse>> groupedPosts, Fragment fragment) {
        this.context = context;
        this.groupedPosts = groupedPosts;
        this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(DayViewHolder holder, int position) {
        holder.bindDay(position, groupedPosts);
    }

    @Override
    public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.daily_quiz_day_wise_single_item, parent, false);
        return new DayViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // One row per day key.
        return groupedPosts.size();
    }


    public class DayViewHolder extends RecyclerView.ViewHolder {
        public TextView dayText;
        public RecyclerView quizList;


        public DayViewHolder(View view) {
            super(view);
            dayText = (TextView) view.findViewById(R.id.quiz_day_tv);
            quizList = (RecyclerView) view.findViewById(R.id.quizRV);
            // The layout manager is set once here because holders are reused across rows, and
            // binding only swaps the adapter.
            LinearLayoutManager feedLayoutManager = new LinearLayoutManager(context);
            this.quizList.setLayoutManager(feedLayoutManager);
        }

        public void bindDay(int position, LinkedHashMap<String, ArrayList<PostResponse>> groupedPosts) {


            int counter = 0;
            // A map has no index, so the keys are walked with a counter until it equals position.
            // With keys inserted as A, B, C, position 2 binds C; later keys are passed over
            // without effect.
            for (String dateElement : groupedPosts.keySet()) {
                if (counter == position) {
                    ArrayList<PostResponse> postResponse = groupedPosts.get(dateElement);
                    Calendar ca = Calendar.getInstance();
                    int currentDate = ca.get(Calendar.DATE);
                    // A first post made on the current calendar day is shown as today
                    if (DateUtils.isToday(Long.parseLong(groupedPosts.get(dateElement).get(0).getCreation_time()))) {
                        dayText.setText("Today");

                    } else {
                        // Creation time is read as epoch milliseconds. Older days get a string
                        // relative to the current time, such as "2 days ago".
                        dayText.setText(DateUtils.getRelativeTimeSpanString(Long.parseLong(groupedPosts.get(dateElement).get(0).getCreation_time())));

                    }
                    // A nested adapter is created only for QuizFeedFragment; for NordeNixFragment
                    // nothing is set, so a recycled row keeps its previous adapter.
                    if (fragment instanceof QuizFeedFragment) {
                        QuizPostAdapter quizPostAdapter = new QuizPostAdapter(context, postResponse);
                        this.quizList.setAdapter(quizPostAdapter);
                    } else if (fragment instanceof NordeNixFragment) {
                    }


                }
                counter++;
            }
        }
    }
}
