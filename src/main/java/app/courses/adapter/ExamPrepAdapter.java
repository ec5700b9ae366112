/*
 * Binds the list entries of an exam-prep item into a RecyclerView whose row style depends on the
 * host CourseActivity's contentType. Video and pdf types, bare or suffixed with the tile_id from
 * AppPreferences, use a numbered study row. "test" types use a compact row with icon and title,
 * and anything else uses a full row with icon, colored title and a two-column grid of totals.
 * getItemViewType and onBindViewHolder repeat the same contentType tests, so each holder is cast
 * to the class its view type created. A tap stores main_id in AppPreferences and then starts a new
 * CourseActivity with extras chosen by row kind.
 */
package app.courses.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import de.hdodenhof.circleimageview.CircleImageView;
import com.zalvaNo.main.app.CustomViews.NonScrollRecyclerView;
import com.zalvaNo.main.app.Model.Courses.ExamPrepItem;
import com.zalvaNo.main.app.Model.Courses.Lists;
import com.zalvaNo.main.app.Model.Courses.SinglestudyModel;
import com.zalvaNo.main.app.R;

import app.course.singlestudy.ExamPrepFragment;
import app.ui.util.AppPreferences;
import com.amulyakhare.textdrawable.TextDrawable;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

import pl.droidsonroids.gif.GifImageView;

/**
 * The activity must be a CourseActivity; every binding and click handler casts it to read
 * contentType and lists.
 */
