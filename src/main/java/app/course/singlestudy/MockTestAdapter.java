/*
 * RecyclerView adapter that keeps a context and a Course and inflates
 * ibt_single_item_buy_mock_test rows into empty view holders; it reports zero items and binds
 * nothing per position.
 */
package app.course.singlestudy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Model.Courses.Course;
import com.zalvaNo.main.app.R;

public class MockTestAdapter extends RecyclerView.Adapter<MockTestAdapter.MockTestViewHolder> {
    public Context context;
    public Course course;

    public MockTestAdapter(Context context, Course course) {
        this.context = context;
        this.course = course;
    }

    @Override
    public MockTestViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        MockTestViewHolder mockTestViewHolder;
        // Passing parent with attachToRoot false gives the row the parent's layout params and
        // leaves attaching it to RecyclerView.
        mockTestViewHolder = new MockTestViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.ibt_single_item_buy_mock_test, parent, false));
        return mockTestViewHolder;
    }

    @Override
    public void onBindViewHolder(MockTestViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // With a count of zero the RecyclerView asks for no holders, so the two methods above are
        // not called.
        return 0;
    }

    public class MockTestViewHolder extends RecyclerView.ViewHolder{

        public MockTestViewHolder(View v) {
            super(v);
        }
    }
}
