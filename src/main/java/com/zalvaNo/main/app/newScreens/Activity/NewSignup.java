/*
 * Runs the sign-up screen: a phone path that validates name and mobile, requests an OTP, collects
 * six digits in a bottom sheet and verifies them, and a Google path that turns the chosen account
 * into a social login or registration. Both paths share the `user` field and chain asynchronous
 * Retrofit calls, each started from the previous callback's success branch. The phone path runs
 * sendSignupOtp, showOtpDialog, verifyOtp and then loadUserProfile, which opens course selection.
 * The Google path runs startSignIn, onActivityResult, saveSocialUser and loginAuthentication,
 * falling back to registerUser when the account is unknown. Otherwise it continues through
 * loadProfileForLogin, fetchMasterRegistration, fetchMasterHit and fetchPreferences, which picks
 * the next screen. Results pass between steps through AppPreferences and the AppUtils2 cache
 * rather than through return values.
 */
package com.zalvaNo.main.app.newScreens.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.res.ResourcesCompat;

import com.zalvaNo.main.app.Login.Activity.ChooseCoursesActivity;
import com.zalvaNo.main.app.Model.User;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.MasterFeedsHitResponse;
import com.zalvaNo.main.app.Response.MasterRegistrationResponse;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;
import com.zalvaNo.main.app.Response.Registration.SubStreamResponse;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rilixtech.CountryCodePicker;

