/*
 * Shows a read-only walk through a finished test, one question per page. It reads the result
 * object, a display name and a language code from the launching Intent. It builds one solution
 * fragment per question into a ViewPager and keeps a horizontal number pad and a "Question
 * n/total" counter in step with the pager. onCreate inflates the layout, then initViews binds
 * views and calls initData, which calls setupQuestionPages only when a result is present.
 * Page-change callbacks, onItemSelected and the next/previous buttons all move or follow the same
 * pager position, and updateNavButtons restyles the buttons to match it.
 */
package com.zalvaNo.main.app.testModule.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.LinearLayoutManagerWithSmoothScroller;
import com.zalvaNo.main.app.testModule.Model.ResultTestSeries2;

import app.quiz.adapter.NumberPadAdapter;
import app.quiz.adapter.TestPagerAdapter;
import app.test.quiz.view.ViewSolutionFragment;
import app.testseries.callback.OnItemSelectedListener;
import app.course.holder.LoadingDialog;
import app.ui.util.AppUtils;

import java.util.ArrayList;
import java.util.Locale;

public class ViewSolutionActivity extends AppCompatActivity  implements OnItemSelectedListener, View.OnClickListener {
    private ViewPager viewPagerSolution;
    public TestPagerAdapter solutionPagerAdapter;

    public String testSegmentId = "";
    public String segmentName = "";
    public TextView questionNumberView;
    public ImageView testBackImage;
    public TextView testSeriesNameView;
    public FrameLayout nextButton;
    public FrameLayout prevButton;
    /**
     * Filled in question order by addSolutionFragment, so list index, pager page and pad position
     * all refer to the same question; it is created in the constructor so it exists before
     * initData runs.
     */
    private ArrayList<Fragment> mFragmentList;

    public ConstraintLayout rootLayout;
    public DrawerLayout drawerLayout;
    /**
     * Set only in onPageSelected, so it holds the last page the pager reported as selected.
     */
    public int currentPosition;
    public ResultTestSeries2 resultTestSeries;
    private NumberPadAdapter rvNumberPadAdapter;
    private RecyclerView rvNumberpad;
    public LoadingDialog solutionHelper;
    /**
     * 1 selects English; any other value, including the default 0 when the extra is absent,
     * selects Hindi.
     */
    public int language;

    public ViewSolutionActivity() {
        mFragmentList = new ArrayList<>();
    }

    private void addSolutionFragment(int i, ResultTestSeries2 resultTestSeries, String type) {
        mFragmentList.add(ViewSolutionFragment.newInstance(i, resultTestSeries, type));
    }

