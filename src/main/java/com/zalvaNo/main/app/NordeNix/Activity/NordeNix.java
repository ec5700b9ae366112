/*
 * Opens the daily-dose section as one activity whose content is a fragment chosen from the
 * frag_type extra. onCreate binds the toolbar views and makes the toolbar back button act like the
 * system back. It then picks the fragment and its title resource in a switch and lets a title
 * extra override that title. The fragment goes into container_study only on a fresh start.
 */
package com.zalvaNo.main.app.NordeNix.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.R;

import app.nordenix.CurrentAffairFragment;
import app.nordenix.CurrentAffairFragment2;
import app.nordenix.NordeNixFragment;
import app.nordenix.QuizFeedFragment;

import java.util.ArrayList;

/**
 * Host of the daily dose. The extra frag_type picks the page: current_affair, review_of_day,
 * quiz, vocab, user_post_type_article or video; an article opened from a list replaces it in
 * container_study.
 */
public class NordeNix extends AppCompatActivity {

    /**
     * Public and set once in onCreate from frag_type, so any code holding this activity can read
     * which page was chosen.
     */
    public String fragType;
    /**
     * The videos of the "video" page, kept here so that they outlive the page's views.
     */
    public ArrayList<Video> videoList = new ArrayList<>();
    public LinearLayout toolbar, titleLayout;
    public TextView titleTV, subtitleTV;
    public ImageView downArrowIV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_norde_nix);
        toolbar = findViewById(R.id.toolbar);
        titleLayout = findViewById(R.id.titleLayout);
        titleTV = findViewById(R.id.titleTV);
        subtitleTV = findViewById(R.id.subtitleTV);
        downArrowIV = findViewById(R.id.downArrowIV);
        findViewById(R.id.ibt_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The launching intent must carry extras that include frag_type: getExtras returns null
        // when there are none, and a switch on a null String throws.
        Bundle extras = getIntent().getExtras();
        fragType = extras.getString("frag_type");
        Fragment fragment;
        int title;
        // Any value that matches no case, such as user_post_type_article, falls to the article
        // list; for example, review_of_day gives CurrentAffairFragment with user_post_type_review
        // and the review_of_the_day title.
        switch (fragType) {
            case "current_affair":
                fragment = CurrentAffairFragment.newInstance("user_post_type_current_affair");
                title = R.string.daily_crrnt_affr;
                break;
            case "review_of_day":
                fragment = CurrentAffairFragment.newInstance("user_post_type_review");
                title = R.string.review_of_the_day;
                break;
            case "quiz":
                fragment = QuizFeedFragment.newInstanceWithArgs(extras.getString("main_cat"), extras.getString("child_type"), extras.getString("dose_id"));
                title = R.string.quiz;
                break;
            case "vocab":
                fragment = NordeNixFragment.newInstance("user_post_type_vocab");
                title = R.string.vocab;
                break;
            case "video":
                fragment = CurrentAffairFragment2.newInstance();
                title = R.string.videos;
                break;
            default:
                fragment = NordeNixFragment.newInstance("user_post_type_article");
                title = R.string.articles;
                break;
        }
        // A title extra, when present, replaces the resource title chosen in the switch.
        titleTV.setText(extras.containsKey("title") ? extras.getString("title") : getString(title));
        // On recreation the fragment manager restores the fragment already in container_study, so
        // replacing it again would discard its state; the fragment built above is then left
        // unused.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container_study, fragment).commit();
        }
    }
}
