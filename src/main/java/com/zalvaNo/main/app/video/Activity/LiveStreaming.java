package com.zalvaNo.main.app.video.Activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvaNo.main.app.Model.Comment;
import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.video.Model.chatPojo;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import app.common.CommonUtils;
import app.offline.OfflineDownloadManager;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils;
import app.ui.util.AppUtils2;
import app.video.adapter.ChatAdapter;
import app.video.adapter.VideoListAdapter;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.tonyodev.fetch.request.RequestInfo;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Screen for a live stream that also receives offline download callbacks through
 * OfflineDownloadManager.DownloadListener.
 */
public class LiveStreaming extends AppCompatActivity implements OfflineDownloadManager.DownloadListener {
    /**
     * Log lines from this class carry the tag "ChatFragment", not the class name, so filter logs
     * by that string.
     */
    private static final String TAG = "ChatFragment";

    /**
     * This field is public, so other classes can read or replace it; check those uses before
     * changing its type or visibility.
     */
    public Activity activity;
    private RecyclerView recyclerChat;
    private Video videoPlaceholderUnused;
}
