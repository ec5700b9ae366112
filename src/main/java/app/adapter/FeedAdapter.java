/*
 * Drives a mixed social feed in a RecyclerView and also hosts a six-digit OTP bottom sheet for
 * phone verification. getItemViewType turns each post's post_type, or segment_type when post_type
 * is null, into an integer code. onCreateViewHolder and onBindViewHolder use the same codes to
 * pick a layout and holder: generic posts, people rows, live streams, suggested videos or courses,
 * and questions. The people, video and course rows read their lists from the hosting FeedsActivity
 * when they are bound. The OTP part runs through shared fields: requestOtp opens the dialog,
 * showOtpDialog wires the digit boxes, and verifyOtp saves the new number into preferences and the
 * cache.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.zalvaNo.main.app.Courses.Activity.CourseActivity;
import com.zalvaNo.main.app.CustomViews.QuizWebView;
import com.zalvaNo.main.app.Feeds.Activity.FeedsActivity;
import com.zalvaNo.main.app.Feeds.Activity.PostActivity;
import com.zalvaNo.main.app.Model.Banner;
import com.zalvaNo.main.app.Model.Courses.Course;
import com.zalvaNo.main.app.Model.People;
import com.zalvaNo.main.app.Model.User;
import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.MasterFeedsHitResponse;
import com.zalvaNo.main.app.Response.ParentResponse.PostParentResponse;
import com.zalvaNo.main.app.Response.PostResponse;
import com.zalvaNo.main.app.Study.Activity.StudyActivtiy;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import de.hdodenhof.circleimageview.CircleImageView;

import com.koushikdutta.async.future.FutureCallback;

import app.course.holder.FeedPostController;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.network.endpoints.ApiRequest;
import app.ui.base.AppConstants;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The adapter is itself the focus, key and text listener for the OTP digit fields, so the fields
 * of only one OTP dialog can be wired at a time; opening a new dialog reassigns every pin field.
 */
