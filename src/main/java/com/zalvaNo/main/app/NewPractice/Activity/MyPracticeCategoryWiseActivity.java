/*
 * Shows a two-tab screen, with Practice and Analysis tabs, for one practice category. It reads an
 * id and a title from the launching intent and stores the id in shared preferences under
 * "practice_id". A ViewPager backs the tabs, and its adapter is sized from the tab count. Tabs and
 * pages stay in step both ways: swiping moves the tab indicator, and tapping a tab moves the
 * pager. The language preference wraps the base context before any view is inflated.
 */
package com.zalvaNo.main.app.NewPractice.Activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.config.LocaleUtils;
import app.practice.PracticePagerAdapter;
import app.ui.util.AppPreferences;

import com.zalvaNo.main.app.R;
import com.google.android.material.tabs.TabLayout;

import java.util.Calendar;

public class MyPracticeCategoryWiseActivity extends AppCompatActivity {

    public Button toolbarButton;
    public ImageView backImage;
    public String categoryTitle;
    public String practiceId;
    public String extraText, extraValue;
    public Activity activity;
    public TextView subtitleText, nextText, categoryText, titleText;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    public RelativeLayout toolbarLayout;
    public Calendar currentCalendar, calendar;
    public PracticePagerAdapter pagerAdapter;

    @Override
    public void attachBaseContext(Context newBase) {
        // A stored language value of 2 selects Hindi; any other value, including an unset one,
        // falls back to English.
        String lang = AppPreferences.getInstance().getInt("language") == 2 ? "hi" : "en";
        // The locale wrapper is applied only above API level 25 (N_MR1); on older devices the
        // original context is used unchanged.
        Context updatedContext = Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1 ? LocaleUtils.wrapWithLocale(newBase, lang) : newBase;
        super.attachBaseContext(updatedContext);
    }

    /**
     * Must run after both tabs are added, because the adapter takes tabLayout.getTabCount() as its
     * page count; called from onCreate it receives 2.
     */
    public void setupViewPager() {
        pagerAdapter = new PracticePagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_practice_category_wise);
        viewPager = findViewById(R.id.viewpager);
        nextText = findViewById(R.id.ibt_toolbar_next);
        tabLayout = findViewById(R.id.tabs);
        titleText = findViewById(R.id.title);
        activity = MyPracticeCategoryWiseActivity.this;

        backImage = findViewById(R.id.ibt_toolbar_back);
        // getExtras() must be non-null, so the launching intent has to carry extras; a missing
        // "id" key gives null, and null is then stored as the practice id.
        practiceId = getIntent().getExtras().getString("id");
        categoryTitle = getIntent().getExtras().getString("title");
        // Persisted under "practice_id" in the shared preference store; this activity never reads
        // it back itself.
        AppPreferences.getInstance().putString("practice_id", practiceId);
        titleText.setText(categoryTitle);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tabLayout.addTab(tabLayout.newTab().setText("Practice"));
        tabLayout.addTab(tabLayout.newTab().setText("Analysis"));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // This listener and the tab-selected listener below form the two-way link; without this
        // one, swiping pages would leave the highlighted tab behind.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        setupViewPager();
    }
}
