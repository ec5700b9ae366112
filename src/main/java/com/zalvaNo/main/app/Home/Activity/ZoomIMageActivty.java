/*
 * Displays a single image, given by URL in the "img" intent extra, with pinch zoom, and closes on
 * the toolbar back arrow. Glide loads the picture into a ZoomInImageView, and a
 * ZoomInImageViewAttacher bound to that view supplies the zoom gestures.
 */
package com.zalvaNo.main.app.Home.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.common.CommonUtils;
import com.zalvaNo.main.app.R;
import com.zolad.zoominimageview.ZoomInImageView;

import com.bumptech.glide.Glide;
import com.zolad.zoominimageview.ZoomInImageViewAttacher;

public class ZoomIMageActivty extends AppCompatActivity {
    public ZoomInImageView zoomImageView;
    public String imageUrl;
    public ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_image_activty);
        // getExtras() is dereferenced directly, so the launching intent has to carry extras.
        imageUrl = getIntent().getExtras().getString("img");
        backButton = findViewById(R.id.ibt_toolbar_back);
        zoomImageView = findViewById(R.id.iv_img);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() closes this screen directly instead of going through the back-press
                // handling.
                finish();
            }
        });

        // The same placeholder is shown while loading and on error, so a failed load looks the
        // same as one still in progress.
        Glide.with(this)
                .load(imageUrl)
                .apply(CommonUtils.placeholderOptions(R.mipmap.landscape_placeholder).error(R.mipmap.landscape_placeholder))

                .into(zoomImageView);


        // Zooming is switched on only after the attacher has been bound to the view.
        ZoomInImageViewAttacher pzo= new com.zolad.zoominimageview.ZoomInImageViewAttacher();
        pzo.attachImageView(zoomImageView);
        pzo.setZoomable(true);



    }



}