public class ExamPrepAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity           activity;
    public ExamPrepItem       examPrepItem;
    public ExamPrepFragment   callback;
    private SinglestudyModel  singlestudyModel;
    /**
     * Span count for the nested totals grid in full rows; 2 gives two columns.
     */
    public int                itemType = 2;

    public ExamPrepAdapter(Activity activity, ExamPrepItem examPrepItem, ExamPrepFragment
                                   callback, SinglestudyModel singlestudyModel) {
        this.examPrepItem = examPrepItem;
        this.activity = activity;
        this.callback = callback;
        this.singlestudyModel = singlestudyModel;
    }


    @Override
    public int getItemCount() {
        // One row per list entry, whatever row kind the contentType selects.
        return examPrepItem.getList().size();
    }

    /**
     * With tile_id "7", the contentTypes "video7" and "pdf7" get bindItem and "test7" gets
     * bindCompactItem. These match types 1 and 0 from getItemViewType. A type matching none of the
     * tests, such as "notes", falls through to bindFullItem on an ExamPrepViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (((CourseActivity) activity).contentType.equals("video" + AppPreferences.getInstance().getString("tile_id")) ||
                (((CourseActivity) activity).contentType.equals("pdf" + AppPreferences.getInstance().getString("tile_id")))) {
            ((StudyItemViewHolder) holder).bindItem(examPrepItem.getList(), position);

        } else if (((CourseActivity) activity).contentType.equals("video") || ((CourseActivity) activity).contentType.equals("pdf")) {
            ((StudyItemViewHolder) holder).bindItem(examPrepItem.getList(), position);

        } else if (((CourseActivity) activity).contentType.equals("test" + AppPreferences.getInstance().getString("tile_id"))) {
        ((ExamPrepViewHolder) holder).bindCompactItem(examPrepItem.getList(), position);

        } else if (((CourseActivity) activity).contentType.equals("test")) {
            ((ExamPrepViewHolder) holder).bindCompactItem(examPrepItem.getList(), position);

        } else
            ((ExamPrepViewHolder) holder).bindFullItem(examPrepItem.getList(), position);
    }

    /**
     * Only view types 0 and 1 create a holder. getItemViewType returns nothing else, so the null
     * default never leaves this method.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View              v;
        if (viewType == 0) {
            v = LayoutInflater.from(activity).inflate(R.layout.exam_prep_single_row_item, parent, false);
            holder = new ExamPrepViewHolder(v);
        } else if (viewType == 1) {
            v = LayoutInflater.from(activity).inflate(R.layout.study_single_item, parent, false);
            holder = new StudyItemViewHolder(v);
        }
        return holder;
    }

    /**
     * Returns 1 for the four video and pdf forms and 0 otherwise. It must stay in step with
     * onBindViewHolder, or a holder would be cast to the wrong class.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;

        if (((CourseActivity) activity).contentType.equals("video" + AppPreferences.getInstance().getString("tile_id")) ||
                (((CourseActivity) activity).contentType.equals("pdf" + AppPreferences.getInstance().getString("tile_id")) ||
                        (((CourseActivity) activity).contentType.equals("video")) || (((CourseActivity) activity).contentType.equals("pdf"))))
            type = 1;

        return type;
    }

    private Drawable tintDrawable(final Drawable drawable, String color_code) {
        drawable.mutate();
        drawable.setColorFilter(TextUtils.isEmpty(color_code) ? Color.BLACK : Color.parseColor(color_code),
                PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    /**
     * Holder for exam_prep_single_row_item rows, filled by either bindFullItem or bindCompactItem.
     */
    public class ExamPrepViewHolder extends RecyclerView.ViewHolder {

        public TextView                   titleText, testCountText;
        public ImageView                  profileImage;
        public RelativeLayout             parentLayout, imageLayout, itemLayout;
        public NonScrollRecyclerView      subItemList;

        public ExamPrepViewHolder(View v) {
            super(v);
            imageLayout = (RelativeLayout) v.findViewById(R.id.imageRL);
            parentLayout = (RelativeLayout) v.findViewById(R.id.parentLL);
            itemLayout = (RelativeLayout) v.findViewById(R.id.study_single_itemLL);
            profileImage = (ImageView) v.findViewById(R.id.profileImage);
            titleText = (TextView) v.findViewById(R.id.examPrepTitleTV);
            subItemList = (NonScrollRecyclerView) v.findViewById(R.id.subItemRV);
            testCountText = (TextView) v.findViewById(R.id.examPrepTestCount);
        }

        /**
         * The icon URL is stored as the view's tag before the asynchronous load, so the callback
         * can tell whether the holder was rebound in the meantime. When the entry has no icon the
         * tag is cleared, so any pending load for an earlier entry discards its result.
         */
        public void bindFullItem(final ArrayList<Lists> items, final int position) {


            if (!TextUtils.isEmpty(items.get(position).getImage_icon())) {

                final String iconUrl = items.get(position).getImage_icon();
                profileImage.setTag(iconUrl);
                profileImage.setImageResource(R.mipmap.thumbnail_placeholder);
                Ion.with(activity).load(items.get(position)
                        .getImage_icon()).withBitmap()
                        .placeholder(R.mipmap.thumbnail_placeholder)
                        .error(R.mipmap.thumbnail_placeholder).asBitmap().setCallback(new FutureCallback<Bitmap>() {
                    @Override
                    public void onCompleted(Exception e,
                                                           Bitmap result) {
                        // The holder now shows another entry, so this late bitmap is dropped.
                        if (!iconUrl.equals(profileImage.getTag())) {
                            return;
                        }
                        // An error or a null bitmap restores the placeholder.
                        if (e == null && result != null) {
                            profileImage.setImageBitmap(result);
                        } else {
                            profileImage.setImageResource(R.mipmap.thumbnail_placeholder);
                        }
                    }
                });
            } else {
                profileImage.setTag(null);
                profileImage.setImageResource(R.mipmap.thumbnail_placeholder);
            }

            titleText.setText(items.get(position).getTitle());
            // The color code is applied only when present. Color.parseColor throws
            // IllegalArgumentException for text it cannot parse.
            if (!TextUtils.isEmpty(items.get(position).getC_code())) {
                titleText.setTextColor(Color.parseColor(items.get(position).getC_code()));
            }
            // A new grid layout manager and TotalCountAdapter are created on every bind, so the
            // nested list always shows the totals of the entry at position.
            subItemList.setLayoutManager(new GridLayoutManager(activity, itemType, GridLayoutManager.VERTICAL, false));

            TotalCountAdapter adapter = new TotalCountAdapter(activity, items.get(position).getTotal());
            subItemList.setAdapter(adapter);
            // Freezing after the adapter is set postpones further layout requests in the nested
            // grid and drops its scroll and touch events.
            subItemList.setLayoutFrozen(true);

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // An entry with exactly one total goes straight to the "exampreplast" screen
                    // with that total as test_type. Zero or several totals open the "examprep"
                    // screen with test_third set, passing the whole entry.
                    if (items.get(position).getTotal().size() == 1) {
                        intent = new Intent(activity, CourseActivity.class);
                        intent.putExtra("examprep", examPrepItem);
                        intent.putExtra("frag_type", "exampreplast");
                        intent.putExtra("title", ((CourseActivity) activity).lists.getTitle());
                        intent.putExtra("content_type", ((CourseActivity) activity).contentType);
                        intent.putExtra("test_type", (Serializable) examPrepItem.getList().get(position).getTotal().get(0));
                        intent.putExtra("list", (Serializable) examPrepItem.getList().get(position));
                    } else {
                        intent = new Intent(activity, CourseActivity.class);
                        intent.putExtra("examprep", examPrepItem);
                        intent.putExtra("frag_type", "examprep");
                        intent.putExtra("test_third", true);
                        intent.putExtra("title", ((CourseActivity) activity).lists.getTitle());
                        intent.putExtra("content_type", ((CourseActivity) activity).contentType);
                        intent.putExtra("list", (Serializable) items.get(position));
                    }
                    // main_id is written before startActivity, so the stored value already holds
                    // the host list's id when the new activity starts.
                    AppPreferences.getInstance().putString("main_id", ((CourseActivity) activity).lists.getId());
                    activity.startActivity(intent);
                }
            });
        }

        /**
         * Loads the icon the same way as bindFullItem, but hides the test count and sets up no
         * totals grid.
         */
        public void bindCompactItem(final ArrayList<Lists> items, final int position) {
            if (!TextUtils.isEmpty(items.get(position).getImage_icon())) {
                final String iconUrl = items.get(position).getImage_icon();
                profileImage.setTag(iconUrl);
                profileImage.setImageResource(R.mipmap.thumbnail_placeholder);
                Ion.with(activity).load(items.get(position)
                        .getImage_icon()).withBitmap()
                        .placeholder(R.mipmap.thumbnail_placeholder)
                        .error(R.mipmap.thumbnail_placeholder).asBitmap().setCallback(new FutureCallback<Bitmap>() {
                    @Override
                    public void onCompleted(Exception e,
                                                           Bitmap result) {
                        if (!iconUrl.equals(profileImage.getTag())) {
                            return;
                        }
                        if (e == null && result != null) {
                            profileImage.setImageBitmap(result);
                        } else {
                            profileImage.setImageResource(R.mipmap.thumbnail_placeholder);
                        }
                    }
                });
            } else {
                profileImage.setTag(null);
                profileImage.setImageResource(R.mipmap.thumbnail_placeholder);
            }
            titleText.setText(items.get(position).getTitle());
            testCountText.setVisibility(View.GONE);
            // Every tap goes to "exampreplast" with test_third set and no test_type. It uses the
            // host list's text as title and its main_id as the stored main_id, where full rows use
            // its title and id.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, CourseActivity.class);
                    intent.putExtra("examprep", examPrepItem);
                    intent.putExtra("frag_type", "exampreplast");
                    intent.putExtra("test_third", true);
                    intent.putExtra("title", ((CourseActivity) activity).lists.getText());
                    intent.putExtra("content_type", ((CourseActivity) activity).contentType);
                    intent.putExtra("list", (Serializable) items.get(position));
                    AppPreferences.getInstance().putString("main_id", ((CourseActivity) activity).lists.getMain_id());
                    activity.startActivity(intent);
                }
            });

        }
    }


    /**
     * Holder for the study_single_item rows used by video and pdf types. Its constructor shows the
     * count and the forward arrow for every row.
     */
    public class StudyItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView logoImage, forwardIcon;
        public GifImageView liveIcon;
        public TextView titleText, countText;
        public LinearLayout itemLayout;
        public CircleImageView avatarImage;

        public TextView subtitleText;

        public View rootView;

        public StudyItemViewHolder(View v) {
            super(v);

            logoImage = (ImageView) v.findViewById(R.id.study_item_logoIV);
            liveIcon = (GifImageView) v.findViewById(R.id.liveIV);
            forwardIcon = (ImageView) v.findViewById(R.id.forwardIV);
            titleText = (TextView) v.findViewById(R.id.study_item_titleTV);
            countText = (TextView) v.findViewById(R.id.countTextTV);
            itemLayout = (LinearLayout) v.findViewById(R.id.study_single_itemLL);

            countText.setVisibility(View.VISIBLE);
            forwardIcon.setVisibility(View.VISIBLE);
        }

        public void bindItem(final ArrayList<Lists> items, final int position) {
            // is_live is compared as text, so only "1" shows the animated live icon. A null or any
            // other value hides it, which also resets a recycled row.
            if (items.get(position).getIs_live() != null && items.get(position).getIs_live().equals("1")) {
                liveIcon.setVisibility(View.VISIBLE);
            } else
                liveIcon.setVisibility(View.GONE);

            titleText.setText(items.get(position).getTitle());
            if (!TextUtils.isEmpty(items.get(position).getC_code())) {
                titleText.setTextColor(Color.parseColor(items.get(position).getC_code()));
            }
            // Reads the first total, so each video or pdf entry needs at least one. For example,
            // count "4" and text "Videos" make the row read "4 Videos".
            countText.setText(String.format("%s %s", items.get(position).getTotal().get(0).getCount(),
                    items.get(position).getTotal().get(0).getText()));

            // A new opaque random color, each channel from 0 to 255, is picked on every bind. A
            // row's badge color can therefore change when it is rebound or scrolled back into
            // view.
            Random rnd = new Random();
            int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));

            TextDrawable drawable = TextDrawable.builder()
                    .beginConfig()
                    .textColor(activity.getResources().getColor(R.color.white))
                    .endConfig()
                    .buildRound(String.valueOf(position + 1), color);
            logoImage.setImageDrawable(drawable);

            // Tap handling matches bindFullItem: one total opens "exampreplast" with that total,
            // otherwise "examprep" with test_third set. examPrepItem.getList() and items are the
            // same list here, since onBindViewHolder passes it in.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    if (items.get(position).getTotal().size() == 1) {
                        intent = new Intent(activity, CourseActivity.class);
                        intent.putExtra("examprep", examPrepItem);
                        intent.putExtra("frag_type", "exampreplast");
                        intent.putExtra("title", ((CourseActivity) activity).lists.getTitle());
                        intent.putExtra("content_type", ((CourseActivity) activity).contentType);
                        intent.putExtra("test_type", (Serializable) examPrepItem.getList().get(position).getTotal().get(0));
                        intent.putExtra("list", (Serializable) examPrepItem.getList().get(position));
                    } else {
                        intent = new Intent(activity, CourseActivity.class);
                        intent.putExtra("examprep", examPrepItem);
                        intent.putExtra("frag_type", "examprep");
                        intent.putExtra("test_third", true);
                        intent.putExtra("title", ((CourseActivity) activity).lists.getTitle());
                        intent.putExtra("content_type", ((CourseActivity) activity).contentType);
                        intent.putExtra("list", (Serializable) items.get(position));
                    }
                    AppPreferences.getInstance().putString("main_id", ((CourseActivity) activity).lists.getId());
                    activity.startActivity(intent);
                }
            });
        }
    }

}
