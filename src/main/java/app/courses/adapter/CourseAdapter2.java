/*
 * Lists the courses of one Course_Data as cards and chooses between two layouts: a bookshelf tile
 * when PracticeFragment.type is "2" and tabType is not GO_PREP, and a go-prep card otherwise.
 * getItemViewType, onCreateViewHolder and onBindViewHolder apply the same test, so each holder is
 * cast to the class that was inflated for it. Each holder fills in the title, image and price from
 * its Courselist and wires a click that is debounced through the shared
 * AppConstants.lastClickTime. A go-prep click stores the course id and categories in
 * AppPreferences and opens CourseActivity for single study. A bookshelf click either reports the
 * course as purchased or opens the invoice screen.
 */
package app.courses.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.course.singlestudy.PracticeFragment;
import app.ui.base.AppConstants;
import app.ui.util.AppPreferences;

import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.Model.Course_Data;
import com.zalvaNo.main.app.Model.Courselist;
import com.zalvaNo.main.app.R;
import com.makeramen.roundedimageview.RoundedImageView;

import app.common.CommonUtils;

public class CourseAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public Course_Data course;
    public String subCategory, mainCategory;
    public static TextView buyNowButton;
    /**
     * Defaults to empty, so the four-argument constructor always yields a tab other than GO_PREP.
     */
    private String tabType = "";

    public CourseAdapter2(Context context, Course_Data course, String mainCategory, String subCategory) {
        this.context = context;
        this.course = course;
        this.mainCategory = mainCategory;
        this.subCategory = subCategory;
    }

    public CourseAdapter2(Context context, Course_Data course, String mainCategory, String subCategory, String tabType) {
        this.context = context;
        this.course = course;
        this.mainCategory = mainCategory;
        this.subCategory = subCategory;
        this.tabType = tabType;
    }

    @Override
    public int getItemCount() {
        return course.getCourse_list().size();
    }

    @Override
    public int getItemViewType(int position) {


        // Reads the static PracticeFragment.type rather than anything about the item, so every
        // position gets the same type: 1 when it is "2" and 0 for anything else.
        if (PracticeFragment.type.equalsIgnoreCase("2")) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Must mirror the test in onCreateViewHolder. PracticeFragment.type is read again here, so
        // it has to stay unchanged between creating and binding a holder, or the cast throws
        // ClassCastException.
        if (getItemViewType(position) != 0 && !tabType.equalsIgnoreCase("GO_PREP")) {
            BookshelfHolder bookshelfHolder = (BookshelfHolder) holder;
            bookshelfHolder.bind(course.getCourse_list().get(position));
        } else {
            GoPrepHolder goPrepHolder = (GoPrepHolder) holder;
            goPrepHolder.bind(course.getCourse_list().get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Example: type "2" with tabType "go_prep" gives viewType 1, but the GO_PREP check ignores
        // case and still routes the item to the go-prep card.
        if (viewType != 0 && !tabType.equalsIgnoreCase("GO_PREP")) {
            View view = LayoutInflater.from(context).inflate(R.layout.ibt_single_item_practice_test_bookself_recent, viewGroup, false);
            BookshelfHolder holder = new BookshelfHolder(view);
            return holder;
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.single_item_go_prep, viewGroup, false);
            GoPrepHolder holder = new GoPrepHolder(view);
            return holder;
        }


    }

    public class GoPrepHolder extends RecyclerView.ViewHolder {
        public RoundedImageView coverImage;
        public TextView titleView, descriptionView, priceView, validityView, mrpCutView, mrpView;
        public LinearLayout parentLayout;
        public ImageView liveIcon;

        public GoPrepHolder(View itemView) {
            super(itemView);
            mrpView = itemView.findViewById(R.id.mrp);
            coverImage = itemView.findViewById(R.id.courseImageIV);
            titleView = itemView.findViewById(R.id.titleTV);
            descriptionView = itemView.findViewById(R.id.descriptionTV);
            mrpCutView = itemView.findViewById(R.id.mrpCutTV);
            priceView = itemView.findViewById(R.id.priceTV);
            validityView = itemView.findViewById(R.id.validityTextTV);
            parentLayout = itemView.findViewById(R.id.parentLL);
            liveIcon = itemView.findViewById(R.id.liveIV);
        }

        public void bind(final Courselist courselist) {

            // The live badge appears only outside the GO_PREP tab and only when isLive is exactly
            // "1"; any other value hides it with GONE.
            if (!getTabType(CourseAdapter2.this).equalsIgnoreCase("GO_PREP") && courselist.getIsLive().equals("1")) {
                liveIcon.setVisibility(View.VISIBLE);
            } else {
                liveIcon.setVisibility(View.GONE);
            }
            // The text shown comes from the course attribute, parsed as HTML, and it is set only
            // when the description is non-null.
            if (courselist.getDescription() != null) {
                descriptionView.setText(Html.fromHtml(courselist.getCourse_attribute()));
            }
            // The same placeholder is used while loading and on error. Disk caching is turned off,
            // so images are neither stored in nor read from Glide's disk cache.
            com.bumptech.glide.request.BaseRequestOptions<com.bumptech.glide.request.RequestOptions> options = new com.bumptech.glide.request.RequestOptions();
            options.placeholder(R.mipmap.landscape_placeholder);
            options.error(R.mipmap.landscape_placeholder);
            com.bumptech.glide.Glide.with(context).load(courselist.getCover_image()).apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)).apply(options).into(coverImage);
            titleView.setText(courselist.getTitle());
            parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mis-clicking prevention, using threshold of 1000 ms
                    if (SystemClock.elapsedRealtime() - AppConstants.lastClickTime < 1000) {
                        return;
                    }
                    // The time is stored only when a click is accepted, and lastClickTime is
                    // shared through AppConstants, so any click that recorded it within the last
                    // second blocks this one. Example: after a click accepted at 5000 ms elapsed,
                    // a click at 5600 ms returns early and one at 6100 ms goes through.
                    AppConstants.lastClickTime = SystemClock.elapsedRealtime();
                    Intent intent = new Intent(context, CourseActivity.class);
                    intent.putExtra("frag_type", "single_study");
                    intent.putExtra("title", courselist.getTitle());
                    // The course id and both categories go through AppPreferences rather than the
                    // intent; only frag_type and title travel as extras.
                    AppPreferences.getInstance().putString("id", courselist.getId());
                    AppPreferences.getInstance().putString("MAIN_CAT", mainCategory);
                    AppPreferences.getInstance().putString("sub_cat", subCategory);
                    context.startActivity(intent);
                }
            });
            // Prices are compared as strings, so only the literal "0" counts as zero. When both
            // are "0" the Free branch below runs. With sp "499" and mrp "999" the price shows 499
            // with 999 struck through, while sp "0", or sp equal to mrp, shows the MRP alone.
            if (!courselist.getCourse_sp().equals("0") || !courselist.getMrp().equals("0")) {
                if (courselist.getCourse_sp().equalsIgnoreCase(courselist.getMrp())) {
                    // if both are same then show mrp
                    mrpCutView.setVisibility(View.INVISIBLE);
                    // The format joins "Duration " and the validity with a space. A validity of
                    // exactly "0 Days" hides the line with INVISIBLE, which keeps its space in the
                    // layout.
                    validityView.setText(String.format("%s %s", "Duration ", courselist.getValidity()));
                    if (courselist.getValidity().equals("0 Days")) {
                        validityView.setVisibility(View.INVISIBLE);
                    } else {
                        validityView.setVisibility(View.VISIBLE);
                    }
                    priceView.setText(context.getResources().getString(R.string.rs_new) + " " + courselist.getMrp());
                } else {
                    if (courselist.getCourse_sp().equals("0")) {
                        mrpCutView.setVisibility(View.INVISIBLE);
                        validityView.setText(String.format("%s %s", "Duration ", courselist.getValidity()));
                        if (courselist.getValidity().equals("0 Days")) {
                            validityView.setVisibility(View.INVISIBLE);
                        } else {
                            validityView.setVisibility(View.VISIBLE);
                        }
                        priceView.setText(context.getResources().getString(R.string.rs_new) + " " + courselist.getMrp());
                    } else {
                        priceView.setText(context.getResources().getString(R.string.rs_new) + " " + courselist.getCourse_sp());
                        // SPANNABLE makes the TextView keep a Spannable buffer, and the cast two
                        // lines below depends on that to attach the strike-through.
                        mrpCutView.setText(String.format("%s %s", context.getResources().getString(R.string.rs_new), courselist.getMrp()), TextView.BufferType.SPANNABLE);
                        StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
                        Spannable spannable = (Spannable) mrpCutView.getText();
                        mrpCutView.setVisibility(View.VISIBLE);
                        // The span is applied through CommonUtils.applySpan on the buffer just
                        // set, with the MRP string as its input.
                        CommonUtils.applySpan(new String(courselist.getMrp()), 2, spannable, STRIKE_THROUGH_SPAN, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        validityView.setText(String.format("%s %s", "Duration ", courselist.getValidity()));
                        if (courselist.getValidity().equals("0 Days")) {
                            validityView.setVisibility(View.INVISIBLE);
                        } else {
                            validityView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                // Free courses show the free string and never the struck-out MRP.
                priceView.setText(context.getResources().getString(R.string.free));
                validityView.setText(String.format("%s %s", "Duration ", courselist.getValidity()));
                if (courselist.getValidity().equals("0 Days")) {
                    validityView.setVisibility(View.INVISIBLE);
                } else {
                    validityView.setVisibility(View.VISIBLE);
                }
                mrpCutView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public class BookshelfHolder extends RecyclerView.ViewHolder {
        public RoundedImageView videoImage;
        public RelativeLayout itemLayout;
        public TextView titleView, descriptionView, priceView, validityView, mrpCutView, durationView, mrpView;
        public CardView videoCard;

        public BookshelfHolder(View itemView) {
            super(itemView);
            mrpView = itemView.findViewById(R.id.mrp);
            videoImage = itemView.findViewById(R.id.videoImage);
            titleView = itemView.findViewById(R.id.titleTV);
            descriptionView = itemView.findViewById(R.id.descriptionTV);
            mrpCutView = itemView.findViewById(R.id.mrpCutTV);
            priceView = itemView.findViewById(R.id.priceTV);
            itemLayout = itemView.findViewById(R.id.ibt_test_tile_RL);
            buyNowButton = itemView.findViewById(R.id.buy_now);
            videoCard = itemView.findViewById(R.id.videoplayerRL);
        }

        public void bind(final Courselist courselist) {

            // The purchase label is set only for type "2". The first test wins: an is_purchased of
            // "0" shows Buy Now whatever the preference says, and the second test is reached only
            // when the first one fails.
            if (PracticeFragment.type.equalsIgnoreCase("2")) {
                if (courselist.getIs_purchased().equalsIgnoreCase("0") || String.valueOf(AppPreferences.getInstance().getBoolean("IS_PAYMENT_DONE_BOOKSELF")).equalsIgnoreCase("true")) {
                    buyNowButton.setText("Buy Now");
                } else if (courselist.getIs_purchased().equalsIgnoreCase("1") || String.valueOf(AppPreferences.getInstance().getBoolean("IS_PAYMENT_DONE_BOOKSELF")).equalsIgnoreCase("false")) {
                    buyNowButton.setText("Purchased");
                }
            }
            courselist.getDescription();
            // show the placeholder when the header image cannot be loaded
            com.koushikdutta.ion.Ion.with(context).load(courselist.getDesc_header_image()).asBitmap().setCallback(new com.koushikdutta.async.future.FutureCallback<Bitmap>() {
                @Override
                public void onCompleted(Exception exception, Bitmap bitmap) {
                    // Ion delivers the result asynchronously through this callback; a null bitmap,
                    // for any reason, shows the book placeholder.
                    if (bitmap != null) {
                        videoImage.setImageBitmap(bitmap);
                    } else {
                        videoImage.setImageResource(R.mipmap.book_placeholder);
                    }
                }
            });
            titleView.setText(courselist.getTitle());
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mis-clicking prevention, using threshold of 1000 ms
                    if (SystemClock.elapsedRealtime() - AppConstants.lastClickTime < 1000) {
                        return;
                    }
                    AppConstants.lastClickTime = SystemClock.elapsedRealtime();
                    // Outside type "2", a click is only recorded for the debounce and does nothing
                    // else.
                    if (PracticeFragment.type.equalsIgnoreCase("2")) {
                        // Either the SUCCESS_FOR_BOOKSELF preference being "done" or is_purchased
                        // "1" counts as bought. Only is_purchased "0" opens the invoice, with the
                        // Courselist itself passed as an extra, and any other value does nothing.
                        if (AppPreferences.getInstance().getString("SUCCESS_FOR_BOOKSELF").equalsIgnoreCase("done")
                                || courselist.getIs_purchased().equalsIgnoreCase("1")) {
                            Toast.makeText(context, "Already Purchased", Toast.LENGTH_SHORT).show();
                        } else if (courselist.getIs_purchased().equalsIgnoreCase("0")) {
                            Intent intent = new Intent(context, CourseActivity.class);
                            intent.putExtra("frag_type", "course_invoice_bookself");
                            intent.putExtra("courseList", courselist);
                            context.startActivity(intent);
                        }
                    }

                }
            });
            // Here Free needs both values to be "0", as in the go-prep rule. mrpView is hidden in
            // the free, equal and zero-sale cases, and the struck MRP text ends with "/-".
            if (courselist.getCourse_sp().equals("0") && courselist.getMrp().equals("0")) {
                priceView.setText(context.getResources().getString(R.string.free));
                mrpView.setVisibility(View.INVISIBLE);
                mrpCutView.setVisibility(View.INVISIBLE     );
            } else {
                courselist.getCourse_sp();
                if (courselist.getCourse_sp().equalsIgnoreCase(courselist.getMrp())) {
                    // if both are same then show mrp
                    mrpCutView.setVisibility(View.INVISIBLE);
                    mrpView.setVisibility(View.INVISIBLE);
                    priceView.setText(context.getResources().getString(R.string.rs_new) + " " + courselist.getMrp());
                } else {
                    if (courselist.getCourse_sp().equals("0")) {
                        mrpCutView.setVisibility(View.INVISIBLE);
                        mrpView.setVisibility(View.INVISIBLE);
                        priceView.setText(context.getResources().getString(R.string.rs_new) + " " + courselist.getMrp());
                    } else {
                        priceView.setText(context.getResources().getString(R.string.rs_new) + " " + courselist.getCourse_sp());
                        mrpCutView.setText(String.format("%s %s %s", context.getResources().getString(R.string.rs_new), courselist.getMrp(), "/-"), TextView.BufferType.SPANNABLE);
                        StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
                        Spannable spannable = (Spannable) mrpCutView.getText();
                        mrpCutView.setVisibility(View.VISIBLE);
                        CommonUtils.applySpan(new String(courselist.getMrp()), 2, spannable, STRIKE_THROUGH_SPAN, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }
                }

            }
        }
    }

    /**
     * Static accessor that GoPrepHolder.bind uses to read the adapter's tabType.
     */
    public static String getTabType(CourseAdapter2 adapter) {
        return adapter.tabType;
    }

}
