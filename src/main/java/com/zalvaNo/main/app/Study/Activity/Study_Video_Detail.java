/*
 * Plays one curriculum video passed in the "data" extra and lists the "video_list" extra under the
 * player, with the write-comment area hidden. The player follows the activity lifecycle and is
 * released in onDestroy.
 */
package com.zalvaNo.main.app.Study.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.zalvaNo.main.app.Model.Courses.Curriculam;
import com.zalvaNo.main.app.R;

import app.adapter2.VideoAdapter;
import app.livestream.player.YouTubeStudyPlayer;
import app.ui.util.AppUtils;
import app.ui.util.AppUtils2;

import java.util.ArrayList;

/**
 * A course video (a YouTube link of the curriculum) with its title and the other videos of the
 * same list under the player.
 */
public class Study_Video_Detail extends AppCompatActivity {

    public LinearLayout detailLayout;
    private YouTubePlayerView youTubePlayerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.doNothing(this);
        setContentView(R.layout.activity_video_detail);
        Curriculam.File_meta file = (Curriculam.File_meta) getIntent().getSerializableExtra("data");
        ArrayList<Curriculam.File_meta> videoList = (ArrayList<Curriculam.File_meta>) getIntent().getSerializableExtra("video_list");

        detailLayout = findViewById(R.id.detailLL);
        findViewById(R.id.writecommentLL).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title)).setText(file.getTitle());
        ((TextView) findViewById(R.id.description)).setText(file.getDescription());

        youTubePlayerView = findViewById(R.id.youtube_player_view);
        // Registered as a lifecycle observer so the player tracks the activity's lifecycle; the
        // explicit release in onDestroy frees it.
        getLifecycle().addObserver(youTubePlayerView);
        View playerUi = youTubePlayerView.inflateCustomPlayerUi(R.layout.youtube_custom_player_ui);
        // The YouTube id is taken from the file's link, and YouTubeStudyPlayer drives the custom
        // controls inflated just above.
        youTubePlayerView.addYouTubePlayerListener(new YouTubeStudyPlayer(this, this, playerUi, youTubePlayerView, AppUtils2.getYoutubeId(file.getLink())));

        RecyclerView videoRecycler = findViewById(R.id.recycler_view);
        videoRecycler.setLayoutManager(new LinearLayoutManager(this));
        // A missing "video_list" extra becomes an empty list, so the screen still opens with no
        // videos listed.
        videoRecycler.setAdapter(new VideoAdapter(this, videoList != null ? videoList : new ArrayList<Curriculam.File_meta>()));
    }

    @Override
    public void onDestroy() {
        // Released before super.onDestroy, while the view still exists.
        youTubePlayerView.release();
        super.onDestroy();
    }
}
