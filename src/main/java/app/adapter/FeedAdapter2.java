/*
 * Feeds a RecyclerView from a list of PostResponse items. Each item's post_type, or its
 * segment_type when post_type is null, becomes an integer view type that picks both the layout and
 * the holder class. Most post kinds hand binding to FeedPostController, while live, banner,
 * suggested-video, suggested-course and question rows are bound here. The adapter also runs a
 * mobile-number OTP flow: sendOtpRequest asks the server for a code, showOtpDialog builds a bottom
 * sheet whose six digit boxes mirror one hidden EditText, and verifyMobileOtpRequest submits the
 * code. The OTP fields, timer and listeners are shared state that exists only after showOtpDialog
 * has built the dialog.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Common.BaseABNavActivity;
import com.zalvaNo.main.app.CustomViews.QuizWebView;
import com.zalvaNo.main.app.Feeds.Activity.FeedsActivity;
import com.zalvaNo.main.app.Model.Banner;
import com.zalvaNo.main.app.Model.Courses.Course;
import com.zalvaNo.main.app.Model.People;
import com.zalvaNo.main.app.Model.User;
import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.MasterFeedsHitResponse;
import com.zalvaNo.main.app.Response.PostResponse;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import de.hdodenhof.circleimageview.CircleImageView;

import com.koushikdutta.async.future.FutureCallback;

import app.course.holder.FeedPostController;
import app.ui.base.AppConstants;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.network.endpoints.ApiRequest;
import app.network.ApiClient;
import app.network.SessionUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own focus, key and text listener so the OTP dialog's hidden field and six digit
 * boxes all report back to this one object. These callbacks read the pin fields, which are only
 * assigned inside showOtpDialog, so they must not fire before that dialog exists.
 */
public class FeedAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnFocusChangeListener, View.OnKeyListener, TextWatcher {
    public com.google.android.material.bottomsheet.BottomSheetDialog secondaryDialog;
    public Activity activity;
    private static final String TAG = "FeedRVAdapter";
    /**
     * Number and country code being verified. showOtpDialog reloads both from AppConstants,
     * sendOtpRequest sends mobileNumber and copies both back into AppConstants, and
     * verifyMobileOtpRequest submits mobileNumber with the typed code.
     */
    private String countryCode;
    private String mobileNumber;
    private TextView verifyTextTV;
    private TextView resendotpTV;
    private TextView tvTimer;
    private CountDownTimer countDownTimer = null;
    private int multiplePermissionCounter = 0;
    /**
     * The only field that really takes the typed OTP. The six digit boxes below just display its
     * characters, and any focus they get is bounced back here.
     */
    private EditText mPinHiddenEditText;
    private EditText mPinFirstDigitEditText;
    private EditText mPinSecondDigitEditText;
    private EditText mPinThirdDigitEditText;
    private EditText mPinForthDigitEditText;
    private EditText mPinFifththDigitEditText;
    private EditText mPinSixthDigitEditText;
    public com.google.android.material.bottomsheet.BottomSheetDialog otpDialog;
    /**
     * Becomes "resend" once the resend link is tapped, so a later successful sendOtpRequest only
     * refreshes otp instead of opening a second dialog. The empty starting value means the first
     * request, which does open the dialog.
     */
    public String otpAction = "";
    /**
     * Code returned by the last successful sendOtpRequest, taken from data.otp in the response.
     */
    public String otp = "";
    /**
     * Whole seconds left on the resend countdown, updated on every timer tick.
     */
    public long secondsLeft = 0;
    /**
     * Position of the row bound most recently, which is not necessarily a row the user is looking
     * at.
     */
    public int currentPosition;
    public Context context;
    public ArrayList<PostResponse> posts;
    public MasterFeedsHitResponse masterFeeds;

    /**
     * Stores the caller's list reference rather than a copy, so updatePost changes the caller's
     * list too. Anyone who edits that list directly must notify the adapter themselves.
     */
    public FeedAdapter2(Context context, ArrayList<PostResponse> posts, Activity act) {
        this.context = context;
        this.posts = posts;
        this.activity = act;
    }




    /**
     * Sends all input through the hidden field. Its text changes drive onTextChanged, key events
     * drive the backspace handling in onKey, and onFocusChange sends focus on any digit box back
     * to it. This must run after showOtpDialog has looked up all seven fields, because every call
     * here dereferences them.
     */
    private void setupPinListeners() {
        mPinHiddenEditText.addTextChangedListener(this);

        mPinFirstDigitEditText.setOnFocusChangeListener(this);
        mPinSecondDigitEditText.setOnFocusChangeListener(this);
        mPinThirdDigitEditText.setOnFocusChangeListener(this);
        mPinForthDigitEditText.setOnFocusChangeListener(this);
        mPinFifththDigitEditText.setOnFocusChangeListener(this);
        mPinSixthDigitEditText.setOnFocusChangeListener(this);

        mPinFirstDigitEditText.setOnKeyListener(this);
        mPinSecondDigitEditText.setOnKeyListener(this);
        mPinThirdDigitEditText.setOnKeyListener(this);
        mPinForthDigitEditText.setOnKeyListener(this);
        mPinFifththDigitEditText.setOnKeyListener(this);
        mPinSixthDigitEditText.setOnKeyListener(this);

        // The hidden field gets the key listener too, because onKey only acts on events whose view
        // id is pin_hidden_edittext; key events from the digit boxes fall straight through.
        mPinHiddenEditText.setOnKeyListener(this);
    }

