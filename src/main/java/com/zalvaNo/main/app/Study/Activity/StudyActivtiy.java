/*
 * Hosts a course's study screen. It applies the stored language choice to the base context,
 * inflates the layout and reads the Course passed under "course_data". On first creation it adds a
 * CourseFilesFragment for that course to the container. The toolbar's navigation icon goes through
 * onBackPressed, which shows the toolbar again if it was hidden. Permission results go to the
 * container's fragment only when that fragment is a StudyPdfFragment.
 */
package com.zalvaNo.main.app.Study.Activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvaNo.main.app.Model.Courses.Course;
import com.zalvaNo.main.app.R;

import app.config.LocaleUtils;
import app.study.detail.CourseFilesFragment;
import app.study.detail.StudyPdfFragment;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils;
import app.ui.util.AppUtils2;
import app.ui.util.PermissionUtils;

import java.util.ArrayList;

public class StudyActivtiy extends AppCompatActivity{

    public Toolbar toolbar;
    public final int requestCode = 123;

    public ArrayList<PermissionUtils.PermissionType> subjectList;
    public Course course;

    public int selectedIndex=0;
    public int tempCount;

    @Override
    public void attachBaseContext(Context newBase) {
        // language preference: 1 = English, 2 = Hindi
        String language = (AppPreferences.getInstance().getInt("language") == 2) ? "hi" : "en";
        // Above Android 7.1 (API 25) the base context is wrapped with the chosen locale. On older
        // versions it is attached unchanged, and only the setLocale call in onCreate applies a
        // language. Any stored value other than 2 gives "en" here.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            super.attachBaseContext(LocaleUtils.wrapWithLocale(newBase, language));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    public void onBackPressed() {
        // A toolbar left GONE is made visible before super.onBackPressed pops a fragment or
        // finishes the activity, so the screen that returns has its toolbar.
        if(toolbar.getVisibility()==View.GONE)
        {
            toolbar.setVisibility(View.VISIBLE);
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.doNothing(this);
        AppUtils2.applyStatusBarStyle(this);

        // Value 1 uses the stored app_lang with default "en", and value 2 uses default "hi"; any
        // other value skips setLocale. It runs before setContentView, so any resource change it
        // makes is in place when the layout is inflated.
        int language = AppPreferences.getInstance().getInt("language");
        if (language == 1) {
            AppUtils2.setLocale(AppPreferences.getInstance().getStringOrDefault("app_lang","en"),this);

        } else if (language == 2) {
            AppUtils2.setLocale(AppPreferences.getInstance().getStringOrDefault("app_lang","hi"),this);
        }
        setContentView(R.layout.activity_study);
        toolbar = (Toolbar) findViewById(R.id.study_activity_toolbar);

        // Null if the intent has no "course_data" extra, and that null is handed straight to
        // CourseFilesFragment.newInstance.
        course = (Course) getIntent().getSerializableExtra("course_data");

        // After recreation the fragment manager restores the fragment already in the container;
        // adding another one here would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container_study, CourseFilesFragment.newInstance(course)).commit();
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));

        // A white status bar with the light-status-bar flag gets dark icons, so they stay
        // readable.
        getWindow().setStatusBarColor(androidx.core.content.ContextCompat.getColor(this, R.color.white));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Activity-level permission results are forwarded only to a StudyPdfFragment in the
        // container; super is still called for every result.
        if(getSupportFragmentManager().findFragmentById(R.id.container_study) instanceof StudyPdfFragment){
            getSupportFragmentManager().findFragmentById(R.id.container_study).onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
