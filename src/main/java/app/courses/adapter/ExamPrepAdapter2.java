/*
 * Shows one level of exam-prep entries as a RecyclerView list, one row per Total, each with a
 * coloured numbered circle, a title and a test count. The click context comes from adapter fields
 * fixed at construction: the ExamPrepItem, the SinglestudyModel and a position that selects the
 * entry of examPrep's list sent with every row's click. The item's layer decides where a tap goes:
 * layer "1" opens CourseActivity in examprep mode, layer "2" opens exampreplast mode with the
 * row's id, and any other layer does nothing. bindLists fills the same holder from a Lists item
 * and prefers its icon image over the numbered circle.
 */
package app.courses.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.util.AppPreferences;
import app.ui.util.ColorPalette;

import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.CustomViews.NonScrollRecyclerView;
import com.zalvaNo.main.app.Model.Course_subject_master;
import com.zalvaNo.main.app.Model.Courses.ExamPrepItem;
import com.zalvaNo.main.app.Model.Courses.Lists;
import com.zalvaNo.main.app.Model.Courses.SinglestudyModel;
import com.zalvaNo.main.app.Model.Courses.Total;
import com.zalvaNo.main.app.Model.FileMeta;
import com.zalvaNo.main.app.Practice.Modal.UnitData;
import com.zalvaNo.main.app.R;
import com.makeramen.roundedimageview.RoundedImageView;

import app.common.CommonUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

