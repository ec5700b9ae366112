/*
 * Shows a post's images as swipeable full-screen pages. onCreate reads the serializable "images"
 * list from the launching intent and builds a pager adapter that takes its page count and pages
 * straight from that list. Each page is an ImageViewerFragment built from that file's link. The
 * pager then moves to the "position" extra, and the toolbar back button finishes the activity.
 */
package com.zalvaNo.main.app.Feeds.Activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalvaNo.main.app.Model.PostFile;
import com.zalvaNo.main.app.R;

import java.util.ArrayList;

import app.registration.ImageViewerFragment;

/** Full-screen pager over a post's images ("images"), opened at "position". */
public class ImageViewActivity extends AppCompatActivity {

    public ViewPager imagePager;
    public ArrayList<PostFile> images;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        // The cast is unchecked, and a missing extra yields null, which the next line replaces so
        // that getCount and getItem never touch a null list.
        images = (ArrayList<PostFile>) getIntent().getSerializableExtra("images");
        if (images == null) images = new ArrayList<>();
        imagePager = findViewById(R.id.imageVP);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment reaches the
        // resumed state.
        imagePager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // The position comes from the pager and stays below getCount, so images.get cannot
                // go past the list.
                return ImageViewerFragment.newInstance(images.get(position).getLink());
            }

            @Override
            public int getCount() {
                return images.size();
            }
        });
        // Opens on the first page when the extra is absent.
        imagePager.setCurrentItem(getIntent().getIntExtra("position", 0));
        findViewById(R.id.ibt_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
