/*
 * Lets the user pick sub streams for each stream and keeps the picks in selectedCourses, a map
 * from stream to its chosen sub streams. onCreate seeds that map from the cache entry "category"
 * and shows a CourseSelectionFragment in the container. showSubExamDialog is called with this
 * activity as the context and opens a bottom sheet of checkboxes. Its done button writes the
 * checked sub streams back into selectedCourses. Back presses step from SelectedCoursesFragment to
 * CourseSelectionFragment, and from CourseSelectionFragment out of the activity.
 */
package com.zalvaNo.main.app.Login.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.MasterRegistrationResponse;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;
import com.zalvaNo.main.app.Response.Registration.SubStreamResponse;

import de.hdodenhof.circleimageview.CircleImageView;

import app.config.LocaleUtils;
import app.auth.login.CourseSelectionFragment;
import app.auth.login.SelectedCoursesFragment;
import app.ui.util.AppUtils;
import app.ui.util.AppUtils2;
import app.ui.util.AppPreferences;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ChooseCoursesActivity extends AppCompatActivity {

    /**
     * Insertion-ordered map from stream to chosen sub streams; the dialog code finds entries by
     * stream id rather than by key object, so each id has at most one entry.
     */
    public LinkedHashMap<StreamResponse,ArrayList<SubStreamResponse>> selectedCourses;
    public MasterRegistrationResponse masterResponse;
    public BottomSheetDialog dialog;
    public String selectedTitle;
    public ArrayList<SubStreamResponse> allSubStreams;
    public ArrayList<SubStreamResponse> subStreamList;
    public boolean allSelected;
    /**
     * Holds only checked rows, because unchecking removes the entry; its size against
     * allSubStreams decides the select-all label.
     */
    public LinkedHashMap<SubStreamResponse,Boolean> checkedStates;
    /**
     * Set to 1 when no cached selection existed at creation.
     */
    public int categoryMissing=0;
    private int checkNum=0;
    private boolean selectAllClicked = false;


    public void attachBaseContext(Context newBase) {
        // language preference 2 selects Hindi, anything else English
        int suffix = AppPreferences.getInstance().getInt("language");
        String lang = "en";
        if (suffix == 2) {
            lang = "hi";
        }
       // Locale wrapping is applied only above API 25; older versions get the context unchanged.
       super.attachBaseContext(Build.VERSION.SDK_INT > 25 ? LocaleUtils.wrapWithLocale(newBase, lang) : newBase);

    }

    /**
     * Gives callers the framework back behaviour without the fragment-aware override below.
     */
    public void backPressedDefault(){
        super.onBackPressed();
    }

    public void showSubExamDialog(final Context context, final StreamResponse stream, final String title, final ArrayList<SubStreamResponse> subExams) {

        try {
            // Per-dialog toggle counter; resetting it stops counts from an earlier dialog carrying
            // into this one.
            checkNum = 0;
            allSubStreams = new ArrayList<>();
            // Collects only sub streams whose parent_id matches the stream id, ignoring case, so
            // allSubStreams.size() is the number of rows the dialog will show.
            for(final SubStreamResponse s:subExams)
            {
                if (s.getParent_id().equalsIgnoreCase(stream.getId())) {

                    allSubStreams.add(s);
                }
            }
            dialog = new com.google.android.material.bottomsheet.BottomSheetDialog(context, R.style.videosheetDialogTheme);
            dialog.setContentView(R.layout.ibt_fragment_choose_sub_exam_dialog);
            dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            // Touches outside the sheet do not dismiss it; the done button cancels it after
            // saving.
            dialog.setCanceledOnTouchOutside(false);
            Button btn_done = (Button) dialog.findViewById(R.id.btn_done);
            final LinearLayout exams_LL = (LinearLayout) dialog.findViewById(R.id.ibt_frag_choose_sub_exam_LL);
            ImageView back = (ImageView) dialog.findViewById(R.id.back);
            TextView title_text = (TextView) dialog.findViewById(R.id.title);
            final TextView select_all_exams = (TextView) dialog.findViewById(R.id.select_all_exams);
            allSelected = false;
            // Fresh per dialog so states from a previously opened stream never leak in.
            checkedStates = new LinkedHashMap<>();
            title_text.setText(title);


            // Row building runs before show(), so an exception here, such as Color.parseColor
            // rejecting a colour string, lands in the catch below and the sheet is never shown.
            addSubStreamViews(getLayoutInflater(),subExams,stream,context,exams_LL,select_all_exams);

            btn_done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ArrayList<SubStreamResponse> selectedSubExams = new ArrayList<>();
                    for(SubStreamResponse c: checkedStates.keySet())
                    {
                        // Values are true for every key left in the map, since unchecking removes
                        // the entry; the test still filters anything false.
                        if(checkedStates.get(c))
                            selectedSubExams.add(c);
                    }
                    if(!selectedSubExams.isEmpty()) {
                        boolean examExists = false;
                        // Matches by id because the cached key and the passed stream can be
                        // different objects; putting on the existing key replaces its list and
                        // keeps its place in the insertion order.
                        for (StreamResponse key : ((ChooseCoursesActivity) context).selectedCourses.keySet()) {
                            if (key.getId().equals(stream.getId())) {
                                ((ChooseCoursesActivity) context).selectedCourses.put(key, selectedSubExams);
                                examExists = true;
                                break;
                            }
                        }
                        // No entry with this id yet, so the stream object itself becomes a new key
                        // at the end of the order.
                        if(!examExists)
                            ((ChooseCoursesActivity) context).selectedCourses.put(stream, selectedSubExams);
                    }else{
                        // With nothing checked, the stream's entry is dropped entirely rather than
                        // stored with an empty list.
                        for (StreamResponse key : ((ChooseCoursesActivity) context).selectedCourses.keySet()) {
                            if (key.getId().equals(stream.getId())) {
                                ((ChooseCoursesActivity) context).selectedCourses.remove(key);
                                // Leaving the loop right after remove avoids continuing iteration
                                // over a structurally modified map.
                                break;
                            }
                        }
                    }
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.cancel();
                        }
                    }
                }
            });

            if (dialog != null) {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Inflates one checkbox row per sub stream of the stream into exams_LL. Each row is
     * pre-checked from selectedCourses and wired to update checkedStates and the select-all label.
     */
    private void addSubStreamViews(LayoutInflater inflater, ArrayList<SubStreamResponse> subExams, StreamResponse stream, Context context, LinearLayout exams_LL, TextView select_all_exams) {

        if(!subExams.isEmpty()) {
            for (final SubStreamResponse sE : subExams) {
                if (sE.getParent_id().equalsIgnoreCase(stream.getId())) {
                    // The row is tagged with its sub stream so it can be identified from the view
                    // later.
                    View view = inflater.inflate(R.layout.ibt_sub_cat_with_check_box, null);
                    view.setTag(sE);
                    final CheckBox sub_cat_cb = (CheckBox) view.findViewById(R.id.sub_cat_cb);
                    final CircleImageView icon = view.findViewById(R.id.profileImage);
                    final CircleImageView iconbg = view.findViewById(R.id.profileImageBG);

                    try {
                        // pre-check sub streams that were already selected for this stream
                        for(StreamResponse key:((ChooseCoursesActivity) context).selectedCourses.keySet()) {
                            if (key.getId().equals(stream.getId())) {
                                if (((ChooseCoursesActivity) context).selectedCourses.get(key) != null) {
                                    if (!((ChooseCoursesActivity) context).selectedCourses.get(key).isEmpty()) {
                                        for (SubStreamResponse addedSe : ((ChooseCoursesActivity) context).selectedCourses.get(key)) {
                                            if (sE.getId().equals(addedSe.getId())) {
                                                checkedStates.put(sE, true);
                                                sub_cat_cb.setChecked(true);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Example: three rows with two already saved gives size 2 against 3, so
                        // the label reads select all; with all three saved it reads unselect all.
                        if(checkedStates.size()==allSubStreams.size()){
                            allSelected = true;
                            select_all_exams.setText(getResources().getString(R.string.unselect_all));
                        }else{
                            select_all_exams.setText(getResources().getString(R.string.selectAll));
                        }
                    } catch (Exception e) {}
                    if (!TextUtils.isEmpty(sE.getImage())) {
                        // Loads the icon asynchronously; any error or null bitmap falls back to
                        // the placeholder image.
                        Ion.with(context).load(sE.getImage()).withBitmap().placeholder(R.mipmap.thumbnail_placeholder).error(R.mipmap.thumbnail_placeholder).asBitmap().setCallback(new FutureCallback<Bitmap>() {
                            @Override
                            public void onCompleted(Exception e, Bitmap result) {
                                if(e==null&&result!=null) {
                                    icon.setImageBitmap(result);
                                }else{
                                    icon.setImageResource(R.mipmap.thumbnail_placeholder);
                                }

                            }
                        });
                    } else {
                        icon.setImageResource(R.mipmap.thumbnail_placeholder);
                    }
                    // The background colour is set only when a colour string exists; otherwise the
                    // layout's default remains.
                    if (!TextUtils.isEmpty(sE.getColor())) {
                        Drawable drawable = new ColorDrawable(Color.parseColor(sE.getColor()));
                        iconbg.setImageDrawable(drawable);
                    }
                    sub_cat_cb.setText(sE.getText_name());
                    sub_cat_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Counts every toggle, checks and unchecks alike, not the number of
                            // boxes currently checked.
                            checkNum++;
                            checkedStates.put(sE, isChecked);
                            if (isChecked) {
                                checkedStates.put(sE, isChecked);
                            } else {
                                allSelected =false;
                                checkedStates.remove(sE);
                            }
                            // Recomputed on every toggle, so unchecking one box after all were
                            // checked flips the label back to select all.
                            if (checkedStates.size() == allSubStreams.size()) {
                                allSelected = true;
                                select_all_exams.setText(getResources().getString(R.string.unselect_all));
                            } else {
                                select_all_exams.setText(getResources().getString(R.string.selectAll));
                            }
                            // Example: with four rows this block first runs on the third toggle
                            // and on every toggle after it.
                            if (checkNum >= allSubStreams.size()-1) {
                                // count the checked boxes from the top until the first unchecked one
                                int loopcount=0;
                                for (int i=0;i<exams_LL.getChildCount();i++) {
                                    if(((CheckBox) exams_LL.getChildAt(i).findViewById(R.id.sub_cat_cb)).isChecked()) {
                                        loopcount++;
                                    }else{
                                        break;
                                    }
                                }
                                if (selectAllClicked&&(loopcount==allSubStreams.size()-1||allSubStreams.size()==1)) {
                                    if(allSelected) select_all_exams.setText(getResources().getString(R.string.unselect_all));
                                    else select_all_exams.setText(getResources().getString(R.string.selectAll));

                                }
                                // Cleared on every pass through this block, whatever the loop
                                // found.
                                selectAllClicked = false;
                            }
                        }
                    });
                    exams_LL.addView(view);
                }
            }
        }


    }
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_fragment_FL);
        // From the course list the activity closes instead of popping the back stack.
        if(fragment instanceof CourseSelectionFragment) {
            finish();
        }else if(fragment instanceof SelectedCoursesFragment){
            // The selected-courses screen returns to the course list by replacing the fragment,
            // not by popping it.
            getSupportFragmentManager().beginTransaction().replace(R.id.container_fragment_FL, CourseSelectionFragment.newInstanceWithExamCategory("examcategory")).commit();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.container_activity);
        AppUtils.doNothing(this);

        selectedCourses = new LinkedHashMap<>();
        // The map is replaced by the cached "category" selection; a missing entry gives null and
        // is handled below.
        selectedCourses = (LinkedHashMap<StreamResponse,ArrayList<SubStreamResponse>>) AppUtils2.getCache(this).get("category");
        if (selectedCourses==null) {
            selectedCourses = new LinkedHashMap<>();
            categoryMissing=1;
        }

        // A frag_type extra chooses the typed course list; otherwise the exam-category list is
        // shown.
        if (getIntent() != null && getIntent().hasExtra("frag_type")) {
            // Only on first creation; after recreation the fragment manager restores the fragment,
            // and adding again would stack a duplicate.
            if (savedInstanceState == null)
                getSupportFragmentManager().beginTransaction().add(R.id.container_fragment_FL, CourseSelectionFragment.newInstanceWithType(0)).commit();
        } else {
            if (savedInstanceState == null)
                getSupportFragmentManager().beginTransaction().add(R.id.container_fragment_FL, CourseSelectionFragment.newInstanceWithExamCategory("examcategory")).commit();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
