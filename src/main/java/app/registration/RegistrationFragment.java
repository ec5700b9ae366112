/*
 * Runs one screen that serves both first-time registration and later profile editing, picked by
 * the "type" argument ("registration" or "PROFILE"). It fills name, email, phone, picture and
 * stream fields from a working user copy, then posts them to the stream-registration endpoint.
 * onCreate loads the stored user and cached category data, onViewCreated binds the views, and
 * onResume fills them and then either builds the stream spinner from the cache or fetches the
 * categories. A mobile number change runs as a chain: number dialog, send-OTP call, OTP dialog
 * (four digit boxes mirroring one hidden field, optionally filled by an SMS broadcast), then the
 * update call. Every network call follows the same pattern: a network check, a progress dialog, an
 * enqueued Retrofit call and a JSON "status" check. On failure each call passes an endpoint tag to
 * showApiError, and retryApiCall maps that tag back to the same method.
 */
package app.registration;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvaNo.main.app.Common.BaseABNavActivity;
import com.zalvaNo.main.app.Feeds.Activity.ProfileActivity;
import com.zalvaNo.main.app.Model.MediaFile;
import com.zalvaNo.main.app.Model.PostMCQ;
import com.zalvaNo.main.app.Model.Registration;
import com.zalvaNo.main.app.Model.User;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.MasterRegistrationResponse;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.rilixtech.CountryCodePicker;

