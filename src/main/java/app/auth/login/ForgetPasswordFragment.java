/*
 * Collects a phone number or e-mail address for password recovery, validates it, saves it into the
 * stored user and asks the server for a one-time password before opening the OTP verification
 * screen. The two buttons wired in onViewCreated take different paths: submitBtn runs
 * submitMobile, which accepts only a phone number and calls requestPasswordOtp, while loginBtn
 * runs submitInput, which accepts phone or e-mail and calls resendRecentOtp. Both network methods
 * read the mobileNumber field that the submit methods fill just before, so they must run after
 * them. The reset_pass argument read in onCreate decides which user submitInput edits and is
 * forwarded to the verification screen.
 */
package app.auth.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zalvaNo.main.app.Model.User;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.rilixtech.CountryCodePicker;

import app.common.CommonUtils;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.ui.base.BaseFragment;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * mobileNumber, countryCode and isphone hold the last submitted input and are overwritten on every
 * button press; the network callbacks read mobileNumber when the response arrives, not when the
 * request was sent.
 */
public class ForgetPasswordFragment extends BaseFragment {
    /**
     * Captured in onCreate, so it is already set when onViewCreated and the network callbacks use
     * it.
     */
    public Activity hostActivity;
    public String mobileNumber;
    /**
     * Read from the reset_pass argument; stays false when the fragment has no arguments.
     */
    private boolean resetPass;
    public Button submitBtn;
    public EditText mobileField;
    private Button loginBtn;
    public CountryCodePicker countryPicker;
    public String countryCode;
    /**
     * True when the last submitInput value was all digits, which decides whether it is saved as
     * the mobile or the e-mail.
     */
    private boolean isphone =false;


