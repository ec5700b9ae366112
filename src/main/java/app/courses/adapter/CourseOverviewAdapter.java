/*
 * Renders a course overview as a fixed list of five rows: a header with title, HTML description,
 * price and validity, then curriculum, advantages, instructor and FAQ sections. getItemViewType
 * maps each position 0–4 to the type constant of the same value. onCreateViewHolder inflates a
 * layout and holder for that type, and onBindViewHolder casts the holder back and hands it the
 * matching part of the CourseContent given to the constructor. The header has its own layout,
 * while the other four share item_overview_layout and hide its panels when their data is empty.
 * Instructor and FAQ rows host nested lists, and advantages are inflated as child rows into a
 * LinearLayout.
 */
package app.courses.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.CommonUtils;

import com.zalvaNo.main.app.Model.Courses.Basic;
import com.zalvaNo.main.app.Model.People;
import com.zalvaNo.main.app.Practice.Modal.Advantage;
import com.zalvaNo.main.app.Practice.Modal.Curriculum;
import com.zalvaNo.main.app.Practice.Modal.DataCurric;
import com.zalvaNo.main.app.Practice.Modal.DataFaq;
import com.zalvaNo.main.app.Practice.Modal.Description;
import com.zalvaNo.main.app.Practice.Modal.Faq;
import com.zalvaNo.main.app.Practice.Modal.InstructorInfo;
import com.zalvaNo.main.app.R;

import java.util.List;

