/*
 * Shows an image from the "img" extra together with a caption from the "des" extra, rendered from
 * HTML. It reuses the zoom image layout, but no zoom attacher is set up here.
 */
package com.zalvaNo.main.app.Home.Activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.common.CommonUtils;
import com.zalvaNo.main.app.R;

import com.bumptech.glide.Glide;

public class ZoomIMageWithDescriptionActivty extends AppCompatActivity {
    /**
     * description starts as "" but is replaced by whatever the "des" extra holds.
     */
    public String imageUrl, description = "";
    public ImageView backButton;
    public TextView descriptionView;
    public ImageView imageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as the image-only screen, so that layout has to contain the
        // description view found below.
        setContentView(R.layout.activity_zoom_image_activty);
        imageUrl = getIntent().getExtras().getString("img");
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

        Glide.with(this)
                .load(imageUrl)
                .apply(CommonUtils.placeholderOptions(R.mipmap.landscape_placeholder).error(R.mipmap.landscape_placeholder))

                .into(imageView);


        // Html.fromHtml turns the caption's tags into styled text instead of showing them
        // literally.
        descriptionView.setText(Html.fromHtml(description));

    }
}