    /**
     * Puts the flag into the fragment arguments so it survives recreation by the framework and is
     * read back in onCreate.
     */
    public static ForgetPasswordFragment newInstance(boolean resetPass){
        ForgetPasswordFragment pwdFragment=new ForgetPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("reset_pass", resetPass);
        pwdFragment.setArguments(bundle);
        return pwdFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity =getActivity();
        if(getArguments()!=null)
        resetPass = getArguments().getBoolean("reset_pass");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ibt_fragment_forget_password, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A white status bar needs the light-status-bar flag on the next line so the system icons
        // are drawn dark and stay visible.
        hostActivity.getWindow().setStatusBarColor(androidx.core.content.ContextCompat.getColor(hostActivity,R.color.white));
        hostActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        mobileField=view.findViewById(R.id.mobileTV);
        countryPicker = view.findViewById(R.id.ccp);
        // Auto formatting is off, and registering the text field lets countryPicker.isValid() in
        // the submit methods check the digits typed here against the selected country.
        countryPicker.enablePhoneAutoFormatter(false);
        countryPicker.registerPhoneNumberTextView(mobileField);
        countryPicker.setKeyboardAutoPopOnSearch(true);

        countryPicker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected(com.rilixtech.Country country) {

                // Choosing another country can make a flagged number valid, so a stale error is
                // cleared.
                if (mobileField.getError()!=null){
                    mobileField.setError(null);
                }

            }
        });
        submitBtn=view.findViewById(R.id.submitBtn);
        loginBtn=view.findViewById(R.id.loginBtn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitMobile();
            }
        });

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitInput();
            }
        });
    }


    /**
     * Phone-only path: reads the field and the selected code such as +44, stops on empty or
     * invalid input, otherwise stores both on the User singleton, persists it and starts
     * requestPasswordOtp.
     */
    public void submitMobile(){

        mobileNumber = AppUtils2.getText(mobileField);
        countryCode =countryPicker.getSelectedCountryCodeWithPlus();

        boolean isValid = true;
        // Empty input is reported as required; only non-empty input is checked against the country
        // rules, so at most one error is shown.
        if (TextUtils.isEmpty(mobileNumber)) {
            isValid = AppUtils2.validateRequired(mobileField);
        }else if (!countryPicker.isValid()) {
            isValid = AppUtils2.validateFormat(mobileField,2);
        }

        if (isValid){

            // The singleton is used here whatever resetPass holds, unlike submitInput.
            User user= User.getInstance();
            user.setMobile(mobileNumber);
            user.setC_code(countryCode);

            AppPreferences.getInstance().saveUser(user);
            requestPasswordOtp();
        }

    }
    /**
     * Accepts either a phone number or an e-mail address from the same field and, when valid,
     * saves it to a user and calls resendRecentOtp.
     */
    private void submitInput() {

        mobileNumber = AppUtils2.getText(mobileField);
        countryCode =countryPicker.getSelectedCountryCodeWithPlus();

        boolean isValid = true;

        // Input may be either a phone number or an e-mail address
        if(TextUtils.isDigitsOnly(mobileNumber)) {
            isphone =true;
            if (TextUtils.isEmpty(mobileNumber)) {
                isValid = AppUtils2.validateRequired(mobileField);
            } else if (!countryPicker.isValid()) {
                isValid = AppUtils2.validateFormat(mobileField, 2);
            }
        } else {
            isphone= false;
            if (TextUtils.isEmpty(mobileNumber)) {
                isValid = AppUtils2.validateRequired(mobileField);
            } else if (!Patterns.EMAIL_ADDRESS.matcher(mobileNumber).matches()) {
                isValid = AppUtils2.validateFormat(mobileField,1);
            }
        }

        if (isValid){
            User user;
            // When resetting, the user saved in preferences is edited and saved back; otherwise
            // the in-memory singleton is used.
            if (!resetPass){
                user= User.getInstance();
            }else{
                user=AppPreferences.getInstance().getUser();
            }
            if(isphone) {
                user.setMobile(mobileNumber);
            }
            else{
                user.setEmail(mobileNumber);
            }
            // The country code is stored even for e-mail input, taken from whatever country the
            // picker currently shows.
            user.setC_code(countryCode);

            AppPreferences.getInstance().saveUser(user);

            // Call Web service here and send data then open OTP page
            resendRecentOtp();
        }
    }

    /**
     * Requests a password-change OTP for mobileNumber; the progress dialog shown first is
     * dismissed at the start of both callbacks, so it closes on success, error and failure alike.
     */
    private void requestPasswordOtp(){

        if (AppUtils2.isNetworkAvailable(getActivity())){
            showProgressDialog();

            WebInterface apiService = ApiClient.createService(WebInterface.class);
            Call<JsonObject> call=apiService.API_CHANGE_PASSWORD_OTP(mobileNumber);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    dismissProgressDialog();
                    CommonUtils.handleFailure(t, hostActivity,0);

                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();
                    Gson jsonParser = new com.google.gson.Gson();
                    // A null body ends with only the dialog dismissed, with no message or
                    // navigation.
                    if(response.body() != null) {
                        JsonObject obj = response.body();
                        JSONObject jsonObject = null;
                        // The Gson tree is serialised and parsed again with org.json so the opt*
                        // lookups below return defaults instead of throwing on missing keys.
                        try {
                            jsonObject = new JSONObject(obj.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // optString turns a boolean true into "true" as well, so both a string and
                        // a boolean status pass this test.
                        if(jsonObject.optString("status").equals("true")){
                            JSONObject object = jsonObject.optJSONObject("data");
                            String otp= object.optString("otp");

                            // The server message is stored under the forgetpassword key before
                            // navigating.
                            AppPreferences.getInstance().putString("forgetpassword",jsonObject.optString("message"));

                            // The OTP read from data, flow code 2 and resetPass are handed to the
                            // verification screen.
                            AppUtils2.openOtpVerification(hostActivity, otp, 2,"otpverification",mobileNumber,resetPass);


                        }else{
                            // On a non-true status the auth_code goes to session handling first,
                            // then the server message is shown.
                            SessionUtils.handleSessionCode(hostActivity, jsonObject.optString("auth_code"));
                            showToast(jsonObject.optString("message"),"https://api.app-server.example/index.php/api/user/Mobile_auth/send_otp_for_change_password");
                        }

                    }
                }
            });



        }else{
            Toast.makeText(hostActivity,R.string.Retry_with_Internet_connection,Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Same request and callback pattern as requestPasswordOtp, but mobileNumber may hold an e-mail
     * address here, depending on the branch taken in submitInput.
     */
    private void resendRecentOtp(){
        if (AppUtils2.isNetworkAvailable(getActivity())){
            showProgressDialog();

            WebInterface apiService = ApiClient.createService(WebInterface.class);
            Call<JsonObject> call=null;
            call= apiService.API_OTP_RECENT_for_change_password(mobileNumber);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    dismissProgressDialog();
                    CommonUtils.handleFailure(t,hostActivity,0);

                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgressDialog();

                    Gson jsonParser = new com.google.gson.Gson();
                    if(response.body() != null) {
                        JsonObject obj = response.body();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(obj.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if(jsonObject.optString("status").equals("true")){
                            JSONObject object = jsonObject.optJSONObject("data");

                            String message= jsonObject.optString("message");
                            AppPreferences.getInstance().putString("forgetpassword",jsonObject.optString("message"));

                            // No OTP is read from the response here; a fixed string is passed to
                            // the verification screen instead.
                            AppUtils2.openOtpVerification(hostActivity, "0000", 2,"otpverification",mobileNumber,resetPass);


                        }else{
                            SessionUtils.handleSessionCode(hostActivity, jsonObject.optString("auth_code"));
                            showToast(jsonObject.optString("message"),"https://api.app-server.example/index.php/api/user/Mobile_auth/send_otp_for_change_password");

                        }

                    }
                }
            });



        }else{
            Toast.makeText(hostActivity,R.string.Retry_with_Internet_connection,Toast.LENGTH_LONG).show();
        }
    }
}