public class CourseOverviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each constant equals the position it is shown at, so changing a value or the order means
     * updating getItemViewType, onCreateViewHolder and onBindViewHolder together.
     */
    private int HEADER = 0, CURRICULUM = 1, ADVANTAGES = 2, INSTRUCTOR = 3, FAQ = 4;

    public int position;
    public Context context;
    public Basic course;

    /**
     * Source of every section's data; each bind calls a getter on it, so it must be non-null
     * before the first bind.
     */
    private CourseContent basicData;

    public CourseOverviewAdapter(Context context, Basic course, CourseContent content) {
        this.context = context;
        this.course = course;
        this.basicData = content;
    }

    @Override
    public int getItemCount() {
        // The count is fixed, so all five sections always get a row even with no data. Empty
        // sections are collapsed by hiding views inside the row, not by removing the row.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return HEADER;
        if (position == 1)
            return CURRICULUM;
        if (position == 2)
            return ADVANTAGES;
        if (position == 3)
            return INSTRUCTOR;
        if (position == 4)
            return FAQ;

        // Only reached for positions outside 0–4, which the fixed count never produces; the base
        // implementation returns 0.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder c0, int position) {
        this.position = position;
        int type = getItemViewType(position);

        // Each cast depends on onCreateViewHolder having built the holder class for the same type;
        // a mismatch would throw ClassCastException.
        if (type == HEADER) {
            ((HeaderHolder) c0).bindHeader(course, basicData.getDescription());
        } else if (type == CURRICULUM) {
            ((CurriculumHolder) c0).bindCurriculum(basicData.getCurriculum());
        } else if (type == ADVANTAGES) {
            ((AdvantageHolder) c0).bindAdvantages(basicData.getAdvantage());
        } else if (type == INSTRUCTOR) {
            ((InstructorHolder) c0).bindInstructors(basicData.getInstructorInfo());
        } else if (type == FAQ) {
            ((FaqHolder) c0).bindFaq(basicData.getFaq());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        // The parameter named position actually receives the view type from getItemViewType, which
        // is why it is compared against the type constants.
        if (position == HEADER) {
            View view = LayoutInflater.from(context).inflate(R.layout.overview_header_layout, viewGroup, false);
            return new HeaderHolder(view);
        } else if (position == CURRICULUM) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_overview_layout, viewGroup, false);
            return new CurriculumHolder(view);
        } else if (position == ADVANTAGES) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_overview_layout, viewGroup, false);
            return new AdvantageHolder(view);
        } else if (position == INSTRUCTOR) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_overview_layout, viewGroup, false);
            return new InstructorHolder(view);
        } else if (position == FAQ) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_overview_layout, viewGroup, false);
            return new FaqHolder(view);
        }
        // Fallback for an unknown type: a holder around an empty View, which onBindViewHolder
        // leaves untouched because no branch matches its type.
        return new RecyclerView.ViewHolder(new View(context)) {
        };
    }

    /**
     * Header row: fills title, course attribute, HTML description, sale price, struck-through MRP
     * and validity from the course and its description block.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView attribute;
        public TextView validity;
        public WebView description;
        public TextView aboutTitle;
        public TextView priceText;
        public TextView mrpText;

        public HeaderHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.titleTV);
            attribute = itemView.findViewById(R.id.attributeTV);
            description = itemView.findViewById(R.id.description_TV);
            aboutTitle = itemView.findViewById(R.id.aboutTitleTV);
            // The about title is hidden once when the holder is created, and nothing in this
            // holder shows it again.
            aboutTitle.setVisibility(View.GONE);
            validity = itemView.findViewById(R.id.validityTextTV);
            mrpText = itemView.findViewById(R.id.mrpCutTV);
            priceText = itemView.findViewById(R.id.priceTV);
        }

        public void bindHeader(Basic course, Description headerData) {
            // TextUtils.isEmpty is true for both null and "", so either case sets an empty title.
            title.setText(TextUtils.isEmpty(headerData.getHeading()) ? "" : headerData.getHeading());
            title.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            attribute.setText(TextUtils.isEmpty(course.getCourse_attribute()) ? "" : course.getCourse_attribute());
            // trim() is called on getData(), so the description body must be non-null; the HTML is
            // loaded with a null base URL.
            description.loadDataWithBaseURL(null, headerData.getData().trim(), "text/html", "UTF-8", null);

            // Validity "0" hides the row, but every branch below still sets its text.
            if (course.getValidity().equalsIgnoreCase("0")) {
                validity.setVisibility(View.GONE);
            }

            // Picks one of three price layouts by string comparison: sale price "0" shows the free
            // label; sale price equal to MRP (ignoring case) shows that single price; otherwise
            // both appear with the MRP struck through. For example, sp "499" with mrp "999" takes
            // the last branch. Sale price, MRP and validity must be non-null.
            if (course.getCourse_sp().equalsIgnoreCase("0")) {
                priceText.setText(context.getResources().getString(R.string.free));
                // Uses the singular month string for validity "0" or "1" and the plural for
                // anything else, so "3" gives the validity label, "3" and the months string.
                validity.setText(String.format("%s %s %s", context.getResources().getString(R.string.validity), course.getValidity(),
                        course.getValidity().equalsIgnoreCase("0") || course.getValidity().equalsIgnoreCase("1") ?
                                context.getString(R.string.month) : context.getString(R.string.months)));
                // INVISIBLE, not GONE, so the MRP view keeps its space in the layout.
                mrpText.setVisibility(View.INVISIBLE);
            } else  if (course.getCourse_sp().equalsIgnoreCase(course.getMrp())) {
                mrpText.setVisibility(View.INVISIBLE);
                validity.setText(String.format("%s %s %s", context.getResources().getString(R.string.validity), course.getValidity(),
                        course.getValidity().equalsIgnoreCase("0") || course.getValidity().equalsIgnoreCase("1") ?
                                context.getString(R.string.month) : context.getString(R.string.months)));
                // This branch joins the currency label, trimmed MRP and "/-" with no spaces,
                // whereas the last branch's format puts a space between each part.
                priceText.setText(context.getResources().getString(R.string.rs_new) + course.getMrp().trim() + "/-");
            } else {
                priceText.setText(String.format("%s %s %s", context.getResources().getString(R.string.rs_new), course.getCourse_sp().trim(), "/-"));
                // BufferType.SPANNABLE makes getText() return a Spannable, which the cast that
                // follows depends on.
                mrpText.setText(String.format("%s %s %s", context.getResources().getString(R.string.rs_new), course.getMrp().trim(), "/-"), TextView.BufferType.SPANNABLE);
                StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
                Spannable spannable = (Spannable) mrpText.getText();
                String strikedPrice = new String(course.getMrp());
                // Set explicitly because the other branches leave this view INVISIBLE, and a
                // holder bound earlier would otherwise keep that state.
                mrpText.setVisibility(View.VISIBLE);
                // strike out the MRP in the price text
                CommonUtils.applySpan(strikedPrice, 2, spannable, STRIKE_THROUGH_SPAN, 2, 33);
                validity.setText(String.format("%s %s %s", context.getResources().getString(R.string.validity), course.getValidity(),
                        course.getValidity().equalsIgnoreCase("0") || course.getValidity().equalsIgnoreCase("1") ?
                                context.getString(R.string.month) : context.getString(R.string.months)));
            }
        }
    }

    /**
     * Curriculum row: only the heading is set when there is data; no curriculum items are bound
     * into its views.
     */
    public class CurriculumHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView subtitle;
        public RecyclerView expertList;
        public LinearLayout contentLayout;
        public RelativeLayout contentRoot;

        public CurriculumHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.titleTV);
            expertList = itemView.findViewById(R.id.expertRv);
            contentLayout = itemView.findViewById(R.id.ibt_single_item_LL);
            contentRoot = itemView.findViewById(R.id.ibt_single_item_RL);
        }

        /**
         * curriculum itself must be non-null; null or empty data hides both the inner LinearLayout
         * and the RelativeLayout root.
         */
        public void bindCurriculum(Curriculum curriculum) {
            List<DataCurric> data = curriculum.getData();
            if (data != null && data.size() > 0) {
                title.setText(curriculum.getHeading());
            } else {
                contentLayout.setVisibility(View.GONE);
                contentRoot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Advantages row: each non-empty advantage string becomes one inflated child row in the panel
     * layout.
     */
    public class AdvantageHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public LinearLayout advantagesLayout;
        public LinearLayout advantagesContainer;
        public RelativeLayout contentRoot;

        public AdvantageHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.titleTV);
            advantagesLayout = itemView.findViewById(R.id.coursePanelLL);
            advantagesContainer = itemView.findViewById(R.id.ibt_single_item_LL);
            contentRoot = itemView.findViewById(R.id.ibt_single_item_RL);
        }

        /**
         * The section shows only if the list is non-empty and its first entry is non-empty; later
         * empty entries are just skipped. For example, ["", "Live classes"] hides the whole
         * section, while ["Live classes", ""] shows one row.
         */
        public void bindAdvantages(Advantage advantage) {
            List<String> data = advantage.getData();
            if (data != null && data.size() > 0) {
                title.setText(advantage.getHeading());
                if (!TextUtils.isEmpty(data.get(0))) {
                    // Clearing the panel first keeps a rebind from adding the same rows twice.
                    advantagesLayout.removeAllViews();
                    for (int i = 0; i < data.size(); i++) {
                        if (!TextUtils.isEmpty(data.get(i)))
                            advantagesLayout.addView(inflateAdvantage(data.get(i)));
                    }
                    // Returning here skips the hiding steps that every other path falls through
                    // to.
                    return;
                }
            }
            advantagesContainer.setVisibility(View.GONE);
            contentRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Instructor row: shows the people in a nested horizontal list, or hides the section when
     * there are none.
     */
    public class InstructorHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView subtitle;
        public RecyclerView expertList;
        public LinearLayout contentLayout;
        public RelativeLayout contentRoot;

        public InstructorHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.titleTV);
            expertList = itemView.findViewById(R.id.expertRv);
            contentLayout = itemView.findViewById(R.id.ibt_single_item_LL);
            contentRoot = itemView.findViewById(R.id.ibt_single_item_RL);
        }

        public void bindInstructors(InstructorInfo instructorInfo) {
            List<People> data = instructorInfo.getData();
            if (data != null && data.size() > 0) {
                title.setText(instructorInfo.getHeading());
                // A new ExpertAdapter and layout manager are attached on every bind, replacing
                // whatever the nested list held before.
                ExpertAdapter adapter = new ExpertAdapter(context, data);
                expertList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                expertList.setAdapter(adapter);
            } else {
                contentLayout.setVisibility(View.GONE);
                contentRoot.setVisibility(View.GONE);
            }
        }
    }

    public class FaqHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView subtitle;
        public RecyclerView expertList;
        public LinearLayout contentLayout;
        public RelativeLayout contentRoot;

        public FaqHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.titleTV);
            expertList = itemView.findViewById(R.id.expertRv);
            contentLayout = itemView.findViewById(R.id.ibt_single_item_LL);
            contentRoot = itemView.findViewById(R.id.ibt_single_item_RL);
        }

        /**
         * Same pattern as the instructor row, with a FaqAdapter in a vertical list; faq must be
         * non-null, and null or empty data hides the section.
         */
        public void bindFaq(Faq faq) {
            List<DataFaq> data = faq.getData();
            if (data != null && data.size() > 0) {
                title.setText(faq.getHeading());

                FaqAdapter adapter = new FaqAdapter(context, data);
                expertList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                expertList.setAdapter(adapter);
            } else {
                contentLayout.setVisibility(View.GONE);
                contentRoot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflated with no parent, so the layout_ attributes on the root of item_advantages are
     * dropped and addView gives the row the panel's default layout params.
     */
    private LinearLayout inflateAdvantage(String data) {
        LinearLayout layout = (LinearLayout) View.inflate(context, R.layout.item_advantages, null);
        TextView title = layout.findViewById(R.id.tilesTextTv);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        params.setMargins(0, 0, 0, 0);

        title.setText(data);

        return layout;
    }
}
