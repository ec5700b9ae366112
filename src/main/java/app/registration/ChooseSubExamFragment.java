/*
 * Lets the user pick sub-streams of one stream in one of two modes chosen from the arguments: a
 * checkbox list built from a map of sub-stream to checked flag, or a list of cards that each open
 * SubjectSelectionFragment. onViewCreated runs readArguments, bindViews, setupTitle and
 * setListeners in that order, since the rows need both the parsed arguments and the bound
 * container. Checkbox clicks write into the host ChooseCatToPost's subStreamSelection entry for
 * streamCategory, and the done button reads that same entry back, so the host must be a
 * ChooseCatToPost.
 */
package app.registration;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zalvaNo.main.app.Feeds.Activity.ChooseCatToPost;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;
import com.zalvaNo.main.app.Response.Registration.SubStreamResponse;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

public class ChooseSubExamFragment  extends Fragment {

    public Button doneButton;
    public LinearLayout subCatContainer;
    public ImageView backButton;
    public TextView titleView;
    public ArrayList<SubStreamResponse> subStreamList;
    public StreamResponse streamCategory;
    /**
     * Sub-stream to checked flag for checkbox mode; a LinkedHashMap keeps rows in insertion order.
     * It is only read to set the initial checks, since clicks update the host's map and not this
     * field.
     */
    public LinkedHashMap<SubStreamResponse,Boolean> subCatChecks;
    public TextView selectAllView;
    public String examCatName;
    /**
     * Context from onAttach, cast to ChooseCatToPost by the listeners and used as the Ion context.
     */
    public Context activity;
    /**
     * Requires arguments, which both factories set. When "sub_cat" is present the list is not
     * read, so checkbox mode wins; with neither key both fields stay null and no rows are drawn.
     */
    private void readArguments(){
        Bundle arg = getArguments();
        streamCategory = (StreamResponse) arg.getSerializable("examcategory");
        this.examCatName = arg.getString("exam_cat_name");
        if (arg.containsKey("sub_cat"))
            subCatChecks = (LinkedHashMap<SubStreamResponse, Boolean>) arg.getSerializable("sub_cat");
        else if (arg.containsKey("sub_cat_list"))
            subStreamList = (ArrayList<SubStreamResponse>) arg.getSerializable("sub_cat_list");
    }
    private void bindViews(View view){
        doneButton = view.findViewById(R.id.btn_done);
        subCatContainer = view.findViewById(R.id.ibt_frag_choose_sub_exam_LL);
        backButton = view.findViewById(R.id.back);
        titleView = view.findViewById(R.id.title);
        selectAllView = view.findViewById(R.id.select_all_exams);
        selectAllView.setVisibility(View.GONE);
    }

