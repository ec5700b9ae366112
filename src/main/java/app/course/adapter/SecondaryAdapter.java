/*
 * Runs in one of two modes, fixed by the constructor used. The FAQ constructor sets faqs and makes
 * FAQ rows; the other sets testSeries and makes scorecard rows. Each of onCreateViewHolder,
 * onBindViewHolder and getItemCount picks its branch by whether faqs is null. A FAQ row toggles
 * its expandable answer with a +/- icon. A scorecard row opens QuizActivity on that test's result
 * screen.
 */
package app.course.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import at.blogc.android.views.ExpandableTextView;

import com.zalvaNo.main.app.Courses.Activity.QuizActivity;
import com.zalvaNo.main.app.Model.Courses.FAQ;
import com.zalvaNo.main.app.Model.Courses.quiz.ResultTestSeries;
import com.zalvaNo.main.app.R;

import java.util.ArrayList;

/**
 * The second list of CourseListFragment: a course's FAQs ("faq"), or the tests the user has
 * taken ("My Scorecard"), each of which opens its result screen.
 */
public class SecondaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    /**
     * Set only by the FAQ constructor; the scorecard constructor leaves it at "".
     */
    public String fragType = "";
    public ArrayList<FAQ> faqs;
    public ArrayList<ResultTestSeries> testSeries;

    public SecondaryAdapter(Activity activity, String fragType, ArrayList<FAQ> faqs) {
        this.activity = activity;
        this.fragType = fragType;
        this.faqs = faqs;
    }

    public SecondaryAdapter(Activity activity, ArrayList<ResultTestSeries> testSeries) {
        this.activity = activity;
        this.testSeries = testSeries;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored: every row uses the layout of the current mode.
        int layout = faqs != null ? R.layout.faqs_items : R.layout.single_item_quiz;
        // ViewHolder is abstract, so an empty anonymous subclass wraps the view; the child views
        // are then looked up on each bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View itemView = holder.itemView;
        if (faqs != null) {
            final TextView iconView = itemView.findViewById(R.id.iconadd);
            final ExpandableTextView descriptionView = itemView.findViewById(R.id.descriptionTV);
            ((TextView) itemView.findViewById(R.id.titleTV)).setText(faqs.get(position).getQuestion());
            descriptionView.setText(faqs.get(position).getDescription());
            // The icon is set from the current state because a recycled row can still be expanded
            // from an earlier FAQ.
            iconView.setText(descriptionView.isExpanded() ? "-" : "+");
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state is read before toggle, so its meaning flips. An expanded answer
                    // shows "+" as it collapses; a collapsed one shows "-" as it opens.
                    iconView.setText(descriptionView.isExpanded() ? "+" : "-");
                    descriptionView.toggle();
                }
            });
        } else {
            // Declared final so the click listener opens the test that was bound to this row.
            final ResultTestSeries result = testSeries.get(position);
            ((TextView) itemView.findViewById(R.id.study_item_titleTV)).setText(result.getTest_series_name());
            ((TextView) itemView.findViewById(R.id.countTextTV)).setText(R.string.view_results);
            itemView.findViewById(R.id.study_single_itemLL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, QuizActivity.class);
                    intent.putExtra("frag_type", "resultscreen");
                    // The test's id travels under the "status" key, together with its name, to
                    // QuizActivity's "resultscreen".
                    intent.putExtra("status", result.getId());
                    intent.putExtra("name", result.getTest_series_name());
                    activity.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts whichever list the constructor set, as chosen by whether faqs is null.
        return faqs != null ? faqs.size() : testSeries.size();
    }
}
