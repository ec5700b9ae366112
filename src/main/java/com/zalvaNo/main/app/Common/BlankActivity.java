/*
 * An activity that, on creation, shows the activity_blank layout and hands itself to
 * AppUtils.doNothing.
 */
package com.zalvaNo.main.app.Common;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvaNo.main.app.R;

import app.ui.util.AppUtils;

public class BlankActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass onCreate runs before the layout is set, as AppCompatActivity requires.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blank);
        AppUtils.doNothing(this);
    }
}
