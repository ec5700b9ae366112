/*
 * Steps through a set of intro images by tapping a single button, then closes. Each tap moves
 * pageIndex forward and swaps in the image and background at that index. The last image also gets
 * a pink "Start Posting" label. A tap past the last image stores the "first_post" preference as
 * true and finishes the activity.
 */
package com.zalvaNo.main.app.Feeds.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvaNo.main.app.R;

import app.ui.util.AppPreferences;
import app.ui.util.AppUtils;
import app.ui.util.AppUtils2;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class IBTPostIntro extends AppCompatActivity {

    /**
     * The two arrays are read with the same index, so both must have four entries, matching the
     * check pageIndex <= 3.
     */
    public int[] introImages = {R.mipmap.post_query,
            R.mipmap.share_mcq, R.mipmap.share_info, R.mipmap.share_experience};
    public int[] buttonBackgrounds = {R.drawable.post_query_btn_bg, R.drawable.post_query_btn_bg,
            R.drawable.post_query_btn_bg, R.drawable.post_query_btn_bg};
    public int pageIndex = 0;
    public ImageView introImage;
    public TextView actionButton;
    public BottomSheetDialog bottomSheetDialog;
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ibt_fragment_post_query_info);
        AppUtils.doNothing(this);

        introImage = findViewById(R.id.ibt_post_query_info_iv);
        actionButton = findViewById(R.id.ibt_post_query_info_tv);

        new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.bs_post_a_query_LL) {
                    AppUtils2.openPost(IBTPostIntro.this, null, "post_frag");
                } else if (id == R.id.bs_share_mcq_LL) {
                    AppUtils2.openPostWithType(IBTPostIntro.this, null, "post_frag", 1);
                } else if (id == R.id.bs_share_info_LL || id == R.id.bs_share_exam_exp_LL) {
                    AppUtils2.openPost(IBTPostIntro.this, null, "post_frag");
                } else if (id == R.id.bs_upload_videos_LL) {
                    AppUtils2.openPostWithType(IBTPostIntro.this, null, "post_frag", 2);
                }
                bottomSheetDialog.dismiss();
                finish();
            }
        };

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // pageIndex is raised before it is used, so the first tap shows index 1. Index 0
                // is never set here.
                pageIndex++;

                // Example: the third tap reaches 3 and shows the last image with the new label.
                // The fourth tap reaches 4, which fails the check, so the flag is saved and the
                // activity ends.
                if (pageIndex <= 3) {
                    introImage.setImageResource(introImages[pageIndex]);
                    actionButton.setBackground(getResources().getDrawable(buttonBackgrounds[pageIndex]));
                    if (pageIndex == 3) {
                        actionButton.setTextColor(getResources().getColor(R.color.pink));
                        actionButton.setText("Start Posting");
                    }
                } else {
                    AppPreferences.getInstance().putBoolean("first_post", true);
                    finish();
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
