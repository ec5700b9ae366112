/*
 * Shows the total-coins screen and wires the back image inside the custom toolbar layout to finish
 * the activity.
 */
package com.zalvaNo.main.app.Study.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvaNo.main.app.R;

import app.ui.util.AppUtils;

public class TotalCoinActivity extends AppCompatActivity {

    public RelativeLayout toolbarLayout;
    public ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ibt_fragment_total_coins);
        AppUtils.doNothing(this);

        toolbarLayout = findViewById(R.id.ibt_fragment_total_coins_toolbar);
        // The back image is looked up inside the toolbar layout, so ibt_toolbar_back must be a
        // child of that view. Otherwise this returns null and setOnClickListener throws.
        backButton = (ImageView) toolbarLayout.findViewById(R.id.ibt_toolbar_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
