/*
 * Shows a list of study videos as cards in a RecyclerView, loads each thumbnail with Ion, and
 * turns a tap on a card into one of four outcomes: opening a player activity, playing a stream
 * directly, sending the user to the purchase screen, or requesting a video link over the network.
 * Link requests go through ApiRequest with this adapter as the callback. createRequest builds the
 * Ion request from fields the click handler has just set, and onSuccess signs the returned link
 * with the tapped item's token and plays it. The click handler must therefore fill clickedVideo
 * and videoUrl before it sends, because the callback reads those fields instead of receiving them
 * as arguments. When a test-series response arrives, it is parsed into a QuizModel and shown in an
 * info dialog, and the language the user picks there is kept in selectedLanguage for the start
 * intent.
 */
package app.courses.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.CustomViews.QuizWebView;
import com.zalvaNo.main.app.Model.Courses.ExamPrepItem;
import com.zalvaNo.main.app.Model.Courses.SinglestudyModel;
import com.zalvaNo.main.app.Model.Courses.quiz.QuizModel;
import com.zalvaNo.main.app.Model.Courses.quiz.Quiz_Basic_Info;
import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.video.Activity.LiveStreamingYoutube;

import app.course.holder.LoadingDialog;
import app.course.holder.cookies.CloudFrontCookies;
import app.course.singlestudy.ExamPrepFragment;
import app.network.endpoints.ApiRequest;
import app.ui.base.AppConstants;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.ui.util.UrlSigner;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for the study video list. Tapping a card either opens the player screen, plays a stream
 * directly, requests a signed link from the portal, or sends the user to the purchase screen,
 * depending on the "single_study" preference, AppConstants.courseLockFlag and the item's lock state.
 */
public class StudyVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements  ApiRequest.ApiCallback {

    public ExamPrepFragment studyDataHolder;
    public ArrayList<Quiz_Basic_Info> quizInfoList;
    /**
     * Serves as the context for Ion loads, toasts, inflation and every intent started from this
     * adapter.
     */
    public Activity activity;
    /**
     * The backing list. Positions index straight into it, getItemCount reports its size, and
     * player intents pass the whole list as the "video_list" extra.
     */
    public ArrayList<Video> videos;
    /**
     * Holds the item last bound or clicked. It is overwritten on every bind and on every click.
     */
    private Video video;
    /**
     * The item last tapped, which onSuccess plays. Only the click handler sets it.
     */
    private Video clickedVideo;
    /**
     * Sent as the test_series_id body parameter, read at the moment createRequest builds the
     * test-series request.
     */
    private String quizId;
    /**
     * Sent as the "name" body parameter of the video-link request. The click handler assigns it
     * just before each send, so the request carries the tapped item's file URL.
     */
    private String videoUrl = "";
    public ExamPrepItem examPrepItem;
    /**
     * Stays 0 until the user picks from the language menu, which sets 1 for English and 2 for
     * Hindi. Both quiz intents substitute a fallback while it is still 0.
     */
    public int selectedLanguage;
    public LoadingDialog quizDataHolder;
    /**
     * Passed to the purchase screen under the "single_study" extra when a locked item is tapped.
     */
    private SinglestudyModel singlestudyModel;


    /**
     * Keeps the given list and model for later binding and routing.
     */
    public StudyVideoAdapter(Activity activity, ArrayList<Video> videos, SinglestudyModel singlestudyModel) {
        this.activity = activity;
        this.videos = videos;
        this.singlestudyModel = singlestudyModel;
        com.google.gson.Gson jsonParser = new com.google.gson.Gson();
        jsonParser.toJson(videos);
    }


    /**
     * Holds the views of one detail_single_item card, and bind fills them and wires the tap for
     * the item at one position.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public TextView titleText, subtitleText;
        public CardView card;
        public ImageView lockIcon,liveIcon;
        public RelativeLayout imageLayout;
        public LinearLayout itemLayout;
        public ImageView  forwardIcon;
        public LinearLayout attemptLayout;

        /**
         * Looks up each child view once per inflated card, so repeated binds of a recycled holder
         * reuse these references.
         */
        public VideoViewHolder(View itemView) {
            super(itemView);
            forwardIcon = itemView.findViewById(R.id.forwardIV);
            liveIcon = itemView.findViewById(R.id.liveIV );
            thumbnail = itemView.findViewById(R.id.ibt_single_sub_vd_iv);
            lockIcon = itemView.findViewById(R.id.locIV);
            card = itemView.findViewById(R.id.ibt_single_sub_vd_RL);
            titleText = itemView.findViewById(R.id.study_item_titleTV);
            subtitleText = itemView.findViewById(R.id.studySubTitleTV);
            imageLayout = itemView.findViewById(R.id.ImageRL);
            itemLayout = itemView.findViewById(R.id.study_single_itemLL);
            attemptLayout = itemView.findViewById(R.id.attemptLL);
        }

