/*
 * Shows a two-column grid of the exam sub-categories that belong to one exam category. The
 * category id arrives in the fragment arguments. onCreate reads it and filters the master
 * registration sub-category list held in AppPreferences down to entries whose parent id matches.
 * onViewCreated later hands that filtered list to a SubCategoryAdapter2, so the list must be built
 * in onCreate before the view exists.
 */
package app.auth.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Model.Registration;
import com.zalvaNo.main.app.Model.User;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.Registration.SubStreamResponse;

import app.course.selection.SubCategoryAdapter2;
import app.ui.util.AppPreferences;

import java.util.ArrayList;

public class ExamSubCategoryFragment extends Fragment {
    public User user;
    public Registration registration;
    public Activity activity;

    public RecyclerView subCategoryList;
    public SubCategoryAdapter2 adapter;
    public GridLayoutManager layoutManager;

    public ArrayList<SubStreamResponse> subCategories;
    public String pendingSelection;


    private void initViews(View v) {
        subCategoryList = (RecyclerView) v.findViewById(R.id.subcategoryExamsRV);

    }

    /**
     * Stores the type and category in the arguments bundle under "type" and "examcategory".
     * Arguments are kept when the system re-creates the fragment, which constructor parameters
     * would not be.
     */
    public static ExamSubCategoryFragment newInstance(int type, String category) {
        ExamSubCategoryFragment fragment = new ExamSubCategoryFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("examcategory",category);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The parent id that sub-categories are matched against. It stays null when the fragment has
     * no arguments.
     */
    public String examCategory;

    // Keeps only the sub-categories whose parent is the selected exam category
    public ArrayList<SubStreamResponse> filterByExamCategory(ArrayList<SubStreamResponse> streamList)
    {
        ArrayList<SubStreamResponse> selectedSubCategory = new ArrayList<>();


        // Builds a new list in the input's order, so an empty input gives an empty list. For
        // example, with examCategory "5", an entry with parent "5" is kept and one with parent "6"
        // is dropped; the comparison ignores case.
        for(SubStreamResponse substrem:streamList)
        {
            if(substrem.getParent_id().equalsIgnoreCase(examCategory))
                selectedSubCategory.add(substrem);
        }

        return selectedSubCategory;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            examCategory = getArguments().getString("examcategory");
        }


        user = User.getInstance();
        activity = getActivity();

        registration = user.getUser_registration_info();

        subCategories = new ArrayList<>();

        // Must run after examCategory is read above, because the filter compares each parent id
        // against it.
        subCategories = filterByExamCategory(AppPreferences.getInstance().getMasterRegistrationHitResponse().getMain_sub_category());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_exams_subcategory, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);

        // Two columns, so cards fill each row in pairs from left to right.
        layoutManager = new GridLayoutManager(activity, 2);
        subCategoryList.setLayoutManager(layoutManager);

        // The adapter keeps this list and draws one card per entry. The activity captured in
        // onCreate serves as its context for inflating views and starting activities.
        adapter = new SubCategoryAdapter2(activity, subCategories);
        subCategoryList.setAdapter(adapter);
    }
}