import app.course.holder.ImagePicker;
import app.network.ApiClient;
import app.network.SessionUtils;
import com.google.gson.JsonObject;
import com.google.gson.Gson;
import com.rilixtech.Country;
import app.s3upload.S3ImageUploadTask;
import app.s3upload.UploadListener;
import app.ui.base.BaseFragment;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import com.amulyakhare.textdrawable.TextDrawable;
import app.common.CommonUtils;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationFragment extends BaseFragment implements UploadListener, ImagePicker.ImagePickerListener,
        View.OnFocusChangeListener, View.OnKeyListener, TextWatcher {

    /**
     * Set either from the user's existing picture URL in populateFields or from the first uploaded
     * file in onFilesUploaded. submitRegistration refuses to continue while it is empty, and
     * updateRegistrationInfo prefers it over the user's stored picture.
     */
    public String profilePicturePath;

    /**
     * Becomes true only after a picked image decodes. From then on, populateFields loads the
     * picture from the registration instead of from the user.
     */
    public boolean hasNewImage = false;
    /**
     * Raised by a new image, by registration mode, or by any submitted value that differs from
     * savedUser. It is cleared after a successful stream registration.
     */
    public boolean isDataChanged = false;
    /**
     * Loaded from preferences in onCreate and replaced by each successful master fetch. Its main
     * category list drives the stream spinner.
     */
    public MasterRegistrationResponse masterResponse;
    /**
     * The main category currently chosen in the spinner, or null after the placeholder row is
     * chosen.
     */
    private StreamResponse stream;
    private ImagePicker takeImageClass;
    public Spinner streamSpinner;
    public ArrayAdapter<String> streamAdapter;
    public Button nextButton;
    public S3ImageUploadTask uploadTask;
    public ArrayList<MediaFile> mediaFiles;
    public Bitmap profileBitmap;
    public ImageView editImageIcon, circleImage, circleImageText;
    public FrameLayout circleImageFrame;
    public Activity activity;

    public String name, email;
    public EditText nameEditText, emailEditText;
    public TextView substreamTextView, coursesTextView, specialisationTextView, damsIdTextView;
    public CheckBox damsIdCheckBox;

    /**
     * Index 0 is always the "select stream" placeholder, so spinner position p corresponds to main
     * category index p - 1.
     */
    public ArrayList<String> streamNames;
    /**
     * The registration record being edited. Registration mode starts with a fresh one; profile
     * mode takes it from the user in onResume or from server responses.
     */
    public Registration registration;
    /**
     * The user being edited. Successful server calls replace it, and showOtpDialog reassigns it
     * from User.getInstance(), so later mobile updates act on that instance.
     */
    public User user;
    /**
     * The user as last saved in preferences. submitRegistration compares against it to decide
     * whether anything changed, and registerStream refreshes it after saving.
     */
    public User savedUser;
    /**
     * Must be supplied through newInstance. onCreate, onResume and onViewCreated call equals on it
     * without a null check.
     */
    public String type;
    public boolean isRegistrationMode = false;

    public TextView mobileTextView;
    public EditText phoneEditText;
    public Button verifyButton;
    public String mobileNumber;
    public String countryCode;
    private TextView mresendotpTV;

    /**
     * One field is shared by the dams login, change-mobile and OTP dialogs. Each show method
     * overwrites it, so every dismiss, hide or show acts on the most recently built dialog.
     */
    public Dialog dialog;

    /**
     * expectedOtp is stored from the send-OTP response. enteredOtp comes from the hidden PIN field
     * or the SMS receiver and is what updateMobileNumber sends.
     */
    public String expectedOtp;
    public String enteredOtp = "";

    /**
     * The hidden field receives the real keystrokes; the four digit boxes below only display its
     * characters one by one.
     */
    private EditText mPinHiddenEditText;
    private EditText mPinFirstDigitEditText;
    private EditText mPinSecondDigitEditText;
    private EditText mPinThirdDigitEditText;
    private EditText mPinForthDigitEditText;

    public EditText damsIdEditText;

    public Button verifyOtpButton, cancelOtpButton;
    public String damsUsername, damsPassword;

    public EditText damsTokenEditText;
    public EditText damsPasswordEditText;
    /**
     * Created anew each time the OTP dialog opens and registered with the local broadcast manager
     * for the "broadCastOtp" action.
     */
    public BroadcastReceiver otpReceiver;

    /**
     * Returns the last standalone run of exactly four digits, or an empty string when there is
     * none.
     */
    private String findFourDigitCode(String message) {
        String pattern = "\\b\\d{4}\\b"; // \b ensures it's a whole number, no extra digits
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(message);

        String phoneNumber = "";
        // Each find overwrites the result, so the last match wins. For "ref 12345 code 4321", the
        // five-digit run fails the word boundaries and "4321" is returned.
        while (matcher.find()) {
            phoneNumber = matcher.group(0);
        }
        return phoneNumber;
    }

    /**
     * The type goes into the arguments bundle so it survives fragment recreation; onCreate reads
     * it back.
     */
    public static RegistrationFragment newInstance(String type) {
        RegistrationFragment fragment = new RegistrationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * A null view is ignored.
     */
    public static void focusEditText(EditText editText) {
        if (editText == null) {
            return;
        }

        // requestFocus has no effect on a view that cannot take focus, so focusability is switched
        // on first, including in touch mode.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);

        editText.requestFocus();
    }

    /**
     * Must run after showOtpDialog has looked up the five PIN views. This fragment acts as the
     * text watcher on the hidden field, the focus listener on the four boxes, and the key listener
     * on all five.
     */
    private void bindPinListeners() {
        mPinHiddenEditText.addTextChangedListener(this);
        mPinFirstDigitEditText.setOnFocusChangeListener(this);
        mPinSecondDigitEditText.setOnFocusChangeListener(this);
        mPinThirdDigitEditText.setOnFocusChangeListener(this);
        mPinForthDigitEditText.setOnFocusChangeListener(this);
        mPinFirstDigitEditText.setOnKeyListener(this);
        mPinSecondDigitEditText.setOnKeyListener(this);
        mPinThirdDigitEditText.setOnKeyListener(this);
        mPinForthDigitEditText.setOnKeyListener(this);
        mPinHiddenEditText.setOnKeyListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_registration, container, false);
    }

    /**
     * Fetches the category master data. On success it caches the data in preferences and rebuilds
     * the spinner. When status is false it shows the message and passes the auth_code to the
     * session handler. With no network it only shows a toast.
     */
    private void fetchMasterRegistration() {
        if (AppUtils2.isNetworkAvailable(getActivity())) {
            showProgressDialog();
            PostMCQ.getInstance();
            WebInterface apiInterface = ApiClient.createService(WebInterface.class);
            apiInterface.API_GET_MASTER_REGISTRATION_HIT().enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    dismissProgressDialog();
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    // This tag must match the label in retryApiCall exactly, because showApiError
                    // and the retry dialog pass it back to pick the call to repeat.
                    String tag = "https://api.studyportal.example/index.php/api/user/registration/get_all_category_db";

                    // A null body, such as an HTTP error response, falls through silently after
                    // the progress dialog has closed.
                    if (response.body() != null) {
                        JsonObject apiResponse = response.body();
                        JSONObject jsonResponse = null;
                        try {
                            jsonResponse = new JSONObject(apiResponse.toString());
                            Gson parser = new Gson();
                            jsonResponse.toString();
                            // optBoolean yields false when "status" is missing, so a malformed
                            // response takes the error branch.
                            boolean status = jsonResponse.optBoolean("status");
                            if (status) {
                                AppUtils2.showErrorDialog(tag, activity, 0, 0);
                                // Only the "data" object is handed to Gson; getJSONObject throws
                                // when it is absent, which lands in the catch below.
                                masterResponse = parser.fromJson(jsonResponse.getJSONObject("data").toString(), MasterRegistrationResponse.class);
                                if (masterResponse != null) {
                                    // Caching here lets the next onCreate build the spinner
                                    // without a network call.
                                    AppPreferences.getInstance().saveMasterRegistrationHitResponse(masterResponse);
                                    setupStreamSpinner();
                                } else {
                                    showApiError(jsonResponse.getString("message"), tag);
                                }
                            } else {
                                // The message is shown before the session code is handled, so the
                                // session handler acts after the error UI is raised.
                                showApiError(jsonResponse.getString("message"), tag);
                                SessionUtils.handleSessionCode(activity, jsonResponse.optString("auth_code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            Toast.makeText(getActivity(), R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Used by onResume in profile mode when no user is held. The URL is the endpoint path with the
     * stored user id appended. On success it replaces the user and registration, fills the fields,
     * then builds the spinner or fetches master data if none is cached.
     */
    private void fetchActiveUser() {
        if (AppUtils2.isNetworkAvailable(getActivity())) {
            showProgressDialog();
            PostMCQ.getInstance();
            WebInterface apiInterface = ApiClient.createService(WebInterface.class);
            // The stored user must already exist, because its id is read without a null check.
            String url = CommonUtils.newBuilder("https://api.studyportal.example/index.php/api/user/Registration/get_active_user/").append(AppPreferences.getInstance().getUser().getId()).toString();
            apiInterface.API_GET_USER(url).enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    dismissProgressDialog();
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    String tag = "https://api.studyportal.example/index.php/api/user/Registration/get_active_user/";

                    if (response.body() != null) {
                        JsonObject apiResponse = response.body();
                        JSONObject jsonResponse = null;
                        try {
                            jsonResponse = new JSONObject(apiResponse.toString());
                            Gson parser = new Gson();
                            jsonResponse.toString();
                            boolean status = jsonResponse.optBoolean("status");
                            if (status) {
                                AppUtils2.showErrorDialog(tag, activity, 0, 0);
                                User user = parser.fromJson(jsonResponse.getJSONObject("data").toString(), User.class);
                                // The parsed user is passed through User.copyInstance before it
                                // becomes the fragment's working user.
                                RegistrationFragment.this.user = User.newInstance();
                                RegistrationFragment.this.user = User.copyInstance(user);
                                // The registration is taken straight from the server user, so
                                // populateFields and the spinner read whatever the server returned
                                // for it.
                                registration = RegistrationFragment.this.user.getUser_registration_info();

                                populateFields();
                                // Fetching master data only when none is cached avoids a second
                                // request on every profile load.
                                if (masterResponse != null) {
                                    setupStreamSpinner();
                                } else {
                                    fetchMasterRegistration();
                                }
                            } else {
                                showApiError(jsonResponse.getString("message"), tag);
                                SessionUtils.handleSessionCode(activity, jsonResponse.optString("auth_code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            Toast.makeText(getActivity(), R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reads mobileNumber and countryCode, which the change-mobile dialog sets before calling this.
     * The resend link in the OTP dialog calls it again with the same values.
     */
    private void sendOtpForMobileChange() {
        if (AppUtils2.isNetworkAvailable(getActivity())) {
            showProgressDialog();
            PostMCQ.getInstance();
            WebInterface apiInterface = ApiClient.createService(WebInterface.class);
            // The current user id comes from CommonUtils rather than from the working user.
            apiInterface.API_OTP_FOR_MOBILE_CHANGE(CommonUtils.getUserId(), mobileNumber, countryCode).enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    dismissProgressDialog();
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    String tag = "https://api.studyportal.example/index.php/api/user/mobile_auth/send_otp_for_mobile_change";

                    if (response.body() != null) {
                        JsonObject apiResponse = response.body();
                        JSONObject jsonResponse = null;
                        try {
                            jsonResponse = new JSONObject(apiResponse.toString());
                            Gson parser = new Gson();
                            jsonResponse.toString();
                            boolean status = jsonResponse.optBoolean("status");
                            // On success the code from "data" is kept in expectedOtp and the OTP
                            // dialog replaces the change-mobile dialog.
                            if (status) {
                                AppUtils2.showErrorDialog(tag, activity, 0, 0);
                                JSONObject json = jsonResponse.getJSONObject("data");
                                expectedOtp = json.getString("otp");
                                // The verify click only hid the change-mobile dialog, so it is
                                // still the current dialog and must be dismissed before
                                // showOtpDialog overwrites the field.
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                showOtpDialog();
                            } else {
                                // On failure, showApiError re-shows the hidden change-mobile
                                // dialog for this tag, so the user can correct the number.
                                SessionUtils.handleSessionCode(activity, jsonResponse.optString("auth_code"));
                                showApiError(jsonResponse.getString("message"), tag);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            Toast.makeText(getActivity(), R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts every registration field. On success it saves the returned user, refreshes savedUser,
     * flags ProfileActivity to refresh on resume, and then routes according to the mode.
     */
    private void registerStream() {
        if (AppUtils2.isNetworkAvailable(getActivity())) {
            showProgressDialog();
            PostMCQ.getInstance();
            WebInterface apiInterface = ApiClient.createService(WebInterface.class);
            apiInterface.API_STREAM_REGISTRATION(registration.getUser_id(), registration.getMaster_id(), registration.getMaster_id_level_one(), registration.getMaster_id_level_two(), registration.getOptional_text(), registration.getInterested_course(), registration.getName(), registration.getEmail(), registration.getProfilepicture()).enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    dismissProgressDialog();
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    String tag = "https://api.studyportal.example/index.php/api/user/registration/stream_registration";

                    if (response.body() != null) {
                        JsonObject apiResponse = response.body();
                        JSONObject jsonResponse = null;
                        try {
                            jsonResponse = new JSONObject(apiResponse.toString());
                            Gson parser = new Gson();
                            jsonResponse.toString();
                            boolean status = jsonResponse.optBoolean("status");
                            if (status) {
                                AppUtils2.showErrorDialog(tag, activity, 0, 0);
                                // The picture is copied onto the current user before the parse on
                                // the next line replaces that user with the server's copy.
                                if (registration.getProfilepicture() != null)
                                    user.setProfile_picture(registration.getProfilepicture());
                                user = parser.fromJson(jsonResponse.getJSONObject("data").toString(), User.class);

                                AppPreferences.getInstance().saveUser(user);
                                savedUser = AppPreferences.getInstance().getUser();
                                // A static flag: the profile screen is told to reload when it next
                                // resumes.
                                ProfileActivity.refreshOnResume = true;
                                // On success, showApiError only reacts when the message equals the
                                // internet-error text or contains "Something went wrong"; other
                                // messages produce no UI here.
                                showApiError(jsonResponse.optString("message"), tag);
                                isDataChanged = false;
                                // In registration mode, following fewer than 5 experts leads to
                                // the follow-experts screen with "is_user_reg_done" false. For
                                // example, 3 followed experts leads there, while 5 or more opens
                                // home with the flag true.
                                if (type.equals("registration")) {
                                    if (savedUser.getExpert_following() < 5) {
                                        AppPreferences.getInstance().putBoolean("is_user_reg_done", false);
                                        AppUtils2.openScreen(activity, "follow_the_expert_first");
                                    } else {
                                        AppPreferences.getInstance().putBoolean("is_user_reg_done", true);
                                        AppUtils2.openHome(activity);
                                    }
                                } else if (!(activity instanceof BaseABNavActivity)) {
                                    activity.finish();
                                }
                            } else {
                                SessionUtils.handleSessionCode(activity, jsonResponse.optString("auth_code"));
                                showApiError(jsonResponse.getString("message"), tag);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            Toast.makeText(getActivity(), R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the user id together with the dams username and password that verifyDamsLogin has just
     * placed on the working user.
     */
    private void updateDamsToken() {
        if (AppUtils2.isNetworkAvailable(getActivity())) {
            showProgressDialog();
            PostMCQ.getInstance();
            WebInterface apiInterface = ApiClient.createService(WebInterface.class);
            // Credentials are read from the user object, so verifyDamsLogin must set them before
            // this runs; retryApiCall reuses whatever is stored.
            apiInterface.API_UPDATE_DAMS_TOKEN(user.getId(), user.getDams_username(), user.getDams_password()).enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    dismissProgressDialog();
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    String tag = "https://api.studyportal.example/index.php/api/user/registration/update_dams_id_user";

                    if (response.body() != null) {
                        JsonObject apiResponse = response.body();
                        JSONObject jsonResponse = null;
                        try {
                            jsonResponse = new JSONObject(apiResponse.toString());
                            Gson parser = new Gson();
                            jsonResponse.toString();
                            boolean status = jsonResponse.optBoolean("status");
                            if (status) {
                                AppUtils2.showErrorDialog(tag, activity, 0, 0);
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }

                                // The server's user replaces the working copy, so the dams token
                                // shown by populateFields comes from this response.
                                User user = parser.fromJson(jsonResponse.getJSONObject("data").toString(), User.class);
                                RegistrationFragment.this.user = User.newInstance();
                                RegistrationFragment.this.user = User.copyInstance(user);
                                registration = RegistrationFragment.this.user.getUser_registration_info();
                                // Guarantees a non-null registration, so the save and
                                // populateFields below always have a record to work with.
                                registration = registration == null ? new Registration() : RegistrationFragment.this.user.getUser_registration_info();
                                RegistrationFragment.this.user.setUser_registration_info(registration);
                                AppPreferences.getInstance().saveUser(RegistrationFragment.this.user);
                                populateFields();
                                if (masterResponse != null) {
                                    setupStreamSpinner();
                                } else {
                                    fetchMasterRegistration();
                                }
                            } else {
                                SessionUtils.handleSessionCode(activity, jsonResponse.optString("auth_code"));
                                showApiError(jsonResponse.getString("message"), tag);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            Toast.makeText(getActivity(), R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends the new number, its country code and the entered OTP; the server decides whether the
     * code is valid.
     */
    private void updateMobileNumber() {
        if (AppUtils2.isNetworkAvailable(getActivity())) {
            showProgressDialog();
            PostMCQ.getInstance();
            WebInterface apiInterface = ApiClient.createService(WebInterface.class);
            // enteredOtp is whatever verify or the SMS receiver last stored; an empty string is
            // sent if neither ran.
            apiInterface.API_UPDATE_MOBILE_NUMBER(CommonUtils.getUserId(), countryCode, mobileNumber, enteredOtp).enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    dismissProgressDialog();
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    String tag = "https://api.studyportal.example/index.php/api/user/User_mobile_change/update_mobile_number";

                    if (response.body() != null) {
                        JsonObject apiResponse = response.body();
                        JSONObject jsonResponse = null;
                        try {
                            jsonResponse = new JSONObject(apiResponse.toString());
                            Gson parser = new Gson();
                            jsonResponse.toString();
                            boolean status = jsonResponse.optBoolean("status");
                            if (status) {
                                AppUtils2.showErrorDialog(tag, activity, 0, 0);
                                // Code and number are joined without a separator, for example "+1"
                                // and "5550100" display as "+15550100", matching populateFields.
                                phoneEditText.setText(countryCode + mobileNumber);
                                // This user is the instance showOtpDialog took from
                                // User.getInstance(); it is saved to preferences after its mobile
                                // and country code are updated.
                                user.setMobile(mobileNumber);
                                user.setC_code(countryCode);
                                AppPreferences.getInstance().saveUser(user);
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                Toast.makeText(activity, jsonResponse.getString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                SessionUtils.handleSessionCode(activity, jsonResponse.optString("auth_code"));
                                showApiError(jsonResponse.getString("message"), tag);
                                Toast.makeText(activity, jsonResponse.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            Toast.makeText(getActivity(), R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Reacts to a failed call by its endpoint tag and message. Both checks below can fire for the
     * same message.
     */
    public void showApiError(String error, String url) {
        // Only the send-OTP failure re-shows the change-mobile dialog, which the verify click had
        // hidden.
        switch (url) {
            case "https://api.studyportal.example/index.php/api/user/mobile_auth/send_otp_for_mobile_change":
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
                break;
        }
        // The message is compared against the app's internet-error text ignoring case; the two
        // numeric arguments differ between this case and the next.
        if (error.equalsIgnoreCase(activity.getResources().getString(R.string.internet_error_message))) {
            AppUtils2.showErrorDialog(url, activity, 1, 1);
        }
        if (error.contains("Something went wrong")) {
            AppUtils2.showErrorDialog(url, activity, 1, 2);
        }
    }

    /**
     * Rebuilds the spinner from masterResponse, with the placeholder first. It requires
     * masterResponse and the user's registration info to be non-null.
     */
    public void setupStreamSpinner() {
        streamNames = new ArrayList<>();
        streamNames.add(getString(R.string.select_stream));
        int pos = 0;
        // Each main category adds its name. When its id equals the user's master id, that category
        // becomes stream and its position is index + 1, because of the placeholder; a match at
        // index 2 selects position 3.
        for (int i = 0; i < masterResponse.getMain_category().size(); i++) {
            streamNames.add(masterResponse.getMain_category().get(i).getText_name());

            // A null master id skips matching, leaving the position at 0.
            if (user.getUser_registration_info().getMaster_id() != null) {
                if (user.getUser_registration_info().getMaster_id().equals(masterResponse.getMain_category().get(i).getId())) {
                    stream = masterResponse.getMain_category().get(i);
                    pos = i + 1;
                }
            }
        }

        streamAdapter = new ArrayAdapter<>(getContext(), R.layout.single_row_spinner_item, streamNames);
        streamSpinner.setAdapter(streamAdapter);
        // Selection is only moved when a stream is held; otherwise the spinner starts on the
        // placeholder.
        if (stream != null) {
            streamSpinner.setSelection(pos);
        }
    }

    /**
     * Wires every click and selection listener and fills the views from user and registration. It
     * runs on every onResume, so the listeners are reattached each time.
     */
    public void populateFields() {
        specialisationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateRegistrationInfo();

                // Each child screen first gets updateRegistrationInfo, so the registration record
                // carries the current picture, name, email and user id.
                if (TextUtils.isEmpty(registration.getMaster_id_level_one_name())) {
                    Toast.makeText(activity, R.string.please_select_the_substream, Toast.LENGTH_SHORT).show();
                } else {
                    // When a fragment with this tag is already on the back stack,
                    // popBackStack(tag, 0) returns to it instead of stacking a second copy.
                    if (getFragmentManager().findFragmentByTag("specializationFragment") == null) {
                        getFragmentManager().beginTransaction().replace(R.id.fragment_container, SpecializationFragment.newInstance(type)).addToBackStack("specializationFragment").commit();
                    } else {
                        getFragmentManager().popBackStack("specializationFragment", 0);
                    }
                }
            }
        });

        // Same pattern as specialisation, but it requires only a stream name.
        substreamTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateRegistrationInfo();

                if (TextUtils.isEmpty(registration.getMaster_id_name())) {
                    Toast.makeText(activity, R.string.please_select_the_stream, Toast.LENGTH_SHORT).show();
                } else {
                    if (getFragmentManager().findFragmentByTag("subStreamFragment") == null) {
                        getFragmentManager().beginTransaction().replace(R.id.fragment_container, SubStreamFragment.newInstance(type)).addToBackStack("subStreamFragment").commit();
                    } else {
                        getFragmentManager().popBackStack("subStreamFragment", 0);
                    }
                }
            }
        });

        // Courses also require only a stream name. Changing the stream does not clear courses,
        // unlike substream and specialisation.
        coursesTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateRegistrationInfo();

                if (TextUtils.isEmpty(registration.getMaster_id_name())) {
                    Toast.makeText(activity, R.string.please_select_the_stream, Toast.LENGTH_SHORT).show();
                } else {
                    if (getFragmentManager().findFragmentByTag("CourseInterestedInFragment") == null) {
                        getFragmentManager().beginTransaction().replace(R.id.fragment_container, CoursesInterestedFragment.newInstance(type)).addToBackStack("CourseInterestedInFragment").commit();
                    } else {
                        getFragmentManager().popBackStack("CourseInterestedInFragment", 0);
                    }
                }
            }
        });

        // A stream change resets everything that depends on it.
        streamSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {
                // Position 0 is the placeholder and clears the stream. Any other position p maps
                // to category p - 1.
                if (pos != 0) {
                    stream = masterResponse.getMain_category().get(pos - 1);
                    // Reselecting the same stream, as happens when setupStreamSpinner restores a
                    // saved selection, returns early so the substream and specialisation are kept.
                    if (registration.getMaster_id().equals(stream.getId()))
                        return;
                    registration.setMaster_id(stream.getId());
                    registration.setMaster_id_name(stream.getText_name());
                } else {
                    // The stream id and name become empty strings rather than null, so later
                    // equals checks on them still work.
                    stream = null;
                    registration.setMaster_id("");
                    registration.setMaster_id_name("");
                }
                // Level-one and level-two ids and names, and their text views, are cleared because
                // they belong to the previous stream.
                registration.setMaster_id_level_one("");
                registration.setMaster_id_level_one_name("");
                registration.setMaster_id_level_two("");
                registration.setMaster_id_level_two_name("");
                specialisationTextView.setText("");
                substreamTextView.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRegistration();
            }
        });

        // Tapping the phone field opens the change-mobile dialog instead of allowing direct edits
        // through it.
        phoneEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangeMobileDialog();
            }
        });
        // Without a newly picked image, the name is title-cased and the picture comes from the
        // user. After a pick, it comes from the registration's uploaded path.
        if (!hasNewImage) {
            user.setName(AppUtils2.toTitleCase(user.getName()));
            // With no picture URL, a letter avatar built from the name and id is shown, falling
            // back to the default image when none can be created.
            if (TextUtils.isEmpty(user.getProfile_picture())) {
                TextDrawable avatarDrawable = AppUtils2.createAvatar(user.getName(), activity, user.getId());
                if (null != avatarDrawable) {
                    circleImage.setVisibility(View.GONE);
                    circleImageText.setVisibility(View.VISIBLE);
                    circleImageText.setImageDrawable(avatarDrawable);
                } else {
                    circleImage.setVisibility(View.VISIBLE);
                    circleImageText.setVisibility(View.GONE);
                    circleImage.setImageResource(R.mipmap.default_pic);
                }
            } else {
                // Remembering the existing URL lets a user who already has a picture pass the
                // picture check in submitRegistration.
                profilePicturePath = user.getProfile_picture();
                circleImage.setVisibility(View.VISIBLE);
                circleImageText.setVisibility(View.GONE);

                // Ion loads the bitmap asynchronously; a failed load yields a null bitmap, and the
                // callback then shows the default image.
                Future<Bitmap> future = Ion.with(this).load(user.getProfile_picture()).asBitmap();
                future.setCallback(new FutureCallback<Bitmap>() {

                    @Override
                    public void onCompleted(final Exception e, final Bitmap bitmap) {
                        if (bitmap != null) {
                            circleImage.setImageBitmap(bitmap);
                        } else {
                            circleImage.setImageResource(R.mipmap.default_pic);
                        }
                    }
                });
            }
        } else {
            // After a pick, the registration holds the uploaded path only once onFilesUploaded and
            // updateRegistrationInfo have run; until then this URL is empty and the decoded bitmap
            // from onImageSelected stays on screen.
            String url = registration.getProfilepicture();
            if (!TextUtils.isEmpty(url)) {
                circleImage.setVisibility(View.VISIBLE);
                circleImageText.setVisibility(View.GONE);

                Future<Bitmap> future = Ion.with(this).load(registration.getProfilepicture()).asBitmap();

                future.setCallback(new FutureCallback<Bitmap>() {
                    @Override
                    public void onCompleted(final Exception e, final Bitmap bitmap) {
                        if (bitmap != null) {
                            circleImage.setImageBitmap(bitmap);
                        } else {
                            circleImage.setImageResource(R.mipmap.default_pic);
                        }
                    }
                });
            }
        }

        nameEditText.setText(user.getName());
        emailEditText.setText(user.getEmail());
        // Country code and mobile are concatenated with no separator, matching updateMobileNumber.
        phoneEditText.setText(user.getC_code() + user.getMobile());
        // With no dams token, the checkbox offers linking an account; once a token exists, it is
        // shown as text instead.
        if (TextUtils.isEmpty(user.getDams_tokken())) {
            damsIdCheckBox.setVisibility(View.VISIBLE);
            damsIdCheckBox.setChecked(false);
            damsIdTextView.setVisibility(View.GONE);
        } else {
            damsIdCheckBox.setVisibility(View.GONE);
            damsIdTextView.setVisibility(View.VISIBLE);
            damsIdTextView.setText(user.getDams_tokken());
        }

        substreamTextView.setText(registration.getMaster_id_level_one_name());
        // && binds tighter than ||, so the level-two name is shown when the optional text is
        // empty, or when the level-two id is non-empty and not "0". For example, optional text "X"
        // with level-two id "0" shows "X".
        specialisationTextView.setText((TextUtils.isEmpty(registration.getOptional_text()) || !TextUtils.isEmpty(registration.getMaster_id_level_two()) && !registration.getMaster_id_level_two().equals("0") ? registration.getMaster_id_level_two_name() : registration.getOptional_text()));
        coursesTextView.setText(registration.getInterested_course_text());
        // Both the edit icon and the whole picture frame open the same picker dialog.
        editImageIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeImageClass.showPickerDialog(activity, getString(R.string.upload_profile_picture),
                        getString(R.string.choose_image));// opens dialog for Picking image.
            }
        });

        circleImageFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeImageClass.showPickerDialog(activity, getString(R.string.upload_profile_picture),
                        getString(R.string.choose_image));// opens dialog for Picking image.
            }
        });
    }

    /**
     * Copies the picture, name, email and user id into the registration and attaches it to the
     * user.
     */
    public void updateRegistrationInfo() {
        // An uploaded or previously loaded path takes priority over the user's stored picture.
        if (null != profilePicturePath) {
            registration.setProfilepicture(profilePicturePath);
        } else {
            registration.setProfilepicture(user.getProfile_picture());
        }
        // name and email are the values last read by submitRegistration; before its first run they
        // are null.
        registration.setName(name);
        registration.setEmail(email);
        registration.setUser_id(user.getId());
        user.setUser_registration_info(registration);
    }

    /**
     * Only the first uploaded file is used; an empty list leaves the current path unchanged.
     */
    @Override
    public void onFilesUploaded(ArrayList<MediaFile> list) {
        if (list.size() > 0) {
            profilePicturePath = list.get(0).getFile();
            updateRegistrationInfo();
        }
    }

    /**
     * Decodes the picked file, shows it, and starts an upload whose result comes back through
     * onFilesUploaded. A null path does nothing.
     */
    @Override
    public void onImageSelected(String path) {
        if (path != null) {
            isDataChanged = true;
            // An undecodable file still sets isDataChanged above, but it changes neither the
            // picture nor hasNewImage.
            profileBitmap = BitmapFactory.decodeFile(path);
            if (profileBitmap != null) {
                circleImage.setImageBitmap(profileBitmap);
                hasNewImage = true;
                circleImage.setVisibility(View.VISIBLE);
                circleImageText.setVisibility(View.GONE);
                // The upload receives a one-item list with the decoded bitmap, not the file path.
                mediaFiles = new ArrayList<>();
                MediaFile mediaFile = new MediaFile();
                mediaFile.setFile_type("image");
                mediaFile.setImage(profileBitmap);
                mediaFiles.add(mediaFile);
                // The upload goes to a fixed bucket folder, with this fragment as the listener.
                uploadTask = new S3ImageUploadTask("mediabucket/cp_profile_images", activity, this, null);
                uploadTask.execute(mediaFiles);
            }
        }
    }

    /**
     * Builds the non-cancelable login dialog and keeps its two inputs in fields for
     * verifyDamsLogin.
     */
    public void showDamsLoginDialog(Activity context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dams_login);
        // The dialog is not cancelable, so it closes only through the two buttons or a successful
        // token update.
        dialog.setCancelable(false);

        Button verifyBtn = (Button) dialog.findViewById(R.id.loginBtn);
        Button cancelBtn = (Button) dialog.findViewById(R.id.cancelBtn);
        damsTokenEditText = (EditText) dialog.findViewById(R.id.damstokenET);
        damsPasswordEditText = (EditText) dialog.findViewById(R.id.damspassET);

        verifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyDamsLogin();
            }
        });
        // Cancel unchecks the box, so checking it again fires the listener and reopens this
        // dialog.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                damsIdCheckBox.setChecked(false);
            }
        });

        dialog.show();
    }

    /**
     * Asks for a new number with a country picker. A valid entry hides this dialog and requests an
     * OTP.
     */
    public void showChangeMobileDialog() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_change_mobile_number);
        dialog.setCancelable(false);

        Button verifyBtn = (Button) dialog.findViewById(R.id.verifyBtn);
        Button cancelBtn = (Button) dialog.findViewById(R.id.cancelBtn);
        final EditText mobileEditText = (EditText) dialog.findViewById(R.id.mobileET);
        final CountryCodePicker ccp = (CountryCodePicker) dialog.findViewById(R.id.ccp);
        // The picker is bound to the number field so its isValid check covers that field, with
        // automatic formatting turned off.
        ccp.registerPhoneNumberTextView(mobileEditText);
        ccp.enablePhoneAutoFormatter(false);

        verifyBtn.setText(activity.getString(R.string.verfiy));
        mobileEditText.setHint(R.string.phone_number);
        ccp.setKeyboardAutoPopOnSearch(true);
        // Changing the country clears any earlier error shown on the number field.
        ccp.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected(Country selectedCountry) {
                if (mobileEditText.getError() != null) {
                    mobileEditText.setError(null);
                }
            }
        });

        // An empty number gets the required-field error. A number the picker rejects for the
        // selected country gets format error 2. Either way, no OTP is requested.
        verifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileNumber = AppUtils2.getText(mobileEditText);
                boolean isValid = true;
                // The code is read with its leading plus, for example "+1", and is sent and
                // displayed in that form.
                countryCode = ccp.getSelectedCountryCodeWithPlus();

                if (TextUtils.isEmpty(mobileNumber)) {
                    isValid = AppUtils2.validateRequired(mobileEditText);
                } else if (!ccp.isValid()) {
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }
                    isValid = AppUtils2.validateFormat(mobileEditText, 2);
                }

                if (isValid) {
                    // The dialog is hidden, not dismissed, so a failed send can show it again
                    // through showApiError.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.hide();
                    }
                    sendOtpForMobileChange();
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds the OTP entry dialog, binds the PIN listeners, and registers the SMS receiver before
     * showing it.
     */
    public void showOtpDialog() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_for_otp_change_password);
        dialog.setCancelable(false);

        // These lookups must come before bindPinListeners, which attaches listeners to these exact
        // views.
        mPinFirstDigitEditText = (EditText) dialog.findViewById(R.id.OPT1ET);
        mPinSecondDigitEditText = (EditText) dialog.findViewById(R.id.OPT2ET);
        mPinThirdDigitEditText = (EditText) dialog.findViewById(R.id.OPT3ET);
        mPinForthDigitEditText = (EditText) dialog.findViewById(R.id.OPT4ET);
        mPinHiddenEditText = (EditText) dialog.findViewById(R.id.pin_hidden_edittext);
        mresendotpTV = (TextView) dialog.findViewById(R.id.resendotpTV);

        bindPinListeners();

        verifyOtpButton = (Button) dialog.findViewById(R.id.verifyBtn);
        cancelOtpButton = (Button) dialog.findViewById(R.id.cancelBtn);
        // Replaces the working user with the shared instance; the resend check and
        // updateMobileNumber use this one.
        user = User.getInstance();
        verifyOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enteredOtp = mPinHiddenEditText.getText().toString().trim();
                // The server checks the code with the new number; the dialog closes once it accepts it.
                updateMobileNumber();
            }
        });

        cancelOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Resend is offered only when the user already has a mobile number; it sends the number
        // held in mobileNumber again.
        mresendotpTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null) {
                    if (!TextUtils.isEmpty(user.getMobile())) {
                        sendOtpForMobileChange();
                    }
                }
            }
        });
        // A new receiver is registered each time the dialog opens.
        registerOtpReceiver();
        dialog.show();
    }

    /**
     * Any digit box gaining focus hands focus and the keyboard to the hidden field, so all typing
     * goes into one place.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.OPT1ET:
                if (!hasFocus) return;
                break;

            case R.id.OPT2ET:
                if (!hasFocus) return;
                break;

            case R.id.OPT3ET:
                if (!hasFocus) return;
                break;

            case R.id.OPT4ET:
                if (!hasFocus) return;
                break;

            // Other views, and the digit boxes losing focus, are ignored.
            default:
                return;
        }

        // Without this redirect, a tap could type directly into a digit box and bypass the hidden
        // field's mirroring.
        focusEditText(mPinHiddenEditText);
        showKeyboard(mPinHiddenEditText);
    }

    /**
     * Only backspace on the hidden field is handled here; every other key returns false so normal
     * input continues.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

        // Key-up events are ignored, so one press deletes only once.
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        // Key events from the digit boxes fall to default and are not consumed.
        switch (view.getId()) {
            case R.id.pin_hidden_edittext: {
                // Backspace clears the last filled digit box and trims the hidden field.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (mPinHiddenEditText.getText().length() == 4)
                        mPinForthDigitEditText.setText("");
                    else if (mPinHiddenEditText.getText().length() == 3)
                        mPinThirdDigitEditText.setText("");
                    else if (mPinHiddenEditText.getText().length() == 2)
                        mPinSecondDigitEditText.setText("");
                    else if (mPinHiddenEditText.getText().length() == 1)
                        mPinFirstDigitEditText.setText("");

                    // Removing the last character fires onTextChanged with the shorter text. For
                    // example, "123" becomes "12": the third box is cleared and the second box is
                    // rewritten.
                    if (mPinHiddenEditText.length() > 0)
                        mPinHiddenEditText.setText(mPinHiddenEditText.getText().subSequence(0, mPinHiddenEditText.length() - 1));

                    // Backspace is consumed even when the field is already empty, so the editor's
                    // own delete never runs.
                    return true;
                }
                break;
            }

            default:
                return false;
        }
        return false;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    // Mirrors the hidden PIN field into the four visible digit boxes.
    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
        // Each length fills only its newest box and blanks the boxes after it. For "12", the
        // second box gets "2" and boxes three and four are cleared. Length 0 blanks only the first
        // box, and lengths above 4 match no branch.
        if (s.length() == 0) {
            mPinFirstDigitEditText.setText("");
        } else if (s.length() == 1) {
            // The first box is filled from index 0 of the hidden text through
            // CommonUtils.setDigitAt.
            CommonUtils.setDigitAt(s, 0, new StringBuilder(), "", mPinFirstDigitEditText);
            mPinSecondDigitEditText.setText("");
            mPinThirdDigitEditText.setText("");
            mPinForthDigitEditText.setText("");
        } else if (s.length() == 2) {
            CommonUtils.setDigitAt(s, 1, new StringBuilder(), "", mPinSecondDigitEditText);
            mPinThirdDigitEditText.setText("");
            mPinForthDigitEditText.setText("");
        } else if (s.length() == 3) {
            CommonUtils.setDigitAt(s, 2, new StringBuilder(), "", mPinThirdDigitEditText);
            mPinForthDigitEditText.setText("");
        } else if (s.length() == 4) {
            CommonUtils.setDigitAt(s, 3, new StringBuilder(), "", mPinForthDigitEditText);
            // Four digits complete the code, so the keyboard closes.
            hideKeyboard(mPinForthDigitEditText);
        }
    }

    /**
     * Uses the view's window token to close the keyboard; a null view is ignored.
     */
    public void hideKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }

        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Maps an endpoint tag back to the call that produced it. Each label must equal the tag string
     * used in that call's callback, and an unknown tag does nothing.
     */
    public void retryApiCall(String tag) {
        switch (tag) {
            case "https://api.studyportal.example/index.php/api/user/registration/get_all_category_db":
                fetchMasterRegistration();
                break;

            case "https://api.studyportal.example/index.php/api/user/Registration/get_active_user/":
                fetchActiveUser();
                break;

            case "https://api.studyportal.example/index.php/api/user/mobile_auth/send_otp_for_mobile_change":
                sendOtpForMobileChange();
                break;

            case "https://api.studyportal.example/index.php/api/user/User_mobile_change/update_mobile_number":
                updateMobileNumber();
                break;

            case "https://api.studyportal.example/index.php/api/user/registration/stream_registration":
                registerStream();
                break;

            case "https://api.studyportal.example/index.php/api/user/registration/update_dams_id_user":
                updateDamsToken();
                break;
        }
    }

    /**
     * Opens the keyboard for the given field; a null field is ignored.
     */
    public void showKeyboard(EditText view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(view, 0);
    }

    /**
     * Passes activity results to the image picker, which was created with this fragment as its
     * listener.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (takeImageClass != null) {
            takeImageClass.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Runs before the view exists. It prepares the type, the activity reference, savedUser, the
     * working user copy and the cached master data.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
        activity = getActivity();
        // savedUser keeps the stored version, so submitRegistration can detect edits made to the
        // working copy.
        savedUser = AppPreferences.getInstance().getUser();

        // The working user is rebuilt from the stored one through User.copyInstance.
        User user = AppPreferences.getInstance().getUser();
        this.user = User.newInstance();
        this.user = User.copyInstance(user);
        // Registration mode starts from an empty registration attached to the user. Profile mode
        // takes the user's own registration later, in onResume.
        if (type.equals("registration")) {
            registration = new Registration();
            this.user.setUser_registration_info(registration);
        }
        // Cached master data lets onResume build the spinner without a request.
        masterResponse = AppPreferences.getInstance().getMasterRegistrationHitResponse();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Refills the screen on every resume. Types other than "PROFILE" and "registration" do nothing
     * here.
     */
    @Override
    public void onResume() {
        super.onResume();
        // In profile mode, a missing user triggers a fetch; otherwise its registration is used
        // directly.
        if (type.equals("PROFILE")) {

            if (user == null) {
                fetchActiveUser();
            } else {
                registration = user.getUser_registration_info();
                populateFields();
                if (masterResponse != null) {
                    if (masterResponse.getMain_category().size() > 0) {
                        setupStreamSpinner();
                        return;
                    }
                }
                fetchMasterRegistration();
            }
        } else if (type.equals("registration")) {
            // Registration mode always counts as changed.
            populateFields();
            isDataChanged = true;
            isRegistrationMode = true;
            if (masterResponse != null) {
                if (masterResponse.getMain_category().size() > 0) {
                    setupStreamSpinner();
                    return;
                }
            }
            fetchMasterRegistration();
        }
    }

    /**
     * Binds the views, creates the image picker and sets the screen title from the mode.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any type other than "PROFILE" gets the registration title.
        activity.setTitle(type.equals("PROFILE") ? (getString(R.string.profile)) :
                getString(R.string.registration));

        circleImage = (ImageView) view.findViewById(R.id.cirle_image);
        circleImageText = (ImageView) view.findViewById(R.id.cirle_imageText);
        editImageIcon = (ImageView) view.findViewById(R.id.editimage);
        circleImageFrame = (FrameLayout) view.findViewById(R.id.circle_image_FL);
        streamSpinner = (Spinner) view.findViewById(R.id.streamSpinner);
        nextButton = (Button) view.findViewById(R.id.nextBtn);
        phoneEditText = (EditText) view.findViewById(R.id.phoneET);
        verifyButton = (Button) view.findViewById(R.id.verifyBtn);
        nameEditText = (EditText) view.findViewById(R.id.nameET);
        emailEditText = (EditText) view.findViewById(R.id.emailET);
        substreamTextView = (TextView) view.findViewById(R.id.substreamTV);
        coursesTextView = (TextView) view.findViewById(R.id.IntcoursesTV);
        specialisationTextView = (TextView) view.findViewById(R.id.specialisationTV);

        mobileTextView = (TextView) view.findViewById(R.id.mobileTV);
        damsIdTextView = (TextView) view.findViewById(R.id.damsidTV);
        damsIdEditText = (EditText) view.findViewById(R.id.damsidET);
        damsIdCheckBox = (CheckBox) view.findViewById(R.id.damsidCB);
        AppUtils2.setupEditText(nameEditText);
        // The picker is created once per view, with this fragment as the listener for picked
        // images.
        takeImageClass = new ImagePicker(activity, this);

        // Only checking the box opens the login dialog. Unchecking does nothing, and the cancel
        // button relies on that to reset the box.
        damsIdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showDamsLoginDialog(activity);
                }
            }
        });
    }

    /**
     * Validates the form in a fixed order and stops at the first problem. It then marks whether
     * anything changed, copies the values into the registration and posts it.
     */
    public void submitRegistration() {
        boolean isValid = true;
        name = AppUtils2.getText(nameEditText);
        email = AppUtils2.getText(emailEditText);

        // Order of checks: name, email, spinner readiness, stream chosen, substream,
        // specialisation (a level-two name or optional text), then picture.
        if (TextUtils.isEmpty(name)) {
            isValid = AppUtils2.validateRequired(nameEditText);
        } else if (TextUtils.isEmpty(email)) {
            isValid = AppUtils2.validateRequired(emailEditText);
        } else if (streamSpinner.getCount() <= 0) {
            // The adapter always holds the placeholder, so a count of zero means
            // setupStreamSpinner has not run yet.
            Toast.makeText(activity, "Something went wrong kindly close the app and open it again.", Toast.LENGTH_SHORT).show();
            return;
        } else if (streamSpinner.getSelectedItem().equals(getString(R.string.select_stream))) {
            Toast.makeText(activity, R.string.please_select_the_stream, Toast.LENGTH_SHORT).show();
            isValid = false;
            return;
        } else if (TextUtils.isEmpty(registration.getMaster_id_level_one_name())) {
            Toast.makeText(activity, R.string.please_select_the_substream, Toast.LENGTH_SHORT).show();
            isValid = false;
            return;
        } else if (TextUtils.isEmpty(registration.getMaster_id_level_two_name()) && TextUtils.isEmpty(registration.getOptional_text())) {
            Toast.makeText(activity, R.string.please_select_the_specialisation, Toast.LENGTH_SHORT).show();
            isValid = false;
            return;
        } else if (TextUtils.isEmpty(profilePicturePath)) {
            Toast.makeText(activity, R.string.please_upload_the_profile_pic, Toast.LENGTH_SHORT).show();
            isValid = false;
            return;
        }

        // Every failed check returns or leaves isValid false. The chain runs only for complete
        // input, and the registration is posted whether or not anything changed.
        if (isValid) {
            if (!name.equals(savedUser.getName())) {
                isDataChanged = true;
            }

            if (!email.equals(savedUser.getEmail())) {
                isDataChanged = true;
            }

            // Field-level change checks against savedUser apply only in profile mode. A new stream
            // also sets the "is_profile_changed" preference.
            if (type.equals("PROFILE")) {
                // stream is null when the placeholder is chosen, but validation has already
                // rejected that case.
                if (stream != null && !stream.getId().equals(savedUser.getUser_registration_info().getMaster_id())) {
                    isDataChanged = true;
                    AppPreferences.getInstance().putBoolean("is_profile_changed", true);
                }

                if (!registration.getMaster_id_level_one().equals(savedUser.getUser_registration_info().getMaster_id_level_one())) {
                    isDataChanged = true;
                }

                // A specialisation counts as changed when either the level-two id or the optional
                // text differs.
                if (!registration.getMaster_id_level_two().equals(savedUser.getUser_registration_info().getMaster_id_level_two())
                        || !registration.getOptional_text().equals(savedUser.getUser_registration_info().getOptional_text())) {
                    isDataChanged = true;
                }

                if (!registration.getInterested_course().equals(savedUser.getUser_registration_info().getInterested_course())) {
                    isDataChanged = true;
                }
            }
            // updateRegistrationInfo must run after name and email are read above, because it
            // copies those fields into the registration.
            updateRegistrationInfo();
            registerStream();
        }
    }

    /**
     * Listens for the local "broadCastOtp" broadcast, pulls a four-digit code from the "message"
     * extra, and fills the PIN fields.
     */
    public void registerOtpReceiver() {
        otpReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without extras, or without a message, throws here outside the try
                // block.
                String message = intent.getExtras().getString("message");
                try {
                    // Only messages containing a fixed marker word are used; other messages are
                    // ignored.
                    if (message.contains("zalvano")) {
                        // An empty result, when no four-digit run exists, makes charAt(0) throw.
                        // The catch below swallows it, after the hidden field has already been set
                        // to empty.
                        String otp = enteredOtp = findFourDigitCode(message);
                        mPinHiddenEditText.setText(enteredOtp);
                        mPinFirstDigitEditText.setText(String.valueOf(enteredOtp.charAt(0)));
                        mPinSecondDigitEditText.setText(String.valueOf(enteredOtp.charAt(1)));
                        mPinThirdDigitEditText.setText(String.valueOf(enteredOtp.charAt(2)));
                        mPinForthDigitEditText.setText(String.valueOf(enteredOtp.charAt(3)));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        // Registration goes through the local broadcast manager, so only broadcasts sent inside
        // the app reach this receiver.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).registerReceiver(otpReceiver, new IntentFilter("broadCastOtp"));
    }

    /**
     * Reads both fields, requires the username first and then the password, and only with both
     * present stores them on the user and calls the server.
     */
    public void verifyDamsLogin() {
        damsUsername = AppUtils2.getText(damsTokenEditText);
        damsPassword = AppUtils2.getText(damsPasswordEditText);
        boolean isValid = false;

        // Only the first empty field gets the required-field error.
        if (TextUtils.isEmpty(damsUsername)) {
            isValid = AppUtils2.validateRequired(damsTokenEditText);
        } else if (TextUtils.isEmpty(damsPassword)) {
            isValid = AppUtils2.validateRequired(damsPasswordEditText);
        } else {
            isValid = true;
        }

        // Credentials go onto the working user because updateDamsToken, and its retry, read them
        // from there.
        if (isValid) {
            user.setDams_username(damsUsername);
            user.setDams_password(damsPassword);
            updateDamsToken();
        }
    }


}
