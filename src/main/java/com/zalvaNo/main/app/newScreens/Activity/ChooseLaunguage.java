/*
 * Runs the entry screen where the user picks English or Hindi and then signs in, either with a
 * mobile number confirmed by OTP or with a Google account, through two bottom-sheet dialogs. The
 * language choice is stored in AppPreferences and also kept in languageCode, which the login and
 * OTP dialogs read to choose their label text. Every sign-in path is a chain of asynchronous
 * Retrofit callbacks, each step started from the success branch of the previous one: an
 * authentication call stores a jwt, then fetchUserProfile saves the user and branches on
 * isNewRegistration. One branch continues through fetchMasterRegistration, triggerMasterFeedsHit
 * and fetchUserPreferences before opening home or course selection; the other goes straight to
 * course selection. The OTP dialog collects digits through one hidden EditText, and the activity's
 * text, focus and key callbacks copy them into six visible boxes.
 */
package com.zalvaNo.main.app.newScreens.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import app.config.LocaleUtils;
import app.ui.base.AppConstants;
import app.course.holder.LoadingDialog;
import app.ui.util.AppConfig;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils;
import app.ui.util.AppUtils2;
import app.network.ApiClient;
import app.network.SessionUtils;

import com.zalvaNo.main.app.Login.Activity.ChooseCoursesActivity;
import com.zalvaNo.main.app.Login.Activity.LoginCatActivity;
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
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click, focus, key and text listener. onClick serves the four views wired
 * in bindViews. The focus, key and text callbacks serve the OTP pin fields registered in
 * setPinListeners.
 */
public class ChooseLaunguage extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, TextWatcher {
    /**
     * "0" means English and "1" means Hindi. showLoginDialog and showOtpDialog read it to pick
     * their labels. It is separate from the stored "language" preference, which uses 1 for English
     * and 2 for Hindi.
     */
    public String languageCode = "0";
    private static final String TAG = "Login ";
    public RelativeLayout hindiLayout, englishLayout;
    public Button createAccountButton;
    public TextView loginTV, alreadyHaveAccountTV, languageDescriptionTV, chooseTitleTV;

    public BottomSheetDialog loginDialog;
    public ImageView englishTick, hindiTick;
    public LoadingDialog loadingDialog;
    private MasterRegistrationResponse masterRegistrationResponse;
    public User user;
    /**
     * Holds the most recent timer made by startResendTimer. Each call replaces it with a new one.
     */
    private CountDownTimer countDownTimer = null;
    /**
     * Whole seconds left on the resend timer, truncated by integer division, so 9400 ms gives 9.
     */
    public long secondsLeft = 0;
    /**
     * Request code passed to startActivityForResult in startGoogleSignIn. onActivityResult matches
     * it to route the Google result.
     */
    private final int RC_SIGN_IN = 9001;
    /**
     * Collects the parent ids of the user's selected sub-categories in fetchUserPreferences.
     * Because it is a set, each parent is held once however many selected sub-categories share it.
     */
    public HashSet<String> parentCategoryIds = new HashSet<>();
    public BottomSheetDialog otpDialog;
    /**
     * subCatIdsCsv is built in fetchUserPreferences by joining sub-category ids with commas.
     * deviceToken is filled on first need, from the stored firebase token first and from
     * FirebaseInstanceId if that is empty.
     */
    public String subCatIdsCsv, deviceToken;
    public String fromWhere = "";
    /**
     * Set to true after a successful login or OTP verification and to false after registerUser.
     * fetchUserProfile reads it to choose between the master-data chain and going straight to
     * course selection.
     */
    public boolean isNewRegistration;
    /**
     * mobileNumber comes from the login dialog's mobile field in submitMobileNumber. otpCode is
     * overwritten by requestOtp from the resend response.
     */
    public String mobileNumber, pendingValue = "", cachedValue, otpCode;
    /**
     * "2" marks a Google sign-in. loginUser falls back to registerUser only when this is "1" or
     * "2".
     */
    public String socialType = "";
    /**
     * These statics are shared by every instance and written in fetchUserPreferences.
     * subCatSelectedFlag becomes "1" once a non-empty cat_id list has been loaded.
     * selectedSubCatIds is replaced by a fixed-size list view of the split ids.
     */
    public static String subCatSelectedFlag = "";
    public static List<String> selectedCategoryIds;
    public static List<String> selectedSubCatIds = new ArrayList<>();
    /**
     * The seven pin fields are bound in showOtpDialog and are null until that dialog is built.
     * setPinListeners, onTextChanged and onKey all dereference them. The user types into the
     * hidden field, and the six digit boxes only display its characters.
     */
    private EditText mPinHiddenEditText;
    private EditText mPinFirstDigitEditText;
    private EditText mPinSecondDigitEditText;
    private EditText mPinThirdDigitEditText;
    private EditText mPinForthDigitEditText;
    private EditText mPinSixthDigitEditText;
    private EditText mPinFifththDigitEditText;
    /**
     * Bound in showOtpDialog and used by startResendTimer, which toggles resendotpTV and writes
     * the countdown into tvTimer.
     */
    private TextView resendotpTV, tvTimer, verifyTextTV;