    /**
     * List mode: the sub-streams are stored under "sub_cat_list", so populateSubCats draws
     * tappable cards and hides the done button.
     */
    public static ChooseSubExamFragment newInstance(StreamResponse streamCatName, String examCatName, ArrayList<SubStreamResponse> subStreamList){
        Bundle args = new Bundle();
        args.putSerializable("examcategory",streamCatName);
        args.putString("exam_cat_name",examCatName);
        args.putSerializable("sub_cat_list",subStreamList);

        ChooseSubExamFragment fragment = new ChooseSubExamFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Checkbox mode: the map, with its initial checked flags, is stored under "sub_cat".
     */
    public static ChooseSubExamFragment newInstanceWithChecks(StreamResponse streamCatName, String examCatName, LinkedHashMap<SubStreamResponse,Boolean> subStreams){
        Bundle args = new Bundle();
        args.putSerializable("examcategory",streamCatName);
        args.putString("exam_cat_name",examCatName);
        args.putSerializable("sub_cat",subStreams);

        ChooseSubExamFragment fragment = new ChooseSubExamFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Setup title bar and sub category views
     */
    private void setupTitle() {
        // Runs after bindViews, as populateSubCats adds rows to subCatContainer and toggles
        // doneButton.
        this.titleView.setText(getString(R.string.selectexam));
        populateSubCats(getLayoutInflater());

    }

    /**
     * Set Listeners to views
     */
    private void setListeners() {
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        this.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the host's map for this stream, so it sees every checkbox change made on
                // this screen; the entry must exist before keySet is called.
                LinkedHashMap<SubStreamResponse, Boolean> map = ((ChooseCatToPost)activity).subStreamSelection.get(streamCategory);
                Iterator<SubStreamResponse> keySets =  map.keySet().iterator();
                while (keySets.hasNext()){
                    SubStreamResponse coursesCategory = keySets.next() ;
                        // Each checked sub-stream's id is added to the host's label in key order:
                        // with keys A checked, B unchecked, C checked, only A's and C's ids are
                        // added, A first. Every key needs a non-null flag because the Boolean is
                        // unboxed.
                        if (((ChooseCatToPost)activity).subStreamSelection.get(streamCategory).get(coursesCategory)){
                            ((ChooseCatToPost)activity).label+=coursesCategory.getId();
                        }
                }
                getActivity().onBackPressed();
            }
        });
    }
    private void populateSubCats(LayoutInflater layoutInflater) {
        // A non-empty map picks checkbox mode; otherwise a non-empty list picks card mode; if both
        // are null or empty the container stays empty.
        if (subCatChecks!=null && subCatChecks.size()>0){
            doneButton.setVisibility(View.VISIBLE);
            Iterator<SubStreamResponse> keySets =  subCatChecks.keySet().iterator();
            while (keySets.hasNext()){
                final SubStreamResponse coursesCategory = keySets.next() ;
                final View  ibt_sub_cat_with_check_box= layoutInflater.inflate(R.layout.ibt_sub_cat_with_check_box,null);
                ibt_sub_cat_with_check_box.setTag(coursesCategory);
                CheckBox checkBox = ibt_sub_cat_with_check_box.findViewById(R.id.sub_cat_cb);
                checkBox.setText(coursesCategory.getText_name());
                checkBox.setTag(coursesCategory);
                // Only true flags are set, since unchecked is the checkbox default; the flag is
                // unboxed, so it must not be null.
                if (subCatChecks.get(coursesCategory))
                    checkBox.setChecked(true);
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Mirrors the new state into the host map under the tag, the same
                        // sub-stream as this row, so the done button later sees it.
                        if (checkBox.isChecked())
                            ((ChooseCatToPost)activity).subStreamSelection.get(streamCategory).put((SubStreamResponse) checkBox.getTag(),true);
                        else
                            ((ChooseCatToPost)activity).subStreamSelection.get(streamCategory).put((SubStreamResponse) checkBox.getTag(),false);

                    }
                });
                subCatContainer.addView(ibt_sub_cat_with_check_box);
            }

        } else
            if (subStreamList!=null && subStreamList.size()>0){
                // Hidden because a card tap navigates straight to subject selection instead of
                // collecting choices.
                doneButton.setVisibility(View.GONE);
                for (final SubStreamResponse subStreamResponse : subStreamList){
                    final View view = layoutInflater.inflate(R.layout.ibt_course_selection_single_item_to_post,null);
                    view.setTag(subStreamResponse);
                    final CircleImageView profileImage = view.findViewById(R.id.profileImage);
                    CircleImageView profileImageBg = view.findViewById(R.id.profileImageBG);
                    TextView heading = view.findViewById(R.id.examsCategoryTitleTV);
                    TextView subheading = view.findViewById(R.id.examsCategorySubtitleTV);
                    LinearLayout itemHolder = view.findViewById(R.id.examsCategoryMainLL);

                    heading.setText(subStreamResponse.getText_name());
                    // Loads asynchronously through Ion; the callback falls back to the placeholder
                    // on error or a null bitmap, and an empty URL skips the request.
                    if (!TextUtils.isEmpty(subStreamResponse.getImage())){
                        Ion
                                .with(activity).load(subStreamResponse.getImage()).withBitmap().placeholder(R.mipmap.thumbnail_placeholder)
                                .error(R.mipmap.thumbnail_placeholder)
                                .asBitmap().setCallback(new FutureCallback<Bitmap>() {
                            @Override
                            public void onCompleted(Exception e, Bitmap result) {
                                if (e == null && result != null){
                                    profileImage.setImageBitmap(result);
                                }else
                                    profileImage.setImageResource(R.mipmap.thumbnail_placeholder);
                            }
                        })
                        ;
                    }else profileImage.setImageResource(R.mipmap.thumbnail_placeholder);
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // read; with no color the background keeps its layout default.
                    if (!TextUtils.isEmpty(subStreamResponse.getColor()))
                        profileImageBg.setImageDrawable(new ColorDrawable(Color.parseColor(subStreamResponse.getColor())));

                    // Saves the tapped sub-stream on the host, where SubjectSelectionFragment
                    // later returns it as "subCatsPrefs", then swaps in subject selection; the
                    // "subject" back-stack entry lets back return here.
                    itemHolder.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((ChooseCatToPost)activity).selectedSubStream =subStreamResponse;
                            ((ChooseCatToPost)activity).getSupportFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.container_fragment_FL,SubjectSelectionFragment.newInstance(subStreamResponse,subStreamResponse.getText_name()))
                                    .addToBackStack("subject").commit();
                        }
                    });

                    subCatContainer.addView(view);
                }
            }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ibt_fragment_choose_sub_exam,null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readArguments();
        bindViews(view);
        setupTitle();
        setListeners();
    }
}
