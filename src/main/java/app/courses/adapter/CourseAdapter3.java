/*
 * Backs a RecyclerView that shows course cards in one of two fixed modes, chosen by which
 * constructor is used: exam-prep cards built from Courselist items, or test-series cards built
 * from Course items. The examPrepMode flag decides the item count, the layout that is inflated and
 * the holder whose bind fills the row, so one adapter instance only ever creates one holder type.
 * Each bind loads a thumbnail asynchronously with Ion, builds price text by comparing string
 * fields against "0", and sets a click listener that opens CourseActivity with extras describing
 * the tapped item.
 */
package app.courses.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.util.AppPreferences;

import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.Model.Courselist;
import com.zalvaNo.main.app.Model.Courses.Course;
import com.zalvaNo.main.app.R;

import app.common.CommonUtils;

import java.util.ArrayList;

public class CourseAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows, read string resources, load images and start CourseActivity.
     */
    public Activity activity;
    /**
     * Rows for Course mode; this stays null when the Courselist constructor is used.
     */
    public ArrayList<Course> courses;
    /**
     * Rows for exam-prep mode; this stays null when the Course constructor is used.
     */
    public ArrayList<Courselist> courseLists;
    /**
     * Fixed at construction and never reassigned here, so the list of the other mode is never
     * read.
     */
    public boolean examPrepMode;

    /**
     * Course mode: examPrepMode keeps its default of false.
     */
    public CourseAdapter3(Activity context, ArrayList<Course> list) {
        activity = context;
        courses = list;
    }

    /**
     * isSubCat is stored as examPrepMode, so true selects the Courselist path; with false the
     * adapter reads courses, which only the other constructor sets.
     */
    public CourseAdapter3(
            final Activity activity,
            final ArrayList<Courselist> list,
            final boolean isSubCat) {
        this.activity = activity;
        this.courseLists = list;
        this.examPrepMode = isSubCat;
    }

    @Override
    public int getItemCount() {
        return this.examPrepMode ? this.courseLists.size() : this.courses.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        {
            // The holder type matches what onCreateViewHolder built from the same flag, so each
            // cast holds as long as examPrepMode stays unchanged after rows exist.
            if (this.examPrepMode) {
                ((ViewAllHolder) holder).bind(this.courseLists.get(position));
                return;
            }
            ((CourseHolder) holder).bind(this.courses.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        {
            // No view types are declared; the flag alone picks the layout for every row.
            if (this.examPrepMode) {
                return new ViewAllHolder(
                        LayoutInflater.from(activity)
                                .inflate(R.layout.ibt_single_item_exam_prep_viewall, parent, false));
            }
            return new CourseHolder(
                    LayoutInflater.from(activity).inflate(R.layout.ibt_single_item_test_series1, parent, false));
        }
    }

    /**
     * Exam-prep card showing a title, an attribute line, a thumbnail, a price with an optional
     * struck-out MRP, and a validity line.
     */
    public class ViewAllHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView dayText;
        public TextView priceText;
        public TextView mrpText;
        public ImageView thumbnail;
        public RelativeLayout currentAffairLayout;
        public RelativeLayout videoLayout;
        public TextView descriptionText;
        public TextView validityText;

        public ViewAllHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.ibt_single_vd_iv);
            this.titleText = (TextView) view.findViewById(R.id.ibt_current_affair_title);
            this.dayText = (TextView) view.findViewById(R.id.ibt_single_vd_tv_day);
            this.descriptionText = (TextView) view.findViewById(R.id.description_TV);
            this.validityText = (TextView) view.findViewById(R.id.validityTextTV);
            this.mrpText = (TextView) view.findViewById(R.id.mrpCutTV);
            this.priceText = (TextView) view.findViewById(R.id.priceTV);
            this.currentAffairLayout = (RelativeLayout) view.findViewById(R.id.currentAffairRL);
            this.videoLayout = (RelativeLayout) view.findViewById(R.id.videoplayerRL);
        }

        /**
         * Every branch sets the visibility of mrpText and validityText itself, because a recycled
         * row keeps the state left by its previous item.
         */
        public void bind(final Courselist item) {
            // Each comma in the attribute list becomes a space, the blackdot string and a space,
            // so "A,B" turns into A, space, dot, space, B; the result is then parsed as HTML.
            String html = item.getCourse_attribute().replace(",", CommonUtils.newBuilder(" ").append(CourseAdapter3.this.activity.getResources().getString(R.string.blackdot)).append(" ").toString());
            // The Html.fromHtml overload that takes flags exists only from API 24, so older
            // releases use the one-argument form.
            if (Build.VERSION.SDK_INT >= 24) {
                this.dayText.setText(Html.fromHtml(html.toString(), 63));
            } else {
                this.dayText.setText(Html.fromHtml(html.toString()));
            }
            // An empty colour leaves the layout's current background as it is; a non-empty value
            // must be a colour string that Color.parseColor accepts, such as "#RRGGBB", or that
            // call throws IllegalArgumentException.
            if (!TextUtils.isEmpty(item.getColor_code())) {
                this.videoLayout.setBackgroundColor(Color.parseColor(item.getColor_code()));
            }
            // The thumbnail is set in the callback after bind has returned, with whatever bitmap
            // Ion delivers.
            com.koushikdutta.ion.Ion.with(CourseAdapter3.this.activity).load(item.getDesc_header_image()).asBitmap().setCallback(new com.koushikdutta.async.future.FutureCallback<Bitmap>() {
                @Override
                public void onCompleted(final Exception e, final Bitmap bitmap) {
                    ViewAllHolder.this.thumbnail.setImageBitmap(bitmap);
                }
            });
            this.titleText.setText(item.getTitle());
            // A tap stores the course id in preferences under "id" before starting CourseActivity
            // in single_study mode with the item's type, id and title.
            this.currentAffairLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final Intent intent = new Intent(CourseAdapter3.this.activity, CourseActivity.class);
                    intent.putExtra("frag_type", "single_study");
                    intent.putExtra("content_type", item.getType());
                    intent.putExtra("course_id", item.getId());
                    intent.putExtra("title", item.getTitle());
                    AppPreferences.getInstance().putString("id", item.getId());
                    CourseAdapter3.this.activity.startActivity(intent);
                }
            });
            // Prices are compared as strings; only when both the sale price and the MRP are
            // exactly "0" does control reach the free case at the end of the method.
            if (!item.getCourse_sp().equals("0") || !item.getMrp().equals("0")) {
                // Sale price equal to MRP shows a single price and hides the MRP: for "499" and
                // "499" the price reads rs_new followed by "499/-" with no spaces.
                if (item.getCourse_sp().equalsIgnoreCase(item.getMrp())) {
                    this.mrpText.setVisibility(View.INVISIBLE);
                    this.validityText.setText(String.format("%s %s", CourseAdapter3.this.activity.getResources().getString(R.string.validity), item.getValidity()));
                    // Only the exact text "0 Days" hides validity; INVISIBLE keeps its space
                    // in the layout.
                    if (item.getValidity().equals("0 Days")) {
                        this.validityText.setVisibility(View.INVISIBLE);
                    } else {
                        this.validityText.setVisibility(View.VISIBLE);
                    }
                    this.priceText.setText(new StringBuilder().append(CourseAdapter3.this.activity.getResources().getString(R.string.rs_new)).append("").append(item.getMrp()).append("/-").toString());
                    return;
                }
                // A zero sale price with a nonzero MRP also shows the MRP as the only price, so
                // "0" and "499" give rs_new followed by "499/-".
                if (item.getCourse_sp().equals("0")) {
                    this.mrpText.setVisibility(View.INVISIBLE);
                    this.validityText.setText(String.format("%s %s", CourseAdapter3.this.activity.getResources().getString(R.string.validity), item.getValidity()));
                    if (item.getValidity().equals("0 Days")) {
                        this.validityText.setVisibility(View.INVISIBLE);
                    } else {
                        this.validityText.setVisibility(View.VISIBLE);
                    }
                    this.priceText.setText(new StringBuilder().append(CourseAdapter3.this.activity.getResources().getString(R.string.rs_new)).append("").append(item.getMrp()).append("/-").toString());
                } else {
                    // A real discount: for a sale price of "299" and an MRP of "499", the price
                    // reads rs_new, " 299 /-" and the MRP line shows "499" struck out; these
                    // formats put spaces around the amount, unlike the two branches above.
                    this.priceText.setText(String.format("%s %s %s", CourseAdapter3.this.activity.getResources().getString(R.string.rs_new), item.getCourse_sp(), "/-"));
                    // The SPANNABLE buffer type makes getText() return a Spannable, which the cast
                    // two lines below depends on.
                    this.mrpText.setText(String.format("%s %s %s", CourseAdapter3.this.activity.getResources().getString(R.string.rs_new), item.getMrp(), "/-"), TextView.BufferType.SPANNABLE);
                    final StrikethroughSpan str = new StrikethroughSpan();
                    final Spannable spannable = (Spannable) this.mrpText.getText();
                    // Shown again explicitly because the branches above hide it on rows that may
                    // be recycled into this one.
                    this.mrpText.setVisibility(View.VISIBLE);
                    CommonUtils.applySpan(new String(item.getMrp()), 2, spannable, str, 2, 33);
                    this.validityText.setText(String.format("%s %s", CourseAdapter3.this.activity.getResources().getString(R.string.validity), item.getValidity()));
                    if (!item.getValidity().equals("0 Days")) {
                        this.validityText.setVisibility(View.VISIBLE);
                        return;
                    }
                    this.validityText.setVisibility(View.INVISIBLE);
                }
                return;
            }
            // Free case, reached only when both prices are "0"; the validity line is still shown
            // unless it reads "0 Days".
            this.priceText.setText(CourseAdapter3.this.activity.getResources().getString(R.string.free));
            this.validityText.setText(String.format("%s %s", CourseAdapter3.this.activity.getResources().getString(R.string.validity), item.getValidity()));
            if (item.getValidity().equals("0 Days")) {
                this.validityText.setVisibility(View.INVISIBLE);
            } else {
                this.validityText.setVisibility(View.VISIBLE);
            }
            this.mrpText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Test-series card with a title, a thumbnail and a price line held in likesText.
     */
    public class CourseHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView dayText;
        public TextView likesText;
        public ImageView thumbnail;
        public RelativeLayout testSeriesLayout;

        public CourseHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.ibt_single_vd_iv);
            this.titleText = (TextView) view.findViewById(R.id.ibt_single_vd_tv_title);
            this.dayText = (TextView) view.findViewById(R.id.ibt_single_vd_tv_day);
            this.likesText = (TextView) view.findViewById(R.id.ibt_single_vd_tv_likes);
            this.testSeriesLayout = (RelativeLayout) view.findViewById(R.id.ibt_single_test_series_RL);
        }

        /**
         * Loads the cover image, sets the title, builds the price line for the current user and
         * sets the click target.
         */
        public void bind(final Course item) {
            com.koushikdutta.ion.Ion.with(CourseAdapter3.this.activity).load(item.getCover_image()).asBitmap().setCallback(new com.koushikdutta.async.future.FutureCallback<Bitmap>() {
                @Override
                public void onCompleted(final Exception e, final Bitmap bitmap) {
                    CourseHolder.this.thumbnail.setImageBitmap(bitmap);
                }
            });
            this.titleText.setText(item.getTitle());
            // Shows the free text only when for_dams and the MRP are both "0"; this test reads
            // for_dams even for users who are later shown the non_dams price.
            if (!item.getFor_dams().equals("0") || !item.getMrp().equals("0")) {
                // Users with a DAMS token see the for_dams price, everyone else the non_dams price
                if (!TextUtils.isEmpty(AppPreferences.getInstance().getUser().getDams_tokken())) {
                    // Differing prices put the MRP first with a strike span, then the user's
                    // price, or the free string when that price is "0": an MRP of "999" with
                    // for_dams "0" shows rs_new 999 struck through, followed by the free text.
                    if (!item.getFor_dams().equals(item.getMrp())) {
                        String cost = item.getFor_dams().equals("0") ? CourseAdapter3.this.activity.getResources().getString(R.string.free) : item.getFor_dams();
                        StrikethroughSpan str = new StrikethroughSpan();
                        // The SPANNABLE buffer type is needed so getText() can be cast to
                        // Spannable for the strike span.
                        this.likesText.setText(CommonUtils.concat(new StringBuilder().append(CourseAdapter3.this.activity.getResources().getString(R.string.rs_new)).append(" ").append(item.getMrp()), " ", cost), TextView.BufferType.SPANNABLE);
                        Spannable text = (Spannable) this.likesText.getText();
                        CommonUtils.applySpan(new String(item.getMrp()), 2, text, str, 2, 33);
                    } else {
                        // Price equal to MRP: plain rs_new, a space and the MRP, with no strike.
                        this.likesText.setText(new StringBuilder().append(CourseAdapter3.this.activity.getResources().getString(R.string.rs_new)).append(" ").append(item.getMrp()).toString());
                    }
                } else if (!item.getNon_dams().equals(item.getMrp())) {
                    // The non-DAMS path repeats the DAMS one with non_dams in place of for_dams.
                    String cost = item.getNon_dams().equals("0") ? CourseAdapter3.this.activity.getResources().getString(R.string.free) : item.getNon_dams();
                    StrikethroughSpan str = new StrikethroughSpan();
                    this.likesText.setText(CommonUtils.concat(new StringBuilder().append(CourseAdapter3.this.activity.getResources().getString(R.string.rs_new)).append(" ").append(item.getMrp()), " ", cost), TextView.BufferType.SPANNABLE);
                    Spannable text = (Spannable) this.likesText.getText();
                    CommonUtils.applySpan(new String(item.getMrp()), 2, text, str, 2, 33);
                } else {
                    this.likesText.setText(new StringBuilder().append(CourseAdapter3.this.activity.getResources().getString(R.string.rs_new)).append(" ").append(item.getMrp()).toString());
                }
            } else {
                this.likesText.setText(CourseAdapter3.this.activity.getResources().getString(R.string.free));
            }
            // A tap passes the whole Course under "Courses" with frag_type "singel_course", so
            // CourseActivity receives the object itself rather than only an id.
            this.testSeriesLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final Intent intent = new Intent(CourseAdapter3.this.activity, CourseActivity.class);
                    intent.putExtra("frag_type", "singel_course");
                    intent.putExtra("Courses", item);
                    CourseAdapter3.this.activity.startActivity(intent);
                }
            });
        }
    }
}
