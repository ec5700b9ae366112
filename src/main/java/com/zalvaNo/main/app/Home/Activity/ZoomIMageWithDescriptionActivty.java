package com.zalvaNo.main.app.Home.Activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b.b.k.d_2;

import app.common.CommonUtils;
import com.zalvaNo.main.app.R;

import e.g.a.b_2;
import e.g.a.s.h_2;

/**
 * Shows an image next to an HTML description, both taken from the intent.
 */
public class ZoomIMageWithDescriptionActivty extends d_2 {
    public String imageUrl, description = "";
    public ImageView backButton;
    public TextView descriptionView;
    public ImageView imageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen reuses the zoom screen's layout, so that layout must contain the description
        // TextView.
        setContentView(R.layout.activity_zoom_image_activty);
        imageUrl = getIntent().getExtras().getString("img");
        // If "des" is missing, getString returns null and replaces the empty default.
        description = getIntent().getExtras().getString("des");
        backButton = findViewById(R.id.ibt_toolbar_back);
        descriptionView = findViewById(R.id.description);
        imageView = findViewById(R.id.iv_img);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        b_2.H(this)
                .D(imageUrl)
                .a(((h_2) CommonUtils.placeholderOptions(R.mipmap.landscape_placeholder)).p(R.mipmap.landscape_placeholder))

                .e1(imageView);


        // The description is rendered as HTML, so tags in "des" appear as formatted text rather
        // than raw markup.
        descriptionView.setText(Html.fromHtml(description));

    }
}
