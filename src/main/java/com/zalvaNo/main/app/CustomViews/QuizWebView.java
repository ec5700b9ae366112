package com.zalvaNo.main.app.CustomViews;

import androidx.fragment.app.Fragment;

import com.zalvaNo.main.app.Courses.Activity.QuizActivity;

import app.course.curriculum.CourseTestListFragment;
import app.course.curriculum.QuizSolutionsFragment;

/**
 * Opens a quiz by its id ("quiz_status"): a "result_view" of "1" shows its result and solutions,
 * anything else fetches the quiz and plays it, as QuizActivity does.
 */
public class QuizWebView extends QuizActivity {

    @Override
    public Fragment createInitialFragment() {
        String quizId = getIntent().getStringExtra("quiz_status");
        // "1".equals keeps a missing result_view from throwing. A missing one plays the quiz.
        if ("1".equals(getIntent().getStringExtra("result_view"))) {
            return QuizSolutionsFragment.newInstance("resultscreen", quizId);
        }
        // No QuizModel is passed, only the id. Setting quizFragment keeps openQuestion working
        // here too.
        quizFragment = CourseTestListFragment.newInstance(null, quizId);
        return quizFragment;
    }
}