public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnFocusChangeListener, View.OnKeyListener, TextWatcher {
    public Activity activity;
    public Context context;
    /**
     * The caller's list is kept by reference, not copied; updatePost replaces and removes entries
     * in it directly, so the caller sees those changes.
     */
    public ArrayList<PostResponse> posts;
    public com.google.android.material.bottomsheet.BottomSheetDialog otpDialog;
    public MasterFeedsHitResponse feedsResponse;
    public com.google.android.material.bottomsheet.BottomSheetDialog secondaryDialog;

    private static final String TAG = "FeedRVAdapter";

    /**
     * Overwritten by every onBindViewHolder call, so it holds the most recently bound position,
     * not the position of any particular row.
     */
    public int position;
    /**
     * Filled from AppConstants when the dialog opens; both OTP requests send mobileNumber, and
     * requestOtp writes both values back to AppConstants on success.
     */
    private String mobileNumber;
    private String countryCode;


    /**
     * Display-only boxes, one digit each; onTextChanged fills them from the hidden field, which
     * holds the real input.
     */
    private EditText mPinFirstDigitEditText, mPinSecondDigitEditText, mPinThirdDigitEditText,
            mPinForthDigitEditText, mPinFifththDigitEditText, mPinSixthDigitEditText;
    /**
     * The field that actually receives keystrokes; its whole text is what the verify button
     * submits.
     */
    private EditText mPinHiddenEditText;
    private TextView verifyTextTV, resendotpTV;
    /**
     * Set to "resend" by the resend link so that requestOtp's success callback skips opening a
     * second dialog; nothing in this class sets it back.
     */
    public String otpAction = "";
    /**
     * Receives the "otp" value from the request response; the verify button submits the typed
     * text, not this value.
     */
    public String otp = "";
    private TextView tvTimer;
    private CountDownTimer countDownTimer = null;
    /**
     * Whole seconds left on the resend countdown, updated on every tick.
     */
    public long timerSeconds = 0;
    private int multiplePermissionCounter = 0;

    /**
     * Both a Context and an Activity are stored; the Activity is used for system services,
     * intents, toasts and the casts to the host activity types.
     */
    public FeedAdapter(Context context, ArrayList<PostResponse> posts, Activity activity) {
        this.context = context;
        this.posts = posts;
        this.activity = activity;
    }

    /**
     * Closes the soft keyboard through the InputMethodManager, using the window token of the given
     * field; a null field is ignored.
     */
    public void hideKeyboard(EditText mEditText) {
        if (mEditText == null)
            return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }


    /**
     * Asks the InputMethodManager to show the keyboard for the given field, which should already
     * have focus; a null field is ignored.
     */
    public void showKeyboard(EditText mEditText) {
        if (mEditText == null)
            return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, 0);
    }

    /**
     * Turns on both focusable flags before requesting focus, because in touch mode requestFocus
     * has no effect on a view that is not focusable in touch mode.
     */
    public static void focusPinField(EditText mEditText) {
        if (mEditText == null)
            return;
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
    }


    /**
     * Builds a new bottom sheet, binds its views to the adapter's pin fields, shows it and starts
     * the resend countdown; the otp argument is not read. Any exception during setup is only
     * printed, so a layout missing one of these ids leaves the dialog part-built.
     */
    @SuppressLint("SetTextI18n")
    public void showOtpDialog(final Activity activity, String otp) {
        try {
            // Takes its copy of the number from AppConstants, so that value must be set before the
            // dialog opens.
            mobileNumber = AppConstants.mobileNumber;
            countryCode = AppConstants.countryCode;
            otpDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(activity, R.style.videosheetDialogThemenew);
            otpDialog.setContentView(R.layout.new_otp_dailog);
            otpDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimationnew;
            tvTimer = otpDialog.findViewById(R.id.tv_timer);
            TextView otpMsg1 = (TextView) otpDialog.findViewById(R.id.text1);
            TextView otpMsg2 = (TextView) otpDialog.findViewById(R.id.text2);
            TextView changeNo = (TextView) otpDialog.findViewById(R.id.tv_change_no);
            TextView tvDigt = (TextView) otpDialog.findViewById(R.id.tv_entr_digt);
            TextView tvRcv = (TextView) otpDialog.findViewById(R.id.tv_didnt_rcv);
            // The sheet does not close on an outside tap; it closes through a successful
            // verification or the change-number handler.
            otpDialog.setCanceledOnTouchOutside(false);
            mPinFirstDigitEditText = (EditText) otpDialog.findViewById(R.id.OPT1ET);
            mPinSecondDigitEditText = (EditText) otpDialog.findViewById(R.id.OPT2ET);
            mPinThirdDigitEditText = (EditText) otpDialog.findViewById(R.id.OPT3ET);
            mPinForthDigitEditText = (EditText) otpDialog.findViewById(R.id.OPT4ET);
            mPinFifththDigitEditText = (EditText) otpDialog.findViewById(R.id.OPT5ET);
            mPinSixthDigitEditText = (EditText) otpDialog.findViewById(R.id.OPT6ET);
            TextView mob_no = (TextView) otpDialog.findViewById(R.id.mob_no);
            resendotpTV = (TextView) otpDialog.findViewById(R.id.resendotpTV);
            mPinHiddenEditText = (EditText) otpDialog.findViewById(R.id.pin_hidden_edittext);

            TextView practice = otpDialog.findViewById(R.id.text1);
            // The number text and the change-number link are hidden, so the click handler wired
            // below cannot be reached from this layout as configured.
            mob_no.setVisibility(View.GONE);
            changeNo.setVisibility(View.GONE);
            Button verifyBtn = otpDialog.findViewById(R.id.verifyBtn);
            changeNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    otpDialog.dismiss();
                }
            });

            // The dialog was just created, so this check passes and the sheet is shown before the
            // listeners are attached.
            if (otpDialog != null && !otpDialog.isShowing()) {
                otpDialog.show();
            }

            verifyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the hidden field rather than the six boxes; a blank value after
                    // trimming shows a toast and sends nothing.
                    String otp = mPinHiddenEditText.getText().toString().trim();
                    if (!otp.equalsIgnoreCase("")) {
                        verifyOtp(otp, otpDialog);
                    } else {
                        Toast.makeText(FeedAdapter.this.activity, "Please Insert OTP", Toast.LENGTH_SHORT).show();
                    }

                }
            });

            resendotpTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag has to be set before requestOtp runs, because the success callback
                    // reads it to decide whether to open another dialog.
                    otpAction = "resend";
                    // Hides the resend link again for a new 15-second wait, so it cannot be tapped
                    // again until the countdown ends.
                    startResendTimer();
                    // Clears every box and then the hidden field; clearing the hidden field also
                    // fires onTextChanged with length 0.
                    mPinFirstDigitEditText.setText("");
                    mPinSecondDigitEditText.setText("");
                    mPinThirdDigitEditText.setText("");
                    mPinForthDigitEditText.setText("");
                    mPinFifththDigitEditText.setText("");
                    mPinSixthDigitEditText.setText("");
                    mPinHiddenEditText.setText("");
                    requestOtp(FeedAdapter.this.activity);
                }
            });

            // Listeners can only be attached once the findViewById calls above have assigned the
            // pin fields.
            setPinListeners();

            startResendTimer();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes typing in the hidden field to onTextChanged, focus on any digit box to onFocusChange,
     * and key presses in all seven fields to onKey.
     */
    private void setPinListeners() {
        mPinHiddenEditText.addTextChangedListener(this);
        // Set focus listeners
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
        mPinHiddenEditText.setOnKeyListener(this);
    }

    /**
     * Hides the resend link and counts down 15 seconds in 1-second ticks, showing the remaining
     * time in tvTimer; each call creates a new timer and replaces the reference to the last one.
     */
    private void startResendTimer() {
        resendotpTV.setVisibility(View.INVISIBLE);
        countDownTimer = new CountDownTimer(15000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so a tick at 14,500 ms gives 14 and shows
                // "00:14".
                timerSeconds = millisUntilFinished / 1000;
                tvTimer.setText("00:" + timerSeconds);

            }

            // When the countdown ends the resend link appears and the timer text is cleared.
            public void onFinish() {
                resendotpTV.setVisibility(View.VISIBLE);
                tvTimer.setText("");
            }
        }.start();
    }

    /**
     * Shows the message as a short toast; headerName has no effect on what is shown.
     */
    private void showToast(String message, String headerName) {
        final Toast toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Sends the stored mobile number and the typed OTP through Retrofit when a network is
     * available; otherwise it shows a retry toast and makes no call.
     */
    private void verifyOtp(String otp, com.google.android.material.bottomsheet.BottomSheetDialog dialog) {
        if (AppUtils2.isNetworkAvailable(activity)) {
            WebInterface webInterface = ApiClient.createService(WebInterface.class);
            Call<com.google.gson.JsonObject> call = webInterface.API_UPDATE_MOBILE_NUMBER_otp(mobileNumber, otp);
            call.enqueue(new Callback<com.google.gson.JsonObject>() {

                @Override
                public void onResponse(Call<com.google.gson.JsonObject> call, Response<com.google.gson.JsonObject> response) {
                    // Retrofit gives a null body for a non-success HTTP status, and in that case
                    // the response is ignored without any toast.
                    if (response.body() != null) {
                        com.google.gson.JsonElement articalResponse = response.body();
                        JSONObject object = null;
                        try {
                            // The Gson tree is printed back to a string and parsed again as an
                            // org.json object so the optString lookups below can be used.
                            object = new JSONObject(articalResponse.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Success is the literal string "true" in the status field; any other
                        // value shows the server's message and leaves the dialog open.
                        if (object.optString("status").equals("true")) {
                            showToast(object.optString("message"), "https://app.example/index.php/api/user/User_mobile_change/update_mobile_number");
                            // On success the verified flag is set and the stored user gets the
                            // number and country code from AppConstants, which requestOtp filled
                            // with this dialog's values.
                            AppPreferences.getInstance().putBoolean("is_phone_verified", true);
                            User user = AppPreferences.getInstance().getUser();
                            user.setMobile(AppConstants.mobileNumber);
                            user.setC_code(AppConstants.countryCode);
                            // The updated user goes to both the cache and preferences, so either
                            // source returns the new number afterwards.
                            AppUtils2.getCache(activity).put("user", user);
                            AppPreferences.getInstance().saveUser(user);
                            dialog.dismiss();
                        } else {
                            showToast(object.optString("message"), "https://app.example/index.php/api/user/User_mobile_change/update_mobile_number");
                        }
                    }


                }

                @Override
                public void onFailure(Call<com.google.gson.JsonObject> call, Throwable t) {
                    // On a network or conversion failure the throwable's message is shown as a
                    // toast.
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks the server to send an OTP to the stored mobile number; on success it stores the
     * returned otp and, unless otpAction is "resend", opens the dialog.
     */
    private void requestOtp(final Activity activity) {
        if (AppUtils2.isNetworkAvailable(activity)) {
            WebInterface webInterface = ApiClient.createService(WebInterface.class);
            Call<com.google.gson.JsonObject> call = webInterface.API_UPDATE_MOBILE_NUMBER_new(mobileNumber);
            call.enqueue(new Callback<com.google.gson.JsonObject>() {

                @Override
                public void onResponse(Call<com.google.gson.JsonObject> call, Response<com.google.gson.JsonObject> response) {
                    if (response.body() != null) {
                        com.google.gson.JsonElement articalResponse = response.body();
                        try {
                            JSONObject object = new JSONObject(articalResponse.toString());
                            // A failure status shows the server message and passes auth_code to
                            // SessionUtils.handleSessionCode, which can act on session-related
                            // codes.
                            if (object.optString("status").equals("true")) {
                                AppPreferences.getInstance().getUser();
                                // Writes the adapter's copies back to the global AppConstants,
                                // which verifyOtp later reads when it updates the user.
                                AppConstants.countryCode = FeedAdapter.this.countryCode;
                                AppConstants.mobileNumber = FeedAdapter.this.mobileNumber;
                                JSONObject data = object.getJSONObject("data");
                                // A success response without a "data" object or "otp" string
                                // throws JSONException, which is caught below and stops the dialog
                                // from opening.
                                otp = data.getString("otp");
                                // On the first request the dialog is opened here; on a resend the
                                // dialog that is already showing is reused.
                                if (!otpAction.equalsIgnoreCase("resend")) {
                                    showOtpDialog(activity, otp);
                                }
                            } else {
                                Toast.makeText(activity, object.getString("message"), Toast.LENGTH_SHORT).show();
                                SessionUtils.handleSessionCode(activity, object.optString("auth_code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onFailure(Call<com.google.gson.JsonObject> call, Throwable t) {
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });


        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Do 0 replaces the post with the same id and redraws it; Do 1 removes the post with that id;
     * any other Do value and a null post change nothing.
     */
    public void updatePost(PostResponse updatedPost, int Do) {
        if (updatedPost != null) {
            if (Do == 0) {
                for (int i = 0; i < posts.size(); i++) {
                    if (posts.get(i).getId().equals(updatedPost.getId())) {
                        posts.set(i, updatedPost);
                        // Passing the post as a payload lets RecyclerView call the payload-aware
                        // bind, which falls back to the full onBindViewHolder unless that overload
                        // is overridden.
                        notifyItemChanged(i, updatedPost);
                        // Setting i to the size ends the loop after the first match, so only one
                        // entry is changed even if ids repeat.
                        i = posts.size();
                    }
                }
            } else if (Do == 1) {
                for (int i = 0; i < posts.size(); i++) {
                    // Posts with a null id are skipped in the removal pass.
                    if (posts.get(i).getId() != null && posts.get(i).getId().equals(updatedPost.getId())) {
                        // The item is removed from the list before RecyclerView is told, so the
                        // adapter's count already matches when the removal animation runs.
                        posts.remove(i);
                        notifyItemRemoved(i);
                        i = posts.size();
                    }
                }
            }
        }
    }

    /**
     * Maps post_type strings to the codes used by onCreateViewHolder and onBindViewHolder,
     * checking them in order; for example "user_post_type_video" gives 2, the same as a normal
     * post.
     */
    @Override
    public int getItemViewType(int position) {
        if (posts.get(position).getPost_type() != null && posts.get(position).getPost_type().equals("user_post_type_mcq")) {
            posts.get(position).getPost_type();
            return 1;
        } else if (posts.get(position).getPost_type() != null && (posts.get(position).getPost_type().equals("user_post_type_normal") || posts.get(position).getPost_type().equals("user_post_type_video"))) {
            posts.get(position).getPost_type();
            return 2;
        } else if (posts.get(position).getPost_type() != null && posts.get(position).getPost_type().equals("user_post_type_people")) {
            posts.get(position).getPost_type();
            return 3;
        } else if (posts.get(position).getPost_type() != null && posts.get(position).getPost_type().equals("user_post_type_livestream")) {
            return 5;
        } else if (posts.get(position).getPost_type() != null && posts.get(position).getPost_type().equals("user_post_type_expert_people")) {
            posts.get(position).getPost_type();
            return 6;
        } else if (posts.get(position).getPost_type() != null && posts.get(position).getPost_type().equals("user_post_type_suggested_videos")) {
            return 8;
        } else if (posts.get(position).getPost_type() != null && posts.get(position).getPost_type().equals("user_post_type_suggested_courses")) {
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
        } else {
            // Any type not matched above gets 69, which onCreateViewHolder turns into an empty
            // view holder.
            return 69;
        }
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    /**
     * Recomputes the view type for the position and casts the holder to the class that
     * onCreateViewHolder makes for that code, so both methods must use the same mapping. Code 69
     * matches no branch and nothing is bound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.position = position;
        int viewType = getItemViewType(position);
        if (viewType == 5) {
            LiveViewHolder liveHolder = (LiveViewHolder) holder;
            PostParentResponse data = posts.get(position);
            liveHolder.videoPlayer.setVisibility(View.VISIBLE);
            liveHolder.videoImage.setScaleType(ImageView.ScaleType.FIT_XY);
            // Converts the owner's name to title case in the model itself, then shows it
            // upper-cased and bold followed by "LIVE".
            data.getPost_owner_info().setName(AppUtils2.toTitleCase(data.getPost_owner_info().getName()));
            liveHolder.nameText.setText(Html.fromHtml("<b>" + (data.getPost_owner_info().getName().toUpperCase() + "</b> LIVE")));
            // A non-empty picture URL is loaded as a bitmap with Ion; the default picture is shown
            // if the load gives no bitmap.
            if (!TextUtils.isEmpty(data.getPost_owner_info().getProfile_picture())) {
                liveHolder.profileImage.setVisibility(View.VISIBLE);
                liveHolder.profileInitials.setVisibility(View.GONE);
                // The load is asynchronous; its callback names its bitmap data, which hides the
                // post's data variable inside the callback.
                com.koushikdutta.ion.Ion.with(liveHolder.profileImage.getContext())
                        .load(data.getPost_owner_info().getProfile_picture())
                        .asBitmap()
                        .setCallback(new FutureCallback<Bitmap>() {
                            @Override
                            public void onCompleted(Exception e, Bitmap data) {
                                if (data != null) {
                                    liveHolder.profileImage.setImageBitmap(data);
                                } else {
                                    liveHolder.profileImage.setImageResource(R.mipmap.default_pic);
                                }
                            }
                        });
            } else {
                // Without a picture URL a generated avatar from the name and id is shown in the
                // initials view; if none can be made, the default picture is shown instead.
                Drawable drawable = AppUtils2.createAvatar(data.getPost_owner_info().getName(), activity, data.getPost_owner_info().getId());
                if (drawable != null) {
                    liveHolder.profileImage.setVisibility(View.GONE);
                    liveHolder.profileInitials.setVisibility(View.VISIBLE);
                    liveHolder.profileInitials.setImageDrawable(drawable);
                } else {
                    liveHolder.profileImage.setVisibility(View.VISIBLE);
                    liveHolder.profileInitials.setVisibility(View.GONE);
                    liveHolder.profileImage.setImageResource(R.mipmap.default_pic);
                }
            }
        } else if (viewType == 3) {
            PeopleViewHolder peopleHolder = (PeopleViewHolder) holder;
            // Code 3 (people you may know) uses section 1, and code 6 (expert people) uses section
            // 0.
            peopleHolder.showPeopleSection(1);
        } else if (viewType == 6) {
            PeopleViewHolder peopleHolder = (PeopleViewHolder) holder;
            peopleHolder.showPeopleSection(0);
        } else if (viewType == 8) {
            VideosViewHolder videosHolder = (VideosViewHolder) holder;
            videosHolder.bindVideos();
        } else if (viewType == 9) {
            ((CoursesViewHolder) holder).bindCourses();
        } else if (viewType == 1 || viewType == 2 || viewType == 10 || viewType == 11 || viewType == 12 || viewType == 13 ||
                viewType == 14 || viewType == 16) {

            // All generic post codes share one holder; FeedPostController.bindPost gets the view
            // type so it can lay out each kind of post.
            PostViewHolder postViewHolder = (PostViewHolder) holder;
            PostResponse postResponse = posts.get(position);
            postViewHolder.postView.bindPost(postResponse, viewType);
        } else if (viewType == 15) {
            QuestionViewHolder quizOptionViewHolder = (QuestionViewHolder) holder;
            PostResponse question = posts.get(position);
            // Code 15 rows show only the question text, prefixed with "Question:-".
            quizOptionViewHolder.questionText.setText("Question:-  " + posts.get(position).getQuestion());
            quizOptionViewHolder.questionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so the post that is showing now is
                    // opened; NO_POSITION during a layout change is ignored.
                    int pos = quizOptionViewHolder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Intent intent = new Intent(activity, QuizWebView.class);
                    intent.putExtra("report_id", posts.get(pos).getReport_id());
                    intent.putExtra("q_id", posts.get(pos).getQ_id());
                    activity.startActivity(intent);
                }
            });
            quizOptionViewHolder.optionIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        }
    }


    /**
     * Chooses a layout and holder for each code from getItemViewType; every code bound in
     * onBindViewHolder must get the matching holder class here.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1 || viewType == 2 || viewType == 10 || viewType == 11 || viewType == 12 || viewType == 13 ||
                viewType == 14 || viewType == 16) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_feeds, parent, false);
            return new PostViewHolder(view);
        } else if (viewType == 3 || viewType == 6) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_people_you_m_k, parent, false);
            return new PeopleViewHolder(view);
        } else if (viewType == 5) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_livestream, parent, false);
            return new LiveViewHolder(view);
        } else if (viewType == 8) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_feeds_suggested_videos, parent, false);
            return new VideosViewHolder(view);
        } else if (viewType == 9) {
            // Suggested courses reuse the suggested-videos layout; CoursesViewHolder sets its own
            // title.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_feeds_suggested_videos, parent, false);
            return new CoursesViewHolder(view);

        } else if (viewType == 15) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question, parent, false);
            return new QuestionViewHolder(view);
        } else {
            // Unknown types get a blank plain View. RecyclerView.ViewHolder is abstract, so an
            // anonymous subclass is created.
            return new RecyclerView.ViewHolder(new View(context)) {
            };
        }
    }


    /**
     * Runs for the six digit boxes. A box that gains focus breaks out of the switch. A box that
     * loses focus falls through every later case to default and returns, as do views with other
     * ids.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.OPT1ET:
                if (hasFocus) {
                    break;
                }
            case R.id.OPT2ET:
                if (hasFocus) {
                    break;
                }
            case R.id.OPT3ET:
                if (hasFocus) {
                    break;
                }
            case R.id.OPT4ET:
                if (hasFocus) {
                    break;
                }
            case R.id.OPT5ET:
                if (hasFocus) {
                    break;
                }
            case R.id.OPT6ET:
                if (hasFocus) {
                    break;
                }
            default:
                return;

        }
        // Any digit box that gains focus hands it to the hidden field that collects the input
        focusPinField(mPinHiddenEditText);
        showKeyboard(mPinHiddenEditText);
    }

    /**
     * Only handles the delete key on the hidden field, and it always returns false, so the key
     * event is never consumed here.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down events are handled, so each press of delete clears one box and not two.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.pin_hidden_edittext:
                    // The box that is cleared is the one holding the last typed digit: a length of
                    // 4 clears the fourth box. The hidden field then deletes its own character and
                    // onTextChanged shows the shorter text.
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        // Clear the digit box of the last entered digit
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
                        else
                            return false;
                    } else
                        return false;
                // After the delete case finishes it falls into default, which returns false, so
                // the EditText still performs its normal deletion.
                default:
                    return false;
            }
        }
        return false;
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Mirror the hidden field's text into the six digit boxes
        if (s.length() == 0) mPinFirstDigitEditText.setText("");
        else if (s.length() == 1) {
            // At length 1 every later box is cleared, so boxes left over from a longer earlier
            // entry do not stay visible.
            mPinFirstDigitEditText.setText(s.charAt(0) + "");
            mPinSecondDigitEditText.setText("");
            mPinThirdDigitEditText.setText("");
            mPinForthDigitEditText.setText("");
            mPinFifththDigitEditText.setText("");
            mPinSixthDigitEditText.setText("");
        } else if (s.length() == 2) {
            // Each length writes only the newest character and clears the boxes after it; for
            // "123" the third box shows '3' and boxes 4 to 6 are cleared.
            mPinSecondDigitEditText.setText(s.charAt(1) + "");
            mPinThirdDigitEditText.setText("");
            mPinForthDigitEditText.setText("");
            mPinFifththDigitEditText.setText("");
            mPinSixthDigitEditText.setText("");
        } else if (s.length() == 3) {
            mPinThirdDigitEditText.setText(s.charAt(2) + "");
            mPinForthDigitEditText.setText("");
            mPinFifththDigitEditText.setText("");
            mPinSixthDigitEditText.setText("");
        } else if (s.length() == 4) {
            mPinForthDigitEditText.setText(s.charAt(3) + "");
            mPinFifththDigitEditText.setText("");
            mPinSixthDigitEditText.setText("");
        } else if (s.length() == 5) {
            mPinFifththDigitEditText.setText(s.charAt(4) + "");
            mPinSixthDigitEditText.setText("");
        } else if (s.length() == 6) {
            // Entering the sixth digit closes the keyboard; a length above six matches no branch
            // and the boxes keep their last state.
            mPinSixthDigitEditText.setText(s.charAt(5) + "");
            hideKeyboard(mPinForthDigitEditText);
        }

    }

    /**
     * Only onTextChanged is used to update the boxes; the other two TextWatcher callbacks do
     * nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    /**
     * Holder for live-stream rows; its click listeners look up the post with getAdapterPosition at
     * click time, so they always act on the current item.
     */
    public class LiveViewHolder extends RecyclerView.ViewHolder {

        public ImageView videoImage, liveIcon;
        public CircleImageView profileImage;
        public ImageView profileInitials;
        public MasterFeedsHitResponse feedResponse;
        public TextView nameText;
        public RelativeLayout videoPlayer, imageContainer;

        public LiveViewHolder(View view) {
            super(view);
            imageContainer = (RelativeLayout) view.findViewById(R.id.imageRL);
            liveIcon = (ImageView) view.findViewById(R.id.liveIV);
            videoImage = (ImageView) view.findViewById(R.id.video_image);
            profileImage = (CircleImageView) view.findViewById(R.id.profilepicIV);
            profileInitials = (ImageView) view.findViewById(R.id.profilepicIVText);
            videoPlayer = (RelativeLayout) view.findViewById(R.id.mn_videoplayer);
            nameText = (TextView) view.findViewById(R.id.nameTV);
            nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the name or the image area opens the owner's profile.
                    AppUtils2.openProfile(activity, posts.get(getAdapterPosition()).getPost_owner_info().getId(), false);
                }
            });
            imageContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils2.openProfile(activity, posts.get(getAdapterPosition()).getPost_owner_info().getId(), false);
                }
            });
            videoPlayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The player area and the live icon both play the post's HLS link in "live"
                    // mode.
                    int position = getAdapterPosition();
                    AppUtils2.playVideo(activity, posts.get(position).getHlslink(), "live");
                }
            });
            liveIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    AppUtils2.playVideo(activity, posts.get(position).getHlslink(), "live");
                }
            });
        }
    }

    /**
     * Holder for generic posts; one FeedPostController per holder finds the views once and is
     * re-bound for each post.
     */
    public class PostViewHolder extends RecyclerView.ViewHolder implements FeedPostController.PostDeleteListener {
        public FeedPostController postView;

        public PostViewHolder(View itemView) {
            super(itemView);
            // The holder is passed as the delete listener, so a post the controller deletes is
            // then removed from this adapter.
            postView = new FeedPostController(activity, this);
            postView.bindViews(itemView);

        }

        @Override
        public void onPostDeleted(PostResponse post) {
            // Removal goes through updatePost with Do 1, which matches the post by id.
            updatePost(post, 1);
        }
    }

    /**
     * Holder for question rows; only the question text and the option icon are looked up from the
     * layout.
     */
    public class QuestionViewHolder extends RecyclerView.ViewHolder {
        public TextView questionText;
        public ImageView optionIcon;
        public FeedPostController postView;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            questionText = (TextView) itemView.findViewById(R.id.textquestion);
            optionIcon = (ImageView) itemView.findViewById(R.id.optionTV);

        }
    }


    /**
     * Holder for people and expert rows, and the ApiRequest callback for the banner hit-count
     * request; its data comes from FeedsActivity, so only that activity can host these rows.
     */
    public class PeopleViewHolder extends RecyclerView.ViewHolder implements ApiRequest.ApiCallback {

        public TextView headingText, viewAllText;
        public PeopleAdapter2 peopleAdapter;
        public RecyclerView peopleRecycler;
        /**
         * Built when the field is initialized, with this holder as the callback that supplies
         * requests through createRequest.
         */
        public ApiRequest apiRequest = new ApiRequest(this, activity);
        public ArrayList<People> people;
        public LinearLayout bannerLayout;
        public RelativeLayout peopleContainer, pymkLayout, expertLayout;
        public ImageView bannerImage;
        public Banner banner;
        public TextView adText, adHeading;
        public Button actionButton;

        public PeopleViewHolder(View itemView) {
            super(itemView);
            headingText = (TextView) itemView.findViewById(R.id.peopleknownTV1);
            peopleContainer = (RelativeLayout) itemView.findViewById(R.id.mainRelativeL);
            bannerImage = (ImageView) itemView.findViewById(R.id.imageIV);
            adText = (TextView) itemView.findViewById(R.id.advertismentText);
            adHeading = (TextView) itemView.findViewById(R.id.adheading);
            peopleRecycler = (RecyclerView) itemView.findViewById(R.id.peopleRV);
            pymkLayout = (RelativeLayout) itemView.findViewById(R.id.pymkRL);
            expertLayout = (RelativeLayout) itemView.findViewById(R.id.rl_follow_expert);
            viewAllText = (TextView) itemView.findViewById(R.id.peopleknownViewAll);
            bannerLayout = (LinearLayout) itemView.findViewById(R.id.bannerLL);
            actionButton = (Button) itemView.findViewById(R.id.actionbtn);
            peopleRecycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            expertLayout.setVisibility(View.GONE);
        }

        /**
         * Builds a new PeopleAdapter2 on each call; section 1 passes "list_view_all" and section 0
         * passes null. An empty list hides the heading and the container.
         */
        public void showPeople(ArrayList<People> people, int sectionView) {
            if (people.size() > 0) {
                if (sectionView == 0) {
                    peopleAdapter = new PeopleAdapter2(people, activity, "people_list_feed", null, 0);
                }
                if (sectionView == 1) {
                    peopleAdapter = new PeopleAdapter2(people, activity, "people_list_feed", "list_view_all", 0);
                }
                peopleRecycler.setAdapter(peopleAdapter);
                headingText.setVisibility(View.VISIBLE);
                peopleContainer.setVisibility(View.VISIBLE);
            } else {
                peopleContainer.setVisibility(View.GONE);
                headingText.setVisibility(View.GONE);
            }
        }

        /**
         * Shows the banner in place of the people list, or hides the banner area when data is
         * null; both the image and the action button open the link chosen by type_link.
         */
        public void showBanner(final Banner data) {
            if (data != null) {
                bannerLayout.setVisibility(View.VISIBLE);
                AppUtils2.loadImage(context, bannerImage, data.getImage_link());
                headingText.setVisibility(View.GONE);
                viewAllText.setVisibility(View.GONE);
                peopleRecycler.setVisibility(View.GONE);

                adHeading.setText(data.getBanner_title());
                actionButton.setText(data.getButton_text());
                adText.setText(data.getText());
            } else {
                bannerLayout.setVisibility(View.GONE);
            }
            bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Type "1" opens the web link, "2" opens CourseActivity, and "3" opens
                    // StudyActivtiy; any non-null type, including other values, still counts a
                    // hit.
                    if (data.getType_link() != null) {

                        if (data.getType_link().equals("1")) {
                            AppUtils2.openUrl(activity, data.getWeb_link());
                        } else if (data.getType_link().equals("2")) {
                            Intent intent = new Intent(activity, CourseActivity.class);
                            intent.putExtra("frag_type", "single_study");
                            // The course id travels through preferences under "id", not as an
                            // intent extra.
                            AppPreferences.getInstance().putString("id", data.getCourse_link());
                            activity.startActivity(intent);

                        } else if (data.getType_link().equals("3")) {
                            Course course = new Course();
                            // The banner's study_type value is used as the id of a new Course sent
                            // to the study screen.
                            course.setId(data.getStudy_type());
                            Intent intent = new Intent(activity, StudyActivtiy.class);
                            intent.putExtra("course_data", course);
                            activity.startActivity(intent);

                        }
                        // The banner must be stored before the request is sent, because
                        // createRequest reads its id for the body parameter.
                        banner = data;
                        apiRequest.sendRequest("https://app.example/index.php/api/fanwall/Fan_wall_banner/update_banner_hit_count", "", false);

                    }
                }
            });
            // The action button uses the same routing and hit counting as the banner image.
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (data.getType_link() != null) {

                        if (data.getType_link().equals("1")) {
                            AppUtils2.openUrl(activity, data.getWeb_link());
                        } else if (data.getType_link().equals("2")) {
                            Intent intent = new Intent(activity, CourseActivity.class);
                            intent.putExtra("frag_type", "single_study");
                            AppPreferences.getInstance().putString("id", data.getCourse_link());
                            activity.startActivity(intent);

                        } else if (data.getType_link().equals("3")) {
                            Course course = new Course();
                            course.setId(data.getStudy_type());
                            Intent intent = new Intent(activity, StudyActivtiy.class);
                            intent.putExtra("course_data", course);
                            activity.startActivity(intent);

                        }
                        banner = data;
                        apiRequest.sendRequest("https://app.example/index.php/api/fanwall/Fan_wall_banner/update_banner_hit_count", "", false);
                    }

                }
            });
        }

        /**
         * Loads either experts (section 0) or people you may know (section 1) from FeedsActivity,
         * sets the heading, wires view-all, shows or hides the section, and then fills the list.
         */
        public void showPeopleSection(final int sectionType) {
            people = new ArrayList<>();
            if (sectionType == 0) {
                // The argument 0 here and 1 in the view-all handler pick which list FeedsActivity
                // returns, so the inline row and the full screen can show different lists.
                people = ((FeedsActivity) activity).getExperts(0);
                headingText.setText(activity.getString(R.string.follow_experts));
            } else if (sectionType == 1) {
                people = ((FeedsActivity) activity).getPeopleYouMayKnow(0);
                headingText.setText(activity.getString(R.string.people_you_may_know));
            }


            viewAllText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, PostActivity.class);
                    ArrayList<People> people;
                    if (sectionType == 0) {
                        intent.putExtra("frag_type", "list_expert_view_all");
                        people = ((FeedsActivity) activity).getExperts(1);
                        // The full list goes to PostActivity as an intent extra, and frag_type
                        // tells that screen which list it is showing.
                        intent.putExtra("people_list_common", people);
                    } else if (sectionType == 1) {
                        intent.putExtra("frag_type", "list_view_all");
                        people = ((FeedsActivity) activity).getPeopleYouMayKnow(1);
                        intent.putExtra("people_list_common", people);
                    }
                    intent.putExtra("common_people_type", 1);
                    // Sets a global flag before the people screen starts, in addition to the
                    // intent extras.
                    AppConstants.commonPeopleFlag = "true";
                    activity.startActivity(intent);
                }
            });
            headingText.setVisibility(View.VISIBLE);
            viewAllText.setVisibility(View.VISIBLE);
            peopleRecycler.setVisibility(View.VISIBLE);
            // An empty list hides the whole section, including the view-all link that was made
            // visible just above.
            if (people != null && people.size() == 0) {
                peopleContainer.setVisibility(View.GONE);
                pymkLayout.setVisibility(View.GONE);
                viewAllText.setVisibility(View.GONE);
                expertLayout.setVisibility(View.GONE);
            } else {
                pymkLayout.setVisibility(View.VISIBLE);
                viewAllText.setVisibility(View.VISIBLE);
                peopleContainer.setVisibility(View.VISIBLE);
                expertLayout.setVisibility(View.VISIBLE);
            }
            // showPeople runs after the visibility block and sets the visibility of the heading
            // and container again from the list size.
            showPeople(people, sectionType);
        }

        /**
         * Supplies the Ion request for the banner hit-count URL: a load with a 10-second timeout
         * and the stored banner's id as the banner_id body parameter. Any other URL gets null.
         */
        @Override
        public com.koushikdutta.ion.builder.Builders.Any.B createRequest(String url) {
            switch (url) {
                case "https://app.example/index.php/api/fanwall/Fan_wall_banner/update_banner_hit_count":
                    return (com.koushikdutta.ion.builder.Builders.Any.B) com.koushikdutta.ion.Ion.with(activity)
                            .load("https://app.example/index.php/api/fanwall/Fan_wall_banner/update_banner_hit_count")
                            .setTimeout(10000).setBodyParameter("banner_id", banner.getId());

                default:
                    return null;
            }
        }

        /**
         * The hit-count response and errors are not used; both callbacks do nothing.
         */
        @Override
        public void onSuccess(JSONObject resultObject, String url, String tag) throws JSONException {
        }

        @Override
        public void onError(String errorResponse, String url, String tag) {
        }
    }


    /**
     * Holder for the suggested-videos row; every part starts hidden and bindVideos shows them once
     * there are videos.
     */
    public class VideosViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public RecyclerView recyclerView;
        public RelativeLayout container;
        public ImageView imageView;
        public TextView viewAllText;
        public ArrayList<Video> videos;

        public VideosViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.mainRelativeL);
            titleText = (TextView) itemView.findViewById(R.id.textTV);
            imageView = (ImageView) itemView.findViewById(R.id.imageIV);
            viewAllText = (TextView) itemView.findViewById(R.id.ViewAll);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.commonRV);
            container.setVisibility(View.GONE);
            viewAllText.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);

            recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        }

        /**
         * Builds a new SuggestedVideoAdapter for a non-empty list and shows the horizontal list;
         * an empty list hides it.
         */
        public void showVideos(ArrayList<Video> videos) {
            if (videos.size() > 0) {
                SuggestedVideoAdapter adapter = new SuggestedVideoAdapter(activity, videos, true);
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }

        /**
         * Wires view-all to switch the host's menu to "Videos", then copies the host's suggested
         * videos into a new list and shows or hides the row by size.
         */
        public void bindVideos() {
            viewAllText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseABNavActivity) activity).spareFlag = true;
                    ((BaseABNavActivity) activity).selectMenuItem("Videos");
                    // The preference flag is written after the menu switch is requested.
                    AppPreferences.getInstance().putBoolean("tag_video", true);
                }
            });
            videos = new ArrayList<>();
            // The videos are copied into this holder's own list, so later changes to the host's
            // list do not change this row until it is bound again.
            videos.addAll(((FeedsActivity) activity).getSuggestedVideos());
            if (videos != null && videos.size() == 0) {
                container.setVisibility(View.GONE);
                viewAllText.setVisibility(View.GONE);
            } else {
                showVideos(videos);
                container.setVisibility(View.VISIBLE);
                viewAllText.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Holder for the suggested-courses row, which uses the videos layout with a different title
     * and a CourseAdapter.
     */
    public class CoursesViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public RecyclerView recyclerView;
        public RelativeLayout container;
        public ImageView imageView;
        public TextView viewAllText;
        public ArrayList<Course> courses;

        public CoursesViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.mainRelativeL);
            titleText = (TextView) itemView.findViewById(R.id.textTV);
            imageView = (ImageView) itemView.findViewById(R.id.imageIV);
            viewAllText = (TextView) itemView.findViewById(R.id.ViewAll);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.commonRV);
            container.setVisibility(View.GONE);
            viewAllText.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);

            // The title is set once here because the shared layout has no title for courses;
            // bindCourses only changes its visibility.
            titleText.setText(activity.getResources().getString(R.string.suggested_courses));
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        }

        /**
         * A non-empty list gets a new CourseAdapter and a visible horizontal list; an empty list
         * hides the list.
         */
        public void showCourses(ArrayList<Course> courses) {
            if (courses.size() > 0) {
                CourseAdapter adapter = new CourseAdapter(activity, courses);
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }

        /**
         * Wires view-all to select the host's "Courses" menu item, then copies the host's
         * suggested courses and shows the row only if the list is not empty.
         */
        public void bindCourses() {
            viewAllText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseABNavActivity) activity).selectMenuItem("Courses");
                }
            });

            courses = new ArrayList<>();

            courses.addAll(((FeedsActivity) activity).getSuggestedCourses());
            if (courses != null && courses.size() == 0) {
                container.setVisibility(View.GONE);
                viewAllText.setVisibility(View.GONE);
            } else {
                showCourses(courses);
                container.setVisibility(View.VISIBLE);
                viewAllText.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);
            }
        }
    }
}
