package com.zalvaNo.main.app.Home.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import b.b.k.d_2;

import app.common.CommonUtils;
import com.zalvaNo.main.app.R;
import com.zolad.zoominimageview.ZoomInImageView;

import e.g.a.b_2;
import e.g.a.s.h_2;
import e.g0.a.c_2;

/**
 * Opens a full-screen image from the "img" extra and enables pinch zoom on it.
 */
public class ZoomIMageActivty extends d_2 {
    public ZoomInImageView zoomImageView;
    public String imageUrl;
    public ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_image_activty);
        // Requires extras to be present; without any, getExtras() returns null and this line
        // throws.
        imageUrl = getIntent().getExtras().getString("img");
        backButton = findViewById(R.id.ibt_toolbar_back);
        zoomImageView = findViewById(R.id.iv_img);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        b_2.H(this)
                .D(imageUrl)
                .a(((h_2) CommonUtils.placeholderOptions(R.mipmap.landscape_placeholder)).p(R.mipmap.landscape_placeholder))

                .e1(zoomImageView);


        // The zoom helper is attached after the image request has been started, and the call with
        // true enables its behaviour.
        c_2 pzo= new c_2();
        pzo.p(zoomImageView);
        pzo.E(true);



    }



}