import app.common.CommonUtils;
import app.config.LocaleUtils;
import app.course.holder.LoadingDialog;
import app.ui.util.AppConfig;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.network.ApiClient;
import app.network.SessionUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewSignup extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, TextWatcher {
    private static final String TAG = "SignInActivity";
    public LoadingDialog progressDialog;
    /**
     * Parent category ids that fetchPreferences derives from the server's selected sub-categories
     * and also caches under "CatsPrefs". Being static, the last value outlives this activity
     * instance.
     */
    public static List<String> categoryIds;
    public String otpCode;
    /**
     * Comma-joined sub-category ids in grouped category order, built in fetchPreferences and
     * cached under "subCatsPrefs". The code here only ever appends to it, and it starts as null,
     * which TextUtils.isEmpty treats as empty.
     */
    public String selectedSubCategoryIdsCsv;
    /**
     * A set, so two selected sub-categories under the same parent give one id, and its iteration
     * order is not defined.
     */
    public HashSet<String> parentCategoryIds = new HashSet<>();
    /**
     * The account being built by whichever path is running; onClick replaces it with a fresh
     * instance on every tap, so each attempt starts from empty fields.
     */
    public User user;
    /**
     * Static list of sub-category ids; after fetchPreferences it is an Arrays.asList view of the
     * split string, which is fixed-size, so add or remove on it would throw.
     */
    public static List<String> selectedSubCategoryIds = new ArrayList<>();
    /**
     * Push token sent with every request. The empty string means it has not been looked up yet;
     * submitSignup and saveSocialUser fill it lazily, first from preferences and then from
     * Firebase.
     */
    public String deviceToken = "";
    /**
     * Social login kind, set to "2" by the Google button before startSignIn. saveSocialUser copies
     * it into the user, and loginAuthentication's failure branch reads it to decide whether to
     * register.
     */
    public String signInType;
    public com.google.android.material.bottomsheet.BottomSheetDialog sheetDialog;
    public Button signupButton;
    public String leftoverValue;
    private EditText mPinHiddenEditText;
    public com.google.android.material.bottomsheet.BottomSheetDialog otpDialog;
    private TextView verifyTextTV;
    /**
     * Set true by loginAuthentication just before loadProfileForLogin, which uses it to choose
     * between continuing the category chain and going straight to course selection.
     */
    public boolean loggedInViaOtp;
    public EditText emailEditText;
    public EditText referralEditText;
    public EditText couponEditText;
    public String unusedValue;
    public String tempValue;
    private EditText mPinFirstDigitEditText;
    private EditText mPinSecondDigitEditText;
    private EditText mPinThirdDigitEditText;
    private EditText mPinForthDigitEditText;
    private EditText mPinFifththDigitEditText;
    private EditText mPinSixthDigitEditText;
    private TextView resendotpTV, tvTimer;
    public ImageView backButton;
    public String spareValue;
    public AppCompatEditText nameEditText;
    public CountryCodePicker countryCodePicker;
    public TextInputLayout passwordLayout;
    /**
     * Holds the timer most recently started by startCountDown.
     */
    private CountDownTimer countDownTimer = null;
    /**
     * Written by fetchMasterRegistration after a valid response; fetchPreferences declares a local
     * of the same name and reads the copy saved in preferences instead.
     */
    private MasterRegistrationResponse masterRegistrationResponse;
    /**
     * Whole seconds left on the OTP countdown, updated on each tick and shown in tvTimer.
     */
    public long secondsLeft = 0;
    public EditText loginMobileEditText;
    public String fullName, extraValue;
    public String countryCode;
    public TextView loginTextView, signinTextView;
    public EditText mobileNumberEditText;
    public EditText passwordEditText;
    public String backupValue;
    public String pendingValue;
    public String altValue;
    public String mobile = "";
    public LinearLayout googleLayout;
    /**
     * Request code sent with the Google sign-in intent; onActivityResult handles a result only
     * when its code equals this one.
     */
    private final int RC_SIGN_IN = 9001;

    @Override
    public void onClick(View view) {
        // Runs before the switch for every clicked view, including back and login, so submitSignup
        // and the Google flow never see values left from an earlier attempt.
        user = User.newInstance();
        switch (view.getId())
        {
            case R.id.signupBtn:
                String country_code = countryCodePicker.getFullNumberWithPlus() + " " + countryCodePicker.getNumber() + " " + countryCodePicker.getPhoneNumber() + " getSelectedCountryCodeWithPlus " + countryCodePicker.getSelectedCountryCodeWithPlus() + " " + countryCodePicker.isValid();
                countryCodePicker.isValid();
                submitSignup();
                break;
            case R.id.l1google:
                // signInType must be set before startSignIn because the value is read later, after
                // the asynchronous sign-in result comes back through onActivityResult.
                signInType = "2";
                startSignIn("2");
                break;
            case R.id.login:
            case R.id.tvSignin:
                // Both login links take this path, starting ChooseLaunguage tagged with
                // fromwhere=signup. finish() only schedules this activity's removal, so the
                // startActivity after it still runs.
                Intent loginintent=new Intent(this,ChooseLaunguage.class);
                loginintent.putExtra("fromwhere","signup");
                finish();
                loginintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(loginintent);
                break;
            case R.id.backbuton:
                finish();
                break;
        }
    }

    /**
     * Reads name and mobile from the form and stops at the first failing check. Only when every
     * check passes does it fill the fresh user (is_social "0", device token), persist it and
     * request the OTP.
     */
    public void submitSignup() {
        fullName = AppUtils2.getText(nameEditText);
        mobile = AppUtils2.getText(loginMobileEditText);
        countryCode = countryCodePicker.getSelectedCountryCodeWithPlus();
        boolean isSuccess = true;
        // Because this is an else-if chain, only one field is flagged per tap: with both name and
        // mobile empty, only the name field gets the required-field error.
        if (TextUtils.isEmpty(fullName)) {
            isSuccess = AppUtils2.validateRequired(nameEditText);
        } else if (TextUtils.isEmpty(mobile)) {
            isSuccess = AppUtils2.validateRequired(loginMobileEditText);
        } else if (!Patterns.PHONE.matcher(mobile).matches() || mobile.length() != 10) {
            isSuccess = AppUtils2.validateFormat(loginMobileEditText, 2);
        }
        // isSuccess stays true only when no branch above ran; otherwise it holds whatever the
        // AppUtils2 validator returned.
        if (isSuccess) //validation good
        {
            // Short-circuit lookup: the assignment inside the condition runs only when the field
            // is empty. With field "" and stored token "abc", the field becomes "abc" and Firebase
            // is not asked; with both empty, the Firebase token is used.
            if (TextUtils.isEmpty(deviceToken) && TextUtils.isEmpty(deviceToken = AppPreferences.getInstance().getString("firebase_token_id"))) {
                deviceToken = FirebaseInstanceId.getInstance().getToken();
            }
            user.setName(fullName);
            user.setMobile(mobile);
            user.setIs_social("0");
            user.setDevice_tokken(deviceToken);
            // The user is persisted before the OTP request goes out, so the stored copy already
            // carries the name, mobile and token while the network call runs.
            AppPreferences.getInstance().saveUser(user);
            AppPreferences.getInstance().saveUser(user);
            // sendSignupOtp reads mobile, name, is_social and token from the user field filled
            // just above.
            sendSignupOtp();
        }


    }

    /**
     * Shows the text as a short toast; apiPath is accepted but not read here.
     */
    public void showMessage(String response, String apiPath) {
        Toast.makeText(this, response, Toast.LENGTH_SHORT).show();
    }

    /**
     * Called from the Google failure paths; it does nothing, so any message to the user must come
     * from elsewhere.
     */
    public void onSignInFailed() {

    }

    /**
     * Guarded because the dialog is created in onCreate and callbacks call this method from many
     * places.
     */
    public void showProgress() {
        if (progressDialog != null)
            progressDialog.show();
    }

    /**
     * Checks isShowing so dismiss only runs on a visible dialog; the callbacks call this on both
     * success and failure.
     */
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Hiding uses the view's window token, so any view attached to the same window works; a null
     * view makes this a no-op.
     */
    public void hideKeyboard(EditText editText) {
        if (editText == null)
            return;

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * showSoftInput needs the view to hold focus, which is why onFocusChange calls focusEditText
     * on the same field first.
     */
    public void showKeyboard(EditText editText) {
        if (editText == null)
            return;

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * requestFocus has no effect on a view that is not focusable, so both focusable flags are set
     * before asking for focus.
     */
    public static void focusEditText(EditText editText) {
        if (editText == null)
            return;

        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initViews must run before the listener below is attached, because it is what assigns
        // passwordEditText and passwordLayout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_signup);
        initViews();
        progressDialog = new LoadingDialog(this);
        // Not cancelable, so the back key cannot dismiss the loader while a request is in flight;
        // only hideProgress or dismiss removes it.
        progressDialog.setCancelable(false);

        // The eye toggle on the password layout is switched on before the first character is typed
        // and again on every later change.
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                passwordLayout.setPasswordVisibilityToggleEnabled(true);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // progressDialog is always created in onCreate, so it is not null here; dismissing a
        // visible dialog before the activity goes away avoids leaking its window.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Looks up the form views, sets the country picker's font and registers this activity as the
     * click handler for the sign-up, login, sign-in, Google and back controls.
     */
    private void initViews() {

        signupButton = (Button) findViewById(R.id.signupBtn);
        backButton = (ImageView) findViewById(R.id.backbuton);
        googleLayout=(LinearLayout) findViewById(R.id.l1google);
        nameEditText = (AppCompatEditText) findViewById(R.id.nameTV);
        emailEditText = (EditText) findViewById(R.id.emailTV);
        loginMobileEditText = (EditText) findViewById(R.id.login_mobile);
        mobileNumberEditText = (EditText) findViewById(R.id.mobileTV);
        passwordEditText = (EditText) findViewById(R.id.passwordET);
        passwordLayout = findViewById(R.id.textInputLayout);
        countryCodePicker = (CountryCodePicker) findViewById(R.id.fragment_signup_next_ccp);
        countryCodePicker.setTypeFace(ResourcesCompat.getFont(this,R.font.lato_semibold));
        couponEditText = (EditText) findViewById(R.id.CoupanET);
        referralEditText = (EditText) findViewById(R.id.referralET);

        loginTextView = (TextView) findViewById(R.id.login);
        signinTextView = (TextView) findViewById(R.id.tvSignin);

        signupButton.setOnClickListener(this);
        loginTextView.setOnClickListener(this);
        signinTextView.setOnClickListener(this);
        googleLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // This stored user only lasts until the first click, because onClick replaces it before
        // any sign-up path runs.
        user = AppPreferences.getInstance().getUser();

    }

    /**
     * Builds a new bottom sheet on each call and rebinds every pin field to that sheet's views, so
     * the listeners always act on the dialog currently shown. Any exception in setup, such as a
     * missing view, is printed and leaves the dialog as far as it got.
     */
    @SuppressLint("SetTextI18n")
    public void showOtpDialog(Context context, String otp) {
        try {
            otpDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(context, R.style.videosheetDialogThemenew);
            otpDialog.setContentView(R.layout.new_otp_dailog);
            otpDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimationnew;
            tvTimer = otpDialog.findViewById(R.id.tv_timer);
            TextView text1 = otpDialog.findViewById(R.id.text1);
            TextView text2 = otpDialog.findViewById(R.id.text2);
            TextView tv_change_no = otpDialog.findViewById(R.id.tv_change_no);
            TextView tv_entr_digt = otpDialog.findViewById(R.id.tv_entr_digt);
            TextView tv_didnt_rcv = otpDialog.findViewById(R.id.tv_didnt_rcv);

            // Touching outside does not close the sheet; the user leaves it by verifying, and
            // verifyOtp dismisses it on success.
            otpDialog.setCanceledOnTouchOutside(false);
            mPinFirstDigitEditText = (EditText) otpDialog.findViewById(R.id.OPT1ET);
            mPinSecondDigitEditText = (EditText) otpDialog.findViewById(R.id.OPT2ET);
            mPinThirdDigitEditText = (EditText) otpDialog.findViewById(R.id.OPT3ET);
            mPinForthDigitEditText = (EditText) otpDialog.findViewById(R.id.OPT4ET);
            mPinFifththDigitEditText = (EditText) otpDialog.findViewById(R.id.OPT5ET);
            mPinSixthDigitEditText = (EditText) otpDialog.findViewById(R.id.OPT6ET);
            TextView mob_no = otpDialog.findViewById(R.id.mob_no);
            resendotpTV = otpDialog.findViewById(R.id.resendotpTV);
            // This hidden field holds what the user actually types; the six digit boxes only
            // mirror it through onTextChanged.
            mPinHiddenEditText = (EditText) otpDialog.findViewById(R.id.pin_hidden_edittext);
            TextView textEasy = (TextView) otpDialog.findViewById(R.id.text1);
            Button verifyBtn = (Button) otpDialog.findViewById(R.id.verifyBtn);
            // Shows the mobile number that submitSignup stored in the user field just before the
            // OTP request.
            mob_no.setText(user.getMobile() + " ");

            // The dialog was created a few lines above, so it is not null; the isShowing test
            // keeps show from being called twice.
            if (otpDialog != null && !otpDialog.isShowing()) {
                otpDialog.show();
            }
            // The pin is read from the hidden field and trimmed, not assembled from the six boxes.
            verifyBtn.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View view) {
                         String pin = mPinHiddenEditText.getText().toString().trim();
                         verifyOtp(pin);
                     }
                 }
            );
            // On resend, the countdown is restarted first, which hides this link again for fifteen
            // seconds. The boxes and the hidden field are then cleared so the new code is typed
            // from empty, and only then is a new OTP requested.
            resendotpTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startCountDown();

                    mPinFirstDigitEditText.setText("");
                    mPinSecondDigitEditText.setText("");
                    mPinThirdDigitEditText.setText("");
                    mPinForthDigitEditText.setText("");
                    mPinFifththDigitEditText.setText("");
                    mPinSixthDigitEditText.setText("");

                    mPinHiddenEditText.setText("");

                    requestSignupOtp();
                }
            });
            // Listeners are attached only after the fields point at this dialog's views, and the
            // timer starts last, once the resend link exists.
            attachPinListeners();
            startCountDown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The text watcher goes only on the hidden field and feeds this activity's onTextChanged.
     * Focus listeners go on the six boxes so a tap on any box is redirected, and key listeners on
     * all seven fields, though only the hidden field's keys are acted on.
     */
    private void attachPinListeners() {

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
        mPinHiddenEditText.setOnKeyListener(this);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.pin_hidden_edittext:

                    // The text still holds its old length when the key goes down, so length n maps
                    // to box n; an empty field clears nothing.
                    if (keyCode == KeyEvent.KEYCODE_DEL) {

                        if (mPinHiddenEditText.getText().length() == 6) {
                            mPinSixthDigitEditText.setText("");
                        } else if (mPinHiddenEditText.getText().length() == 5) {
                            mPinFifththDigitEditText.setText("");
                        } else if (mPinHiddenEditText.getText().length() == 4) {
                            mPinForthDigitEditText.setText("");
                        } else if (mPinHiddenEditText.getText().length() == 3) {
                            mPinThirdDigitEditText.setText("");
                        } else if (mPinHiddenEditText.getText().length() == 2) {
                            mPinSecondDigitEditText.setText("");
                        } else if (mPinHiddenEditText.getText().length() == 1) {
                            mPinFirstDigitEditText.setText("");
                        }
                    }

                    break;

                // Keys from any other view are not consumed.
                default:
                    return false;
            }
        }


        // Returning false lets the hidden field apply the deletion itself. That fires
        // onTextChanged with the shorter text, which clears the later boxes again.
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        switch (v.getId()) {
            case R.id.OPT1ET:
                if (hasFocus) {
                } else
                    return;
                break;

            case R.id.OPT2ET:
                if (hasFocus) {
                } else
                    return;
                break;

            case R.id.OPT3ET:
                if (hasFocus) {
                } else
                    return;
                break;

            case R.id.OPT4ET:
                if (hasFocus) {
                } else
                    return;
                break;

            case R.id.OPT5ET:
                if (hasFocus) {
                } else
                    return;
                break;

            case R.id.OPT6ET:
                if (hasFocus) {
                } else
                    return;
                break;

            default:
                return;
        }

        // Focus the hidden pin edit text
        focusEditText(mPinHiddenEditText);
        // Called after focusEditText, because the keyboard can only be shown for the focused
        // field.
        showKeyboard(mPinHiddenEditText);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Length 0 only clears the first box; the other boxes were already cleared as the text
        // shortened one character at a time.
        if (s.length() == 0) {
            mPinFirstDigitEditText.setText("");
        } else if (s.length() == 1) {
            CommonUtils.setDigitAt(s, 0, new StringBuilder(), "", mPinFirstDigitEditText);
            mPinSecondDigitEditText.setText("");
            mPinThirdDigitEditText.setText("");
            mPinForthDigitEditText.setText("");
            mPinFifththDigitEditText.setText("");
            mPinSixthDigitEditText.setText("");
        } else if (s.length() == 2) {
            CommonUtils.setDigitAt(s, 1, new StringBuilder(), "", mPinSecondDigitEditText);
            mPinThirdDigitEditText.setText("");
            mPinForthDigitEditText.setText("");
            mPinFifththDigitEditText.setText("");
            mPinSixthDigitEditText.setText("");
        } else if (s.length() == 3) {
            CommonUtils.setDigitAt(s, 2, new StringBuilder(), "", mPinThirdDigitEditText);
            mPinForthDigitEditText.setText("");
            mPinFifththDigitEditText.setText("");
            mPinSixthDigitEditText.setText("");
        } else if (s.length() == 4) {
            CommonUtils.setDigitAt(s, 3, new StringBuilder(), "", mPinForthDigitEditText);
            mPinFifththDigitEditText.setText("");
            mPinSixthDigitEditText.setText("");
        } else if (s.length() == 5) {
            CommonUtils.setDigitAt(s, 4, new StringBuilder(), "", mPinFifththDigitEditText);
            mPinSixthDigitEditText.setText("");
        } else if (s.length() == 6) {
            CommonUtils.setDigitAt(s, 5, new StringBuilder(), "", mPinSixthDigitEditText);
            // All six digits are in, so the keyboard is hidden; any view in the dialog supplies
            // the same window token.
            hideKeyboard(mPinForthDigitEditText);
        } else {
            // Text longer than six characters changes no box.
            return;
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
    }



    private void startCountDown() {
        // Hides resend and starts a fifteen-second countdown that ticks once a second. The resend
        // link reappears only in onFinish. Example: a tick at 9400 ms left gives 9400 / 1000 = 9,
        // shown as "00:9".
        resendotpTV.setVisibility(View.INVISIBLE);
        countDownTimer = new CountDownTimer(15000, 1000) {
            public void onTick(long millisUntilFinished) {
                secondsLeft = (millisUntilFinished / 1000);
                tvTimer.setText("00:" + secondsLeft);
            }

            public void onFinish() {
                resendotpTV.setVisibility(View.VISIBLE);
                tvTimer.setText("");
            }
        }.start();
    }
    @Override
    public void attachBaseContext(Context newBase) {
        int language = AppPreferences.getInstance().getInt("language");
        String languageCode = "en";

        if (language == 2)
            languageCode = "hi";

        // The locale-wrapped context is used only on versions above N_MR1; older versions keep the
        // device's default locale.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            super.attachBaseContext(LocaleUtils.wrapWithLocale(newBase, languageCode));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    private void startGoogleSignIn() {
        // Needs AppUtils2.googleSignInClient to exist, so it is only called after startSignIn has
        // built the client.
        Intent signInIntent = AppUtils2.googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    public static void googleSignOut() {
        // Static and acting on the shared client in AppUtils2, so it requires startSignIn to have
        // set that client. The null test itself already calls signOut().
        if (AppUtils2.googleSignInClient.signOut() != null)
            AppUtils2.googleSignInClient.signOut();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with null data is skipped, and only the RC_SIGN_IN request is handled.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null)
            if (requestCode == RC_SIGN_IN) {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleGoogleSignInResult(task);
            }

    }

    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        // Collects only the non-null account fields into a JSON object under the keys img_url,
        // email, G_SERVER_AUTH, id and name, then hands it on. An unsuccessful task or any
        // exception, including ApiException from getResult, ends in onSignInFailed and a Google
        // sign-out, so the next attempt starts signed out.
        try {
            JSONObject dataParam = new JSONObject();
            GoogleSignInAccount account=null;
            boolean successful = completedTask.isSuccessful();
            if (successful){
                account = completedTask.getResult(ApiException.class);
                if (account.getPhotoUrl() != null) {
                    dataParam.put("img_url", account.getPhotoUrl().toString());
                }
                if (account.getEmail() != null) {
                    String emaili = account.getEmail();
                    dataParam.put("email", account.getEmail());
                }

                if (account.getIdToken() != null) {
                    // The ID token is only present because startSignIn asked for requestIdToken.
                    // saveSocialUser reads this key with getString, so without it the flow stops
                    // there.
                    dataParam.put("G_SERVER_AUTH", account.getIdToken());
                    String id = account.getIdToken();
                }
                if (account.getFamilyName() != null) {
                    String fName = account.getFamilyName();
                }
                if (account.getGivenName() != null) {
                    String lName = account.getGivenName();
                }
                if (account.getId() != null) {
                    String id = account.getId();
                    dataParam.put("id", account.getId());
                }
                if (account.getDisplayName() != null) {
                    dataParam.put("name", account.getDisplayName());
                    String name = account.getDisplayName();
                }
                // Reached only with a successful task, so the account was read without error.
                handleSocialAccount(dataParam);
            }
            else {
                onSignInFailed();
                googleSignOut();
            }

        } catch (Exception ex) {
            // Catch path; it cleans up the same way as an unsuccessful task.
            ex.printStackTrace();
            onSignInFailed();
            googleSignOut();
        }
    }

    public void handleSocialAccount(JSONObject dataParam) {
        // Hides the loader and forwards the account data as a Google ("2") sign-in.
        progressDialog.hide();
        String rs = dataParam.toString();
        saveSocialUser(dataParam, "2");
    }

    public void saveSocialUser(JSONObject dataParam, String is_social) {
        // Builds a fresh user from the Google data and stores it before login. The id token and id
        // are read with getString, which throws when the key is missing, so a missing value lands
        // in the catch and login never starts. Email, name and picture use optString and default
        // to empty strings.
        try {
            user = User.newInstance();
            // Only the Google case ("2") copies the profile picture; any other value leaves it
            // unset.
            switch (is_social) {
                case "2":
                    String profile_picture = dataParam.optString("img_url");
                    user.setProfile_picture(profile_picture);
                    break;
                default:
                    break;
            }
            // Same token lookup as submitSignup: the field first, then the stored value, and the
            // Firebase token only when both are empty.
            if (TextUtils.isEmpty(deviceToken) && TextUtils.isEmpty(deviceToken = AppPreferences.getInstance().getString("firebase_token_id"))) {
                deviceToken = FirebaseInstanceId.getInstance().getToken();
            }
            // Marks the account as social (is_social "1", while the phone path uses "0") and
            // copies the social type from signInType, which is "2" on the Google path.
            user.setSocial_type(signInType);
            user.setDevice_type("1");
            user.setDevice_tokken(deviceToken);
            user.setIs_social("1");
            user.setSocial_tokken(dataParam.getString("G_SERVER_AUTH"));
            String id = dataParam.getString("id");
            user.setEmail(dataParam.optString("email"));
            user.setName(dataParam.optString("name"));
            user.setGender("");

            AppPreferences.getInstance().saveUser(user);
            // The user is saved before the login call because loginAuthentication reads the user
            // field that was just filled.
            loginAfterPhoneVerified();
        } catch (JSONException e) {
            // A JSON failure only prints the stack trace; the user sees no message and the loader
            // stays hidden.
            e.printStackTrace();
        }
    }

    public void startSignIn(String is_social) {
        // With no network it hides the loader, shows a toast and stops before any client is built.
        if (!AppUtils2.isNetworkAvailable(this)) {
            progressDialog.hide();
            Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only "2" does anything. Its missing break falls into default, which just breaks, so the
        // fall-through changes nothing.
        switch (is_social) {
            case "2":
                // Stored in the shared AppUtils2 field, which startGoogleSignIn, googleSignOut and
                // showErrorAndSignOut all read.
                AppUtils2.googleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(getString(R.string.default_web_client_id))
                        .requestEmail()
                        .build());
                // Signing out first clears any previously chosen Google account, so the sign-in
                // flow asks for an account again.
                googleSignOut();
                startGoogleSignIn();
            default:
                break;
        }

    }

    private void fetchMasterHit() {
        // Second step of the post-login chain. It loads feed data for the stored user id, saves it
        // and continues to fetchPreferences; it shows no loader of its own.
        if (AppUtils2.isNetworkAvailable(this)) {
            WebInterface api = ApiClient.createService(WebInterface.class);

            api.API_GET_MASTER_HIT(AppPreferences.getInstance().getUser().getId()).enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Toast.makeText(NewSignup.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    // A null body, as with an HTTP error status, ends the chain silently.
                    if (response.body() != null) {

                        JsonObject apiResponse = response.body();
                        try {
                            JSONObject objMain = new JSONObject(apiResponse.toString());
                            Gson jsonParser = new Gson();
                            String status = objMain.toString();
                            String status_back = objMain.optString("status");

                            // Status is compared as a string, so only the exact text "true" counts
                            // as success.
                            if (status_back.equals("true")) {
                                JSONObject objRes = objMain.optJSONObject("data");
                                MasterFeedsHitResponse master_feed = jsonParser.fromJson(objRes.toString(), MasterFeedsHitResponse.class);
                                AppPreferences.getInstance().saveMasterFeedHitResponse(master_feed);
                                fetchPreferences();

                            } else {
                                showMessage(objMain.optString("message"), "https://api.learning.example/index.php/api/fanwall/master_hit/content");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
        } else {
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    private void fetchMasterRegistration() {
        // First step of the post-login chain. It shows the loader, which both callbacks hide,
        // loads the category master data and continues to fetchMasterHit only when that data is
        // usable.
        if (AppUtils2.isNetworkAvailable(this)) {
            showProgress();

            WebInterface api = ApiClient.createService(WebInterface.class);

            api.API_GET_MASTER_REGISTRATION_HIT().enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    Toast.makeText(NewSignup.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    Gson jsonParser = new Gson();

                    if (response.body() != null) {
                        JsonObject apiResponse = response.body();
                        JSONObject objMain = null;
                        try {
                            objMain = new JSONObject(apiResponse.toString());
                            String status = objMain.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String status_back = objMain.optString("status");
                        if (status_back.equals("true")) {
                            objMain.optJSONArray("data");
                            // The data is accepted only if it parsed and has at least one main
                            // category. It must be saved before the chain continues, because
                            // fetchPreferences reads it back from preferences.
                            masterRegistrationResponse = CommonUtils.parseField(objMain, "data", jsonParser, MasterRegistrationResponse.class);
                            if (masterRegistrationResponse != null && masterRegistrationResponse.getMain_category().size() > 0) {
                                AppPreferences.getInstance().saveMasterRegistrationHitResponse(masterRegistrationResponse);
                                fetchMasterHit();
                            } else {
                                showMessage("Try Again later,", "https://api.learning.example/index.php/api/user/registration/get_all_category_db");
                            }
                        } else {
                            // A non-true status is passed to SessionUtils with the server's
                            // auth_code.
                            SessionUtils.handleSessionCode(NewSignup.this, objMain.optString("auth_code"));
                        }
                    }
                }
            });
        } else {
            hideProgress();
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    private void fetchPreferences() {
        // Final step of the chain; it decides where the user goes next. The server's
        // comma-separated "cat_id" is matched against the saved master sub-categories. No ids or
        // no matches lead to course selection; otherwise the matches are grouped by main category,
        // cached and the home screen opens.
        if (AppUtils2.isNetworkAvailable(this)) {
            WebInterface api = ApiClient.createService(WebInterface.class);
            api.API_GET_PREFERENCES(AppPreferences.getInstance().getUser().getId()).enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Toast.makeText(NewSignup.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    if (CommonUtils.getBody(response) != null) {

                        JsonObject aresponse = response.body();

                        JSONObject objMain = null;
                        JSONObject objRes = null;

                        try {
                            objMain = new JSONObject(aresponse.toString());
                            String status = aresponse.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String status_back = objMain.optString("status");
                        if (status_back.equals("true")) {
                            String status = aresponse.toString();
                            objRes = objMain.optJSONObject("data");
                            // optString returns "" for a missing key, so a missing cat_id takes
                            // the empty branch below.
                            String subStream = objRes.optString("cat_id");
                            LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> streamList = new LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>>();
                            ArrayList<SubStreamResponse> finalSubStreamList = new ArrayList<>();

                            // This local hides the field of the same name; the data comes from
                            // what fetchMasterRegistration saved.
                            MasterRegistrationResponse masterRegistrationResponse = AppPreferences.getInstance().getMasterRegistrationHitResponse();
                            ArrayList<SubStreamResponse> categoryList = masterRegistrationResponse.getMain_sub_category();
                            if (subStream == null || TextUtils.isEmpty(subStream))
                                startActivity(new Intent(NewSignup.this, ChooseCoursesActivity.class).putExtra("frag_type", "course_selection"));
                            else {
                                // Example: "12,5,7" becomes the list [12, 5, 7]; split does not
                                // trim, so ids with surrounding spaces would not match.
                                selectedSubCategoryIds = Arrays.asList(subStream.split(","));
                                // Collect the parent category of every selected sub category
                                for (int k = 0; k < selectedSubCategoryIds.size(); k++) {
                                    // For each selected id the whole master list is scanned, and
                                    // the parent of every matching sub-category is added to the
                                    // set. For example, 12 and 5 both under parent A, and 7 under
                                    // B, give {A, B}.
                                    for (int q = 0; q < masterRegistrationResponse.getMain_sub_category().size(); q++) {

                                        if (selectedSubCategoryIds.contains(masterRegistrationResponse.getMain_sub_category().get(q).getId())) {

                                            parentCategoryIds.add(masterRegistrationResponse.getMain_sub_category().get(q).getParent_id());
                                        }
                                    }
                                }
                                // Built from the HashSet, so the order of this list is not
                                // defined.
                                categoryIds = new ArrayList<>(parentCategoryIds);

                                AppUtils2.getCache(NewSignup.this).put("CatsPrefs", categoryIds);

                                String.valueOf(AppUtils2.getCache(NewSignup.this).get("CatsPrefs"));


                                // Matches are collected in cat_id order, one pass over the master
                                // list per selected id; an id found in no entry adds nothing.
                                String streamIdArr[] = subStream.split(",");
                                for (String sel_id : streamIdArr) {
                                    for (SubStreamResponse objsubstream : categoryList) {
                                        if (objsubstream.getId().equals(sel_id)) {
                                            finalSubStreamList.add(objsubstream);
                                        }
                                    }
                                }
                                // None of the server's ids exist in the master data, so the user
                                // picks courses again.
                                if (finalSubStreamList.size() == 0) {
                                    Intent intent = new Intent(NewSignup.this, ChooseCoursesActivity.class);

                                    intent.putExtra("frag_type", "course_selection");
                                    startActivity(intent);
                                } else {
                                    ArrayList<SubStreamResponse> arrListSubStream;
                                    // Walks the main categories in master order and keeps only
                                    // those with at least one selected sub-category. The
                                    // LinkedHashMap keeps that insertion order.
                                    for (StreamResponse objStream : masterRegistrationResponse.getMain_category()) {
                                        arrListSubStream = new ArrayList<>();
                                        for (SubStreamResponse objSubStream : finalSubStreamList) {
                                            if (objSubStream.getParent_id().equalsIgnoreCase(objStream.getId())) {
                                                arrListSubStream.add(objSubStream);
                                            }
                                        }
                                        if (arrListSubStream.size() > 0) {
                                            if (objStream.getId().equalsIgnoreCase(arrListSubStream.get(0).getParent_id())) {
                                                streamList.put(objStream, arrListSubStream);
                                            }
                                        }

                                    }
                                    ArrayList<SubStreamResponse> newArrList = new ArrayList<>();
                                    ArrayList<StreamResponse> newArrListLinked = new ArrayList<>();
                                    // Flattens the groups into the comma list, so the order
                                    // follows the categories, not cat_id. Example: cat_id "7,12"
                                    // with 7 under B, 12 under A and the master order A then B
                                    // gives "12,7".
                                    for (StreamResponse id : streamList.keySet()) {
                                        newArrListLinked.add(id);
                                        newArrList.addAll(streamList.get(id));
                                        for (SubStreamResponse objSub : streamList.get(id)) {
                                            if (TextUtils.isEmpty(selectedSubCategoryIdsCsv))
                                                selectedSubCategoryIdsCsv = objSub.getId();
                                            else
                                                selectedSubCategoryIdsCsv += "," + objSub.getId();
                                        }
                                    }

                                    // Removes these preference and cache entries and sets is_pref
                                    // before the new selection is stored.
                                    AppPreferences.getInstance().remove("subtitle");
                                    AppPreferences.getInstance().remove("feedpreference");
                                    AppPreferences.getInstance().putBoolean("is_pref", true);

                                    AppUtils2.getCache(NewSignup.this).remove("daily_dose_title");
                                    AppUtils2.getCache(NewSignup.this).remove("daily_dose_home");
                                    AppUtils2.getCache(NewSignup.this).remove("study_title");
                                    AppUtils2.getCache(NewSignup.this).remove("slider");
                                    AppUtils2.getCache(NewSignup.this).remove("study");
                                    // The grouped map and the comma list are cached before
                                    // openHome, so they are already in place when the home screen
                                    // opens.
                                    AppUtils2.getCache(NewSignup.this).put("category", streamList);//for save

                                    AppUtils2.getCache(NewSignup.this).put("subCatsPrefs", selectedSubCategoryIdsCsv);
                                    AppUtils2.openHome(NewSignup.this);
                                }
                            }
                        } else {
                            // The failure path shows the server message and also hands the
                            // auth_code to SessionUtils.
                            showMessage(objMain.optString("message"), "https://api.learning.example/index.php/api/user/registration/get_prefrences");
                            SessionUtils.handleSessionCode(NewSignup.this, objMain.optString("auth_code"));
                        }
                    }
                }
            });
        } else {
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the message, then signs out of Google only when apiPath contains the registration
     * endpoint prefix and a client exists. registerUser's failure path passes such a path.
     */
    public void showErrorAndSignOut(String response, String apiPath) {
        Toast.makeText(this, response, Toast.LENGTH_SHORT).show();
        if (apiPath.contains("https://api.learning.example/index.php/api/user/registration")) {
            if (AppUtils2.googleSignInClient != null)
                AppUtils2.googleSignInClient.signOut();

        }
    }

    private void registerUser() {
        // Registers the account that a social login rejected as unknown. It sends the stored user
        // fields plus the referral values from preferences, "0" for a missing inviter and "" for a
        // missing refer code, and on success stores the jwt and loads the profile.
        if (AppUtils2.isNetworkAvailable(this)) {
            showProgress();
            user = User.getInstance();
            String tocken = user.getSocial_tokken();
            Call<JsonObject> call = ApiClient.createService(WebInterface.class).
                    API_REGISTER_USER(user.getName(), user.getEmail(), user.getPassword(), user.getMobile(), user.getC_code(), user.getIs_social(), user.getSocial_type(), user.getSocial_tokken(), user.getDevice_type(), user.getDevice_tokken(), user.getProfile_picture(),
                            !CommonUtils.isPreferenceEmpty("invitedBy") ? AppPreferences.getInstance().getString("invitedBy") : "0",
                            !CommonUtils.isPreferenceEmpty("refer_code") ? AppPreferences.getInstance().getString("refer_code") : "");
            AppPreferences.getInstance().getString("invitedBy");
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    Toast.makeText(NewSignup.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();

                    if (response.body() != null) {

                        JsonObject apiResponse = response.body();
                        JSONObject objMain = null;
                        try {
                            objMain = new JSONObject(apiResponse.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Written before the status check, so both outcomes reset this flag.
                        AppPreferences.getInstance().putBoolean("is_notification_blocked", false);

                        String status_back = objMain.optString("status");

                        if (status_back.equals("true")) {
                            JSONObject objRes = objMain.optJSONObject("data");
                            AppConfig.getInstance(NewSignup.this).getString("colorcode");
                            // The jwt is stored before loadUserProfile, whose request takes no
                            // arguments and follows right after.
                            AppPreferences.getInstance().putString("jwt", objRes.optString("jwt"));
                            // The referral values are reset after success, so a later registration
                            // from this device sends the defaults again.
                            AppPreferences.getInstance().putString("invitedBy", "0");
                            AppPreferences.getInstance().putString("refer_code", "");
                            loadUserProfile();
                        } else {
                            // On rejection the auth_code goes to SessionUtils, then the message is
                            // shown and Google is signed out through the registration path check.
                            SessionUtils.handleSessionCode(NewSignup.this, objMain.optString("auth_code"));
                            showErrorAndSignOut(objMain.optString("message"), "https://api.learning.example/index.php/api/user/registration");
                        }
                    }
                }
            });
        } else {
            hideProgress();
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    private void registerStream() {
        // Sends the current user id and name with every other field empty. On success it replaces
        // the user with the server's copy, sets the logged-in and banner flags, stores today's
        // date and opens course selection.
        if (AppUtils2.isNetworkAvailable(this)) {
            progressDialog.show();
            Call<JsonObject> call = ApiClient.createService(WebInterface.class).
                    API_STREAM_REGISTRATION(CommonUtils.getUserId(), "", "", "", "", "", user.getName(), "", "");

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(NewSignup.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    progressDialog.dismiss();
                    Gson jsonParser = new Gson();

                    if (response.body() != null) {
                        JsonObject apiResponse = response.body();
                        JSONObject objMain = null;
                        try {
                            objMain = new JSONObject(apiResponse.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (objMain.optString("status").equals("true")) {

                            JSONObject objRes = objMain.optJSONObject("data");
                            user = jsonParser.fromJson(objRes.toString(), User.class);
                            AppPreferences.getInstance().saveUser(user);
                            AppPreferences.getInstance().putBoolean("is_user_reg_done", true);
                            AppPreferences.getInstance().putBoolean("is_notification_blocked", false);
                            objMain.optJSONObject("data");
                            //use an SharedPreference
                            AppPreferences.getInstance().putBoolean("is_user_logged_in", true);

                            // The date is stored as dd/MM/yyyy, for example "05/03/2024", under
                            // save_time.
                            SimpleDateFormat toDate_fmt = new SimpleDateFormat("dd/MM/yyyy");
                            Calendar calendar = Calendar.getInstance();
                            String dateStrEnd = toDate_fmt.format(calendar.getTime());
                            AppPreferences.getInstance().putString("save_time", String.valueOf(dateStrEnd));
                            AppPreferences.getInstance().putBoolean("IS_BANNER_SHOW", true);
                            AppPreferences.getInstance().putBoolean("IS_BANNER_SHOW_from_login", true);
                            AppPreferences.getInstance().putBoolean("IS_EXIT_BANNER_SHOW_from_login", true);
                            // The user and is_user_reg_done are written again after logout(), so
                            // they hold afterwards whatever logout() does to stored data.
                            AppPreferences.getInstance().logout();
                            AppPreferences.getInstance().saveUser(user);
                            //use an SharedPreference
                            AppPreferences.getInstance().putBoolean("is_user_reg_done", true);
                            AppPreferences.getInstance().putBoolean("is_showcase", false);
                            Intent intent = new Intent(NewSignup.this, ChooseCoursesActivity.class);

                            intent.putExtra("frag_type", "course_selection");
                            startActivity(intent);


                        }
                    }
                }
            });
        } else {
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    private void loginAuthentication() {
        // Logs in with the user filled by saveSocialUser. On success it stores the jwt and
        // continues to loadProfileForLogin. If the server reports "User authentication failed" for
        // a social sign-in type, it registers the account instead.
        if (AppUtils2.isNetworkAvailable(this)) {
            showProgress();
            String tocken = user.getSocial_tokken();
            final String selectedCategoryIds = (String) AppUtils2.getCache(this).get("subCatsPrefs");
            WebInterface api = ApiClient.createService(WebInterface.class);
            // The four trailing device fields are fixed literals; only the user fields vary per
            // call.
            Call<JsonObject> call = api.API_USER_LOGIN_AUTHENTICATION(user.getEmail(), user.getPassword(), user.getIs_social(), user.getSocial_type(), user.getSocial_tokken(), user.getDevice_type(), user.getDevice_tokken(), "Samsung", "pro", "25", "123455");
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    Toast.makeText(NewSignup.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    Gson jsonParser = new Gson();

                    if (response.body() != null) {

                        JsonObject apiResponse = response.body();
                        JSONObject objMain = null;
                        try {
                            objMain = new JSONObject(apiResponse.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String status = objMain.toString();
                        // success block
                        if (objMain.optString("status").equals("true")) {
                            AppPreferences.getInstance().putBoolean("is_notification_blocked", false);
                            String colorcode = AppConfig.getInstance(NewSignup.this).getString("colorcode");
                            JSONObject objRes = objMain.optJSONObject("data");
                            AppPreferences.getInstance().putString("invitedBy", "0");
                            AppPreferences.getInstance().putString("jwt", objRes.optString("jwt"));
                            // Must be set before loadProfileForLogin, which reads it to continue
                            // into the category chain.
                            loggedInViaOtp = true;
                            loadProfileForLogin();

                        } else {
                            SessionUtils.handleSessionCode(NewSignup.this, objMain.optString("auth_code"));
                            AppPreferences.getInstance().putBoolean("is_notification_blocked", false);
                            // signInType must be non-null when this line is reached; the only
                            // shown caller path is the Google one, which sets it to "2". Any other
                            // failure message just shows the server text.
                            if (objMain.optString("message").contains("User authentication failed")
                                    && (signInType.equals("2") || signInType.equals("1"))) {
                                registerUser();
                            } else {
                                showMessage(objMain.optString("message"), "https://api.learning.example/index.php/api/user/registration/login_authentication");
                            }
                        }
                    }
                }
            });
        } else {
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }
    private void sendSignupOtp() {
        // First network step of the phone path: it asks the server to send an OTP for the entered
        // mobile and, on success, opens the digit dialog.
        if (AppUtils2.isNetworkAvailable(this)) {
            showProgress();
            final String selectedCategoryIds = (String) AppUtils2.getCache(this).get("subCatsPrefs");
            WebInterface api = ApiClient.createService(WebInterface.class);
            // Every value comes from the user field that submitSignup filled just before.
            Call<JsonObject> call = api.API_NEW_REGISTER_USER_Signup(user.getMobile(), user.getName(), user.getIs_social(), user.getDevice_tokken());
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    Toast.makeText(NewSignup.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    Gson jsonParser = new Gson();

                    if (response.body() != null) {

                        JsonObject apiResponse = response.body();
                        JSONObject objMain = null;
                        try {
                            objMain = new JSONObject(apiResponse.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String status = objMain.toString();
                        // success block
                        if (objMain.optString("status").equals("true")) {

                            JSONObject objRes = objMain.optJSONObject("data");
                            String otp = objRes.optString("otp");
                            // The dialog opens only after the server confirms, so a rejected
                            // number leaves the form as it was and shows the message.
                            showOtpDialog(NewSignup.this, otp);
                        } else {
                            Toast.makeText(NewSignup.this, objMain.optString("message"), Toast.LENGTH_SHORT).show();                         }
                    }
                }
            });
        } else {
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }


    private void loadUserProfile() {
        // Loads the profile with the jwt stored just before, marks the session as logged in and
        // registered, stores today's date and sends the user to course selection. Both verifyOtp
        // and registerUser end here.
        if (AppUtils2.isNetworkAvailable(this)) {
            showProgress();
            WebInterface api = ApiClient.createService(WebInterface.class);
            api.API_USER_PROFILE_WITH_TOKEN().enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    Toast.makeText(NewSignup.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();

                    if (response.body() != null) {

                        JsonObject apiResponse = response.body();
                        JSONObject objMain = null;
                        try {
                            objMain = new JSONObject(apiResponse.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        AppPreferences.getInstance().putBoolean("is_notification_blocked", false);

                        Gson jsonParser = new Gson();
                        // success block
                        if (objMain.optString("status").equals("true")) {
                            AppPreferences.getInstance().putBoolean("is_user_reg_done", true);
                            AppPreferences.getInstance().putBoolean("is_notification_blocked", false);
                            JSONObject objRes = objMain.optJSONObject("data");
                            AppPreferences.getInstance().putBoolean("is_user_logged_in", true);
                            AppPreferences.getInstance().putBoolean("IS_BANNER_SHOW", true);
                            AppPreferences.getInstance().putBoolean("IS_BANNER_SHOW_from_login", true);
                            AppPreferences.getInstance().putBoolean("IS_EXIT_BANNER_SHOW_from_login", true);
                            SimpleDateFormat toDate_fmt = new SimpleDateFormat("dd/MM/yyyy");
                            Calendar calendar = Calendar.getInstance();
                            String dateStrEnd = toDate_fmt.format(calendar.getTime());
                            AppPreferences.getInstance().putString("save_time", String.valueOf(dateStrEnd));
                            // This local user is what gets saved; the user field is left
                            // unchanged.
                            User user = jsonParser.fromJson(objRes.toString(), User.class);
                            // logout() runs before saveUser, so the fresh profile is written after
                            // whatever logout() clears.
                            AppPreferences.getInstance().logout();
                            AppPreferences.getInstance().saveUser(user);
                            //use an SharedPreference
                            AppPreferences.getInstance().putBoolean("is_user_reg_done", true);
                            AppPreferences.getInstance().putBoolean("is_showcase", false);
                            Intent intent = new Intent(NewSignup.this, ChooseCoursesActivity.class);

                            intent.putExtra("frag_type", "course_selection");
                            startActivity(intent);
                        } else {
                            SessionUtils.handleSessionCode(NewSignup.this, objMain.optString("auth_code"));
                            showMessage(objMain.optString("message"), "https://api.learning.example/index.php/api/user/user_profile/user_profile_with_token");
                        }
                    }
                }
            });
        } else {
            hideProgress();
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    private void loadProfileForLogin() {
        // Profile load after a social login. It stores is_doubt_expert from data.user_profile,
        // falling back to "0" when that object or key is missing, then branches on loggedInViaOtp.
        if (AppUtils2.isNetworkAvailable(this)) {
            WebInterface api = ApiClient.createService(WebInterface.class);
            api.API_USER_PROFILE_WITH_TOKEN().enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Toast.makeText(NewSignup.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    String tostr = String.valueOf(response.body());
                    Gson jsonParser = new Gson();
                    if (response.body() != null) {
                        JsonObject apiResponse = response.body();
                        JSONObject objMain = null;
                        try {
                            objMain = new JSONObject(apiResponse.toString());
                            String status = objMain.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // success block
                        if (objMain.optString("status").equals("true")) {
                            AppPreferences.getInstance().putString("refer_coupan_code", "");

                            AppPreferences.getInstance().putBoolean("is_notification_blocked", false);

                            JSONObject objRes = objMain.optJSONObject("data");

                            try {
                                JSONObject jsonObject = objRes.getJSONObject("user_profile");
                                String tostr1 = jsonObject.toString();
                                // getString throws on a missing key, which the catch turns into
                                // "0".
                                String is_doubt_expert = jsonObject.getString("is_doubt_expert");
                                AppPreferences.getInstance().putString("is_doubt_expert", is_doubt_expert);
                            } catch (JSONException e) {
                                AppPreferences.getInstance().putString("is_doubt_expert", "0");
                                e.printStackTrace();
                            }
                            User user = jsonParser.fromJson(objRes.toString(), User.class);
                            // loginAuthentication sets this flag just before calling here, so that
                            // path always continues into fetchMasterRegistration rather than
                            // course selection.
                            if (loggedInViaOtp) {
                                AppPreferences.getInstance().saveUser(user);
                                AppPreferences.getInstance().putBoolean("is_user_reg_done", true);
                                fetchMasterRegistration();
                            } else {
                                AppPreferences.getInstance().logout();
                                AppPreferences.getInstance().saveUser(user);
                                AppPreferences.getInstance().putBoolean("is_showcase", false);
                                Intent intent = new Intent(NewSignup.this, ChooseCoursesActivity.class);

                                intent.putExtra("frag_type", "course_selection");
                                startActivity(intent);
                            }
                        } else {
                            SessionUtils.handleSessionCode(NewSignup.this, objMain.optString("auth_code"));
                            showMessage(objMain.optString("message"), "https://api.learning.example/index.php/api/user/user_profile/user_profile_with_token");
                        }
                    }
                }
            });
        } else {
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    private void loginAfterPhoneVerified() {

        loginAuthentication();
        AppPreferences.getInstance().putBoolean("is_phone_verified", true);
    }

    private void requestSignupOtp() {
        // Resend path: it calls the same endpoint as sendSignupOtp, but on success it keeps the
        // returned otp in otpCode instead of opening another dialog, since the current one is
        // still showing.
        if (AppUtils2.isNetworkAvailable(this)) {
            showProgress();
            final String selectedCategoryIds = (String) AppUtils2.getCache(this).get("subCatsPrefs");
            WebInterface api = ApiClient.createService(WebInterface.class);
            Call<JsonObject> call = api.API_NEW_REGISTER_USER_Signup(user.getMobile(), user.getName(), user.getIs_social(), user.getDevice_tokken());
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    Toast.makeText(NewSignup.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    Gson jsonParser = new Gson();

                    if (response.body() != null) {

                        JsonObject apiResponse = response.body();
                        JSONObject objMain = null;
                        try {
                            objMain = new JSONObject(apiResponse.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String status = objMain.toString();
                        // success block
                        if (objMain.optString("status").equals("true")) {

                            JSONObject objRes = objMain.optJSONObject("data");
                            String onSignup = objRes.optString("otp");
                            otpCode=onSignup;

                        } else {
                            Toast.makeText(NewSignup.this, objMain.optString("message"), Toast.LENGTH_SHORT).show();                         }
                    }
                }
            });
        } else {
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    private void verifyOtp(String otp) {
        // Sends the typed pin with the user's mobile, name, token and referral values. On success
        // it closes the dialog, stores the jwt, resets the referral values and continues to
        // loadUserProfile. A wrong code only shows the server's message, and the dialog stays open
        // for another try.
        if (AppUtils2.isNetworkAvailable(this)) {
            showProgress();
            final String selectedCategoryIds = (String) AppUtils2.getCache(this).get("subCatsPrefs");
            WebInterface api = ApiClient.createService(WebInterface.class);
            Call<JsonObject> call = api.API_NEW_REGISTER_USER_VERIFY_SIGNUP(user.getMobile(), user.getName(), user.getIs_social(), otp, user.getDevice_tokken(),
                    !CommonUtils.isPreferenceEmpty("invitedBy") ? AppPreferences.getInstance().getString("invitedBy") : "0",
                    !CommonUtils.isPreferenceEmpty("refer_code") ? AppPreferences.getInstance().getString("refer_code") : "");
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    Toast.makeText(NewSignup.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideProgress();
                    Gson jsonParser = new Gson();

                    if (response.body() != null) {

                        JsonObject apiResponse = response.body();
                        JSONObject objMain = null;
                        try {
                            objMain = new JSONObject(apiResponse.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String status = objMain.toString();
                        // success block
                        if (objMain.optString("status").equals("true")) {
                            // The dialog is closed only on success; a failed check leaves the
                            // entered digits in place.
                            otpDialog.dismiss();
                            JSONObject objRes = objMain.optJSONObject("data");
                            AppPreferences.getInstance().putString("invitedBy", "0");
                            AppPreferences.getInstance().putString("refer_code", "");
                            AppPreferences.getInstance().putString("jwt", objRes.optString("jwt").toString());
                            loadUserProfile();
                        } else {
                            Toast.makeText(NewSignup.this, objMain.optString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } else {
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }
}
