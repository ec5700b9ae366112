/*
 * Shows a menu of three download categories under a title read from the AppPreferences key
 * grid_title. Tapping a row stores its category in selectedType and opens DownloadPdfListActivity
 * with that value as the "type" extra. The list screen uses that extra to pick the folder it
 * reads. The back icon just runs the normal back action.
 */
package com.zalvaNo.main.app.Download;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvaNo.main.app.R;

import app.pdf.PdfItem;
import app.ui.util.AppPreferences;

import java.util.ArrayList;

public class DownloadActivity extends AppCompatActivity {

    public Activity activity;
    public String selectedType = "";
    public RelativeLayout videoLayout, testLayout, courseLayout;
    public TextView titleView;
    public ImageView backButton;
    public ArrayList<PdfItem> downloadedFiles;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        // Keeps this screen in a field so the anonymous click listeners can pass it as the
        // Intent's Context; a bare this inside them would refer to the listener.
        activity=DownloadActivity.this;
        downloadedFiles=new ArrayList<>();
        videoLayout=(RelativeLayout)findViewById(R.id.rl_video);
        testLayout=(RelativeLayout)findViewById(R.id.rl_test);
        courseLayout=(RelativeLayout)findViewById(R.id.rl_course);
        backButton=(ImageView)findViewById(R.id.ibt_toolbar_back);
        titleView=(TextView)findViewById(R.id.title);
        titleView.setText(AppPreferences.getInstance().getString("grid_title"));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        courseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The strings "course", "video" and "test" must match exactly what
                // DownloadPdfListActivity checks for; any other value makes it return early with
                // no list.
                selectedType="course";
                Intent intent=new Intent(activity,DownloadPdfListActivity.class);
                intent.putExtra("type",selectedType);
                startActivity(intent);
            }
        });
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedType="video";
                Intent intent=new Intent(activity,DownloadPdfListActivity.class);
                intent.putExtra("type",selectedType);
                startActivity(intent);

            }
        });
        testLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedType="test";
                Intent intent=new Intent(activity,DownloadPdfListActivity.class);
                intent.putExtra("type",selectedType);
                startActivity(intent);
            }
        });
    }
}