    /**
     * Runs before onCreate, so the locale comes from the stored "language" value: 2 gives "hi",
     * and 1, 0 or unset gives "en". The context is wrapped only above API 25; on older releases
     * the base context is passed through unchanged. A tap in onClick writes the preference without
     * recreating the activity, so onClick sets this screen's labels as literals instead.
     */
    @Override
    public void attachBaseContext(Context base) {
        String langCode = AppPreferences.getInstance().getInt("language") == 2 ? "hi" : "en";
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) base = LocaleUtils.wrapWithLocale(base, langCode);
        super.attachBaseContext(base);
    }

    /**
     * Handles the two language rows, the create-account button and the login text.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Selecting English swaps the highlight drawable and tick to the English row and
            // rewrites the visible labels as English literals, because the context locale does not
            // change until recreation.
            case R.id.Eng_layout:
                languageCode = "0";

                englishLayout.setBackgroundResource(R.drawable.border_select);
                hindiLayout.setBackgroundResource(R.drawable.border);
                hindiTick.setVisibility(View.GONE);
                englishTick.setVisibility(View.VISIBLE);
                languageDescriptionTV.setText("Explore app for your exams in your own language");
                chooseTitleTV.setText("Select Your Preferred Language");
                loginTV.setText("Log In");
                createAccountButton.setText("Create new account");
                alreadyHaveAccountTV.setText("Already have an account?");

                // Stores both the int form read by attachBaseContext and onCreate and the
                // "app_lang" string, so the next creation of this activity opens in English.
                AppPreferences.getInstance().putInt("language", 1);
                AppPreferences.getInstance().putString("app_lang", "en");
                break;
            // Mirrors the English branch: sets Hindi label literals, moves the highlight and tick
            // to the Hindi row, and stores 2 and "hi".
            case R.id.Hin_layout:
                languageCode = "1";

                createAccountButton.setText("नया खाता बनाएँ");
                alreadyHaveAccountTV.setText("पहले से ही एक खाता है?");
                loginTV.setText("लॉग इन");
                languageDescriptionTV.setText("अपनी परीक्षा के लिए ऐप को अपनी भाषा में एक्सप्लोर करें");
                chooseTitleTV.setText("अपनी पसंदीदा भाषा चुनें");

                englishLayout.setBackgroundResource(R.drawable.border);
                hindiLayout.setBackgroundResource(R.drawable.border_select);
                hindiTick.setVisibility(View.VISIBLE);
                englishTick.setVisibility(View.GONE);
                AppPreferences.getInstance().putInt("language", 2);
                AppPreferences.getInstance().putString("app_lang", "hi");
                break;
            // Opens NewSignup with the slide transition; this activity is not finished, so back
            // returns here.
            case R.id.new_aacount:
                startActivity(new Intent(ChooseLaunguage.this,NewSignup.class));
                AppUtils2.applySlideTransition(ChooseLaunguage.this);
                break;
            // Opens the login bottom sheet, whose labels follow the current languageCode.
            case R.id.login:
                showLoginDialog(ChooseLaunguage.this);
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order below matters: the layout is inflated, then the optional login dialog is
        // opened, then views are bound and the stored language is restored.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_launguage);
        // The "fromwhere" extra may be absent, which leaves fromWhere null; the null check before
        // equalsIgnoreCase covers that.
        if (getIntent() != null)
            fromWhere = getIntent().getStringExtra("fromwhere");
        // When arriving from signup, the login dialog opens at once. languageCode still holds its
        // initial "0" here, because the stored language is restored further down, so this dialog
        // gets the English labels.
        if (fromWhere != null && fromWhere.equalsIgnoreCase("signup")) {
            // Skip the login dialog on repeated launches within two seconds
            if (SystemClock.elapsedRealtime() - AppConstants.lastClickTime >= 2000) {
                // The timestamp is a static in AppConstants, so it persists across instances: a
                // second launch 1500 ms after the first fails the 2000 ms test and does not reopen
                // the dialog.
                AppConstants.lastClickTime = SystemClock.elapsedRealtime();
                showLoginDialog(ChooseLaunguage.this);
            }
        }

        // Made non-cancelable so the spinner shown during network calls cannot be dismissed by the
        // user; hideLoadingDialog dismisses it when a callback returns.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
        AppUtils.doNothing(this);

        // Records the installed version code in preferences each time the screen is created.
        AppPreferences.getInstance().putInt("version_code", AppUtils2.getVersionCode(this));
        // Must run before the restore below, which dereferences the language rows and ticks it
        // binds.
        bindViews();
        // Reads the same preference as attachBaseContext: 2 selects Hindi, and any other value
        // selects English. Both branches write the value back, so an unset preference becomes 1
        // and "en".
        if (AppPreferences.getInstance().getInt("language") == 2) {
            languageCode = "1";
            englishLayout.setBackgroundResource(R.drawable.border);
            hindiLayout.setBackgroundResource(R.drawable.border_select);
            hindiTick.setVisibility(View.VISIBLE);
            englishTick.setVisibility(View.GONE);
            AppPreferences.getInstance().putInt("language", 2);
            AppPreferences.getInstance().putString("app_lang", "hi");
        } else {
            languageCode = "0";
            englishLayout.setBackgroundResource(R.drawable.border_select);
            hindiLayout.setBackgroundResource(R.drawable.border);
            hindiTick.setVisibility(View.GONE);
            englishTick.setVisibility(View.VISIBLE);
            AppPreferences.getInstance().putInt("language", 1);
            AppPreferences.getInstance().putString("app_lang", "en");
        }
    }

    /**
     * Looks up the screen's views by id and wires all four clickable ones to onClick. It needs
     * setContentView to have run first.
     */
    private void bindViews() {
        englishLayout = findViewById(R.id.Eng_layout);
        hindiLayout = findViewById(R.id.Hin_layout);
        englishTick = findViewById(R.id.tick);
        hindiTick = findViewById(R.id.tick_hindi);
        createAccountButton = findViewById(R.id.new_aacount);
        alreadyHaveAccountTV = findViewById(R.id.login_hint_tv);
        languageDescriptionTV = findViewById(R.id.language_content_description_tv);
        chooseTitleTV = findViewById(R.id.choose_title_tv);
        loginTV = findViewById(R.id.login);
        // The method references route every click to the shared switch in onClick.
        englishLayout.setOnClickListener(this::onClick);
        hindiLayout.setOnClickListener(this::onClick);
        createAccountButton.setOnClickListener(this::onClick);
        loginTV.setOnClickListener(this::onClick);
    }

    /**
     * Receives the result of the Google sign-in intent started by startGoogleSignIn.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent, or one for another request code, is dropped without calling
        // handleGoogleSignInResult.
        if (data != null && requestCode == RC_SIGN_IN)
            handleGoogleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Called by handleGoogleSignInResult with the account fields packed into a JSONObject. It
     * hides the loading dialog with hide() rather than dismiss() and passes "2" as the Google
     * social type.
     */
    public void onGoogleAccountLoaded(JSONObject account) {
        this.loadingDialog.hide();
        account.toString();
        prepareSocialUser(account, "2");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onSignInFailed() {
    }

    /**
     * Fills the shared user for a social login and starts loginUser. An existing user object is
     * reused, and a new one is created only when none is held.
     */
    public void prepareSocialUser(JSONObject account, String type) {
        if (this.user == null)
            this.user = User.newInstance();
        this.socialType = type;
        try {
            switch (type) {
                // The Google case copies the photo URL; optString yields an empty string when
                // handleGoogleSignInResult left img_url out.
                case "2":
                    this.user.setProfile_picture(account.optString("img_url"));
                    break;
            }
            // The device token is resolved once and then kept in the field: stored firebase token
            // first, FirebaseInstanceId if that is empty.
            if (this.deviceToken == null) {
                this.deviceToken = AppPreferences.getInstance().getString("firebase_token_id");
                if (TextUtils.isEmpty(this.deviceToken))
                    this.deviceToken = FirebaseInstanceId.getInstance().getToken();
            }
            this.user.setIs_social("1");
            // getString throws JSONException when G_SERVER_AUTH or id is missing, for example when
            // the account carried no id token. The catch below then prints the trace, and
            // loginUser is never reached.
            this.user.setSocial_tokken(account.getString("G_SERVER_AUTH"));
            account.getString("id");
            account.getString("G_SERVER_AUTH");
            this.user.setPassword("");
            this.user.setEmail(account.optString("email"));
            this.user.setSocial_type(this.socialType);
            this.user.setName(account.optString("name"));
            this.user.setGender("");
            this.user.setDevice_type("1");
            this.user.setDevice_tokken(this.deviceToken);
            // The user is persisted with its social fields before loginUser reads them from
            // this.user.
            AppPreferences.getInstance().saveUser(this.user);
            this.user.getDevice_tokken();
            loginUser();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows message as a short toast.
     */
    public void showMessage(String message, String url) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Begins Google sign-in when the network is up; offline, it hides the loading dialog and shows
     * a toast instead.
     */
    public void startGoogleLogin(String type) {
        if (AppUtils2.isNetworkAvailable(this)) {
            type.hashCode();
            if (type.equals("2")) {
                // The client goes into the static AppUtils2.googleClient, which signOutGoogle and
                // startGoogleSignIn read, so it has to be assigned before those two calls.
                // Requesting an id token with the web client id is what gives the account the
                // token later sent as G_SERVER_AUTH.
                AppUtils2.googleClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(getString(R.string.default_web_client_id)).requestEmail().build());
                // Clears any previously signed-in Google account before the sign-in intent is
                // launched.
                signOutGoogle();
                startGoogleSignIn();
            }
        } else {
            this.loadingDialog.hide();
            Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dismisses and then cancels the given sheet, but only when it is non-null and currently
     * showing.
     */
    private void dismissDialogSafely(BottomSheetDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog.cancel();
        }
    }

    /**
     * Converts the Google result into a JSONObject whose keys prepareSocialUser reads: img_url,
     * email, G_SERVER_AUTH, id and name. Fields the account lacks are left out rather than stored
     * as null.
     */
    private void handleGoogleSignInResult(Task<GoogleSignInAccount> task) {
        try {
            JSONObject accountData = new JSONObject();

            String familyName;

            task.isSuccessful();
            if (task.isSuccessful()) {
                // getResult throws ApiException if the task failed; the generic catch below turns
                // that into onSignInFailed plus a Google sign-out.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                if (account.getPhotoUrl() != null) accountData.put("img_url", account.getPhotoUrl().toString());
                if (account.getEmail() != null) {
                    account.getEmail();
                    accountData.put("email", account.getEmail());
                }
                if (account.getIdToken() != null) {
                    // The id token becomes G_SERVER_AUTH, which prepareSocialUser requires and
                    // which is sent as the social token.
                    accountData.put("G_SERVER_AUTH", account.getIdToken());
                    account.getIdToken();
                }
                if (account.getFamilyName() != null) familyName = account.getFamilyName();
                if (account.getGivenName() != null) familyName = account.getGivenName();
                if (account.getId() != null) {
                    account.getId();
                    accountData.put("id", account.getId());
                }
                if (account.getDisplayName() != null) {
                    accountData.put("name", account.getDisplayName());
                    account.getDisplayName();
                }
                // Passes the collected fields on, which leads to prepareSocialUser and loginUser.
                onGoogleAccountLoaded(accountData);
            } else {
                // On an unsuccessful task, the failure hook runs and the Google client is signed
                // out, so the next attempt starts with no account signed in.
                onSignInFailed();
                signOutGoogle();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            onSignInFailed();
            signOutGoogle();
        }
    }

    /**
     * Dismisses the loading dialog only when it exists and is showing, so callbacks can call it
     * unconditionally.
     */
    public void hideLoadingDialog() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing())
            this.loadingDialog.dismiss();
    }

    /**
     * Closes the soft keyboard via the field's window token; a null field is ignored.
     */
    public void hideKeyboard(EditText editText) {
        if (editText == null)
            return;
        ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Shows the spinner if it has been created; onCreate creates it after the optional
     * signup-triggered login dialog.
     */
    public void showLoadingDialog() {
        if (this.loadingDialog != null)
            this.loadingDialog.show();
    }

    /**
     * Asks the input method to show the keyboard for the given field; a null field is ignored.
     */
    public void showKeyboard(EditText editText) {
        if (editText == null)
            return;
        ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
    }

    /**
     * Makes the field focusable, also in touch mode, before requesting focus, so fields not
     * focusable in the layout can still take focus.
     */
    public static void focusEditText(EditText editText) {
        if (editText == null)
            return;
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    /**
     * Requires the pin fields bound by showOtpDialog, which calls this after binding them. The
     * text watcher sits only on the hidden field. Focus listeners go on the six boxes. Key
     * listeners go on all seven, but onKey acts only for the hidden field.
     */
    private void setPinListeners() {
        //textWatchers
        mPinHiddenEditText.addTextChangedListener(this);
        //focusChangeListeners
        mPinFirstDigitEditText.setOnFocusChangeListener(this);
        mPinSecondDigitEditText.setOnFocusChangeListener(this);
        mPinThirdDigitEditText.setOnFocusChangeListener(this);
        mPinForthDigitEditText.setOnFocusChangeListener(this);
        mPinFifththDigitEditText.setOnFocusChangeListener(this);
        mPinSixthDigitEditText.setOnFocusChangeListener(this);

        //keyListeners
        mPinFirstDigitEditText.setOnKeyListener(this);
        mPinSecondDigitEditText.setOnKeyListener(this);
        mPinThirdDigitEditText.setOnKeyListener(this);
        mPinForthDigitEditText.setOnKeyListener(this);
        mPinFifththDigitEditText.setOnKeyListener(this);
        mPinSixthDigitEditText.setOnKeyListener(this);
        mPinHiddenEditText.setOnKeyListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    // Mirrors the hidden field's digits into the six visible boxes
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each branch writes the character at index length-1 into the matching box and blanks
        // every later box, so deleting is shown as well as typing. Going from "482" to "48" gives
        // length 2: box two shows '8' again and boxes three to six are cleared. Length 0 blanks
        // box one only, since later boxes were already emptied on the way down. Lengths above 6
        // match no branch.
        if (s.length() == 0)
            mPinFirstDigitEditText.setText("");
        else if (s.length() == 1) {
            mPinFirstDigitEditText.setText(s.charAt(0) + "");
            mPinSecondDigitEditText.setText("");
            mPinThirdDigitEditText.setText("");
            mPinForthDigitEditText.setText("");
            mPinFifththDigitEditText.setText("");
            mPinSixthDigitEditText.setText("");

        } else if (s.length() == 2) {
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
            // At six digits the keyboard is closed; the fourth box shares the dialog window, so
            // its token is enough for hideKeyboard.
            mPinSixthDigitEditText.setText(s.charAt(5) + "");
            hideKeyboard(mPinForthDigitEditText);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Whenever one of the six boxes gains focus, focus moves to the hidden field and the keyboard
     * opens. Tapped digits therefore always land in mPinHiddenEditText and reach onTextChanged.
     * Losing focus is ignored.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // All six cases do the same thing; the last has no break, but it is the final case in the
        // switch.
        switch (v.getId()) {

            case R.id.OPT1ET: {
                if (hasFocus) {
                    focusEditText(mPinHiddenEditText);
                    showKeyboard(mPinHiddenEditText);

                }
                break;
            }

            case R.id.OPT2ET: {
                if (hasFocus) {
                    focusEditText(mPinHiddenEditText);
                    showKeyboard(mPinHiddenEditText);
                }
                break;
            }

            case R.id.OPT3ET: {
                if (hasFocus) {
                    focusEditText(mPinHiddenEditText);
                    showKeyboard(mPinHiddenEditText);

                }
                break;
            }

            case R.id.OPT4ET: {
                if (hasFocus) {
                    focusEditText(mPinHiddenEditText);
                    showKeyboard(mPinHiddenEditText);
                }
                break;
            }
            case R.id.OPT5ET: {
                if (hasFocus) {
                    focusEditText(mPinHiddenEditText);
                    showKeyboard(mPinHiddenEditText);
                }
                break;
            }
            case R.id.OPT6ET: {
                if (hasFocus) {
                    focusEditText(mPinHiddenEditText);
                    showKeyboard(mPinHiddenEditText);
                }
            }
        }

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down events are handled, so each press is acted on once and not again on
        // release.
        if (event.getAction() == KeyEvent.ACTION_DOWN)
            switch (v.getId()) {
                case R.id.pin_hidden_edittext:

                    // Clears the box of the digit being deleted; the key still reaches the hidden field
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        // This runs before the hidden text shrinks, so the length is still the old
                        // one. With four digits entered, DEL clears box four; the hidden field
                        // then drops to three characters, and onTextChanged rewrites box three and
                        // clears the rest.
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

                        // Every path returns false, so the hidden EditText still applies the
                        // delete and every other key itself.
                        return false;
                    }
                    break;
                default:
                    return false;
            }
        return false;
    }

    /**
     * Hides the resend link and counts down 15 seconds in one-second ticks, then shows the link
     * again and clears the timer text. It is started when the OTP dialog opens and again on every
     * resend tap, each time as a new timer stored in countDownTimer.
     */
    private void startResendTimer() {
        resendotpTV.setVisibility(View.INVISIBLE);

        countDownTimer = new CountDownTimer(15000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                secondsLeft = millisUntilFinished / 1000;

                // The seconds are not zero-padded: 12 seconds shows as "00:12", but 9 seconds
                // shows as "00:9".
                tvTimer.setText(new StringBuilder().append("00:").append(secondsLeft).toString());
            }

            @Override
            public void onFinish() {
                resendotpTV.setVisibility(View.VISIBLE);
                tvTimer.setText("");
            }
        }.start();
    }

    /**
     * Launches the sign-in activity from the client built in startGoogleLogin; the result returns
     * through onActivityResult with RC_SIGN_IN.
     */
    private void startGoogleSignIn() {
        startActivityForResult(AppUtils2.googleClient.getSignInIntent(), RC_SIGN_IN);
    }

    /**
     * Signs the static Google client out; it reads AppUtils2.googleClient, so it needs
     * startGoogleLogin to have assigned the client first.
     */
    public static void signOutGoogle() {
        if (AppUtils2.googleClient.signOut() != null)
            AppUtils2.googleClient.signOut();
    }

    /**
     * Fetches the server's version record and compares its "android" field, read as an integer
     * version code, against the installed code. When the status is not "true", the message is
     * shown and the auth_code is handed to SessionUtils.
     */
    private void checkAppVersion() {
        if (AppUtils2.isNetworkAvailable(this)) {
            ApiClient.createService(WebInterface.class).API_GET_APP_VERSION()
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            if (response.body() != null) {
                                JsonElement baseResponse = response.body();
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(baseResponse.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (jsonObject.optString("status").equals("true")) {
                                    JSONObject dataObj = jsonObject.optJSONObject("data");
                                    String androidVersion = dataObj.optString("android");
                                    // An "android" value of "42" against an installed code of 41
                                    // makes the comparison below open the update dialog; 41 or
                                    // lower does nothing.
                                    int remoteVersionCode = Integer.parseInt(TextUtils.isEmpty(androidVersion) ? "" : androidVersion);
                                    int currentApkVersion = AppUtils2.getVersionCode(ChooseLaunguage.this);
                                    if (currentApkVersion < remoteVersionCode) {
                                        AppUtils2.showUpdateDialog(ChooseLaunguage.this);
                                    }
                                } else {
                                    showMessage(jsonObject.optString("message"), "https://app-api.example/index.php/api/version/version/get_version");
                                    SessionUtils.handleSessionCode(ChooseLaunguage.this, jsonObject.optString("auth_code"));

                                }


                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {


                            Toast.makeText(ChooseLaunguage.this, t.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    });
        } else
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
    }

    /**
     * Third link of the login chain. It uses the id of the user saved by fetchUserProfile, so that
     * save must come first.
     */
    private void triggerMasterFeedsHit() {
        if (AppUtils2.isNetworkAvailable(this)) {
            ApiClient.createService(WebInterface.class).API_GET_MASTER_HIT(AppPreferences.getInstance().getUser().getId())
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            if (response.body() != null) {
                                JsonElement baseResponse = response.body();
                                JSONObject jsonObject = null;
                                MasterFeedsHitResponse masterFeedsHitResponse = null;

                                try {
                                    jsonObject = new JSONObject(baseResponse.toString());
                                    Gson jp = new Gson();
                                    String jsonString = jsonObject.toString();

                                    // On success the feed data is parsed with Gson and stored, and
                                    // the chain moves on to fetchUserPreferences. Any other status
                                    // shows the server message and stops the chain.
                                    if (jsonObject.optString("status").equals("true")) {

                                        JSONObject dataObj = jsonObject.optJSONObject("data");
                                        masterFeedsHitResponse = jp.fromJson(dataObj.toString(), MasterFeedsHitResponse.class);

                                        AppPreferences.getInstance().saveMasterFeedHitResponse(masterFeedsHitResponse);
                                        fetchUserPreferences();
                                    } else {
                                        showMessage(jsonObject.optString("message"), "https://app-api.example/index.php/api/fanwall/master_hit/content");
                                    }


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {

                            Toast.makeText(ChooseLaunguage.this, t.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    });
        } else
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
    }

    /**
     * Second link of the login chain, reached from fetchUserProfile when isNewRegistration is
     * true. It shows the spinner, and every callback and the offline branch hide it again.
     */
    private void fetchMasterRegistration() {
        if (AppUtils2.isNetworkAvailable(this)) {
            showLoadingDialog();
            ApiClient.createService(WebInterface.class).API_GET_MASTER_REGISTRATION_HIT()
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            hideLoadingDialog();

                            Gson jp = new Gson();
                            if (response.body() != null) {
                                JsonElement baseResponse = response.body();
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(baseResponse.toString());
                                    String jsonString = jsonObject.toString();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // When the status is not "true", only SessionUtils sees the
                                // auth_code; no message is shown and the chain stops.
                                if (jsonObject.optString("status").equals("true")) {
                                    jsonObject.optJSONArray("data");
                                    masterRegistrationResponse = jp.fromJson(jsonObject.optJSONObject("data").toString(), MasterRegistrationResponse.class);
                                    // The response is saved and the chain continues only when it
                                    // has at least one main category. fetchUserPreferences reads
                                    // this saved copy back from AppPreferences, not the
                                    // masterRegistrationResponse field.
                                    if (masterRegistrationResponse != null && masterRegistrationResponse.getMain_category().size() > 0) {
                                        AppPreferences.getInstance().saveMasterRegistrationHitResponse(masterRegistrationResponse);
                                        triggerMasterFeedsHit();
                                    } else {
                                        showMessage("Try Again later,", "https://app-api.example/index.php/api/user/registration/get_all_category_db");
                                    }
                                } else {
                                    SessionUtils.handleSessionCode(ChooseLaunguage.this, jsonObject.optString("auth_code"));

                                }


                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            hideLoadingDialog();

                            Toast.makeText(ChooseLaunguage.this, t.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    });
        } else {
            hideLoadingDialog();
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Last link of the login chain. It loads the user's saved sub-category ids, rebuilds the
     * grouped category data from the stored master response, and opens either home or course
     * selection.
     */
    private void fetchUserPreferences() {
        if (AppUtils2.isNetworkAvailable(this)) {
            ApiClient.createService(WebInterface.class).API_GET_PREFERENCES(AppPreferences.getInstance().getUser().getId())
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                            if (response.body() != null) {
                                JsonElement baseResponse = response.body();
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(baseResponse.toString());
                                    String jsonString = baseResponse.toString();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (jsonObject.optString("status").equals("true")) {
                                    String jsonString = baseResponse.toString();
                                    JSONObject dataObj = jsonObject.optJSONObject("data");
                                    // cat_id is a comma-separated list of the user's selected
                                    // sub-category ids.
                                    String catIds = dataObj.optString("cat_id");
                                    ArrayList<StreamResponse> streams = new ArrayList<>();
                                    ArrayList<SubStreamResponse> filteredSubCats = new ArrayList<>();
                                    LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> categoryMap = new LinkedHashMap<>();

                                    // This local copy, read from preferences, hides the field of
                                    // the same name for the rest of the method.
                                    MasterRegistrationResponse masterRegistrationResponse = AppPreferences.getInstance().getMasterRegistrationHitResponse();
                                    ArrayList<SubStreamResponse> content = masterRegistrationResponse.getMain_sub_category();
                                    // An empty cat_id means nothing is selected yet, and the else
                                    // branch further down sends the user to course selection.
                                    if (catIds != null && !TextUtils.isEmpty(catIds)) {
                                        // The split array is wrapped by Arrays.asList and stored
                                        // in the static selectedSubCatIds.
                                        String[] catIdArray = catIds.split(",");
                                        selectedSubCatIds = Arrays.asList(catIdArray);
                                        subCatSelectedFlag = "1";
                                        // Each master sub-category whose id is in the selected
                                        // list adds its parent_id to the set. With selected ids 5
                                        // and 9, and sub-categories 5 and 9 under parents 1 and 2,
                                        // the set becomes {1, 2}. The outer loop repeats the same
                                        // inner scan, and the set absorbs the repeats.
                                        for (int i = 0; i < selectedSubCatIds.size(); i++) {
                                            for (int j = 0; j < masterRegistrationResponse.getMain_sub_category().size(); j++) {
                                                if (selectedSubCatIds.contains(masterRegistrationResponse.getMain_sub_category().get(j).getId())) {
                                                    parentCategoryIds.add(masterRegistrationResponse.getMain_sub_category().get(j).getParent_id());
                                                }
                                            }
                                        }
                                        selectedCategoryIds = new ArrayList<>(parentCategoryIds);
                                        // The parent ids are cached under "CatsPrefs" in the
                                        // AppUtils2 cache.
                                        AppUtils2.getCache(ChooseLaunguage.this).put("CatsPrefs", selectedCategoryIds);
                                        String catsList = String.valueOf(AppUtils2.getCache(ChooseLaunguage.this).get("CatsPrefs"));

                                        // Collects the master sub-categories whose ids appear in
                                        // cat_id, in cat_id order. Ids absent from the master list
                                        // are skipped, so "5,77" with no sub-category 77 yields
                                        // just sub-category 5.
                                        for (String catId : catIdArray) {

                                            Iterator<SubStreamResponse> iterator = content.iterator();

                                            while (iterator.hasNext()) {
                                                StreamResponse mainContent = iterator.next();

                                                if (mainContent.getId().equals(catId)) {
                                                    filteredSubCats.add((SubStreamResponse) mainContent);
                                                }

                                            }
                                        }
                                        // If none of the saved ids exist in the master data, the
                                        // user is sent to course selection as if nothing were
                                        // chosen.
                                        if (filteredSubCats.size() != 0) {
                                            // Groups the filtered sub-categories under their main
                                            // category. parent_id is compared with the category id
                                            // ignoring case. The LinkedHashMap keeps the master
                                            // main_category order, and categories with no selected
                                            // sub-category never enter the map.
                                            for (StreamResponse stream : masterRegistrationResponse.getMain_category()) {
                                                ArrayList<SubStreamResponse> streamList = new ArrayList<>();

                                                for (SubStreamResponse subStream : filteredSubCats) {
                                                    if (subStream.getParent_id().equalsIgnoreCase(stream.getId()))
                                                    {
                                                        streamList.add(subStream);
                                                    }
                                                }
                                                if (streamList.size() > 0 && stream.getId().equalsIgnoreCase(streamList.get(0).getParent_id())) {
                                                    categoryMap.put(stream, streamList);
                                                }
                                            }

                                            ArrayList<SubStreamResponse> allSubCats = new ArrayList<>();
                                            ArrayList<StreamResponse> allCatsList = new ArrayList<>();
                                            // Walks the map in insertion order, appending each
                                            // sub-category id to subCatIdsCsv. Sub-categories 5
                                            // under parent 1 and 9 under parent 2 produce "5,9".
                                            for (StreamResponse strem : categoryMap.keySet()) {
                                                allCatsList.add(strem);
                                                allSubCats.addAll(categoryMap.get(strem));
                                                for (SubStreamResponse subStreamResponse : categoryMap.get(strem)) {
                                                    if (TextUtils.isEmpty(subCatIdsCsv))
                                                        subCatIdsCsv = subStreamResponse.getId();
                                                    else
                                                        subCatIdsCsv = subCatIdsCsv + "," + subStreamResponse.getId();

                                                }
                                            }

                                            // Clears these preference and cache entries before the
                                            // new category map and sub-category list are stored,
                                            // so no value kept under these keys outlasts the new
                                            // selection.
                                            AppPreferences.getInstance().remove("subtitle");
                                            AppPreferences.getInstance().remove("feedpreference");
                                            AppPreferences.getInstance().putBoolean("is_pref", true);
                                            AppUtils2.getCache(ChooseLaunguage.this).remove("daily_dose_title");
                                            AppUtils2.getCache(ChooseLaunguage.this).remove("daily_dose_home");
                                            AppUtils2.getCache(ChooseLaunguage.this).remove("study_title");
                                            AppUtils2.getCache(ChooseLaunguage.this).remove("slider");
                                            AppUtils2.getCache(ChooseLaunguage.this).remove("study");
                                            AppUtils2.getCache(ChooseLaunguage.this).put("category", categoryMap);
                                            AppUtils2.getCache(ChooseLaunguage.this).put("subCatsPrefs", subCatIdsCsv);
                                            AppPreferences.getInstance().putBoolean("is_user_reg_done", true);
                                            // The save date is written as day/month/year with
                                            // slashes, using the device's current time.
                                            String  dd = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());

                                            AppPreferences.getInstance().putString("save_time", String.valueOf(dd));
                                            AppPreferences.getInstance().putBoolean("is_user_logged_in", true);
                                            AppPreferences.getInstance().putBoolean("IS_BANNER_SHOW", true);
                                            AppPreferences.getInstance().putBoolean("IS_BANNER_SHOW_from_login", true);
                                            AppPreferences.getInstance().putBoolean("IS_EXIT_BANNER_SHOW_from_login", true);
                                            // With the user marked registered and logged in and
                                            // the banner flags set, the home screen is opened.
                                            AppUtils2.openHome(ChooseLaunguage.this);
                                        } else {
                                            // Reached when cat_id had ids but none matched the
                                            // master data.
                                            Intent intent = new Intent(ChooseLaunguage.this, ChooseCoursesActivity.class);

                                            intent.putExtra("frag_type", "course_selection");
                                            startActivity(intent);
                                        }

                                    } else {
                                        // Reached when cat_id is empty.
                                        Intent intent = new Intent(ChooseLaunguage.this, ChooseCoursesActivity.class);
                                        intent.putExtra("frag_type", "course_selection");
                                        startActivity(intent);

                                    }


                                } else {
                                    // On a non-"true" status the message is shown and the
                                    // auth_code is passed to SessionUtils.
                                    showMessage(jsonObject.optString("message"), "https://app-api.example/index.php/api/user/registration/get_prefrences");
                                    SessionUtils.handleSessionCode(ChooseLaunguage.this, jsonObject.optString("auth_code"));

                                }

                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            Toast.makeText(ChooseLaunguage.this, t.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    });
        } else
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
    }

    /**
     * Registers the social user after loginUser reports an unknown account. It reads the profile
     * from User.getInstance(). invitedBy defaults to "0" and refer_code defaults to "" when
     * nothing is stored.
     */
    private void registerUser() {
        if (AppUtils2.isNetworkAvailable(this)) {
            user = User.getInstance();
            user.getSocial_tokken();
            ApiClient.createService(WebInterface.class).API_REGISTER_USER(
                    user.getName(),
                    user.getEmail(),
                    user.getPassword(),
                    user.getMobile(),
                    user.getC_code(),
                    user.getIs_social(),
                    user.getSocial_type(),
                    user.getSocial_tokken(),
                    user.getDevice_type(),
                    user.getDevice_tokken(),
                    user.getProfile_picture(), TextUtils.isEmpty(AppPreferences.getInstance().getString("invitedBy")) ? "0" : AppPreferences.getInstance().getString("invitedBy")
                    , TextUtils.isEmpty(AppPreferences.getInstance().getString("refer_code")) ? "" : AppPreferences.getInstance().getString("refer_code")
            ).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.body() != null) {


                        JsonElement baseResponse = response.body();
                        JSONObject jsonObject = null;
                        try {

                            jsonObject = new JSONObject(baseResponse.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The notification-blocked flag is reset for any parsed response, before
                        // the status is checked.
                        AppPreferences.getInstance().putBoolean("is_notification_blocked", false);
                        if (jsonObject.optString("status").equals("true")) {
                            JSONObject dataObj = jsonObject.optJSONObject("data");
                            AppConfig appConfig = AppConfig.getInstance(ChooseLaunguage.this);
                            String appColor = appConfig.getString("colorcode");
                            // Setting false makes fetchUserProfile log out the stored state, save
                            // the new user, and go straight to course selection instead of running
                            // the master-data chain.
                            isNewRegistration = false;
                            AppPreferences.getInstance().putString("jwt", dataObj.optString("jwt"));
                            AppPreferences.getInstance().putString("should_welcome", "0");
                            // The referral values are reset once registration succeeds, so a later
                            // registration does not send them again.
                            AppPreferences.getInstance().putString("refer_code", "");
                            AppPreferences.getInstance().putString("invitedBy", "0");
                            fetchUserProfile();
                        } else {
                            SessionUtils.handleSessionCode(ChooseLaunguage.this, jsonObject.optString("auth_code"));
                            showMessage(jsonObject.optString("message"), "https://app-api.example/index.php/api/user/registration");

                        }

                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Toast.makeText(ChooseLaunguage.this, t.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });
        } else
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
    }

    /**
     * First step for a Google user. It sends the credentials filled in by prepareSocialUser, with
     * fixed literal device fields. On success it stores the jwt, sets isNewRegistration to true
     * and continues with fetchUserProfile.
     */
    private void loginUser() {
        if (AppUtils2.isNetworkAvailable(this)) {
            showLoadingDialog();
            user.getSocial_tokken();
            String categoryList = (String) AppUtils2.getCache(this).get("subCatsPrefs");
            ApiClient.createService(WebInterface.class).API_USER_LOGIN_AUTHENTICATION(
                    user.getEmail(),
                    user.getPassword(),
                    user.getIs_social(),
                    user.getSocial_type(),
                    user.getSocial_tokken(),
                    user.getDevice_type(),
                    user.getDevice_tokken(),
                    "Samsung",
                    "pro",
                    "25",
                    "123455"
            ).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideLoadingDialog();

                    Gson jp = new Gson();

                    if (response.body() != null) {
                        JsonElement baseResponse = response.body();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(baseResponse.toString());
                            String jsonString = jsonObject.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // isNewRegistration is set true here, so fetchUserProfile continues with
                        // fetchMasterRegistration.
                        if (jsonObject.optString("status").equals("true")) {
                            AppPreferences.getInstance().putBoolean("is_notification_blocked", false);
                            AppConfig appConfig = AppConfig.getInstance(ChooseLaunguage.this);
                            final String appColor = appConfig.getString("colorcode");

                            JSONObject dataObj = jsonObject.optJSONObject("data");
                            AppPreferences.getInstance().putString("invitedBy", "0");
                            AppPreferences.getInstance().putString("jwt", dataObj.optString("jwt"));
                            isNewRegistration = true;
                            fetchUserProfile();
                        } else {
                            // SessionUtils sees the auth_code before the fallback below is
                            // considered.
                            SessionUtils.handleSessionCode(ChooseLaunguage.this, jsonObject.optString("auth_code"));

                            AppPreferences.getInstance().putBoolean("is_notification_blocked", false);
                            // The fallback depends on the message text: only an "User
                            // authentication failed" reply for a social login ("1" or "2") leads
                            // to registerUser. Any other failure just shows the server message.
                            if (jsonObject.optString("message").contains("User authentication failed")
                                    && (socialType.equals("2") || socialType.equals("1"))) {
                                registerUser();
                            } else {
                                showMessage(jsonObject.optString("message"), "https://app-api.example/index.php/api/user/registration/login_authentication");
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideLoadingDialog();

                    Toast.makeText(ChooseLaunguage.this, t.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });
        } else
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
    }

    /**
     * Sends the mobile number, is_social and device token saved by submitMobileNumber. On success
     * it opens the OTP dialog with the returned otp; any other status is shown as a toast.
     */
    private void requestOtpDialog() {
        if (AppUtils2.isNetworkAvailable(this)) {
            showLoadingDialog();
            String categoryList = (String) AppUtils2.getCache(this).get("subCatsPrefs");
            ApiClient.createService(WebInterface.class).API_NEW_REGISTER_USER(
                    user.getMobile(),
                    user.getIs_social(),
                    user.getDevice_tokken()
            ).enqueue(new Callback<JsonObject>() {

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideLoadingDialog();

                    Gson jp = new Gson();
                    if (response.body() != null) {
                        JsonElement baseResponse = response.body();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(baseResponse.toString());
                            String jsonString = jsonObject.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonObject.optString("status").equals("true")) {
                            JSONObject dataObj = jsonObject.optJSONObject("data");
                            showOtpDialog(ChooseLaunguage.this, dataObj.optString("otp"));

                        } else {

                            Toast.makeText(ChooseLaunguage.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();

                        }
                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideLoadingDialog();

                    Toast.makeText(ChooseLaunguage.this, t.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });
        } else
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
    }

    /**
     * Called after a successful login, OTP verification or registration, once the jwt is stored.
     * It parses the profile into a User and branches on isNewRegistration.
     */
    private void fetchUserProfile() {
        if (AppUtils2.isNetworkAvailable(this)) {
            ApiClient.createService(WebInterface.class).API_USER_PROFILE_WITH_TOKEN()
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            String jsonString = null;
                            try {
                                // Converting the body to text is wrapped in a catch-all so that a
                                // null body is handled by the null check below rather than ending
                                // the callback here.
                                jsonString = response.body().toString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Gson jp = new Gson();
                            if (response.body() != null) {
                                JsonElement baseResponse = response.body();
                                JSONObject jsonObject = null;
                                User user = null;
                                try {
                                    jsonObject = new JSONObject(baseResponse.toString());
                                    jsonObject.toString();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (jsonObject.optString("status").equals("true")) {

                                    AppPreferences.getInstance().putString("refer_coupan_code", "");
                                    AppPreferences.getInstance().putBoolean("is_notification_blocked", false);
                                    JSONObject dataObj = jsonObject.optJSONObject("data");

                                    try {
                                        // If data lacks user_profile or is_doubt_expert, the catch
                                        // stores "0" instead.
                                        JSONObject userProfileObj = dataObj.getJSONObject("user_profile");
                                        String userProfile = userProfileObj.toString();

                                        AppPreferences.getInstance().putString("is_doubt_expert", userProfileObj.getString("is_doubt_expert"));

                                    } catch (JSONException e) {
                                        AppPreferences.getInstance().putString("is_doubt_expert", "0");
                                        e.printStackTrace();
                                    }
                                    // The parsed User is a local that hides the field of the same
                                    // name; this is the object stored below.
                                    user = jp.fromJson(dataObj.toString(), User.class);

                                    // True after login or OTP verification: the user is saved, the
                                    // logged-in and banner flags are set, and the master-data
                                    // chain is started.
                                    if (isNewRegistration) {

                                        AppPreferences.getInstance().saveUser(user);
                                        AppPreferences.getInstance().putBoolean("is_user_reg_done", true);
                                        AppPreferences.getInstance().putBoolean("is_user_logged_in", true);
                                        String test_time = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());

                                        AppPreferences.getInstance().putString("save_time", String.valueOf(test_time));
                                        AppPreferences.getInstance().putBoolean("IS_BANNER_SHOW", true);
                                        AppPreferences.getInstance().putBoolean("IS_BANNER_SHOW_from_login", true);
                                        AppPreferences.getInstance().putBoolean("IS_EXIT_BANNER_SHOW_from_login", true);
                                        fetchMasterRegistration();
                                    } else {
                                        // After registerUser, the stored state is logged out
                                        // before the new user is saved. This screen is finished so
                                        // that course selection replaces it on the back stack.
                                        AppPreferences.getInstance().logout();
                                        AppPreferences.getInstance().saveUser(user);
                                        AppPreferences.getInstance().putBoolean("is_user_reg_done", true);
                                        AppPreferences.getInstance().putBoolean("is_showcase", false);

                                        Intent intent = new Intent(ChooseLaunguage.this, ChooseCoursesActivity.class);
                                        intent.putExtra("frag_type", "course_selection");
                                        ChooseLaunguage.this.finish();
                                        startActivity(intent);
                                    }

                                } else {
                                    SessionUtils.handleSessionCode(ChooseLaunguage.this, jsonObject.optString("auth_code"));

                                    showMessage(jsonObject.optString("message"), "https://app-api.example/index.php/api/user/user_profile/user_profile_with_token");
                                }
                            }


                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {

                            Toast.makeText(ChooseLaunguage.this, t.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    });
        } else
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
    }

    /**
     * Loads the profile with the stored jwt, sets the logged-in and banner flags, saves the user
     * after a logout, and opens course selection. Unlike fetchUserProfile, it shows the spinner
     * and leaves this activity on the stack.
     */
    private void loadProfileForLogin() {
        if (AppUtils2.isNetworkAvailable(this)) {
            showLoadingDialog();
            ApiClient.createService(WebInterface.class).API_USER_PROFILE_WITH_TOKEN()
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            hideLoadingDialog();

                            Gson jp = new Gson();

                            if (response.body() != null) {
                                JsonElement baseResponse = response.body();
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(baseResponse.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                AppPreferences.getInstance().putBoolean("is_notification_blocked", false);
                                Gson jsonParser = new Gson();
                                // The notification-blocked flag was already reset above for any
                                // parsed response; it is written again on success.
                                if (jsonObject.optString("status").equals("true")) {
                                    AppPreferences.getInstance().putBoolean("is_user_reg_done", true);

                                    AppPreferences.getInstance().putBoolean("is_notification_blocked", false);

                                    JSONObject dataObj = jsonObject.optJSONObject("data");
                                    AppPreferences.getInstance().putBoolean("is_user_logged_in", true);
                                    String  dd = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());
                                    AppPreferences.getInstance().putString("save_time", String.valueOf(dd));
                                    AppPreferences.getInstance().putBoolean("IS_BANNER_SHOW", true);
                                    User user = jsonParser.fromJson(dataObj.toString(), User.class);
                                    AppPreferences.getInstance().putBoolean("IS_BANNER_SHOW_from_login", true);
                                    AppPreferences.getInstance().putBoolean("IS_EXIT_BANNER_SHOW_from_login", true);
                                    AppPreferences.getInstance().logout();
                                    AppPreferences.getInstance().saveUser(user);
                                    AppPreferences.getInstance().putBoolean("is_user_reg_done", true);
                                    AppPreferences.getInstance().putBoolean("is_showcase", false);

                                    Intent intent = new Intent(ChooseLaunguage.this, ChooseCoursesActivity.class);
                                    intent.putExtra("frag_type", "course_selection");
                                    startActivity(intent);
                                } else {
                                    SessionUtils.handleSessionCode(ChooseLaunguage.this, jsonObject.optString("auth_code"));

                                    showMessage(jsonObject.optString("message"), "https://app-api.example/index.php/api/user/user_profile/user_profile_with_token");
                                }

                            }

                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            hideLoadingDialog();

                            Toast.makeText(ChooseLaunguage.this, t.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    });
        } else {
            hideLoadingDialog();
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Resend path for the OTP dialog, which is already open. It calls the same endpoint as
     * requestOtpDialog but stores the returned otp in otpCode instead of opening a new dialog.
     */
    private void requestOtp() {
        if (AppUtils2.isNetworkAvailable(this)) {
            showLoadingDialog();
            String categoryList = (String) AppUtils2.getCache(this).get("subCatsPrefs");
            ApiClient.createService(WebInterface.class).API_NEW_REGISTER_USER(
                    user.getMobile(),
                    user.getIs_social(),
                    user.getDevice_tokken()
            ).enqueue(new Callback<JsonObject>() {

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideLoadingDialog();

                    Gson jp = new Gson();
                    if (response.body() != null) {
                        JsonElement baseResponse = response.body();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(baseResponse.toString());
                            String jsonString = jsonObject.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonObject.optString("status").equals("true")) {
                            JSONObject dataObj = jsonObject.optJSONObject("data");
                            otpCode = dataObj.optString("otp");

                        } else {

                            Toast.makeText(ChooseLaunguage.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();

                        }
                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideLoadingDialog();

                    Toast.makeText(ChooseLaunguage.this, t.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });
        } else
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
    }

    /**
     * Sends the mobile number, is_social, the entered code and the device token. On success it
     * dismisses both sheets, stores the jwt, sets isNewRegistration to true and continues with
     * fetchUserProfile.
     */
    private void verifyOtp(String otpCode) {
        if (AppUtils2.isNetworkAvailable(this)) {
            showLoadingDialog();
            String categoryList = (String) AppUtils2.getCache(this).get("subCatsPrefs");
            ApiClient.createService(WebInterface.class).API_NEW_REGISTER_USER_VERIFY(
                    user.getMobile(),
                    user.getIs_social(),
                    otpCode,
                    user.getDevice_tokken()
            ).enqueue(new Callback<JsonObject>() {

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    hideLoadingDialog();

                    Gson jp = new Gson();
                    if (response.body() != null) {
                        JsonElement baseResponse = response.body();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(baseResponse.toString());
                            String jsonString = jsonObject.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonObject.optString("status").equals("true")) {
                            // Both sheets are dismissed here, so a successful verification leaves
                            // no dialog over the activity while the profile loads.
                            loginDialog.dismiss();
                            otpDialog.dismiss();
                            JSONObject dataObj = jsonObject.optJSONObject("data");
                            AppPreferences.getInstance().putString("jwt", dataObj.optString("jwt").toString());
                            isNewRegistration = true;
                            fetchUserProfile();
                        } else {

                            Toast.makeText(ChooseLaunguage.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();

                        }
                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideLoadingDialog();

                    Toast.makeText(ChooseLaunguage.this, t.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });
        } else
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
    }


    /**
     * Validates the mobile field, then saves a fresh user carrying the number and requests an OTP.
     * A new User is created on every submit, so nothing from an earlier attempt carries over.
     */
    public void submitMobileNumber(EditText editText) {
        user = User.newInstance();
        boolean flag;
        mobileNumber = AppUtils2.getText(editText);
        // An empty field takes whatever result AppUtils2.validateRequired returns. A non-empty one
        // must match Patterns.PHONE and be exactly 10 characters, so an 11-digit number that
        // matches the pattern still goes to validateFormat.
        if (TextUtils.isEmpty(mobileNumber)) {
            flag = AppUtils2.validateRequired(editText);
        } else {
            flag = true;
            if (!Patterns.PHONE.matcher(mobileNumber).matches())
                flag = AppUtils2.validateFormat(editText, 2);
            else if (mobileNumber.length() != 10) {
                flag = AppUtils2.validateFormat(editText, 2);
            }
        }
        if (flag) {
            // The device token is resolved the same way as in prepareSocialUser: stored firebase
            // token first, FirebaseInstanceId if that is empty.
            if (deviceToken == null) {
                deviceToken = AppPreferences.getInstance().getString("firebase_token_id");
                if (TextUtils.isEmpty(deviceToken))
                    deviceToken = FirebaseInstanceId.getInstance().getToken();
            }
            user.setMobile(mobileNumber);
            user.setIs_social("0");
            user.setDevice_tokken(deviceToken);
            // The user is saved with is_social "0" before requestOtpDialog reads its mobile, flag
            // and token.
            AppPreferences.getInstance().saveUser(user);
            requestOtpDialog();
        }
    }

    /**
     * Builds the OTP sheet, binds the pin fields and the timer views, sets its labels from
     * languageCode, wires verify, resend and change-number, and starts the resend countdown.
     */
    @SuppressLint("SetTextI18n")
    public void showOtpDialog(Context context, String otp) {
        try {
            otpDialog = new BottomSheetDialog(context, R.style.videosheetDialogThemenew);
            otpDialog.setContentView(R.layout.new_otp_dailog);
            // The window is dereferenced right after setContentView; the try block catches any
            // failure while the sheet is built.
            otpDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimationnew;
           tvTimer=otpDialog.findViewById(R.id.tv_timer);
           TextView titleTV=otpDialog.findViewById(R.id.text1);
           TextView discResentTV=otpDialog.findViewById(R.id.text2);
           TextView changeNumberTV=otpDialog.findViewById(R.id.tv_change_no);
           TextView enterDigitTV=otpDialog.findViewById(R.id.tv_entr_digt);
           TextView didntRecivedTV=otpDialog.findViewById(R.id.tv_didnt_rcv);
            // Touches outside do not close the sheet, so it is left only through verification or
            // the change-number link.
            otpDialog.setCanceledOnTouchOutside(false);
            mPinFirstDigitEditText = (EditText) otpDialog.findViewById(R.id.OPT1ET);
            mPinSecondDigitEditText = (EditText) otpDialog.findViewById(R.id.OPT2ET);
            mPinThirdDigitEditText = (EditText) otpDialog.findViewById(R.id.OPT3ET);
            mPinForthDigitEditText = (EditText) otpDialog.findViewById(R.id.OPT4ET);
            mPinFifththDigitEditText = (EditText) otpDialog.findViewById(R.id.OPT5ET);
            mPinSixthDigitEditText = (EditText) otpDialog.findViewById(R.id.OPT6ET);
            TextView mobileTV = (TextView) otpDialog.findViewById(R.id.mob_no);

            resendotpTV= otpDialog.findViewById(R.id.resendotpTV);
            mPinHiddenEditText = (EditText) otpDialog.findViewById(R.id.pin_hidden_edittext);
             TextView text1 =  otpDialog.findViewById(R.id.text1);

            Button verifyButton = (Button) otpDialog.findViewById(R.id.verifyBtn);
            // Shows the number stored on user by submitMobileNumber.
            mobileTV.setText(user.getMobile() + " ");
            // Change-number closes just the OTP sheet; the login sheet beneath stays open with the
            // number still entered.
            changeNumberTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    otpDialog.dismiss();
                }
            });
            // "1" selects the Hindi labels; any other value gets English.
            if (languageCode.equalsIgnoreCase("1")) {
                String blog_text = "पुष्टि संख्या";
                titleTV.setText(blog_text);
                String blog_text2r = "ओटीपी का पता लगाने की प्रतीक्षा की जा रही है|";
                discResentTV.setText(blog_text2r);
                String change_text= "नंबर बदलो ?";
                changeNumberTV.setText(change_text);
                String digt_text= "6-अंकीय कोड दर्ज करें";
                enterDigitTV.setText(digt_text);
                String didntcode_text= "एसएमएस नहीं मिला? कृपया प्रतीक्षा करें";
                didntRecivedTV.setText(didntcode_text);
                String submit_text= "प्रस्तुत";
                verifyButton.setText(submit_text);
                String resend_text= "ओटीपी पुनः भेजें";
                resendotpTV.setText(resend_text);
            }else{
                String blog_text = "Verification Code";
                titleTV.setText(blog_text);
                String blog_text2r = "Waiting to detect OTP sent to";
                discResentTV.setText(blog_text2r);
                String change_text= "Change number?";
                changeNumberTV.setText(change_text);
                String digt_text= "Enter 6-digit code";
                enterDigitTV.setText(digt_text);
                String didntcode_text= "Did not receive SMS? Kindly wait for";
                didntRecivedTV.setText(didntcode_text);
                String submit_text= "SUBMIT";
                verifyButton.setText(submit_text);
                String resend_text= "Resend OTP";
                resendotpTV.setText(resend_text);
            }


            // The sheet is shown before its listeners are attached; nothing reacts to taps until
            // the code below runs.
            if (otpDialog != null && !otpDialog.isShowing()) {
                otpDialog.show();
            }

            verifyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The code is read from the hidden field, not the boxes. Any non-empty trimmed
                    // value is sent; its length is not checked here.
                    String coursePack = mPinHiddenEditText.getText().toString().trim();
                    if (coursePack.equalsIgnoreCase("")) {
                        Toast.makeText(ChooseLaunguage.this, "Please Insert OTP", Toast.LENGTH_SHORT).show();
                    } else {
                        verifyOtp(coursePack);
                    }
                }
            });
            // Resend restarts the countdown, clears all seven pin fields, and requests a new code
            // through requestOtp.
            resendotpTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startResendTimer();
                    mPinFirstDigitEditText.setText("");
                    mPinSecondDigitEditText.setText("");
                    mPinThirdDigitEditText.setText("");
                    mPinForthDigitEditText.setText("");
                    mPinFifththDigitEditText.setText("");
                    mPinSixthDigitEditText.setText("");
                    mPinHiddenEditText.setText("");

                    requestOtp();
                }
            });
            // Listeners are attached after the pin fields are bound, and the countdown starts as
            // the sheet opens.
            setPinListeners();
            startResendTimer();
        } catch (Exception ignored) {
            // Any failure while the sheet is built is printed and swallowed, which can leave a
            // sheet partly set up.
            ignored.printStackTrace();
        }

    }

    /**
     * Builds and shows the login sheet, with labels chosen by languageCode. It offers mobile
     * submission, Google sign-in and forgot-password.
     */
    @SuppressLint("SetTextI18n")
    public void showLoginDialog(final Context context) {
        try {
            this.loginDialog = new BottomSheetDialog(context, R.style.videosheetDialogTheme);
            loginDialog.setContentView(R.layout.fragment_new_login);
            loginDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

            // Unlike the OTP sheet, this one closes on an outside touch.
            loginDialog.setCanceledOnTouchOutside(true);
            RelativeLayout calcpage = loginDialog.findViewById(R.id.calcpagerl);
            EditText et_email1 = ((AppCompatEditText) this.loginDialog.findViewById(R.id.login_email));
            EditText et_password = ((AppCompatEditText) this.loginDialog.findViewById(R.id.login_pass));
            TextView tv_login = (TextView) this.loginDialog.findViewById(R.id.done);
            TextView tv_forget = (TextView) this.loginDialog.findViewById(R.id.forget_password);
            TextView tv_dontuse = (TextView) this.loginDialog.findViewById(R.id.text1);//Welcome
            TextView email =  loginDialog.findViewById(R.id.text4);
            TextView orTV =  loginDialog.findViewById(R.id.tv_use);
            TextView passwordTV =  loginDialog.findViewById(R.id.text6);
            TextView subEmailTV =  loginDialog.findViewById(R.id.text2);
            TextView conectGoogleTV =  loginDialog.findViewById(R.id.tv_connect);
            TextView privercyPlicyTV =  loginDialog.findViewById(R.id.privacypolicy);
            TextView andTV =  loginDialog.findViewById(R.id.tv_and);
            TextView TermsTV =  loginDialog.findViewById(R.id.tv_term_and_condition);
            TextView byContinueTV =  loginDialog.findViewById(R.id.tv_by_continue);
            AppCompatEditText mobileET =loginDialog.findViewById(R.id.login_mobile);
            LinearLayout linearGoogle = (LinearLayout) this.loginDialog.findViewById(R.id.l1google);


            // The sheet is shown before its labels and listeners are set; both are applied below
            // while it is already visible.
            if (loginDialog != null && !loginDialog.isShowing()) {
                loginDialog.show();
            }
            // "1" selects the Hindi labels. This branch leaves the email field's hint as it is,
            // while the English branch sets it.
            if (languageCode.equalsIgnoreCase("1")) {
                String acc_text = "ईमेल";
               email.setText(acc_text);
                String email_text= "स्वागत";
                tv_dontuse.setText(email_text);
                String enter_mobile= "आरंभ करने के लिए, कृपया अपना मोबाइल नंबर दर्ज करें";
                subEmailTV.setText(enter_mobile);
                String entermobile_number= "मोबाइल नंबर दर्ज करें";
                mobileET.setHint(entermobile_number);
                String paswrord= "पासवर्ड";
                passwordTV.setText(paswrord);
                String password_hint = "पास वर्ड दर्ज करें";
                et_password.setHint(password_hint);
                String forgot_text= "क्या आप अपना पासवर्ड भूल गए?";
                tv_forget.setText(forgot_text);
                String submit_text= "प्रस्तुत";
                tv_login.setText(submit_text);
                String or_text= "या";
                orTV.setText(or_text);
                String google_text= "\u0917\u0942\u0917\u0932 \u0938\u0947 \u091c\u0941\u0921\u093c\u0947\u0902";
                conectGoogleTV.setText(google_text);
                String cont_text= "जारी रखकर, आप Learnly की इस शर्तों से सहमत होते हैं";
                byContinueTV.setText(cont_text);
                String privercy_text= "प्राइवेसी पॉलिसी";
                privercyPlicyTV.setText(privercy_text);
                String and_text= "और";
                andTV.setText(and_text);
                String service_text= "सेवा की अवधि";
                TermsTV.setText(service_text);

            }else {
                // The English branch sets the forgot-password view's hint, not its text.
                et_email1.setHint("Enter Email");
                passwordTV.setText("Password");
                et_password.setHint("Enter Password");
                mobileET.setHint("Enter Mobile Number");
                tv_forget.setHint("Forgot your password?");
                email.setText("Email");
                tv_dontuse.setText("Welcome !");
                subEmailTV.setText("To get started, please enter your Mobile Number");
                tv_login.setText("SUBMIT");
                orTV.setText("or");
                andTV.setText("and");
                TermsTV.setText("Terms of Service");
                privercyPlicyTV.setText("Privacy Policy");
                conectGoogleTV.setText("Connect with Google");
                byContinueTV.setText("By continuing, you agree to Learnly’s");
            }

            // Marks the login as Google ("2") before starting it. loginUser reads socialType when
            // deciding whether to fall back to registerUser.
            linearGoogle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChooseLaunguage mMainActivity = ChooseLaunguage.this;
                    mMainActivity.socialType = "2";
                    mMainActivity.startGoogleLogin("2");
                }
            });

            // Opens LoginCatActivity on its forgot-password fragment, with reset_pass set to
            // false.
            tv_forget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ChooseLaunguage.this, LoginCatActivity.class);
                    intent.putExtra("frag_type", "forgetpassword");
                    intent.putExtra("reset_pass", false);
                    startActivity(intent);
                }
            });

            // Submitting validates the mobile field and, if it passes, requests the OTP.
            tv_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    submitMobileNumber(mobileET);
                }
            });
        } catch (Exception ignored) {
            // Any failure while the sheet is built is printed and swallowed, leaving the sheet
            // however far it got.
            ignored.printStackTrace();
        }

    }
}