    /**
     * Hides the resend link, counts 15 seconds in one-second ticks, then shows the link again and
     * clears the label. The label is "00:" plus the raw number with no zero padding, so five
     * seconds left shows as "00:5". Each call starts a new timer and stores it in countDownTimer.
     */
    private void startResendTimer() {
        resendotpTV.setVisibility(View.INVISIBLE);
        countDownTimer = new CountDownTimer(15 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down, so a tick at 14999 ms gives 14.
                secondsLeft = millisUntilFinished / 1000;
                tvTimer.setText(app.common.CommonUtils.newBuilder("00:").append(String.valueOf(secondsLeft)).toString());
            }

            public void onFinish() {
                resendotpTV.setVisibility(View.VISIBLE);
                tvTimer.setText("");
            }
        }.start();
    }

    /**
     * Asks the server to send an OTP to mobileNumber, after first checking for a network
     * connection. On status "true" it publishes the number and country code to AppConstants, which
     * showOtpDialog and verifyMobileOtpRequest read back, and keeps the returned code in otp. Any
     * other status shows the server's message and passes its auth_code to SessionUtils.
     */
    private void sendOtpRequest(Activity activity) {
        if (!AppUtils2.isNetworkAvailable(activity)) {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            return;
        }

        ApiClient.createService(WebInterface.class)
                .API_UPDATE_MOBILE_NUMBER_new(mobileNumber)
                .enqueue(new Callback<com.google.gson.JsonObject>() {
                    @Override
                    public void onResponse(Call<com.google.gson.JsonObject> call, Response<com.google.gson.JsonObject> response) {
                        // A response with no body is dropped silently, with no toast and no
                        // dialog.
                        if (app.common.CommonUtils.getBody(response) != null) {
                            com.google.gson.JsonObject resp = response.body();

                            JSONObject jsonObject;

                            try {
                                jsonObject = new JSONObject(resp.toString());

                                String status = jsonObject.optString("status");

                                // optString turns a JSON boolean true into the string "true" as
                                // well, so both forms of the flag pass this check.
                                if (status.equals("true")) {
                                    AppPreferences.getInstance().getUser();

                                    AppConstants.countryCode = countryCode;
                                    AppConstants.mobileNumber = mobileNumber;
                                    // getJSONObject and getString throw if data or otp is missing.
                                    // The catch below then only prints the error, and no dialog
                                    // opens.
                                    JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                                    otp = dataJsonObject.getString("otp");
                                    // Only the first request opens the dialog. A resend reuses the
                                    // dialog that is already on screen and just replaces otp.
                                    if (!otpAction.equalsIgnoreCase("resend")) {
                                        showOtpDialog(activity, otp);
                                    }

                                } else {
                                    Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                    // Passes the response's auth_code to SessionUtils; an absent
                                    // code arrives as the empty string from optString.
                                    SessionUtils.handleSessionCode(activity, jsonObject.optString("auth_code"));

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }


                    @Override
                    public void onFailure(Call<com.google.gson.JsonObject> call, Throwable t) {
                        // Network and parse failures go to the shared failure handler with the
                        // activity that made the request.
                        app.common.CommonUtils.handleFailure(t, activity, 0);
                    }
                });
    }

    /**
     * Always shows the toast on the adapter's own activity field, not on any context passed in.
     */
    private void showToast(String message, String activity) {
        Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
    }


    /**
     * Submits mobileNumber together with the entered code. On status "true" it marks the phone
     * verified, writes the number and country code from AppConstants into the stored user, and
     * closes the dialog. Any other status only shows the server's message and leaves the dialog
     * open for another try. A failed call shows the throwable's message.
     */
    private void verifyMobileOtpRequest(String otp, com.google.android.material.bottomsheet.BottomSheetDialog dialog) {
        if (!AppUtils2.isNetworkAvailable(context)) {
            // No internet connection
            Toast.makeText(context, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            return;
        }

        ApiClient.createService(WebInterface.class)
                .API_UPDATE_MOBILE_NUMBER_otp(mobileNumber, otp)
                .enqueue(new Callback<com.google.gson.JsonObject>() {
                    @Override
                    public void onResponse(Call<com.google.gson.JsonObject> call, Response<com.google.gson.JsonObject> response) {
                        if (app.common.CommonUtils.getBody(response) != null) {

                            com.google.gson.JsonObject resp = response.body();

                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(resp.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            String status = jsonObject.optString("status");

                            if (status.equals("true")) {
                                showToast(jsonObject.optString("message"), "https://app.example/index.php/api/user/User_mobile_change/update_mobile_number");

                                // Sets the verified flag before the user object is updated, so
                                // both the flag and the number change in the same success
                                // callback.
                                AppPreferences.getInstance().putBoolean("is_phone_verified", true);
                                // Writes the new number into both the cache and the preferences
                                // copy of the user, so code reading either store sees the change.
                                User user = AppPreferences.getInstance().getUser();
                                user.setMobile(AppConstants.mobileNumber);
                                user.setC_code(AppConstants.countryCode);
                                AppUtils2.getCache(context).put("user", user);
                                AppPreferences.getInstance().saveUser(user);
                                // Dismisses only on success, so a wrong code leaves the boxes in
                                // place for editing.
                                dialog.dismiss();


                            } else {
                                showToast(jsonObject.optString("message"), "https://app.example/index.php/api/user/User_mobile_change/update_mobile_number");

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<com.google.gson.JsonObject> call, Throwable t) {
                        Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                });
    }

    /**
     * Type 0 replaces the first post with a matching id and refreshes that row, passing the new
     * post as the change payload. Type 1 removes the first match and notifies the removal, so the
     * rows below slide up. For example, with ids [a, b, c], deleting b removes index 1 and calls
     * notifyItemRemoved(1). A null post, any other type, or no matching id changes nothing.
     */
    public void updatePost(PostResponse post, int type) {
        if (post != null) {
            if (type == 0) {
                //edit
                for (int i = 0; i < posts.size(); i++) {
                    if (posts.get(i).getId().equals(post.getId())) {
                        posts.set(i, post);
                        notifyItemChanged(i, post);
                        // Setting i to the list size ends the loop after the first match, so
                        // duplicate ids after it are left alone.
                        i = posts.size();
                    }
                }
            } else if (type == 1) {
                //delete
                for (int i = 0; i < posts.size(); i++) {
                    // Rows whose id is null are skipped here, so the null-id rows never match a
                    // delete.
                    if (posts.get(i).getId() != null && posts.get(i).getId().equals(post.getId())) {
                        posts.remove(i);
                        notifyItemRemoved(i);
                        i = posts.size();
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row per post, including posts whose type falls back to the empty row.
        return posts.size();
    }

    /**
     * Maps post_type as follows: mcq to 1, normal or video to 2, banner to 4, livestream to 5,
     * suggested videos to 8, suggested courses to 9, vocab to 10, current affair to 11, article to
     * 12, quiz to 13 and doubt to 16. segment_type is only checked when post_type is null: concept
     * gives 14 and question gives 15. Everything else gets 69.
     */
    @Override
    public int getItemViewType(int position) {
        //user_post_type_mcq
        if (posts.get(position).getPost_type() != null && posts.get(position).getPost_type().equals("user_post_type_mcq")) {
            int viewType = 1;
            String name = posts.get(position).getPost_type();
            return viewType;
        }
        //user_post_type_normal/ user_post_type_video
        else if (posts.get(position).getPost_type() != null && (posts.get(position).getPost_type().equals("user_post_type_normal") || posts.get(position).getPost_type().equals("user_post_type_video"))) {
            int viewType = 2;
            String name = posts.get(position).getPost_type();
            return viewType;
        }
        //user_post_type_banner
        else if (posts.get(position).getPost_type() != null && posts.get(position).getPost_type().equals("user_post_type_banner")) {
            int viewType = 4;
            String name = posts.get(position).getPost_type();
            return viewType;
        }
        //user_post_type_livestream
        else if (posts.get(position).getPost_type() != null && posts.get(position).getPost_type().equals("user_post_type_livestream")) {
            return 5;
        }
        //user_post_type_suggested_videos
        else if (posts.get(position).getPost_type() != null && posts.get(position).getPost_type().equals("user_post_type_suggested_videos")) {
            return 8;
        }
        //user_post_type_suggested_courses
        else if (posts.get(position).getPost_type() != null && posts.get(position).getPost_type().equals("user_post_type_suggested_courses")) {
            return 9;
        } else if (posts.get(position).getPost_type() != null && posts.get(position).getPost_type().equals("user_post_type_vocab")) {
            return 10;
        } else if (posts.get(position).getPost_type() != null && posts.get(position).getPost_type().equals("user_post_type_current_affair")) {
            return 11;
        } else if (posts.get(position).getPost_type() != null && posts.get(position).getPost_type().equals("user_post_type_article")) {
            return 12;
        } else if (posts.get(position).getPost_type() != null && posts.get(position).getPost_type().equals("user_post_type_quiz")) {
            return 13;
        } else if (posts.get(position).getPost_type() == null && posts.get(position).getSegment_type() != null && posts.get(position).getSegment_type().equals("concept")) {
            return 14;
        } else if (posts.get(position).getPost_type() == null && posts.get(position).getSegment_type() != null && posts.get(position).getSegment_type().equals("question")) {
            return 15;
        } else if (posts.get(position).getPost_type() != null && posts.get(position).getPost_type().equals("user_post_type_doubt")) {
            return 16;
        }
        // Code 69 makes onCreateViewHolder build a blank View, and onBindViewHolder binds nothing
        // for it.
        return 69;
    }

    /**
     * Recomputes the view type and casts the holder to the class that onCreateViewHolder built for
     * that same code. The code lists in both methods must change together, or the cast fails at
     * run time.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder commonHolder, int position1) {

        final int position = position1;
        // Overwritten on every bind, so it ends up holding whichever row RecyclerView bound last.
        currentPosition = position;

        int viewType = FeedAdapter2.this.getItemViewType(position);
        // live stream
        if (viewType == 5) {
            LiveViewHolder liveHolder = (LiveViewHolder) commonHolder;
            final PostResponse postData = posts.get(position);

            liveHolder.playerContainer.setVisibility(View.VISIBLE);

            liveHolder.videoImage.setScaleType(ImageView.ScaleType.FIT_XY);
            // Writes the title-cased name back into the post's owner info, so the model itself is
            // changed and not only the text shown.
            postData.getPost_owner_info().setName(AppUtils2.toTitleCase(postData.getPost_owner_info().getName()));
            // Shows the name upper-cased in bold, followed by " LIVE". For example, the name "ab
            // cd" is shown as <b>AB CD</b> LIVE.
            liveHolder.nameView.setText(Html.fromHtml(app.common.CommonUtils.newBuilder("<b>").append(postData.getPost_owner_info().getName().toUpperCase()).append("</b> LIVE").toString()));
            // With a picture URL, Ion loads the picture as a bitmap into the round image. Without
            // one, a generated initials avatar is shown, and the default picture is used if no
            // avatar can be made.
            if (!TextUtils.isEmpty(postData.getPost_owner_info().getProfile_picture())) {
                liveHolder.profileImage.setVisibility(View.VISIBLE);
                liveHolder.profileInitials.setVisibility(View.GONE);
                com.koushikdutta.ion.Ion.with(liveHolder.profileImage.getContext())
                        .load(postData.getPost_owner_info().getProfile_picture())
                        .asBitmap()
                        .setCallback(new FutureCallback<Bitmap>() {
                            @Override
                            public void onCompleted(Exception ex, Bitmap bitmap) {
                                // A null bitmap means the load failed, so the default picture
                                // takes its place.
                                if (bitmap != null) {
                                    liveHolder.profileImage.setImageBitmap(bitmap);

                                } else {
                                    liveHolder.profileImage.setImageResource(R.mipmap.default_pic);
                                }
                            }
                        });
            } else {
                com.amulyakhare.textdrawable.TextDrawable avatarDrawable = AppUtils2.createAvatar(postData.getPost_owner_info().getName(), activity, postData.getPost_owner_info().getId());
                // The initials view and the picture view are toggled together, so exactly one of
                // them is visible for each row.
                if (avatarDrawable != null) {
                    //setting initials
                    liveHolder.profileImage.setVisibility(View.GONE);
                    liveHolder.profileInitials.setVisibility(View.VISIBLE);
                    liveHolder.profileInitials.setImageDrawable(avatarDrawable);
                } else {
                    liveHolder.profileImage.setVisibility(View.VISIBLE);
                    liveHolder.profileInitials.setVisibility(View.GONE);
                    liveHolder.profileImage.setImageResource(R.mipmap.default_pic);
                }
            }

            return;
        } else if (viewType == 4) {
            // Banner, suggested-video and suggested-course rows ignore the post at this position.
            // Their bind methods pull data from the hosting activity, cast to FeedsActivity, so
            // this adapter must be hosted by that activity for these types.
            BannerViewHolder bannerViewHolder = (BannerViewHolder) commonHolder;
            bannerViewHolder.bind();
            return;
        } else if (viewType == 8) {
            SuggestedVideosViewHolder videosViewHolder = (SuggestedVideosViewHolder) commonHolder;
            videosViewHolder.bind();
            return;
        } else if (viewType == 9) {
            SuggestedCoursesViewHolder coursesViewHolder = (SuggestedCoursesViewHolder) commonHolder;
            coursesViewHolder.bind();
            return;
        } else if (viewType == 2 ||
                viewType == 1 || viewType == 10 || viewType == 11 || viewType == 12 || viewType == 13 || viewType == 14 || viewType == 16) {
            // All the shared post types go through one FeedPostController. The view type is passed
            // along so it can tell mcq, normal, vocab, article, quiz, concept and doubt posts
            // apart.
            final PostResponse postData = posts.get(position);
            FeedPostViewHolder postViewHolder = (FeedPostViewHolder) commonHolder;
            postViewHolder.postBinder.bindPost(postData, viewType);
            return;
        } else if (viewType == 15) {
            QuestionViewHolder questionViewHolder = (QuestionViewHolder) commonHolder;
            final PostResponse postData = posts.get(position);
            // Shows the question text after the fixed prefix "Question:-  ".
            questionViewHolder.questionView.setText(app.common.CommonUtils.newBuilder("Question:-  ").append(posts.get(position).getQuestion()).toString());


            // A new listener is set on every bind. The row is looked up again at click time, so a
            // recycled or moved holder opens the post it shows now.
            questionViewHolder.questionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the row is being removed or re-laid-out, so the click is
                    // ignored.
                    int pos = questionViewHolder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Opens QuizWebView for this question, passing its report_id and q_id as
                    // extras.
                    Intent intent = new Intent(activity, QuizWebView.class);
                    intent.putExtra("report_id", posts.get(pos).getReport_id());
                    intent.putExtra("q_id", posts.get(pos).getQ_id());


                    activity.startActivity(intent);
                }
            });

            questionViewHolder.optionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });


        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Codes 1, 2, 10 to 14 and 16 share the single_row_feeds layout, and codes 8 and 9 share
        // the suggested-list layout. Any code not listed here, such as 69, gets an empty View in
        // an anonymous holder.
        if (viewType == 2 || viewType == 1 || viewType == 10 || viewType == 11 || viewType == 12 || viewType == 13 || viewType == 14 || viewType == 16) {
            View root = app.common.CommonUtils.inflate(parent, R.layout.single_row_feeds, parent, false);
            return new FeedPostViewHolder(root);
        } else if (viewType == 4) {
            View root = app.common.CommonUtils.inflate(parent, R.layout.banner, parent, false);
            return new BannerViewHolder(root);
        } else if (viewType == 5) {
            View root = app.common.CommonUtils.inflate(parent, R.layout.single_row_livestream, parent, false);
            return new LiveViewHolder(root);
        } else if (viewType == 8) {
            View root = app.common.CommonUtils.inflate(parent, R.layout.layout_feeds_suggested_videos, parent, false);
            return new SuggestedVideosViewHolder(root);
        } else if (viewType == 9) {
            View root = app.common.CommonUtils.inflate(parent, R.layout.layout_feeds_suggested_videos, parent, false);
            return new SuggestedCoursesViewHolder(root);
        } else if (viewType == 15) {
            View root = app.common.CommonUtils.inflate(parent, R.layout.item_question, parent, false);
            return new QuestionViewHolder(root);
        } else {
            // The blank View has no content, so unknown post types take up a row that shows
            // nothing.
            View root = new View(context);
            return new RecyclerView.ViewHolder(root) {
            };
        }
    }

    /**
     * Banner row. Its content comes from FeedsActivity, not from the post at the row's position.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder implements ApiRequest.ApiCallback {
        public PeopleAdapter2 postHolder;
        public ArrayList<People> people;
        public ImageView imageView;
        public TextView adLabelView;
        public TextView headingView;
        public RelativeLayout container;
        public RelativeLayout contentLayout;
        public RelativeLayout rootLayout;
        public TextView ownerNameView;
        public TextView subtitleView;
        public LinearLayout bannerLayout;
        public Button actionButton;
        public Banner banner;

        public ApiRequest previewLoader = new ApiRequest(this, activity);

        public BannerViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageIV);
            adLabelView = itemView.findViewById(R.id.advertismentText);
            headingView = itemView.findViewById(R.id.adheading);
            bannerLayout = itemView.findViewById(R.id.bannerLL);
            actionButton = itemView.findViewById(R.id.actionbtn);


        }

        @Override
        public void onSuccess(JSONObject response, String requestTag, String customTag) throws JSONException {
        }

        @Override
        public void onError(String requestTag, String errorMessage, String customTag) {

        }

        @Override
        public com.koushikdutta.ion.builder.Builders.Any.B createRequest(String requestTag) {
            switch (requestTag) {
                case "https://app.example/index.php/api/fanwall/master_hit/content":
                    return (com.koushikdutta.ion.builder.Builders.Any.B) com.koushikdutta.ion.Ion.with(activity)
                            .load("https://app.example/index.php/api/user/post_comment/get_single_comment_data")
                            .setTimeout(10000).setBodyParameter("user_id", app.common.CommonUtils.getUserId());
                case "https://app.example/index.php/api/fanwall/Fan_wall_banner/update_banner_hit_count":
                    return (com.koushikdutta.ion.builder.Builders.Any.B) com.koushikdutta.ion.Ion.with(activity)
                            .load("https://app.example/index.php/api/user/post_comment/get_single_comment_data")
                            .setTimeout(10000)
                            .setBodyParameter("banner_id", banner.getId());
            }
            return null;

        }

        private void loadMasterHit() {
            if (!AppUtils2.isNetworkAvailable(activity)) {
                // No internet connection
                Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
                return;
            }

            ApiClient.createService(WebInterface.class)
                    .API_GET_MASTER_HIT(AppPreferences.getInstance().getUser().getId(), "")
                    .enqueue(new Callback<com.google.gson.JsonObject>() {
                        @Override
                        public void onResponse(Call<com.google.gson.JsonObject> call, Response<com.google.gson.JsonObject> response) {
                            com.google.gson.Gson parser = new com.google.gson.Gson();

                            if (response.body() != null) {

                                com.google.gson.JsonObject resp = response.body();

                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(resp.toString());

                                    String jsonC = jsonObject.toString();
                                    Boolean status = jsonObject.optBoolean("status");
                                    if (status) {
                                        AppUtils2.showErrorDialog("https://app.example/index.php/api/user/registration/get_all_category_db", activity, 0, 0);
                                    }

                                    if (jsonObject.optString("status").equals("true")) {
                                        masterFeeds = parser.fromJson(jsonObject.optJSONObject("data").toString(), MasterFeedsHitResponse.class);
                                        AppPreferences.getInstance().saveMasterFeedHitResponse(masterFeeds);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }


                        @Override
                        public void onFailure(Call<com.google.gson.JsonObject> call, Throwable t) {
                            app.common.CommonUtils.handleFailure(t, activity, 0);
                        }
                    });
        }

        /**
         * Asks FeedsActivity for the banner at the shared AppConstants.bannerCount, so every
         * banner row shows whatever that counter selects when the row binds. A null banner hides
         * the whole layout. The action button gets its text but is always set to GONE here.
         */
        public void bind() {
            final Banner banner = ((FeedsActivity) activity).getBanner(AppConstants.bannerCount);
            if (banner != null) {
                bannerLayout.setVisibility(View.VISIBLE);
                // Loads the banner image into imageView through AppUtils2.loadImage using the
                // adapter's context.
                AppUtils2.loadImage(context, imageView, banner.getImage_link());
                headingView.setText(banner.getBanner_title());
                actionButton.setText(banner.getButton_text());
                actionButton.setVisibility(View.GONE);
                adLabelView.setText(banner.getText());
            } else {
                bannerLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handles a backspace key-down on the hidden field before the field itself deletes the
     * character. It clears the box that matches the current length. For example, with four digits
     * typed it clears box four, and the hidden text then drops to three. Returning false lets the
     * field go on to delete the character.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (v.getId() == R.id.pin_hidden_edittext) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (mPinHiddenEditText.getText().length() == 6)
                        mPinSixthDigitEditText.setText("");
                    else if (mPinHiddenEditText.getText().length() == 5)
                        mPinFifththDigitEditText.setText("");
                    else if (mPinHiddenEditText.getText().length() == 4)
                        mPinForthDigitEditText.setText("");
                    else if (mPinHiddenEditText.getText().length() == 3)
                        mPinThirdDigitEditText.setText("");
                    else if (mPinHiddenEditText.getText().length() == 2)
                        mPinSecondDigitEditText.setText("");
                    else if (mPinHiddenEditText.getText().length() == 1)
                        mPinFirstDigitEditText.setText("");
                }
            }
        }

        return false;
    }

    /**
     * Keeps the boxes in step with the hidden field's length n. Box n gets the character at index
     * n-1 through CommonUtils.setDigitAt, and every later box is cleared, so backspace and paste
     * both leave the display matching. For example, "1234" fills box four from index 3 and clears
     * boxes five and six. Text longer than six characters changes nothing.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Empty text only has to clear box one here, because boxes two to six were already cleared
        // when the length was one.
        if (s.length() == 0) {
            mPinFirstDigitEditText.setText("");
        } else if (s.length() == 1) {
            app.common.CommonUtils.setDigitAt(s, 0,
                    new StringBuilder(),
                    "",
                    mPinFirstDigitEditText);
            mPinSecondDigitEditText.setText("");
            mPinThirdDigitEditText.setText("");
            mPinForthDigitEditText.setText("");
            mPinFifththDigitEditText.setText("");
            mPinSixthDigitEditText.setText("");
        } else if (s.length() == 2) {
            app.common.CommonUtils.setDigitAt(s, 1,
                    new StringBuilder(),
                    "",
                    mPinSecondDigitEditText);
            mPinThirdDigitEditText.setText("");
            mPinForthDigitEditText.setText("");
            mPinFifththDigitEditText.setText("");
            mPinSixthDigitEditText.setText("");
        } else if (s.length() == 3) {
            app.common.CommonUtils.setDigitAt(s, 2,
                    new StringBuilder(),
                    "",
                    mPinThirdDigitEditText);
            mPinForthDigitEditText.setText("");
            mPinFifththDigitEditText.setText("");
            mPinSixthDigitEditText.setText("");
        } else if (s.length() == 4) {
            app.common.CommonUtils.setDigitAt(s, 3,
                    new StringBuilder(),
                    "",
                    mPinForthDigitEditText);
            mPinFifththDigitEditText.setText("");
            mPinSixthDigitEditText.setText("");
        } else if (s.length() == 5) {
            app.common.CommonUtils.setDigitAt(s, 4,
                    new StringBuilder(),
                    "",
                    mPinFifththDigitEditText);
            mPinSixthDigitEditText.setText("");

        } else if (s.length() == 6) {
            app.common.CommonUtils.setDigitAt(s, 5,
                    new StringBuilder(),
                    "",
                    mPinSixthDigitEditText);
            // When the sixth digit arrives the keyboard is hidden, using a digit box's window
            // token, which belongs to the same dialog window.
            hideKeyboard(mPinForthDigitEditText);

        }
    }


    /**
     * When any of the six boxes gains focus, focus and the keyboard move straight to the hidden
     * field, so typing always reaches the one place that holds the code. Losing focus is ignored.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        switch (v.getId()) {
            case R.id.OPT1ET:
                if (hasFocus) {
                    requestFocusOn(mPinHiddenEditText);
                    showKeyboard(mPinHiddenEditText);
                }
                break;
            case R.id.OPT2ET:
                if (hasFocus) {
                    requestFocusOn(mPinHiddenEditText);
                    showKeyboard(mPinHiddenEditText);
                }
                break;
            case R.id.OPT3ET:
                if (hasFocus) {
                    requestFocusOn(mPinHiddenEditText);
                    showKeyboard(mPinHiddenEditText);

                }
                break;
            case R.id.OPT4ET:
                if (hasFocus) {
                    requestFocusOn(mPinHiddenEditText);
                    showKeyboard(mPinHiddenEditText);

                }
                break;
            case R.id.OPT5ET:
                if (hasFocus) {
                    requestFocusOn(mPinHiddenEditText);
                    showKeyboard(mPinHiddenEditText);

                }
                break;
            case R.id.OPT6ET:
                if (hasFocus) {
                    requestFocusOn(mPinHiddenEditText);
                    showKeyboard(mPinHiddenEditText);

                }
                break;
        }
    }

    /**
     * Makes the field focusable, including in touch mode, before asking for focus; a null field is
     * ignored.
     */
    public static void requestFocusOn(EditText editText) {
        if (editText == null)
            return;

        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    /**
     * Asks the activity's input method service to show the keyboard for this field, with no flags;
     * null is ignored.
     */
    public void showKeyboard(EditText editText) {
        if (editText == null)
            return;

        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * Hides the keyboard using the field's window token; null is ignored.
     */
    public void hideKeyboard(EditText editText) {
        if (editText == null)
            return;

        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Required by TextWatcher; the work is done in onTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }


    /**
     * Required by TextWatcher; nothing has to happen after the text changes.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }


    /*OTPdialog*/
    @SuppressLint("SetTextI18n")
    public void showOtpDialog(Activity activity, String otp) {
        // Builds and shows the OTP bottom sheet. It reloads the number from AppConstants, looks up
        // the seven input fields and the timer views into adapter fields, wires the verify and
        // resend actions, then attaches the pin listeners and starts the 15-second timer. An
        // exception at any step is only printed, and the steps after it are skipped.
        try {


            // sendOtpRequest wrote these AppConstants values just before calling this method, so
            // they hold the number the code was sent to.
            mobileNumber = AppConstants.mobileNumber;
            countryCode = AppConstants.countryCode;
            otpDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(activity, R.style.videosheetDialogThemenew);
            otpDialog.setContentView(R.layout.new_otp_dailog);

            Window window = otpDialog.getWindow();
            (window.getAttributes()).windowAnimations = R.style.PauseDialogAnimationnew;
            tvTimer = (TextView) otpDialog.findViewById(R.id.tv_timer);
            TextView headingTextView = otpDialog.findViewById(R.id.text1);
            TextView useSameNumberText = otpDialog.findViewById(com.zalvaNo.main.app.R.id.text2);
            TextView changeNumberText = otpDialog.findViewById(R.id.tv_change_no);
            TextView recieveOtptextview = otpDialog.findViewById(R.id.tv_entr_digt);
            TextView notRecievetextview = otpDialog.findViewById(R.id.tv_didnt_rcv);

            // Touching outside the sheet does not close it, so the digits already typed are kept.
            otpDialog.setCanceledOnTouchOutside(false);

            mPinFirstDigitEditText = (EditText) otpDialog.findViewById(R.id.OPT1ET);
            mPinSecondDigitEditText = (EditText) otpDialog.findViewById(R.id.OPT2ET);
            mPinThirdDigitEditText = (EditText) otpDialog.findViewById(R.id.OPT3ET);
            mPinForthDigitEditText = (EditText) otpDialog.findViewById(R.id.OPT4ET);
            mPinFifththDigitEditText = (EditText) otpDialog.findViewById(R.id.OPT5ET);
            mPinSixthDigitEditText = (EditText) otpDialog.findViewById(R.id.OPT6ET);


            TextView mobileNumberTextView = otpDialog.findViewById(R.id.mob_no);
            resendotpTV = (TextView) otpDialog.findViewById(R.id.resendotpTV);


            mPinHiddenEditText = (EditText) otpDialog.findViewById(R.id.pin_hidden_edittext);
            TextView otpContent = (TextView) otpDialog.findViewById(R.id.text1);

            // The number and the change-number link are hidden, so the change-number listener
            // below only matters if the layout shows that view some other way.
            mobileNumberTextView.setVisibility(View.GONE);
            changeNumberText.setVisibility(View.GONE);
            Button verifyButton = (Button) otpDialog.findViewById(R.id.verifyBtn);

            changeNumberText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    otpDialog.dismiss();

                }
            });
            // Shows the sheet only if it is not already on screen.
            if (otpDialog != null) {
                if (!otpDialog.isShowing()) {
                    otpDialog.show();

                }
            }

            verifyButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads the hidden field, not the boxes. Any non-empty code is sent, even a
                    // partial one such as three digits, and an empty code only shows a toast.
                    final String enteredOtp = mPinHiddenEditText.getText().toString().trim();
                    if (!(enteredOtp.equalsIgnoreCase(""))) {
                        verifyMobileOtpRequest(enteredOtp, otpDialog);
                    } else {

                        Toast.makeText(FeedAdapter2.this.activity, "Please Insert OTP", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Resend marks otpAction first, so the response does not open a second dialog. It then
            // restarts the countdown, clears the boxes and the hidden field, and asks for a new
            // code.
            resendotpTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    otpAction = "resend";
                    startResendTimer();
                    mPinFirstDigitEditText.setText("");
                    mPinSecondDigitEditText.setText("");
                    mPinThirdDigitEditText.setText("");
                    mPinForthDigitEditText.setText("");
                    mPinFifththDigitEditText.setText("");
                    mPinSixthDigitEditText.setText("");
                    // Clearing the hidden field also triggers onTextChanged with length zero,
                    // which clears box one again.
                    mPinHiddenEditText.setText("");
                    sendOtpRequest(FeedAdapter2.this.activity);
                }
            });
            // Listeners are attached only after all the fields above have been assigned, because
            // setupPinListeners dereferences each of them.
            setupPinListeners();

            startResendTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Live row. Click listeners are set once when the holder is created, and each one reads the
     * post at getAdapterPosition() when tapped, so recycled holders act on the row they show now.
     * The name and image area open the owner's profile, while the player area and the live icon
     * play the post's HLS link in "live" mode.
     */
    public class LiveViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout imageContainer;
        public CircleImageView profileImage;
        public ImageView videoImage;
        public ImageView liveIcon;
        public ImageView profileInitials;
        public TextView nameView;
        public MasterFeedsHitResponse feeds;
        public RelativeLayout playerContainer;

        public LiveViewHolder(View itemView) {
            super(itemView);
            imageContainer = itemView.findViewById(R.id.imageRL);
            liveIcon = itemView.findViewById(R.id.liveIV);
            videoImage = itemView.findViewById(R.id.video_image);
            profileImage = itemView.findViewById(R.id.profilepicIV);
            profileInitials = itemView.findViewById(R.id.profilepicIVText);
            playerContainer = itemView.findViewById(R.id.mn_videoplayer);
            nameView = itemView.findViewById(R.id.nameTV);
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils2.openProfile(activity, posts.get(getAdapterPosition()).getPost_owner_info().getId(), false);
                }
            });
            imageContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils2.openProfile(activity, posts.get(getAdapterPosition()).getPost_owner_info().getId(), false);
                }
            });
            playerContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    AppUtils2.playVideo(activity, posts.get(position).getHlslink(), "live");
                }
            });
            liveIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    AppUtils2.playVideo(activity, posts.get(position).getHlslink(), "live");
                }
            });


        }
    }


    /**
     * Creates one FeedPostController per holder and binds its views once. Per-row data comes later
     * through bindPost in onBindViewHolder.
     */
    public class FeedPostViewHolder extends RecyclerView.ViewHolder implements FeedPostController.PostDeleteListener {
        public FeedPostController postBinder;

        public FeedPostViewHolder(View itemView) {
            super(itemView);
            postBinder = new FeedPostController(activity, this);
            // Bind views here
            postBinder.bindViews(itemView);
        }

        /**
         * Called by the controller after a delete; it removes the post through updatePost with
         * type 1, which also notifies the removal.
         */
        @Override
        public void onPostDeleted(PostResponse post) {
            updatePost(post, 1);
        }
    }

    /**
     * Question row with the question text and an option image. Both are wired in onBindViewHolder.
     */
    public class QuestionViewHolder extends RecyclerView.ViewHolder {

        public TextView questionView;
        public FeedPostController postBinder;
        public ImageView optionView;

        public QuestionViewHolder(View itemView) {
            super(itemView);

            questionView = itemView.findViewById(R.id.textquestion);
            optionView = itemView.findViewById(R.id.optionTV);

        }

    }

    /**
     * Suggested-videos row. Every part starts hidden in the constructor and stays hidden until
     * bind finds videos. The list scrolls horizontally.
     */
    public class SuggestedVideosViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rootLayout;
        public TextView titleView;
        public ImageView iconView;
        public TextView viewAllView;
        public RecyclerView videosList;
        public ArrayList<Video> videos;

        public SuggestedVideosViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.mainRelativeL);
            titleView = itemView.findViewById(R.id.textTV);
            iconView = itemView.findViewById(R.id.imageIV);
            viewAllView = itemView.findViewById(R.id.ViewAll);
            videosList = itemView.findViewById(R.id.commonRV);

            rootLayout.setVisibility(View.GONE);
            viewAllView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            videosList.setVisibility(View.GONE);
            videosList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));

        }

        /**
         * Sets a new SuggestedVideoAdapter on each call with a non-empty list. An empty list only
         * hides the inner list and leaves the adapter it had before.
         */
        public void populate(ArrayList<Video> videos) {
            int visibility = View.GONE;
            if (videos.size() > 0) {
                visibility = View.VISIBLE;
                SuggestedVideoAdapter adapter = new SuggestedVideoAdapter(activity, videos, true);
                videosList.setAdapter(adapter);
            }
            videosList.setVisibility(visibility);
        }

        /**
         * Copies FeedsActivity's suggested videos into a new list on every bind. An empty result
         * hides the block and its view-all link. Otherwise it populates the list and shows the
         * block, the link and the title. View all sets spareFlag on the hosting BaseABNavActivity,
         * selects its "Videos" menu item and stores tag_video as true.
         */
        public void bind() {
            viewAllView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseABNavActivity) activity).spareFlag = true;
                    ((BaseABNavActivity) activity).selectMenuItem("Videos");
                    AppPreferences.getInstance().putBoolean("tag_video", true);
                }
            });
            videos = new ArrayList<>();
            videos.addAll(((FeedsActivity) activity).getSuggestedVideos());
            if (videos != null && videos.size() == 0) {
                //hide view completely
                rootLayout.setVisibility(View.GONE);
                viewAllView.setVisibility(View.GONE);

            } else {
                //show suggested videos
                populate(videos);
                rootLayout.setVisibility(View.VISIBLE);
                viewAllView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * Suggested-courses row. It uses the same layout and hidden-until-bound pattern as the videos
     * row, but sets its title from the suggested_courses string.
     */
    public class SuggestedCoursesViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rootLayout;
        public TextView titleView;
        public ImageView iconView;
        public TextView viewAllView;
        public RecyclerView coursesList;
        public ArrayList<Course> courses;

        public SuggestedCoursesViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.mainRelativeL);
            titleView = itemView.findViewById(R.id.textTV);
            iconView = itemView.findViewById(R.id.imageIV);
            viewAllView = itemView.findViewById(R.id.ViewAll);
            coursesList = itemView.findViewById(R.id.commonRV);

            rootLayout.setVisibility(View.GONE);
            viewAllView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            coursesList.setVisibility(View.GONE);
            titleView.setText(activity.getResources().getString(R.string.suggested_courses));
            coursesList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));

        }

        /**
         * Sets a new CourseAdapter on each call with a non-empty list. An empty list hides the
         * inner list.
         */
        public void populate(ArrayList<Course> courses) {
            int visibility = View.GONE;
            if (courses.size() > 0) {
                visibility = View.VISIBLE;
                CourseAdapter adapter = new CourseAdapter(activity, courses);
                coursesList.setAdapter(adapter);
            }
            coursesList.setVisibility(visibility);
        }

        /**
         * Copies FeedsActivity's suggested courses into a new list on every bind. An empty result
         * hides the block, and otherwise the block is populated and shown. View all selects the
         * "Courses" menu item of the hosting BaseABNavActivity.
         */
        public void bind() {
            viewAllView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseABNavActivity) activity).selectMenuItem("Courses");
                }
            });
            courses = new ArrayList<>();
            courses.addAll(((FeedsActivity) activity).getSuggestedCourses());
            if (courses != null && courses.size() == 0) {
                //hide view completely
                rootLayout.setVisibility(View.GONE);
                viewAllView.setVisibility(View.GONE);

            } else {
                //show suggested courses
                populate(courses);
                rootLayout.setVisibility(View.VISIBLE);
                viewAllView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
            }
        }

    }

}
