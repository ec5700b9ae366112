package com.zalvaNo.main.app.Courses.Activity;

import android.os.Bundle;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.zalvaNo.main.app.Model.Courses.quiz.QuizModel;

import app.course.curriculum.CourseTestListFragment;
import app.course.curriculum.QuizSolutionsFragment;
import app.ui.base.BaseSearchActivity;

/**
 * Hosts a course quiz. frag_type "test_series" plays the QuizModel passed as "test_series";
 * "resultscreen" shows the answers and solutions of the test whose id is passed as "status". The
 * navigator button opens the drawer of question numbers, whose taps come back to openQuestion.
 */
public class QuizActivity extends BaseSearchActivity {
    public String fragType = "";
    public CourseTestListFragment quizFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fragType must already hold the intent's frag_type, which setupContent sets. While it is
        // still "", the navigator button keeps its default visibility.
        if ("test_series".equals(fragType)) quizNavigatorImage.setVisibility(View.VISIBLE);
        quizNavigatorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
    }

    @Override
    public boolean shouldHandleBack() {
        return true;
    }

    @Override
    public void setupContent() {
        // A missing frag_type gives null here, and the switch in createInitialFragment then throws
        // NullPointerException.
        fragType = getIntent().getStringExtra("frag_type");
        searchView.setVisibility(View.GONE);
        setToolbarTitle(getIntent().getStringExtra("name"));
    }

    @Override
    public Fragment createInitialFragment() {
        switch (fragType) {
            case "test_series":
                quizFragment = CourseTestListFragment.newInstance((QuizModel) getIntent().getSerializableExtra("test_series"), null);
                return quizFragment;
            case "resultscreen":
                return QuizSolutionsFragment.newInstance(fragType, getIntent().getStringExtra("status"));
            // Any other frag_type yields no initial fragment.
            default:
                return null;
        }
    }

    /**
     * Shows the question picked in the navigator drawer.
     */
    public void openQuestion(int position) {
        drawerLayout.closeDrawer(GravityCompat.START);
        // Only the "test_series" case sets quizFragment. Under "resultscreen" it is null here.
        quizFragment.showQuestion(position);
    }
}