    private void initData() {
        testSegmentId = getIntent().getStringExtra("test_segment_id");
        segmentName = getIntent().getStringExtra("name");
        language=getIntent().getIntExtra("Lang",0);
        Bundle bundle = getIntent().getExtras();
        // A missing "resultscreen" extra gives null here, which skips all page, adapter and pad
        // setup below.
        resultTestSeries = (ResultTestSeries2) bundle.getSerializable("resultscreen");

        if (resultTestSeries != null) {


            // The pager opens on page 0, so the counter starts at 1; the total comes from
            // getTotalQuestions while the page count comes from getQuestions().size().
            questionNumberView.setText(String.valueOf("Question 1/" + resultTestSeries.getTotalQuestions()));
            setupQuestionPages();
        }


        Locale myLocale=null;
        // Locale.setDefault changes the process-wide default and updateConfiguration swaps the
        // configuration of this activity's resources, so later string lookups use the chosen
        // language.
        if(language==1){
            //english
            myLocale = new Locale("en");
            Locale.setDefault(myLocale);
            android.content.res.Configuration config = new android.content.res.Configuration();
            config.locale = myLocale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        }else{
            //hindi
            myLocale= new Locale("hi");
            Locale.setDefault(myLocale);
            android.content.res.Configuration config = new android.content.res.Configuration();
            config.locale = myLocale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        }
        viewPagerSolution.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            // page scrolled
            @Override
            public void onPageScrolled(int i, float f, int i2) {
                // onPageScrolled fires repeatedly during a swipe, so the buttons are restyled as
                // soon as getCurrentItem changes, not only when the page settles.
                updateNavButtons();
            }

            // page selected: sync the number pad and the question counter
            @Override
            public void onPageSelected(int i) {
                currentPosition = i;
                // The pad first jumps to the item, then its layout manager smooth-scrolls with a
                // fresh RecyclerView.State, and the adapter highlights it; for example, selecting
                // page 7 highlights pad item 7 and the counter reads "Question 8/total".
                ViewSolutionActivity.getNumberPadRecycler(ViewSolutionActivity.this).scrollToPosition(currentPosition);
                ViewSolutionActivity.getNumberPadRecycler(ViewSolutionActivity.this).getLayoutManager().smoothScrollToPosition(ViewSolutionActivity.getNumberPadRecycler(ViewSolutionActivity.this), new RecyclerView.State(), currentPosition);
                ViewSolutionActivity.getNumberPadAdapter(ViewSolutionActivity.this).setSelectedPosition(i);
                if (resultTestSeries != null) {
                    questionNumberView.setText("Question " + (i + 1) + "/" + resultTestSeries.getTotalQuestions());
                }
            }
        });

        // A null or empty name falls back to the fixed title "Solution".
        if(segmentName!=null && !segmentName.equals("")){
            testSeriesNameView.setText(segmentName);

        }else{
            testSeriesNameView.setText("Solution");
        }

    }

    /**
     * Views must be bound before initData, because it writes to the counter, the pager and the
     * title view.
     */
    private void initViews() {
        rvNumberpad = findViewById(R.id.rvnumberpad);
         viewPagerSolution = findViewById(R.id.view_pager_test);
         questionNumberView = (TextView) findViewById(R.id.tv_questionnumber);
         testBackImage = (ImageView)findViewById(R.id.img_testback);
         testSeriesNameView = (TextView)findViewById(R.id.testSeriesName);
         nextButton = (FrameLayout) findViewById(R.id.btn_next);
         prevButton = (FrameLayout) findViewById(R.id.btn_prev);
         rootLayout =(ConstraintLayout) findViewById(R.id.rootConstraint);
         drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);

         // Both buttons and the back image share onClick, which branches on the view id.
         nextButton.setOnClickListener(ViewSolutionActivity.this);
         prevButton.setOnClickListener(ViewSolutionActivity.this);
         testBackImage.setOnClickListener(this);
         initData();
    }

    /**
     * Static accessors return the given activity's pad fields; the anonymous page listener reads
     * the pad through them.
     */
    public static RecyclerView getNumberPadRecycler(ViewSolutionActivity solutionActivity) {
        return solutionActivity.rvNumberpad;
    }

    public static NumberPadAdapter getNumberPadAdapter(ViewSolutionActivity solutionActivity) {
        return solutionActivity.rvNumberPadAdapter;
    }

    /**
     * One fragment per question, in list order, each given its index, the whole result and that
     * question's type.
     */
    private void setupQuestionPages() {
        for (int i = 0; i < resultTestSeries.getQuestions().size(); i++) {
            addSolutionFragment(i, resultTestSeries, resultTestSeries.getQuestions().get(i).getQuestionType());
        }



        // The drawer is made visible only once there are pages to show.
        drawerLayout.setVisibility(View.VISIBLE);
         solutionPagerAdapter = new TestPagerAdapter(getSupportFragmentManager(), this, mFragmentList, resultTestSeries.getQuestions().size());
        viewPagerSolution.setAdapter(solutionPagerAdapter);
        // The activity is passed both as the context and as a second argument alongside the row
        // layout, so the pad can call back into this activity.
        rvNumberPadAdapter = new NumberPadAdapter(resultTestSeries.getQuestions(), this, R.layout.single_row_testpad_no, ViewSolutionActivity.this, true);
        rvNumberpad.setAdapter(rvNumberPadAdapter);
        LinearLayoutManagerWithSmoothScroller layoutManager = new LinearLayoutManagerWithSmoothScroller(this, 0, false);
        rvNumberpad.setLayoutManager(layoutManager);

    }


    /**
     * Moves the pager to the chosen question; onPageSelected then updates the pad highlight and
     * the counter.
     */
    @Override
    public void onItemSelected(int i) {
        viewPagerSolution.setCurrentItem(i);
    }

    /**
     * nextPage is the one-based number of the current page. With 10 questions, item 9 gives 10, so
     * the next button gets background_bg_prev; item 0 gives 1, so the previous button gets
     * background_bg_prev. A single question matches both cases.
     */
    public void updateNavButtons() {
        if (resultTestSeries != null) {
            int nextPage = viewPagerSolution.getCurrentItem() + 1;
            Drawable btnDrawable;
            if (nextPage == resultTestSeries.getQuestions().size()) {
                btnDrawable = getResources().getDrawable(R.drawable.background_bg_prev);
                nextButton.setBackground(btnDrawable);
            } else {
                btnDrawable = getResources().getDrawable(R.drawable.background_bg_next);
                nextButton.setBackground(btnDrawable);
            }
            if (nextPage == 1) {
                btnDrawable = getResources().getDrawable(R.drawable.background_bg_prev);
                prevButton.setBackground(btnDrawable);
                return;
            }
            btnDrawable = getResources().getDrawable(R.drawable.background_bg_next);
            prevButton.setBackground(btnDrawable);
        }

    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * pos can be -1 or equal to the page count; ViewPager clamps it, so pressing next on the last
     * page leaves the page unchanged.
     */
    public void onClick(View view) {
        int pos;
        switch (view.getId()) {
            case R.id.btn_next:
                pos = viewPagerSolution.getCurrentItem() + 1;
                break;
            case R.id.btn_prev:
                pos = viewPagerSolution.getCurrentItem() - 1;
                break;
            case R.id.img_testback:
                onBackPressed();
                return;
            default:
                return;
        }
        viewPagerSolution.setCurrentItem(pos, true);
        // The buttons are restyled at once, because a clamped move may trigger no page callback.
        updateNavButtons();
    }
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.doNothing(this);
        setContentView(R.layout.activity_view_solution);
        // findViewById only works after setContentView, so initViews must follow it.
        initViews();

    }

    public void onResume() {
        super.onResume();
    }

}