        /**
         * data is the same element as videos.get(position), because onBindViewHolder passes both.
         * The texts are read through position, while the badge, lock state, thumbnail and click
         * routing come from data.
         */
        public void bind(Video data, final int position) {

            subtitleText.setText(videos.get(position).getDescription());
            titleText.setText(videos.get(position).getTitle());
            // The live badge shows only when is_live is exactly "1". Both the null case and other
            // values hide it explicitly, because a recycled holder would otherwise keep the badge
            // of the item it showed before.
            if (data.getIs_live() != null){
                if(data.getIs_live().equals("1")){
                    liveIcon.setVisibility(View.VISIBLE);
                }else {
                    liveIcon.setVisibility(View.GONE);
                }
            }else {
                liveIcon.setVisibility(View.GONE);
            }
            // With the single_study preference on, every card is drawn unlocked, whatever its
            // is_locked value or courseLockFlag says.
            if (AppPreferences.getInstance().getBoolean("single_study")) {
                lockIcon.setVisibility(View.GONE);
                thumbnail.setVisibility(View.VISIBLE);
                imageLayout.setBackground(null);
                ((com.koushikdutta.ion.builder.Builders.Any.BF) ((com.koushikdutta.ion.builder.Builders.Any.BF) com.koushikdutta.ion.Ion.with(activity)
                        .load(Uri.parse(data.getThumbnail_url()).toString())
                        .withBitmap()
                        .error(R.drawable.landscape_placeholder))
                        .placeholder(R.drawable.landscape_placeholder))
                        .asBitmap()
                        .setCallback(new com.koushikdutta.async.future.FutureCallback<Bitmap>() {
                            @Override
                            public void onCompleted(Exception e, Bitmap bitmap) {
                                thumbnail.setImageBitmap(bitmap);
                            }
                        });
            } else {

                // Only when courseLockFlag is "1" does the item's own is_locked value affect the
                // card. A locked item gets the lock icon and a thumbnail dimmed once the bitmap
                // arrives.
                if (AppConstants.courseLockFlag.equals("1")) {
                    if (data.getIs_locked().equals("1")) {
                        lockIcon.setVisibility(View.VISIBLE);
                        ((com.koushikdutta.ion.builder.Builders.Any.BF) ((com.koushikdutta.ion.builder.Builders.Any.BF) com.koushikdutta.ion.Ion.with(activity)
                                .load(Uri.parse(data.getThumbnail_url()).toString())
                                .withBitmap()
                                .error(R.drawable.landscape_placeholder))
                                .placeholder(R.drawable.landscape_placeholder))
                                .asBitmap()
                                .setCallback(new com.koushikdutta.async.future.FutureCallback<Bitmap>() {
                                    @Override
                                    public void onCompleted(Exception e, Bitmap bitmap) {
                                        thumbnail.setImageBitmap(bitmap);
                                        // The 0.8 alpha is applied inside the callback, so the
                                        // dimming appears together with the loaded bitmap rather
                                        // than on the placeholder.
                                        thumbnail.setAlpha(0.8f);
                                    }
                                });
                    } else {
                        // An unlocked item under the lock flag is drawn the same way as in the
                        // single_study branch.
                        lockIcon.setVisibility(View.GONE);
                        thumbnail.setVisibility(View.VISIBLE);
                        imageLayout.setBackground(null);
                        ((com.koushikdutta.ion.builder.Builders.Any.BF) ((com.koushikdutta.ion.builder.Builders.Any.BF) com.koushikdutta.ion.Ion.with(activity)
                                .load(Uri.parse(data.getThumbnail_url()).toString())
                                .withBitmap()
                                .error(R.drawable.landscape_placeholder))
                                .placeholder(R.drawable.landscape_placeholder))
                                .asBitmap()
                                .setCallback(new com.koushikdutta.async.future.FutureCallback<Bitmap>() {
                                    @Override
                                    public void onCompleted(Exception e, Bitmap bitmap) {
                                        thumbnail.setImageBitmap(bitmap);
                                    }
                                });
                    }
                } else {
                    // Any courseLockFlag other than "1" ignores is_locked when drawing and shows
                    // every thumbnail without the lock icon.
                    lockIcon.setVisibility(View.GONE);
                    thumbnail.setVisibility(View.VISIBLE);
                    imageLayout.setBackground(null);
                    ((com.koushikdutta.ion.builder.Builders.Any.BF) ((com.koushikdutta.ion.builder.Builders.Any.BF) com.koushikdutta.ion.Ion.with(activity)
                            .load(Uri.parse(data.getThumbnail_url()).toString())
                            .withBitmap()
                            .error(R.drawable.landscape_placeholder))
                            .placeholder(R.drawable.landscape_placeholder))
                            .asBitmap()
                            .setCallback(new com.koushikdutta.async.future.FutureCallback<Bitmap>() {
                                @Override
                                public void onCompleted(Exception e, Bitmap bitmap) {
                                    thumbnail.setImageBitmap(bitmap);
                                }
                            });
                }


            }

            // A new listener is set on every bind. It captures this bind's data and position, so a
            // recycled card routes for the item it currently shows.
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Must run before any link request. onSuccess reads clickedVideo's token to
                    // sign the URL, and onBindViewHolder never replaces that field.
                    video = videos.get(position);
                    clickedVideo = video;
                    Intent intent;
                    // Routing is checked in a fixed order: the single_study preference first, then
                    // courseLockFlag "0", and otherwise the item's lock state. Inside each branch,
                    // video_type picks the action: "4" is a live stream gated by live_status, "5"
                    // is a live link request, "1" and "2" open the player activity, and "0" plays
                    // directly or requests a link.
                    if (AppPreferences.getInstance().getBoolean("single_study")) {
                        // live_status "1" or "2" opens the player and "0" shows a toast. A null or
                        // any other value leaves the tap without effect.
                        if (data.getVideo_type().equals("4")) {

                            if (data.getLive_status() != null) {
                                if (data.getLive_status().equals("1") || data.getLive_status().equals("2")) {
                                    // The player activity receives the full list under
                                    // "video_list" and the tapped item under "data".
                                    intent = new Intent(activity, LiveStreamingYoutube.class);
                                    intent.putExtra("video_list", videos);
                                    intent.putExtra("data", data);
                                    intent.putExtra("type", "video");
                                    activity.startActivity(intent);
                                } else if (data.getLive_status().equals("0")) {
                                    Toast.makeText(activity, "Live Streaming not  yet started", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else if (data.getVideo_type().equals("5")) {
                            if (data.getIs_live() != null) {
                                if (data.getIs_live().equals("1")) {
                                    // A null result from getYoutubeId is the case that proceeds
                                    // to request a signed link. Any non-null result is reported as
                                    // an invalid URL.
                                    String token = AppUtils2.getYoutubeId(data.getFile_url());
                                    if (token == null) {
                                        videoUrl = data.getFile_url();
                                        ApiRequest apiRequest = new ApiRequest(StudyVideoAdapter.this, activity);
                                        // The URL string acts as the key on both sides:
                                        // createRequest and onSuccess switch on this exact text,
                                        // so it must match their case labels character for
                                        // character, or createRequest returns null and onSuccess
                                        // matches nothing.
                                        apiRequest.sendRequest("https://portal.example/index.php/api/fanwall/fan_wall/on_request_create_video_link", "", true);
                                        videoUrl = data.getFile_url();
                                    } else {
                                        Toast.makeText(activity, "Video url invalid", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(activity, "Live Streaming not  yet started", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else if (data.getVideo_type().equals("1") || data.getVideo_type().equals("2") || data.getVideo_type().equals("2")) {
                            intent = new Intent(activity, LiveStreamingYoutube.class);
                            intent.putExtra("video_list", videos);
                            intent.putExtra("data", data);
                            intent.putExtra("type", "video");
                            activity.startActivity(intent);
                        } else if (data.getVideo_type().equals("0")) {
                            // is_vod "0" plays file_url at once as a stream with no network
                            // request. Any other value goes through the link request and the
                            // signing step in onSuccess.
                            if (data.getIs_vod().equals("0")) {
                                AppUtils2.playVideo(activity, data.getFile_url(), "stream");
                            } else {
                                videoUrl = data.getFile_url();

                                ApiRequest apiRequest = new ApiRequest(StudyVideoAdapter.this, activity);
                                apiRequest.sendRequest("https://portal.example/index.php/api/fanwall/fan_wall/on_request_create_video_link", "", true);

                            }
                        }

                    } else if (AppConstants.courseLockFlag == "0") {

                        if (data.getVideo_type().equals("4")) {

                            if (data.getLive_status() != null) {
                                if (data.getLive_status().equals("1") || data.getLive_status().equals("2")) {
                                    intent = new Intent(activity, LiveStreamingYoutube.class);
                                    intent.putExtra("video_list", videos);
                                    intent.putExtra("data", data);
                                    intent.putExtra("type", "video");
                                    activity.startActivity(intent);
                                } else if (data.getLive_status().equals("0")) {
                                    Toast.makeText(activity, "Live Streaming not  yet started", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else if (data.getVideo_type().equals("5")) {
                            if (data.getIs_live() != null) {
                                if (data.getIs_live().equals("1")) {
                                    String token = AppUtils2.getYoutubeId(data.getFile_url());
                                    if (token == null) {
                                        videoUrl = data.getFile_url();
                                        ApiRequest apiRequest = new ApiRequest(StudyVideoAdapter.this, activity);
                                        apiRequest.sendRequest("https://portal.example/index.php/api/fanwall/fan_wall/on_request_create_video_link", "", true);
                                    } else {
                                        Toast.makeText(activity, "Video url invalid", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(activity, "Live Streaming not  yet started", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else if (data.getVideo_type().equals("1") || data.getVideo_type().equals("2") || data.getVideo_type().equals("2")) {
                            intent = new Intent(activity, LiveStreamingYoutube.class);
                            intent.putExtra("video_list", videos);
                            intent.putExtra("data", data);
                            intent.putExtra("type", "video");
                            activity.startActivity(intent);
                        } else if (data.getVideo_type().equals("0")) {
                            if (data.getIs_vod().equals("0")) {
                                AppUtils2.playVideo(activity, data.getFile_url(), "stream");
                            } else {
                                videoUrl = data.getFile_url();
                                ApiRequest apiRequest = new ApiRequest(StudyVideoAdapter.this, activity);
                                apiRequest.sendRequest("https://portal.example/index.php/api/fanwall/fan_wall/on_request_create_video_link", "", true);

                            }
                        }
                    } else {
                        // The lock value is compared ignoring case here. A locked item shows a
                        // toast and opens CourseActivity with frag_type "course_invoice" instead
                        // of playing anything.
                        if (data.getIs_locked().equalsIgnoreCase("1")) {
                            Toast.makeText(activity, "Please buy this course or add to my course", Toast.LENGTH_SHORT).show();
                            intent = new Intent(activity, CourseActivity.class);
                            intent.putExtra("frag_type", "course_invoice");
                            intent.putExtra("single_study", singlestudyModel);
                            activity.startActivity(intent);
                        } else {
                            if (data.getVideo_type().equals("4")) {

                                if (data.getLive_status() != null) {
                                    if (data.getLive_status().equals("1") || data.getLive_status().equals("2")) {
                                        intent = new Intent(activity, LiveStreamingYoutube.class);
                                        intent.putExtra("video_list", videos);
                                        intent.putExtra("data", data);
                                        intent.putExtra("type", "video");
                                        activity.startActivity(intent);
                                    } else if (data.getLive_status().equals("0")) {
                                        Toast.makeText(activity, "Live Streaming not  yet started", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else if (data.getVideo_type().equals("5")) {
                                if (data.getIs_live() != null) {
                                    if (data.getIs_live().equals("1")) {
                                        String token = AppUtils2.getYoutubeId(data.getFile_url());
                                        if (token == null) {
                                            videoUrl = data.getFile_url();
                                            ApiRequest apiRequest = new ApiRequest(StudyVideoAdapter.this, activity);
                                            apiRequest.sendRequest("https://portal.example/index.php/api/fanwall/fan_wall/on_request_create_video_link", "", true);
                                        } else {
                                            Toast.makeText(activity, "Video url invalid", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(activity, "Live Streaming not  yet started", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else if (data.getVideo_type().equals("1") || data.getVideo_type().equals("2") || data.getVideo_type().equals("2")) {
                                intent = new Intent(activity, LiveStreamingYoutube.class);
                                intent.putExtra("video_list", videos);
                                intent.putExtra("data", data);
                                intent.putExtra("type", "video");
                                activity.startActivity(intent);
                            } else if (!data.getIs_locked().equals("1")) {
                                // Only type "0" reaches the direct-play or link-request step in
                                // this branch. Video types outside "0", "1", "2", "4" and "5" do
                                // nothing on tap.
                                if (data.getVideo_type().equals("0")) {


                                    if (data.getIs_vod().equals("0")) {
                                        AppUtils2.playVideo(activity, data.getFile_url(), "stream");
                                    } else {
                                        videoUrl = data.getFile_url();
                                        ApiRequest apiRequest = new ApiRequest(StudyVideoAdapter.this, activity);
                                        apiRequest.sendRequest("https://portal.example/index.php/api/fanwall/fan_wall/on_request_create_video_link", "", true);
                                    }
                                }

                            }

                        }

                    }

                }

            });



        }


    }

    /**
     * Only one view type exists. The layout is inflated against the parent for its layout
     * parameters but not attached, because RecyclerView attaches the item view itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View itemView = inflater.inflate(R.layout.detail_single_item, parent, false);
        return new VideoViewHolder(itemView);
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates VideoViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((VideoViewHolder) holder).bind(videos.get(position), position);
        // Tracks the last bound item only. Playback in onSuccess reads clickedVideo instead, so
        // scrolling between a tap and the response does not change which token signs the link.
        video = videos.get(position);
    }

    @Override
    public int getItemCount() {
        // The count comes straight from videos, so any change to that list has to be followed by a
        // notify call on this adapter.
        return videos.size();
    }

    /**
     * Opens a full-screen, untitled dialog filled from the quiz's basic info. Its language label
     * opens showLanguageMenu, and its start button launches QuizWebView and then closes the
     * dialog.
     */
    private void showQuizInfoDialog(final QuizModel quizModel) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.popup_basicinfo_quiz, null, false);
        final Dialog dialog = new Dialog(activity, R.style.MyDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialogView);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();


        Quiz_Basic_Info basicInfo = quizModel.getBasic_info();

        final RelativeLayout basicInfoLayout = dialogView.findViewById(R.id.basicInfoDialogLL);
        TextView titleTV = (TextView) dialogView.findViewById(R.id.quizTitleTV);
        ImageView quizThumbIV = dialogView.findViewById(R.id.quizImageIV);
        TextView CorrectTV = (TextView) dialogView.findViewById(R.id.marksCorrectValueTV);
        TextView wrongTV = (TextView) dialogView.findViewById(R.id.marksWrongValueTV);
        TextView totalValTV = (TextView) dialogView.findViewById(R.id.marksTextValueTV);
        TextView numQuesTV = (TextView) dialogView.findViewById(R.id.numQuesValueTV);
        TextView sectionTV = (TextView) dialogView.findViewById(R.id.sectionValueTV);
        final TextView languageSpinnerTV = (TextView) dialogView.findViewById(R.id.languageSpinnerTV);
        TextView timeTV = (TextView) dialogView.findViewById(R.id.quizTimeValueTV);
        final TextView remarksTV = (TextView) dialogView.findViewById(R.id.remarksTV);
        Button startQuizBtn = (Button) dialogView.findViewById(R.id.startQuizBtn);

        // The remarks text is made visible only when the re_attempt preference is on.
        final boolean checkAttempt = AppPreferences.getInstance().getBoolean("re_attempt");
        if (checkAttempt) {
            remarksTV.setVisibility(View.VISIBLE);
        }
        languageSpinnerTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click guard uses the shared AppConstants.lastClickTime, so taps here and on
                // the start button throttle each other. If the last accepted tap was at 5000 ms, a
                // tap at 5600 gives 600 < 1000 and is ignored, while a tap at 6200 is accepted and
                // moves the stamp to 6200.
                if (SystemClock.elapsedRealtime() - AppConstants.lastClickTime < 1000) {
                    return;
                }
                AppConstants.lastClickTime = SystemClock.elapsedRealtime();
                //To get the selected value from dropdown
                showLanguageMenu(languageSpinnerTV, quizModel);
            }
        });
        // lang_id is a comma-separated list, and only its first entry sets the initial label: "1"
        // shows array entry 0 and "2" shows entry 1, so "2,1" starts on the second entry. Any
        // other first code leaves the layout's text, and selectedLanguage is not changed here.
        if (quizModel.getBasic_info().getLang_id().split(",")[0].equals("1")) {
            String[] items = activity.getResources().getStringArray(R.array.dialog_choose_language_array);
            languageSpinnerTV.setText(items[0]);
        } else if (quizModel.getBasic_info().getLang_id().split(",")[0].equals("2")) {
            String[] items = activity.getResources().getStringArray(R.array.dialog_choose_language_array);
            languageSpinnerTV.setText(items[1]);
        }
        titleTV.setText(basicInfo.getTest_series_name());
        CorrectTV.setText(basicInfo.getMarks_per_question());
        wrongTV.setText(basicInfo.getNegative_marking());
        numQuesTV.setText(basicInfo.getTotal_questions());
        totalValTV.setText(basicInfo.getTotal_marks());
        timeTV.setText(basicInfo.getTime_in_mins());
        sectionTV.setText(basicInfo.getNo_of_subjects());
        startQuizBtn.setTag(quizModel);

        startQuizBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same one-second guard as the language label, so a start tap within a
                // second of choosing a language is dropped.
                if (SystemClock.elapsedRealtime() - AppConstants.lastClickTime < 1000) {
                    return;
                }
                AppConstants.lastClickTime = SystemClock.elapsedRealtime();
                Intent intent = new Intent(activity, QuizWebView.class);
                intent.putExtra("quiz_status", quizModel.getBasic_info().getId());
                intent.putExtra("status", false);
                // If no language was chosen in the menu, the intent carries "1" in place of 0.
                intent.putExtra("id", selectedLanguage != 0 ? selectedLanguage : "1");
                activity.startActivity(intent);
                // The quiz-started flag is set before the dialog is dismissed, so other screens
                // can see that this flow launched a quiz.
                AppConstants.quizStarted = "true";
                dialog.dismiss();
            }
        });

    }

    /**
     * Builds the Ion request that ApiRequest sends, keyed on the exact URL. The test-series
     * request gets a 12 000 ms timeout, the user id added by CommonUtils.withUserId and
     * test_series_id from quizId. The video-link request sends only "name" from videoUrl.
     */
    @Override
    public com.koushikdutta.ion.builder.Builders.Any.B createRequest(String url) {
        com.koushikdutta.ion.builder.Builders.Any.F baseRequest;
        switch (url) {
            case "https://portal.example/index.php/api/courses/test_series/get_test_series_with_id":
                baseRequest = app.common.CommonUtils.withUserId(com.koushikdutta.ion.Ion.with(activity)
                        .load(url)
                        .setTimeout(12000), "user_id")
                        .setBodyParameter("test_series_id", quizId);
                break;

            case "https://portal.example/index.php/api/fanwall/fan_wall/on_request_create_video_link":
                baseRequest = com.koushikdutta.ion.Ion.with(activity)
                        .load(url)
                        .setBodyParameter("name", videoUrl);

                break;
            default:
                // Any other URL yields null, so the caller gets no request builder for it.
                baseRequest = null;

        }

        // Both builder chains end at a type that this cast narrows to the return type ApiCallback
        // expects.
        return (com.koushikdutta.ion.builder.Builders.Any.B) baseRequest;
    }


    @Override
    public void onError(String errorMsg, String requestUrl, String token) {

    }

    /**
     * Dispatches on the same URL strings createRequest uses, so each response is handled by the
     * branch matching the request that produced it.
     */
    @Override
    public void onSuccess(JSONObject result, String requestUrl, String token) throws JSONException {
        com.google.gson.Gson jsonParser = new com.google.gson.Gson();
        switch (requestUrl) {
            case "https://portal.example/index.php/api/fanwall/fan_wall/on_request_create_video_link":
                try {
                    activity.getLocalClassName();
                    result.toString();
                    // Only the string "true" counts as success. A missing or different status goes
                    // to onError with the response message.
                    if (result.optString("status").equals("true")) {
                        // The catch below covers every exception in this branch, including a
                        // missing data object. A malformed response therefore ends with a printed
                        // stack trace and no playback.
                        String extractUrl = result.optJSONObject("data").optString("link");
                        String policyid = result.optJSONObject("data").optString("CloudFront-Key-Pair-Id");
                        String signature = result.optJSONObject("data").optString("CloudFront-Signature");
                        String expires = result.optJSONObject("data").optString("CloudFront-Expires");
                        CloudFrontCookies cloudFrontCookies = new CloudFrontCookies();
                        cloudFrontCookies.setKeyPairId(policyid);
                        cloudFrontCookies.setSignature(signature);
                        cloudFrontCookies.setExpires(expires);
                        // Signs the returned link with the key and secret taken from the clicked
                        // item's token. That is why clickedVideo is set only on tap.
                        String finalUrl = UrlSigner.signUrl(extractUrl, UrlSigner.extractKey(clickedVideo.getToken()), UrlSigner.extractSecret(clickedVideo.getToken()));
                        // Plays the signed URL and passes clickedVideo along, so the player gets
                        // the item that was tapped.
                        AppUtils2.playVideo(activity, finalUrl, clickedVideo, "stream");
                    } else {
                        // getString throws if the message key is missing, and that exception is
                        // also caught below.
                        onError(result.getString("message"), requestUrl, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case "https://portal.example/index.php/api/courses/test_series/get_test_series_with_id":

                // A "true" status parses data into a QuizModel with Gson and opens the info
                // dialog. In displayMode "one" the quiz also starts at once, so QuizWebView opens
                // over the dialog that was just shown.
                if (result.optString("status").equals("true")) {
                    JSONObject object = result.getJSONObject("data");
                    object.toString();
                    final QuizModel model = jsonParser.fromJson(object.toString(), QuizModel.class);
                    showQuizInfoDialog(model);
                    if (AppConstants.displayMode.equals("one")) {
                        Intent quizIntent = new Intent(activity, QuizWebView.class);
                        quizIntent.putExtra("quiz_status", model.getBasic_info().getId());
                        quizIntent.putExtra("status", false);
                        // This path falls back to an empty string when no language is chosen,
                        // while the dialog's start button falls back to "1".
                        quizIntent.putExtra("id", selectedLanguage != 0 ? selectedLanguage : "");
                        activity.startActivity(quizIntent);
                    }

                } else {
                    // optString is used here, so a missing message reaches onError as an empty
                    // string instead of throwing.
                    onError(result.optString("message"), requestUrl, "");
                }
                break;

        }

    }


    /**
     * Builds a popup with one entry per recognised code in lang_id and shows it anchored to the
     * given view. The chosen title is copied into that view, and selectedLanguage is set from it.
     */
    public void showLanguageMenu(final View view, final QuizModel quizModel) {
        androidx.appcompat.widget.PopupMenu popupMenu = new androidx.appcompat.widget.PopupMenu(activity, view);

        popupMenu.setOnMenuItemClickListener(new androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                ((TextView) view).setText(menuItem.getTitle().toString());
                // The language is found by comparing the menu title with the hindi and english
                // string resources. So the two entries of dialog_choose_language_array must match
                // those strings, or a choice leaves selectedLanguage unchanged.
                if (menuItem.getTitle().toString().equals(activity.getString(R.string.hindi))) {
                    selectedLanguage = 2;
                } else if (menuItem.getTitle().toString().equals(activity.getString(R.string.english))) {
                    selectedLanguage = 1;
                }

                String test = String.valueOf(selectedLanguage);
                // The click is reported as not consumed.
                return false;
            }
        });

        // Each "1" code adds array entry 0 and each "2" adds entry 1, and other codes are skipped.
        // For example, "1,2" gives two entries, and a repeated code adds the same entry twice.
        for (int i = 0; i < quizModel.getBasic_info().getLang_id().split(",").length; i++) {
            if (quizModel.getBasic_info().getLang_id().split(",")[i].equals("1")) {
                String[] items = activity.getResources().getStringArray(R.array.dialog_choose_language_array);
                popupMenu.getMenu().add(items[0]);

            } else if (quizModel.getBasic_info().getLang_id().split(",")[i].equals("2")) {
                String[] items = activity.getResources().getStringArray(R.array.dialog_choose_language_array);
                popupMenu.getMenu().add(items[1]);
            }

        }
        // The menu is shown only after all entries are added, so it lists every recognised code.
        popupMenu.show();
    }

}
