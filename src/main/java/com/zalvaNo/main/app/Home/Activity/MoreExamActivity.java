/*
 * Shows a vertical list of suggested exams that comes with the launching intent, so no network
 * call is made here. The list goes straight to a SingleStudyAdapter, and the toolbar back arrow
 * behaves like the system back key.
 */
package com.zalvaNo.main.app.Home.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.course.adapter2.SingleStudyAdapter;
import com.zalvaNo.main.app.Practice.Modal.newhome.SuggestedCourse;
import com.zalvaNo.main.app.R;

import java.util.ArrayList;

public class MoreExamActivity extends AppCompatActivity {


    public ImageView backButton;
    public TextView titleView;
    public Activity activity;
    public RecyclerView recyclerView;
    public RelativeLayout noDataLayout;
    /**
     * Starts empty, so the adapter still gets a list when the intent carries no extras.
     */
    public ArrayList<SuggestedCourse> examList = new ArrayList<>();
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_exam);
        recyclerView = findViewById(R.id.recycler_Exam);
        backButton = findViewById(R.id.ibt_toolbar_back);
        titleView = findViewById(R.id.title);
        noDataLayout = findViewById(R.id.rl_no_data_found);
        activity = this;

        Bundle e = getIntent().getExtras();
        if (e != null) {
            // The "data" extra is expected to be a serialized ArrayList of SuggestedCourse. The
            // cast is unchecked, so the element type is whatever the sender put in.
            examList = (ArrayList<SuggestedCourse>) getIntent().getSerializableExtra("data");
        }
        titleView.setText(getResources().getString(R.string.suggested_exam));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is built once from examList as it stands here. Nothing in this screen
        // changes the list afterwards, so no notify call follows.
        SingleStudyAdapter singleStudyAdapter = new SingleStudyAdapter(activity, examList);
        recyclerView.setAdapter(singleStudyAdapter);

    }

}
