/*
 * Plays one Video from the "data" extra through YouTubeControls. When the video has a chat node,
 * it shows that node's messages in two lists, the main one and the trans one, both backed by one
 * shared message list. setupChat attaches a Firebase child listener that filters incoming
 * messages, sendMessage pushes new ones, and onDestroy detaches the listener and releases the
 * player. The video list underneath only rebinds on favourite results and download callbacks.
 */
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
import android.widget.Toast;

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
import app.callback.ResultCallback2;
import app.livestream.player.YouTubeControls;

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
 * Screen for a live (or recorded) YouTube class: the player with its own controls, the class's
 * chat kept in the Firebase node zalvaNo_chat/<chat_node>, and the other videos of the list it was
 * opened from. It also receives offline download callbacks through
 * OfflineDownloadManager.DownloadListener, which refresh that list.
 */
public class LiveStreamingYoutube extends AppCompatActivity implements OfflineDownloadManager.DownloadListener, ResultCallback2 {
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
    private Video video;
    /**
     * Starts empty so the adapter always has a list; it is replaced by the "video_list" extra when
     * that is present, and onResult indexes into it.
     */
    public ArrayList<Video> videoList = new ArrayList<>();
    public YouTubePlayerView youTubePlayerView;
    public TextView speed025TextView, speed05TextView, speed1TextView, speed15TextView, speed2TextView;
    public LinearLayout settingOptionLayout, transLayout, chatHeaderLayout;
    private RecyclerView transRecyclerView;
    private EditText chatInput, transChatInput;
    private ImageView sendIcon, transSendIcon;
    /**
     * Shared by both chat adapters, so a single add or remove shows in both lists.
     */
    private ArrayList<chatPojo> chatMessages = new ArrayList<>();
    private ChatAdapter chatAdapter, transChatAdapter;
    /**
     * Both are set only in setupChat; onDestroy checks chatListener before removing it, because
     * neither is set when there is no chat node.
     */
    private DatabaseReference chatReference;
    private ChildEventListener chatListener;
    private VideoListAdapter videoAdapter;

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font handling applies to this screen's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.doNothing(this);
        setContentView(R.layout.activity_live_streaming_youtube);
        activity = this;
        video = (Video) getIntent().getSerializableExtra("data");
        // Without the extra, the empty list from the field declaration is kept.
        if (getIntent().getSerializableExtra("video_list") != null) {
            videoList = (ArrayList<Video>) getIntent().getSerializableExtra("video_list");
        }

        youTubePlayerView = findViewById(R.id.youtube_player_view);
        speed025TextView = findViewById(R.id.speed_025);
        speed05TextView = findViewById(R.id.speed_05);
        speed1TextView = findViewById(R.id.speed_1);
        speed15TextView = findViewById(R.id.speed_15);
        speed2TextView = findViewById(R.id.speed_2);
        settingOptionLayout = findViewById(R.id.setting_option_layout);
        transLayout = findViewById(R.id.trans_Layout);
        chatHeaderLayout = findViewById(R.id.chat_header_layout);
        recyclerChat = findViewById(R.id.recycler_view);
        transRecyclerView = findViewById(R.id.trans_recycler_view);
        chatInput = findViewById(R.id.et_message);
        transChatInput = findViewById(R.id.chat_massage);
        sendIcon = findViewById(R.id.iv_send);
        transSendIcon = findViewById(R.id.trans_iv_send);
        ((TextView) findViewById(R.id.title)).setText(TextUtils.isEmpty(video.getVideo_title()) ? video.getTitle() : video.getVideo_title());

        // The player's own controls are drawn over it; the id comes from the file link, or else
        // from the url.
        getLifecycle().addObserver(youTubePlayerView);
        View playerUi = youTubePlayerView.inflateCustomPlayerUi(R.layout.youtube_custom_player_ui);
        // The file url is tried first, and the url field is used when that gives no id. The chat
        // node defaults to "" and is_live to "0" before being passed to the controls.
        String videoId = AppUtils2.getYoutubeId(video.getFile_url());
        youTubePlayerView.addYouTubePlayerListener(createControls(playerUi, videoId != null ? videoId : AppUtils2.getYoutubeId(video.getURL()),
                TextUtils.isEmpty(video.getChat_node()) ? "" : video.getChat_node(), TextUtils.isEmpty(video.getIs_live()) ? "0" : video.getIs_live()));

        // Chat only for a class that has a chat node
        if (TextUtils.isEmpty(video.getChat_node())) {
            // With no node, the chat header is hidden and no Firebase listener is ever attached.
            chatHeaderLayout.setVisibility(View.GONE);
        } else {
            setupChat();
        }

