/*
 * Plays a chosen video from a list and collects a rating of one to three with text feedback for
 * it. onCreate unpacks the video list and selected position from arguments, and onCreateView binds
 * the layout views. onViewCreated then hides the CourseActivity toolbar, fills the list adapter,
 * shows the selected video's title, description and thumbnail, and tags the player area with that
 * Video. A single onClick handles both tapping the player, which dispatches by video type to a
 * stream, YouTube or Vimeo player, and the feedback flow of opening a bottom-sheet dialog,
 * choosing a rating and submitting. sendFeedback posts the rating for the current position and
 * closes the dialog when the status is "true".
 */
package app.course.singlestudy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.CustomViews.Vimeo.VimeoPlayer;
import com.zalvaNo.main.app.Feeds.Activity.YouTubeVideoPlayer;
import com.zalvaNo.main.app.Model.PostMCQ;
import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.hdodenhof.circleimageview.CircleImageView;

import app.courses.adapter.ExamPrepVideoAdapter;
import app.ui.base.BaseFragment;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.common.CommonUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoWatchFragment extends BaseFragment implements View.OnClickListener {

    public RecyclerView recyclerView;
    public RelativeLayout playerLayout;
    public ArrayList<Video> videos;
    public ExamPrepVideoAdapter adapter;
    public ImageView backButton, crossIcon, videoImage;
    public TextView titleView, subtitleView, messageView;
    /**
     * position is the index of the displayed video in videos. rating is 0 until a choice is made
     * in the dialog, then 1 for bad, 2 for good or 3 for great.
     */
    public int position,rating;
    public Activity hostActivity;
    /**
     * A new dialog is created on every tap of the feedback area, and the dialog view fields below
     * are bound again from it each time.
     */
    public com.google.android.material.bottomsheet.BottomSheetDialog feedbackDialog;
    public LinearLayout badLayout, goodLayout, greatLayout,feedbackLayout;
    public CircleImageView badIcon, goodIcon, greatIcon;
    public Button submitButton;
    public EditText feedbackInput;


    public static VideoWatchFragment newInstance(ArrayList<Video> video, int position) {

        VideoWatchFragment videoWatchFragment = new VideoWatchFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", video);
        args.putInt("position", position);
        videoWatchFragment.setArguments(args);
        return videoWatchFragment;
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();

        // videos starts as an empty list so the field is not null when no arguments are supplied;
        // with arguments it is replaced by the "data" list.
        videos = new ArrayList<>();

        if (getArguments() != null) {
            videos = (ArrayList<Video>) getArguments().getSerializable("data");
            position = getArguments().getInt("position");

        }
    }

    @Override
    @Nullable
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_exam_prep, container, false);
        // Binding here makes the view fields available before onViewCreated uses them.
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.ibt_frag_watch_RV);
        feedbackLayout = view.findViewById(R.id.feedbackRL);
        titleView = view.findViewById(R.id.ibt_frag_watch_title);
        backButton = view.findViewById(R.id.backIV);
        subtitleView = view.findViewById(R.id.ibt_frag_watch_subtitle);
        videoImage = view.findViewById(R.id.video_image);
        playerLayout = view.findViewById(R.id.videoplayerRL);
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((CourseActivity) hostActivity).mainToolbar.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        // The adapter receives the same selected position, plus the contentType held by
        // CourseActivity.
        adapter = new ExamPrepVideoAdapter(hostActivity, videos,((CourseActivity) hostActivity).contentType, position);
        recyclerView.setAdapter(adapter);
        bindVideoDetails(position);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CourseActivity) hostActivity).onBackPressed();
            }
        });
        playerLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        // Tagging the player area with the current Video lets onClick get it back from the clicked
        // view.
        playerLayout.setTag(videos.get(position));
    }

    /**
     * The parameter shadows the field. The text comes from the given index, and the thumbnail is
     * requested only when its URL is not empty.
     */
    public void bindVideoDetails(int position) {
        titleView.setText(videos.get(position).getTitle());
        subtitleView.setText(videos.get(position).getDescription());


        if (!TextUtils.isEmpty(videos.get(position).getThumbnail_url()))
            ((com.koushikdutta.ion.builder.Builders.Any.BF) ((com.koushikdutta.ion.builder.Builders.Any.BF) com.koushikdutta.ion.Ion.with(hostActivity)
                    .load(videos.get(position).getThumbnail_url())
                    .withBitmap()
                    .error(R.drawable.landscape_placeholder))
                    .placeholder(R.drawable.landscape_placeholder))
                    .asBitmap()
                    .setCallback(new com.koushikdutta.async.future.FutureCallback<Bitmap>() {
                        @Override
                        public void onCompleted(Exception e, Bitmap downloadedBitmap) {
                            // Only a successful, non-null download replaces the image; on an error
                            // the current image is left as it is.
                            if (e == null && downloadedBitmap != null) {
                                videoImage.setImageBitmap(downloadedBitmap);
                            }
                        }
                    });

    }

    @Override
    public void onClick( View v) {
        Intent i;
        String Id="";
        switch (v.getId()) {
            case R.id.videoplayerRL:
                Video video = (Video) v.getTag();
                // Type "0" streams the file URL directly. This check is separate from the chain
                // below, but "0" matches none of that chain's branches, so each of the types 0 to
                // 3 starts exactly one player and any other value starts none.
                if (video.getVideo_type().equals("0")) {
                    AppUtils2.playVideo(hostActivity, video.getFile_url(),"stream");
                }
                if (video.getVideo_type().equals("1")) {
                    i = new Intent(hostActivity, YouTubeVideoPlayer.class);
                    // AppUtils2 extracts the YouTube id from the file URL.
                    Id = AppUtils2.getYoutubeId(video.getFile_url());
                    i.putExtra("youtube_id", Id);
                    startActivity(i);
                } else if (video.getVideo_type().equals("2") || video.getVideo_type().equals("3")) {
                    i = new Intent(hostActivity, VimeoPlayer.class);
                    Id = video.getFile_url().split("/")[3];
                    i.putExtra("vimeo_id", Id);
                    startActivity(i);
                }
                break;
            // Submit exists only inside the dialog, so feedbackInput has already been bound by the
            // feedbackRL branch. Text that is blank or only whitespace shows a toast instead of
            // being sent.
            case R.id.btn_submit:
                if(TextUtils.isEmpty(feedbackInput.getText().toString().trim())){
                    Toast.makeText(hostActivity, "Please provide the feedback", Toast.LENGTH_SHORT).show();
                }
                else{
                    sendFeedback();
                }
                break;
            case R.id.feedbackRL:
                feedbackDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(hostActivity);
                feedbackDialog.setContentView(R.layout.dialog_video_feedback);
                // The dialog is not dismissed by touches outside it; the cross icon or a
                // successful submit closes it.
                feedbackDialog.setCanceledOnTouchOutside(false);
                messageView = feedbackDialog.findViewById(R.id.messageTV);
                badIcon = feedbackDialog.findViewById(R.id.badIV);
                goodIcon = feedbackDialog.findViewById(R.id.goodIV);
                greatIcon = feedbackDialog.findViewById(R.id.greatIV);
                crossIcon = feedbackDialog.findViewById(R.id.crossimageIV);
                badLayout = feedbackDialog.findViewById(R.id.badRL);
                goodLayout = feedbackDialog.findViewById(R.id.goodRL);
                greatLayout = feedbackDialog.findViewById(R.id.greatRL);
                submitButton = feedbackDialog.findViewById(R.id.btn_submit);
                feedbackInput = feedbackDialog.findViewById(R.id.feedbackVideoET);
                // The three rating areas and the submit button route back into this same onClick.
                greatLayout.setOnClickListener(this);
                goodLayout.setOnClickListener(this);
                badLayout.setOnClickListener(this);
                submitButton.setOnClickListener(this);
                crossIcon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick( View v) {
                        feedbackDialog.dismiss();
                    }
                });
                feedbackDialog.show();
                break;
            // Choosing a rating disables the other two areas, so the first choice holds for this
            // dialog. The stored rating is one higher than the index passed to
            // updateRatingBorders; bad, for example, stores 1 and passes 0.
            case R.id.badRL:
                goodLayout.setClickable(false);
                greatLayout.setClickable(false);
                rating = 1;
                feedbackInput.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.VISIBLE);
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(getResources().getString(R.string.badText));
                updateRatingBorders(0);
                break;
            case R.id.goodRL:
                badLayout.setClickable(false);
                greatLayout.setClickable(false);
                feedbackInput.setVisibility(View.VISIBLE);
                rating = 2;
                submitButton.setVisibility(View.VISIBLE);
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(getResources().getString(R.string.goodText));
                updateRatingBorders(1);
                break;
            case R.id.greatRL:
                goodLayout.setClickable(false);
                badLayout.setClickable(false);
                feedbackInput.setVisibility(View.VISIBLE);
                rating = 3;
                submitButton.setVisibility(View.VISIBLE);
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(getResources().getString(R.string.greatText));
                updateRatingBorders(2);
                break;
            default:
                break;
        }
    }
    /**
     * Gives one icon a green border of dp1 width and clears the others. For example, index 1
     * clears bad, highlights good and breaks out so that great is cleared at the end. Index 2
     * clears bad and good, highlights great and returns before that final clearing. Any other
     * value returns with no change.
     */
    private void updateRatingBorders(int rating) {
        switch (rating) {
            case 0:
                badIcon.setBorderColor(getResources().getColor(R.color.ibt_green));
                badIcon.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.dp1));

                goodIcon.setBorderColor(getResources().getColor(android.R.color.transparent));
                goodIcon.setBorderWidth(0);
                break;
            case 1:
                badIcon.setBorderColor(getResources().getColor(android.R.color.transparent));
                badIcon.setBorderWidth(0);

                goodIcon.setBorderColor(getResources().getColor(R.color.ibt_green));
                goodIcon.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.dp1));
                break;
            case 2:
                badIcon.setBorderColor(getResources().getColor(android.R.color.transparent));
                badIcon.setBorderWidth(0);

                goodIcon.setBorderColor(getResources().getColor(android.R.color.transparent));
                goodIcon.setBorderWidth(0);


                greatIcon.setBorderColor(getResources().getColor(R.color.ibt_green));
                greatIcon.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.dp1));
                return;
            default:
                return;
        }

        // This point is reached only for indexes 0 and 1.
        greatIcon.setBorderColor(getResources().getColor(android.R.color.transparent));
        greatIcon.setBorderWidth(0);
    }
    private void sendFeedback() {
        // Without a network, only a toast appears and no request is made.
        if (AppUtils2.isNetworkAvailable(hostActivity)) {
            PostMCQ.getInstance();
            // The request carries the user id, the id of the video at position, the rating as text
            // (for example "2" for good) and the "main_id" preference.
            Call<JsonObject> apiResponseCall = ApiClient.createService(WebInterface.class).API_VIDEO_FEEDBACK(
                    CommonUtils.getUserId(),
                    videos.get(position).getId(),
                    String.valueOf(rating),
                    AppPreferences.getInstance().getString("main_id")
            );
            apiResponseCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure( Call<JsonObject> call, Throwable t) {
                    // Network or conversion failures go to the shared failure handler.
                    CommonUtils.handleFailure(t, hostActivity, 0);
                }
                @Override
                public void onResponse( Call<JsonObject> call,  Response<JsonObject> response) {
                    // A response without a body, such as an unsuccessful HTTP status in Retrofit,
                    // is ignored without any message.
                    if (response.body() != null) {
                        JsonElement baseResponse = response.body();
                        try {
                            // The Gson tree is parsed again as an org.json object so that
                            // optString can be used. A missing "status" yields "" and takes the
                            // error path.
                            JSONObject jsonObject = new JSONObject(baseResponse.toString());
                            new Gson();
                            jsonObject.toString();
                            if (jsonObject.optString("status").equals("true")) {
                                Toast.makeText(hostActivity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                                feedbackDialog.dismiss();
                            }
                            else {
                                // The auth code is handed to the session handler before the error
                                // message is shown.
                                SessionUtils.handleSessionCode(hostActivity, jsonObject.optString("auth_code"));
                                // getString throws JSONException when "message" is absent, and the
                                // catch below only prints it.
                                showErrorDialog(jsonObject.getString("message"), "https://app.courses.example/index.php/api/courses/exam/video_feedback");
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        else {
            Toast.makeText(hostActivity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    public void showErrorDialog(String message, String api_name) {
    }
}
