/*
 * Lists each main category from the registration response as a row with its two names, an image
 * and a short line of its sub-category names. A row is marked selected when its text matches a key
 * of the host's selectedCourses map. The host must be a ChooseCoursesActivity, and the static
 * nextButtonLayout of app.auth.login.CourseSelectionFragment must already exist, because every
 * bind also recolours that button: blue when any course is selected, grey when none is. A row tap
 * opens the sub-exam dialog through selectionCallback when the second constructor set it, then
 * calls AppUtils2.dismissDialog.
 */
package app.course.selection;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Login.Activity.ChooseCoursesActivity;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.MasterRegistrationResponse;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;
import com.zalvaNo.main.app.Response.Registration.SubStreamResponse;

import de.hdodenhof.circleimageview.CircleImageView;

import app.registration.CourseSelectionFragment;
import app.ui.util.AppUtils2;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class CourseCategoryAdapter extends RecyclerView.Adapter<CourseCategoryAdapter.CategoryViewHolder> {

    public Activity activity;
    /**
     * Rebuilt on every bind, so between binds it holds the sub-categories of the row bound last.
     */
    public ArrayList<SubStreamResponse> subStreams;
    public Context context;
    /**
     * Replaced on every bind by the host's selectedCourses, or by an empty map when that is null.
     */
    public LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> streamMap;
    public CourseSelectionFragment listener;
    public ArrayList<SubStreamResponse> subStreamList = new ArrayList<>();
    public MasterRegistrationResponse registration;
    public static List<String> sharedNames = new ArrayList<>();
    /**
     * Static, so shared by every instance; a tap in the login flow replaces it with the cached
     * "CatsPrefs" list or a new empty list.
     */
    public static List<String> selectedCategoryIds = new ArrayList<>();
    public app.auth.login.CourseSelectionFragment selectionCallback;

    /**
     * This constructor leaves selectionCallback null, so a row tap does not open the dialog.
     */
    public CourseCategoryAdapter(Activity activity, MasterRegistrationResponse registration, CourseSelectionFragment listener) {
        this.activity = activity;
        this.registration = registration;
        this.listener = listener;
    }

    /**
     * Sets only selectionCallback and leaves listener null, so row taps open the sub-exam dialog.
     */
    public CourseCategoryAdapter(Activity activity, MasterRegistrationResponse registration, app.auth.login.CourseSelectionFragment listener) {
        this.activity = activity;
        this.registration = registration;
        this.selectionCallback = listener;
    }

    @NonNull
    @Override
    public CourseCategoryAdapter.CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.ibt_course_selection_single_item, viewGroup, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CategoryViewHolder holder, final int i) {

        holder.titleText.setText(registration.getMain_category().get(i).getText_name());
        holder.hindiTitleText.setText(registration.getMain_category().get(i).getName_2());
        // TextUtils.isEmpty is true for null as well as "", so a category without an image URL
        // goes straight to the placeholder with no request.
        if (!TextUtils.isEmpty(registration.getMain_category().get(i).getImage())) {
            Ion
                    .with(activity)
                    .load(registration.getMain_category().get(i).getImage())
                    .withBitmap()
                    .placeholder(R.mipmap.thumbnail_placeholder)
                    .error(R.mipmap.thumbnail_placeholder)
                    .asBitmap()
                    .setCallback(new FutureCallback<Bitmap>() {
                        // Called when the load ends; a failure or a null bitmap falls back to the
                        // placeholder, so the image view shows the placeholder rather than
                        // nothing.
                        public void onCompleted(Exception exc, Bitmap bitmap) {
                            if (exc != null || bitmap == null) {
                                holder.profileImage.setImageResource(R.mipmap.thumbnail_placeholder);
                            }else {
                                holder.profileImage.setImageBitmap(bitmap);
                            }
                        }
                    });
        } else {
            holder.profileImage.setImageResource(R.mipmap.thumbnail_placeholder);
        }
        subStreams = new ArrayList<>();
        // Keeps the sub-categories whose parent_id equals this category's id, ignoring case, in
        // response order.
        for (int i1 = 0; i1 < registration.getMain_sub_category().size(); i1++) {
            if (registration.getMain_category().get(i).getId().equalsIgnoreCase(registration.getMain_sub_category().get(i1).getParent_id())) {
                subStreams.add(registration.getMain_sub_category().get(i1));
            }
        }
        // collectSubNames checks the parent id again with a case-sensitive match, so a
        // sub-category whose parent_id differs only in case is kept above but left out of the
        // names.
        List<String> nameList = collectSubNames(subStreams, registration.getMain_category().get(i).getId());

        /* Set Sub Category Text Name*/
        String subCategoryNames = TextUtils.join(", ", nameList);
        // Example: names joined to 40 characters show as the first 33 plus " and more"; a text of
        // exactly 33 characters is shown whole.
        if (subCategoryNames.length() > 33) {
            holder.subtitleText.setText(subCategoryNames.substring(0, 33) + " and more");
        }else {
            holder.subtitleText.setText(subCategoryNames);
        }

        streamMap = new LinkedHashMap<>();
        // The map built on the line above is dropped at once; the host's map, if not null, is used
        // directly rather than copied.
        streamMap = ((ChooseCoursesActivity) activity).selectedCourses;
        if (streamMap == null) {
            streamMap = new LinkedHashMap<>();
        }
        Set<StreamResponse> streamMapKeys = streamMap.keySet();
        StreamResponse[] streamKeysArr = streamMapKeys.toArray(new StreamResponse[streamMapKeys.size()]);
        // streamMap cannot be null here, so only its size decides the button colour.
        if (streamMap != null && streamMap.size() > 0) {
            app.auth.login.CourseSelectionFragment.nextButtonLayout.setBackground(activity.getResources().getDrawable(R.drawable.bg_blue_rounded_8));
        } else {
            app.auth.login.CourseSelectionFragment.nextButtonLayout.setBackground(activity.getResources().getDrawable(R.drawable.bg_blue_rounded_8_grey));
        }
        // With no selection the row gets the unselected style. When there is
        // a selection, a matching key stops the loop at the selected style.
        if (streamMapKeys.size() > 0) {
            for (int keyItr = 0; keyItr < streamKeysArr.length; keyItr++) {
                // Keys match on getText with a case-sensitive equals. Example: keys A and B with
                // row text B set the unselected style for A, then the selected style for B, and
                // the loop stops.
                if (registration.getMain_category().get(i).getText().equals(streamKeysArr[keyItr].getText())) {
                    holder.parentLayout.setBackground(activity.getResources().getDrawable(R.drawable.curved_rectangle_layout_white_green_border));
                    holder.selectedIcon.setVisibility(View.VISIBLE);
                    break;
                } else {
                    holder.parentLayout.setBackground(activity.getResources().getDrawable(R.drawable.curved_rectangle_layout_white_5dp));
                    holder.selectedIcon.setVisibility(View.GONE);
                }
            }
        } else {
            holder.parentLayout.setBackground(activity.getResources().getDrawable(R.drawable.curved_rectangle_layout_white_5dp));
            holder.selectedIcon.setVisibility(View.GONE);
        }

        // The listener captures the bind position i, so a tap acts on the category that was bound
        // at that position.
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The cached category id list is loaded only when the fragment in the container is
                // the login CourseSelectionFragment; a null or empty list becomes a new empty
                // list.
                Fragment fragment = ((ChooseCoursesActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container_fragment_FL);
                if (fragment instanceof app.auth.login.CourseSelectionFragment) {

                    selectedCategoryIds = (List<String>) AppUtils2.getCache(activity).get("CatsPrefs");
                    if (selectedCategoryIds == null) {
                        selectedCategoryIds = new ArrayList<>();
                    } else {
                        if (selectedCategoryIds.size() == 0) {
                            selectedCategoryIds = new ArrayList<>();
                        }
                    }

                    if (selectedCategoryIds.contains(registration.getMain_category().get(i).getId())) {

                    }
                }
                // Called for every tap when selectionCallback is set, whatever fragment is showing.
                if (selectionCallback != null) {
                    selectionCallback.showSearchableSubExamDialog(activity, registration.getMain_category().get(i), registration.getMain_category().get(i).getText_name(), registration.getMain_sub_category());
                }
                // Runs on every tap, whether or not the dialog branch ran.
                AppUtils2.dismissDialog(activity);

            }
        });

    }

    /**
     * Returns the text_name of each entry whose parent_id equals id exactly, in list order; an
     * empty input gives an empty list and so an empty subtitle.
     */
    private ArrayList<String> collectSubNames(ArrayList<SubStreamResponse> subStreams, String id) {
        ArrayList<String> subCategoryNames = new ArrayList<>();
        for (SubStreamResponse response : subStreams) {
            if (response.getParent_id().equals(id))
                subCategoryNames.add(response.getText_name());
        }
        return subCategoryNames;
    }

    @Override
    public int getItemCount() {
        // One row per main category; registration must not be null when the list asks for its
        // count.
        return registration.getMain_category().size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout mainLayout;
        public RelativeLayout parentLayout;
        public CircleImageView profileImage, profileImageBg;
        public TextView titleText, subtitleText, hindiTitleText;
        public ImageView selectedIcon;
        public View divider;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.profileImage);
            profileImageBg = itemView.findViewById(R.id.profileImageBG);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            titleText = itemView.findViewById(R.id.examsCategoryTitleTV);
            subtitleText = itemView.findViewById(R.id.examsCategorySubtitleTV);
            hindiTitleText = itemView.findViewById(R.id.examsCategoryTitleTV_hindi);
            mainLayout = itemView.findViewById(R.id.examsCategoryMainLL);
            parentLayout = itemView.findViewById(R.id.parentLL);
            divider = itemView.findViewById(R.id.dividerV);
        }
    }
}