        RecyclerView videoRecycler = findViewById(R.id.recycler_video);
        videoRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The 2 is passed unchanged to VideoListAdapter; this activity goes in as the
        // ResultCallback2 whose onResult updates the list.
        videoAdapter = new VideoListAdapter(this, videoList, 2, this);
        videoRecycler.setAdapter(videoAdapter);
    }

    /**
     * The player's controls for this screen; the landscape screen builds its own kind.
     */
    public AbstractYouTubePlayerListener createControls(View playerUi, String videoId, String chatNode, String isLive) {
        // The returned listener is the one onCreate adds to the player; the video id, chat node
        // and is_live value pass through unchanged.
        return new YouTubeControls(this, this, playerUi, youTubePlayerView, videoId, chatNode, isLive);
    }

    private void setupChat() {
        // The path is zalvaNo_chat/ plus the node; for example, node abc gives zalvaNo_chat/abc.
        chatReference = FirebaseDatabase.getInstance().getReference().child("zalvaNo_chat" + "/" + video.getChat_node());
        // Both send icons write to the same node; each one reads and clears its own input and uses
        // itself as the snackbar anchor.
        sendIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMessage(chatInput, sendIcon);
            }
        });
        transSendIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMessage(transChatInput, transSendIcon);
            }
        });

        // The two adapters differ only in their second argument: "" for the main list and "trans"
        // for the overlay list.
        chatAdapter = new ChatAdapter(this, "", chatMessages, video.getChat_node(), "zalvaNo_chat/", video.getChat_type());
        transChatAdapter = new ChatAdapter(this, "trans", chatMessages, video.getChat_node(), "zalvaNo_chat/", video.getChat_type());
        recyclerChat.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerChat.setAdapter(chatAdapter);
        transRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        transRecyclerView.setAdapter(transChatAdapter);

        // The listener is kept in chatListener so onDestroy can remove this same instance.
        chatReference.addChildEventListener(chatListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                chatPojo chatModal = dataSnapshot.getValue(chatPojo.class);
                // The Firebase key is stored on the message so onChildRemoved can find it later.
                chatModal.setKey(dataSnapshot.getKey());
                // keep own messages, replies to this user and admin broadcasts
                if ((CommonUtils.isCurrentUser(chatModal.getId()) && !"admin".equals(chatModal.getType()))
                        || (chatModal.getOriginal() != null && CommonUtils.isCurrentUser(chatModal.getOriginal().getId()))
                        || ("admin".equals(chatModal.getType()) && chatModal.getOriginal() == null)) {
                    // A message from the current user is kept unless its type is admin. An admin
                    // message is kept when it replies to nobody or when its original is by the
                    // current user. Each kept message rebinds both adapters and scrolls both lists
                    // to index size minus one.
                    chatMessages.add(chatModal);
                    chatAdapter.notifyDataSetChanged();
                    transChatAdapter.notifyDataSetChanged();
                    recyclerChat.smoothScrollToPosition(chatMessages.size() - 1);
                    transRecyclerView.smoothScrollToPosition(chatMessages.size() - 1);
                }
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                // Matches on the key saved in onChildAdded and removes only the first match. A
                // removed message that the filter never added is simply not found.
                for (int i = 0; i < chatMessages.size(); i++) {
                    if (dataSnapshot.getKey().equals(chatMessages.get(i).getKey())) {
                        chatMessages.remove(i);
                        chatAdapter.notifyDataSetChanged();
                        transChatAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    private void sendMessage(EditText input, View anchor) {
        // A user id of "0" is treated as a guest, who gets a toast and cannot send.
        if (AppPreferences.getInstance().getUser().getId().equalsIgnoreCase("0")) {
            Toast.makeText(activity, activity.getString(R.string.guest_login_toast), Toast.LENGTH_SHORT).show();
            return;
        }
        String message = input.getText().toString().trim();
        // The input is trimmed first, so text that is only spaces counts as empty.
        if (message.isEmpty()) {
            AppUtils2.showSnackbar(anchor, "Please enter your query first.");
            return;
        }
        // The time uses 12-hour hours and minutes plus an AM/PM marker in the default locale, for
        // example 03:07 PM.
        String time = new SimpleDateFormat("hh:mm aa").format(Calendar.getInstance().getTime());
        // push() creates a new child key, and the written message comes back through onChildAdded,
        // which is how the sender's own message reaches the list.
        chatReference.push().setValue(new chatPojo(CommonUtils.getUserId(), message, CommonUtils.getUserName(), time, "1",
                AppPreferences.getInstance().getUser().getProfile_picture(), "android"));
        input.setText("");
        AppUtils2.hideKeyboard(activity);
    }

    @Override
    public void onResult(int position, String result) {
        // position is used directly as an index into videoList, so it must be a position in that
        // same list.
        videoList.get(position).setIs_favourite(result);
        videoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDownloadProgress(Integer progress, int status, long downloadLong) {
        // Any progress event rebinds the whole list; no per-item download state is kept here.
        videoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDownloadFinished(RequestInfo request, long mDwnloadId) {
        videoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Releases the player and detaches the chat listener before super; the null check covers
        // screens without a chat node.
        youTubePlayerView.release();
        if (chatListener != null) {
            chatReference.removeEventListener(chatListener);
        }
        super.onDestroy();
    }
}