public class ExamPrepAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "SingleStudyAdapter";
    public ArrayList<FileMeta> files;
    public Activity activity;
    public ArrayList<UnitData> units;
    public ArrayList<Course_subject_master> subjects;
    public ArrayList<Lists> lists;
    public SinglestudyModel singleStudy;
    /**
     * Row data, whose size getItemCount returns; both constructors replace this default list with
     * the caller's list.
     */
    public ArrayList<Total> totals = new ArrayList<Total>();
    public int columns = 2;
    public ArrayList<View> views = new ArrayList<View>();
    public boolean showHeader = false;
    public SingleStudyAdapter.ResultListener itemListener;
    /**
     * Supplies the layer that routes clicks and the list from which the entry at position is sent.
     */
    public ExamPrepItem examPrep;
    /**
     * An index into examPrep.getList(), set at construction and separate from row positions, so
     * every row sends the same list entry.
     */
    public int position;
    public int index;

    /**
     * Rows come from list; lists stays null with this constructor.
     */
    public ExamPrepAdapter2(Activity activity, SinglestudyModel singleStudy, ArrayList<Total> list, SingleStudyAdapter.ResultListener callback, ExamPrepItem examPrep, int position) {
        this.singleStudy = singleStudy;
        this.activity = activity;
        this.examPrep = examPrep;
        this.position = position;
        this.totals = list;
        this.itemListener = callback;
    }

    /**
     * Also keeps lists, a Lists collection in the form that bindLists renders.
     */
    public ExamPrepAdapter2(Activity activity, SinglestudyModel singleStudy, ArrayList<Lists> lists, ArrayList<Total> list, SingleStudyAdapter.ResultListener callback, ExamPrepItem examPrep, int position) {
        this.singleStudy = singleStudy;
        this.activity = activity;
        this.examPrep = examPrep;
        this.position = position;
        this.totals = list;
        this.itemListener = callback;
        this.lists = lists;
    }

    @Override
    public int getItemCount() {
        return totals.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only creates ExamPrepHolder, so this cast holds for every row.
        ExamPrepHolder viewHolder = (ExamPrepHolder) holder;
        // Both views are hidden on every bind because bind never shows them, and a recycled row
        // would otherwise keep the state of its previous item.
        viewHolder.liveIcon.setVisibility(View.GONE);
        viewHolder.subItemList.setVisibility(View.GONE);
        viewHolder.bind(totals.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.exam_prep_single_row_item, parent, false);
        return new ExamPrepHolder(view);
    }


    /**
     * One exam-prep row; roundImage and profileImage share the icon slot, and bindLists shows only
     * one of them at a time.
     */
    public class ExamPrepHolder extends RecyclerView.ViewHolder {
        public CircleImageView colorIcon;
        public RelativeLayout itemLayout, parentLayout, container;
        public GifImageView liveIcon;
        public NonScrollRecyclerView subItemList;
        public RoundedImageView roundImage;
        public TextView titleText, testCountText;
        public ImageView profileImage;

        public ExamPrepHolder(View view) {
            super(view);
            this.parentLayout = (RelativeLayout) view.findViewById(R.id.parentLL);
            this.liveIcon = (GifImageView) view.findViewById(R.id.liveIV);
            this.itemLayout = (RelativeLayout) view.findViewById(R.id.study_single_itemLL);
            this.profileImage = (ImageView) view.findViewById(R.id.profileImage);
            this.titleText = (TextView) view.findViewById(R.id.examPrepTitleTV);
            this.subItemList = (NonScrollRecyclerView) view.findViewById(R.id.subItemRV);
            this.colorIcon = (CircleImageView) view.findViewById(R.id.iv_color);
            this.roundImage = (RoundedImageView) view.findViewById(R.id.round_image);
            this.testCountText = (TextView) view.findViewById(R.id.examPrepTestCount);
        }

        /**
         * The position argument is the row index, used only for the badge number and colour; the
         * click handler reads the adapter's position field instead.
         */
        public void bind(final Total item, final int position) {
            // The badge shows position + 1 in white on one of five palette colours in a cycle: row
            // 0 gets "1" on COLORS[0], and row 7 gets "8" on COLORS[2].
            com.amulyakhare.textdrawable.TextDrawable drawable = com.amulyakhare.textdrawable.TextDrawable.builder().beginConfig().textColor(ExamPrepAdapter2.this.activity.getResources().getColor(R.color.white)).endConfig().buildRound(String.valueOf(position + 1), ColorPalette.COLORS[position % 5]);
            profileImage.setImageDrawable(drawable);
            profileImage.setVisibility(View.VISIBLE);
            titleText.setText(item.getText());
            testCountText.setVisibility(View.VISIBLE);
            // The count carries a fixed English suffix, so 12 is shown as "12 Tests".
            testCountText.setText(item.getCount() + " Tests");
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Intent intent = null;
                    // Layer "1" sends the course title from singleStudy and no row id, so every
                    // row on this layer starts CourseActivity with the same extras.
                    if (examPrep.getLayer().equals("1")) {

                        intent = new Intent(activity, CourseActivity.class);
                        intent.putExtra("examprep", examPrep);
                        intent.putExtra("frag_type", "examprep");
                        intent.putExtra("content_type", "test");
                        intent.putExtra("single_study", singleStudy);
                        intent.putExtra("title", singleStudy.getBasic().getTitle());
                        intent.putExtra("list", (Serializable) examPrep.getList().get(ExamPrepAdapter2.this.position));

                    } else if (examPrep.getLayer().equals("2")) {
                        // Layer "2" adds the row's own text and id, and stores the selected list
                        // entry's main_id in preferences before the activity starts.
                        intent = new Intent(activity, CourseActivity.class);
                        intent.putExtra("examprep", examPrep);
                        intent.putExtra("frag_type", "exampreplast");
                        intent.putExtra("title", item.getText());
                        intent.putExtra("content_type", "test");
                        intent.putExtra("single_study", singleStudy);
                        intent.putExtra("test_type_id", item.getId());
                        intent.putExtra("list", (Serializable) examPrep.getList().get(ExamPrepAdapter2.this.position));
                        AppPreferences.getInstance().putString("main_id", examPrep.getList().get(ExamPrepAdapter2.this.position).getMain_id());
                    } else {
                        // Any other layer leaves the tap without effect.
                        return;
                    }
                    activity.startActivity(intent);
                }
            });

        }


        /**
         * A non-empty image_icon URL is loaded into roundImage through Glide, with the placeholder
         * shown while it loads and on error; a null or empty URL falls back to the numbered
         * circle.
         */
        public void bindLists(final Lists item, final int position) {

            if (item.getImage_icon() != null && !item.getImage_icon().equalsIgnoreCase("")) {
                roundImage.setVisibility(View.VISIBLE);
                profileImage.setVisibility(View.GONE);
                com.bumptech.glide.Glide.with(ExamPrepAdapter2.this.activity).load(item.getImage_icon()).apply(CommonUtils.placeholderOptions(R.mipmap.thumbnail_placeholder).error(R.mipmap.thumbnail_placeholder)).into(roundImage);
            } else {
                roundImage.setVisibility(View.GONE);
                profileImage.setVisibility(View.VISIBLE);
                com.amulyakhare.textdrawable.TextDrawable drawable = com.amulyakhare.textdrawable.TextDrawable.builder().beginConfig().textColor(ExamPrepAdapter2.this.activity.getResources().getColor(R.color.white)).endConfig().buildRound(String.valueOf(position + 1), ColorPalette.COLORS[position % 5]);
                profileImage.setImageDrawable(drawable);
            }

            titleText.setText(item.getText());
            testCountText.setVisibility(View.VISIBLE);
            testCountText.setText(item.getCount() + " Tests");

            // Uses the same layer routing as bind, with the Lists item supplying the title and
            // test_type_id.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    Intent intent = null;
                    if (examPrep.getLayer().equals("1")) {
                        intent = new Intent(activity, CourseActivity.class);
                        intent.putExtra("examprep", examPrep);
                        intent.putExtra("frag_type", "examprep");
                        intent.putExtra("content_type", "test");
                        intent.putExtra("single_study", singleStudy);
                        intent.putExtra("title", singleStudy.getBasic().getTitle());
                        intent.putExtra("list", (Serializable) examPrep.getList().get(ExamPrepAdapter2.this.position));
                    } else if (examPrep.getLayer().equals("2")) {
                        intent = new Intent(activity, CourseActivity.class);
                        intent.putExtra("examprep", examPrep);
                        intent.putExtra("frag_type", "exampreplast");
                        intent.putExtra("title", item.getText());
                        intent.putExtra("content_type", "test");
                        intent.putExtra("single_study", singleStudy);
                        intent.putExtra("test_type_id", item.getId());
                        intent.putExtra("list", (Serializable) examPrep.getList().get(ExamPrepAdapter2.this.position));
                        AppPreferences.getInstance().putString("main_id", examPrep.getList().get(ExamPrepAdapter2.this.position).getMain_id());
                    } else {
                        return;
                    }
                    activity.startActivity(intent);
                }
            });
        }
    }

}
