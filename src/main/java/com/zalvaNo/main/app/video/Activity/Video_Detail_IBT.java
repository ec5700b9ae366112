/*
 * Shows a recorded YouTube video with a comment list that is loaded and posted through ApiRequest.
 * ApiRequest calls back into createRequest for the request body and into onSuccess or onError with
 * the result. Type "comment_list" switches parentId from "0" to the passed parent, and every
 * request sends it. A successful post runs onCommentAdded, which empties the input and the list,
 * and loadComments then fetches the list again.
 */
package com.zalvaNo.main.app.video.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.zalvaNo.main.app.Model.Comment;
import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.R;

import app.common.CommonUtils;
import app.livestream.player.YouTubePlayerControls;
import app.network.endpoints.ApiEndpoints;
import app.network.endpoints.ApiRequest;
import app.ui.util.AppUtils;
import app.ui.util.AppUtils2;
import app.video.adapter.CommentAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A recorded YouTube video with its comments. Type "video" lists the video's comments; type
 * "comment_list" lists the replies to the comment "parent_id". New comments are posted under the
 * same parent.
 */
public class Video_Detail_IBT extends AppCompatActivity implements ApiRequest.ApiCallback {

    /**
     * parentId stays "0" unless type is "comment_list".
     */
    public String type, parentId = "0";
    public Video video;
    public LinearLayout detailLL, writeCommentLL;
    /**
     * True while a comment row is open for editing; back then closes the edit instead of the
     * screen.
     */
    public boolean hasMore;
    /**
     * CommentAdapter is built on this same list, so the list is cleared and refilled in place
     * rather than replaced.
     */
    public ArrayList<Comment> comments = new ArrayList<>();
    private CommentAdapter commentAdapter;
    private EditText commentInput;
    private TextView errorView;
    private YouTubePlayerView youTubePlayerView;
    private ApiRequest apiRequest;
    /**
     * Read when post is tapped; createRequest adds it only for the add-comment url.
     */
    private String newComment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.doNothing(this);
        setContentView(R.layout.activity_video_detail);
        video = (Video) getIntent().getSerializableExtra("data");
        type = getIntent().getStringExtra("type");
        // The type match ignores case.
        if ("comment_list".equalsIgnoreCase(type)) {
            parentId = getIntent().getStringExtra("parent_id");
        }

        detailLL = findViewById(R.id.detailLL);
        writeCommentLL = findViewById(R.id.writecommentLL);
        commentInput = findViewById(R.id.writecommentET);
        errorView = findViewById(R.id.errorTV);
        ((TextView) findViewById(R.id.title)).setText(TextUtils.isEmpty(video.getVideo_title()) ? video.getTitle() : video.getVideo_title());
        ((TextView) findViewById(R.id.description)).setText(TextUtils.isEmpty(video.getVideo_desc()) ? video.getDescription() : video.getVideo_desc());

        youTubePlayerView = findViewById(R.id.youtube_player_view);
        getLifecycle().addObserver(youTubePlayerView);
        View playerUi = youTubePlayerView.inflateCustomPlayerUi(R.layout.youtube_custom_player_ui);
        // For this screen the url field is tried before the file url.
        String videoId = AppUtils2.getYoutubeId(video.getURL());
        youTubePlayerView.addYouTubePlayerListener(new YouTubePlayerControls(this, this, playerUi, youTubePlayerView,
                videoId != null ? videoId : AppUtils2.getYoutubeId(video.getFile_url())));

        RecyclerView commentRecycler = findViewById(R.id.recycler_view);
        commentRecycler.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new CommentAdapter(comments, this, video);
        commentRecycler.setAdapter(commentAdapter);

        findViewById(R.id.postcommentIBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newComment = AppUtils2.getText(commentInput);
                // Empty input marks the field as required, and no request is sent.
                if (TextUtils.isEmpty(newComment)) {
                    AppUtils2.validateRequired(commentInput);
                } else {
                    apiRequest.sendRequest(ApiEndpoints.addVideoCommentUrl, "", true);
                }
            }
        });

        // Created after the click listener is set, but the listener reads it only when tapped, and
        // loadComments runs after it exists.
        apiRequest = new ApiRequest(this, this);
        loadComments();
    }

    public void loadComments() {
        apiRequest.sendRequest(ApiEndpoints.videoCommentListUrl, "", false);
    }

    /**
     * Clears the input and the shown list before the comments are loaded again.
     */
    public void onCommentAdded() {
        commentInput.setText("");
        comments.clear();
        commentAdapter.notifyDataSetChanged();
        AppUtils2.hideKeyboard(this);
    }

    @Override
    public Builders.Any.B createRequest(String url) {
        // Each request gets a 15-second timeout, and every request carries the user, video and
        // parent ids.
        Builders.Any.B request = Ion.with(this).load(url).setTimeout(15000);
        Builders.Any.U body = request.setBodyParameter("user_id", CommonUtils.getUserId())
                .setBodyParameter("video_id", video.getId())
                .setBodyParameter("parent_id", parentId);
        // Only the add-comment call gets the comment text, so loading the list sends three body
        // parameters and posting sends four.
        if (url.equals(ApiEndpoints.addVideoCommentUrl)) {
            body.setBodyParameter("comment", newComment);
        }
        return request;
    }

    @Override
    public void onSuccess(JSONObject response, String url, String tag) throws JSONException {
        // The two kinds of response are told apart by their url.
        if (url.equals(ApiEndpoints.addVideoCommentUrl)) {
            // Here status is read as a boolean, not compared as a string.
            if (response.optBoolean("status")) {
                onCommentAdded();
                loadComments();
            } else {
                onError(response.optString("message"), url, tag);
            }
        } else if (response.optBoolean("status")) {
            // The list is cleared and refilled on each successful load, with each array item
            // parsed into a Comment through Gson.
            comments.clear();
            JSONArray data = response.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                comments.add(new Gson().fromJson(data.getJSONObject(i).toString(), Comment.class));
            }
            commentAdapter.notifyDataSetChanged();
            // The empty-state text is visible only when no comments came back.
            errorView.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
            errorView.setText(R.string.no_comments_found);
        } else {
            onError(response.optString("message"), url, tag);
        }
    }

    @Override
    public void onError(String errorMessage, String url, String tag) {
        // Every failure, including a false status routed from onSuccess, ends as a short toast.
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        if (hasMore) {
            // Rebinding puts the edited row back in display mode.
            hasMore = false;
            // The write-comment row is shown again when leaving edit mode.
            writeCommentLL.setVisibility(View.VISIBLE);
            commentAdapter.notifyDataSetChanged();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Released before super.onDestroy, as on the other player screens.
        youTubePlayerView.release();
        super.onDestroy();
    }
}
