/*
 * Lets the user choose an exam category, then a sub-category, from the category map that
 * AppSettingsActivity.requestPreferences cached under "category". With more than one category,
 * CourseSelectionFragment2 opens first; with one, its ChooseSubExamFragment opens directly. Back
 * from the first screen shown, or from SubjectSelectionFragment, ends the activity with
 * RESULT_CANCELED.
 */
package com.zalvaNo.main.app.Feeds.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.registration.ChooseSubExamFragment;
import app.registration.CourseSelectionFragment2;
import app.registration.SubjectSelectionFragment;
import app.ui.util.AppUtils;
import app.ui.util.AppUtils2;

import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;
import com.zalvaNo.main.app.Response.Registration.SubStreamResponse;
import com.zalvaNo.main.app.Response.Registration.subjects;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Shows the exam category selection, or the sub-category selection when only one
 * category is saved in the preferences; the subject selection follows the sub-category.
 *
 * */
public class ChooseCatToPost extends AppCompatActivity {


    public subjects subjectsData;

    /**
     * Kept per main category, giving each sub-category a selection flag; onCreate replaces it with
     * a new empty map.
     */
    public LinkedHashMap<StreamResponse, LinkedHashMap<SubStreamResponse, Boolean>> subStreamSelection = new LinkedHashMap<StreamResponse, LinkedHashMap<SubStreamResponse, Boolean>>();
    /**
     * Replaced in onCreate by the cached map, so its key count decides which fragment opens first.
     */
    public LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> categoryMap = new LinkedHashMap<>();
    public int position = 0;
    public String label = "";
    public StreamResponse selectedStream = new StreamResponse();
    public SubStreamResponse selectedSubStream = new SubStreamResponse();
    public ArrayList<StreamResponse> streamList;
    public ArrayList<SubStreamResponse> subStreamList;
    public String selectedIds;


    @Override
    public void onBackPressed() {
        // Looks at the fragment that is showing now in the container.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container_fragment_FL);
        if (currentFragment instanceof CourseSelectionFragment2) {
            setResult(RESULT_CANCELED);
            finish();
        }

        // Because && binds tighter than ||, the category count applies only to
        // ChooseSubExamFragment. With one category that fragment is the first screen, so back ends
        // the activity instead of popping back.
        if (currentFragment instanceof SubjectSelectionFragment
                || currentFragment instanceof ChooseSubExamFragment && categoryMap.keySet().size() ==1 ) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_activity);
        AppUtils.doNothing(this);

        // An unchecked cast of the cached object; a missing "category" entry gives null and the
        // size check below throws.
        categoryMap =(LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>>) AppUtils2.getCache(this).get("category");

        subStreamSelection = new LinkedHashMap<>();
        streamList = new ArrayList<StreamResponse>();

        // With two or more categories, the user picks the exam category first. With one category,
        // that step is skipped and its sub-categories open directly. An empty map makes
        // streamList.get(0) throw.
        if (categoryMap.keySet().size() > 1) {
            if (savedInstanceState == null)
                getSupportFragmentManager().beginTransaction().add(R.id.container_fragment_FL, CourseSelectionFragment2.newInstance()).addToBackStack("course").commit();
        } else{
            collectStreams();
            if (savedInstanceState == null)
                getSupportFragmentManager().beginTransaction().replace(R.id.container_fragment_FL, ChooseSubExamFragment.newInstance(streamList.get(0),streamList.get(0).getText_name(),categoryMap.get(streamList.get(0)))).addToBackStack("sub_cat").commit();

        }


    }

    /**
     * Copies the keys in insertion order, which follows main_category order, so streamList.get(0)
     * is the first category with a selected sub-category.
     */
    private void collectStreams() {
        for (StreamResponse stream:categoryMap.keySet()
             ) {

            streamList.add(stream);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
