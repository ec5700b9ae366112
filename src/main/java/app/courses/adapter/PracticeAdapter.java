/*
 * Lays out one section per Course_Data: a heading with the category name, a View All link and a
 * nested RecyclerView whose items come from a fresh CourseAdapter2. Each bind picks a two-column
 * grid with custom spacing when PracticeFragment.type is "2" outside the GO_PREP tab, which is the
 * same test that makes CourseAdapter2 use bookshelf tiles. Otherwise it uses a single column with
 * SpaceItemDecoration. View All hands the category id, its parent id and the whole Course_Data to
 * the CourseDataListener supplied by the caller. Sections without courses are hidden.
 */
package app.courses.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.course.singlestudy.PracticeFragment;
import app.courses.listener.CourseDataListener;
import app.ui.util.SpaceItemDecoration;

import com.zalvaNo.main.app.Model.Course_Data;
import com.zalvaNo.main.app.R;

import java.util.ArrayList;

public class PracticeAdapter extends RecyclerView.Adapter<PracticeAdapter.PracticeHolder> {
    public Context context;
    public ArrayList<Course_Data> courses;
    public CourseDataListener listener;
    /**
     * mainCategory is passed on to each nested CourseAdapter2; tabType picks the grid layout and
     * is forwarded as well.
     */
    public String subCategory, mainCategory, tabType;

    public PracticeAdapter(Context context, ArrayList<Course_Data> courses, String mainCategory, String subCategory, CourseDataListener listener) {
        this.context = context;
        this.courses = courses;
        this.listener = listener;
        this.mainCategory = mainCategory;
        this.subCategory = subCategory;
    }

    /**
     * Only this constructor sets tabType; the other leaves it null, which bind treats as a tab
     * other than GO_PREP.
     */
    public PracticeAdapter(Context context, ArrayList<Course_Data> courses, String mainCategory, String subCategory, CourseDataListener listener, String type) {
        this.context = context;
        this.courses = courses;
        this.listener = listener;
        this.mainCategory = mainCategory;
        this.subCategory = subCategory;
        this.tabType = type;
    }

    @Override
    public void onBindViewHolder(PracticeHolder holder, int position) {
        holder.bind(courses.get(position));
    }

    @Override
    public PracticeHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ibt_single_item_practice, viewGroup, false);
        PracticeHolder holder = new PracticeHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    public class PracticeHolder extends RecyclerView.ViewHolder {
        public TextView practiceName, viewAll;
        public RecyclerView practiceRecycler;
        public LinearLayout itemLayout;
        public RelativeLayout itemRelative;

        public PracticeHolder(View itemView) {
            super(itemView);
            practiceName = itemView.findViewById(R.id.practiceNameTV);
            viewAll = itemView.findViewById(R.id.viewAllTV);
            practiceRecycler = itemView.findViewById(R.id.ibt_practice_single_RV);
            itemLayout = itemView.findViewById(R.id.ibt_single_item_LL);
            itemRelative = itemView.findViewById(R.id.ibt_single_item_RL);
        }

        /**
         * Converts density-independent pixels to pixels using the display's scale and rounds to
         * the nearest int; for example, at density 2.0, 20 dp gives 40 px.
         */
        public int dpToPx(Context context, int dp) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int px = Math.round( TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics ) );
            return px;
        }

        public void bind(Course_Data course) {
            // A null entry leaves the row as it was.
            if (course != null) {
                if (course.getCourse_list() != null && course.getCourse_list().size() > 0) {
                    itemLayout.setVisibility(View.VISIBLE);
                    itemRelative.setVisibility(View.VISIBLE);
                    practiceName.setText(course.getCategory_info().getName());
                    // The nested adapter's sub-category is this section's category id rather than
                    // the subCategory field, so a go-prep course opened from it stores its own
                    // category as sub_cat.
                    CourseAdapter2 adapter = new CourseAdapter2(context, course, mainCategory, course.getCategory_info().getId(), tabType);
                  // This test must match CourseAdapter2's own choice of tile. A null tabType
                  // counts as not GO_PREP because equalsIgnoreCase is called on the literal.
                  if (!"GO_PREP".equalsIgnoreCase(tabType) && PracticeFragment.type.equals("2")) {
                      practiceRecycler.setLayoutManager(new GridLayoutManager(context, 2));
                  } else {
                      practiceRecycler.setLayoutManager(new GridLayoutManager(context, 1));
                  }
                    // removeItemDecorationAt(0) repeats until the count reaches 0, which clears
                    // decorations of either kind.
                    while (practiceRecycler.getItemDecorationCount() > 0) {
                        practiceRecycler.removeItemDecorationAt(0);
                    }
                    if (!"GO_PREP".equalsIgnoreCase(tabType) && PracticeFragment.type.equals("2")) {
                        // The spacing is in raw pixels, not dp.
                        int spacingInPixels = 20;
                        // Earlier decorations are removed above, so a recycled row keeps
                        // a single decoration each time it is rebound.
                        practiceRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                            @Override
                            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                                int position = parent.getChildAdapterPosition(view);
                                if (position >= 0) {
                                    // Worked through with a spacing of 20: column 0 gets left 20
                                    // and right 10, and column 1 gets left 10 and right 20, so the
                                    // gap between the columns adds up to 20, the same as at each
                                    // edge. Positions 0 and 1 also get a top of 20.
                                    int column = position % 2;
                                    outRect.left = spacingInPixels - (column * spacingInPixels / 2);
                                    outRect.right = (column + 1) * spacingInPixels / 2;
                                    // Top spacing for the first row
                                    if (position < 2) {
                                        outRect.top = spacingInPixels;
                                    }
                                    // Bottom spacing for each item
                                    outRect.bottom = spacingInPixels;
                                } else {
                                    // A view with no adapter position, such as one being removed,
                                    // gets no offsets.
                                    outRect.left = 0;
                                    outRect.right = 0;
                                    outRect.top = 0;
                                    outRect.bottom = 0;
                                }
                            }
                        });
                    }
                    else {
                        practiceRecycler.addItemDecoration(new SpaceItemDecoration(25));
                    }
                  // The nested adapter is set after the layout manager and decoration, and it is
                  // replaced on each bind.
                  practiceRecycler.setHasFixedSize(true);
                   practiceRecycler.setAdapter(adapter);
                    viewAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener receives the section's category id, its parent id and
                            // the Course_Data this row was bound with.
                            listener.onCourseData(course.getCategory_info().getId(), course.getCategory_info().getParent_id(), course);
                        }
                    });
                }
                else {
                    // Empty categories collapse both containers; a later bind with courses
                    // restores them to VISIBLE.
                    itemLayout.setVisibility(View.GONE);
                    itemRelative.setVisibility(View.GONE);
                }
            }

        }

    }
}
