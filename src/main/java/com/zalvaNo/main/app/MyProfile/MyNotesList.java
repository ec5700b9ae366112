/*
 * Shows a menu of four post categories for the user's saved notes. Tapping a row opens MyNotes
 * with the "filterTag" extra set: "" for all, "1" for MCQ, "4" for articles, "7" for quizzes. The
 * toolbar title comes from the "grid_title" preference, and the locale is chosen the same way as
 * in MyNotes.
 */
package com.zalvaNo.main.app.MyProfile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvaNo.main.app.R;

import app.config.LocaleUtils;
import app.ui.util.AppPreferences;

public class MyNotesList extends AppCompatActivity{

    public Activity activity;

    public RelativeLayout allLayout, mcqLayout, articleLayout, quizLayout, backLayout;
    public String filterTag = "";
    public TextView titleTextView;
    public ImageView backButton;

    /**
     * Uses Hindi when the language preference is 2 and English otherwise, and wraps the context
     * only above API 25, the same way as MyNotes.
     */
    @Override
    public void attachBaseContext(Context base) {
        final String languageCode = AppPreferences.getInstance().getInt("language") == 2 ? "hi" : "en";
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            super.attachBaseContext(LocaleUtils.wrapWithLocale(base, languageCode));
        } else {
            super.attachBaseContext(base);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_notes_list);

        allLayout = findViewById(R.id.rl_all);
        mcqLayout = findViewById(R.id.rl_mcq);
        articleLayout = findViewById(R.id.rl_article);
        quizLayout = findViewById(R.id.rl_quiz);
        backLayout = findViewById(R.id.rl_back);
        titleTextView = findViewById(R.id.title);
        backButton = findViewById(R.id.ibt_toolbar_back);
        activity = this;

        // The title comes from a stored preference rather than a resource, so it shows whatever
        // was last saved under "grid_title".
        titleTextView.setText(AppPreferences.getInstance().getString("grid_title"));


        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onBackPressed();
            }
        });

        // Each row starts a new MyNotes, and this screen stays on the back stack underneath it.
        // The extra is always present, so MyNotes always reads a filter code from it.
        allLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(activity, MyNotes.class);
                intent.putExtra("filterTag", "");
                startActivity(intent);
            }
        });

        mcqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(activity, MyNotes.class);
                intent.putExtra("filterTag", "1");
                startActivity(intent);
            }
        });

        articleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(activity, MyNotes.class);
                intent.putExtra("filterTag", "4");
                startActivity(intent);
            }
        });

        quizLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(activity, MyNotes.class);
                intent.putExtra("filterTag", "7");
                startActivity(intent);
            }
        });

    }
}
