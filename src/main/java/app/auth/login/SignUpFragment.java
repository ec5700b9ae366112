/*
 * Handles sign-up in two network steps. submit validates the form and calls API_OTP, which asks
 * the server to send an OTP. On a "true" status, showOtpSheet opens a bottom sheet whose entered
 * code goes to verifyOtp. verifyOtp posts the mobile, country code and OTP with Ion. On success it
 * stores the jwt, the user and the login flags, then swaps this activity for
 * ChooseCoursesActivity. mobileNumber and countryCode are saved in submit so that verifyOtp sends
 * exactly the values the OTP was issued for.
 */
package app.auth.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.rilixtech.CountryCodePicker;
import com.zalvaNo.main.app.Login.Activity.ChooseCoursesActivity;
import com.zalvaNo.main.app.Model.User;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import org.json.JSONObject;

import app.common.CommonUtils;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.network.endpoints.ApiEndpoints;
import app.ui.base.BaseFragment;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import client.mobile.android.app.util.OtpBottomSheet;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-up form: name, email, password and mobile. The server sends an OTP to the mobile; once it
 * is confirmed the account is made and the user goes on to choose courses. A Facebook or Google
 * profile fills in the name and email and signs up with that account's token instead of a
 * password.
 */
public class SignUpFragment extends BaseFragment {

    /**
     * Set from the "type" argument given to newInstance; it stays 0 when the fragment has no
     * arguments.
     */
    public int type;
    public EditText nameField, emailField, passwordField, mobileField;
    public CountryCodePicker countryPicker;
    public Button signUpButton;
    public TextView loginText;
    /**
     * Both start empty, which means a password sign-up. A non-empty socialToken switches submit to
     * the social path.
     */
    public String socialType = "", socialToken = "";
    /**
     * Captured in submit before the OTP request, so later edits to the form do not change what
     * verifyOtp sends.
     */
    public String mobileNumber, countryCode;
    /**
     * Kept so that verifyOtp can dismiss the sheet, but only after a successful check.
     */
    public OtpBottomSheet otpSheet;

    public static SignUpFragment newInstance(int type) {
        SignUpFragment fragment = new SignUpFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check keeps a fragment created without newInstance from crashing; type then
        // stays 0.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sign_up, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nameField = view.findViewById(R.id.nameET);
        emailField = view.findViewById(R.id.emailET);
        passwordField = view.findViewById(R.id.passwordET);
        mobileField = view.findViewById(R.id.mobileET);
        countryPicker = view.findViewById(R.id.ccp);
        // Links the picker to the mobile field, which lets countryPicker.isValid check the number
        // typed there.
        countryPicker.registerPhoneNumberTextView(mobileField);
        signUpButton = view.findViewById(R.id.signUpBtn);
        loginText = view.findViewById(R.id.loginTV);
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps in LoginFragment in the same container without adding to the back stack,
                // so Back does not return to this form.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fourFragmentLayout, new LoginFragment()).commit();
            }
        });
    }

    /** Fills the form from a Facebook ("1") or Google ("2") profile. */
    public void handleSocialLogin(JSONObject profile, String socialType) {
        this.socialType = socialType;
        // optString returns "" for a missing id, which leaves socialToken empty and keeps the
        // password path.
        socialToken = profile.optString("id");
        nameField.setText(profile.optString("name"));
        emailField.setText(profile.optString("email"));
        // The password is hidden because a social sign-up sends the token instead; submit then
        // skips the password check.
        passwordField.setVisibility(View.GONE);
    }

    public void submit() {
        // The non-short-circuit & runs every check, so each empty field shows its error at once.
        // With &&, checking would stop at the first failure.
        boolean valid = AppUtils2.validateRequired(nameField) & AppUtils2.validateRequired(emailField)
                & AppUtils2.validateRequired(mobileField);
        if (TextUtils.isEmpty(socialToken)) {
            valid &= AppUtils2.validateRequired(passwordField);
        }
        // The format check runs only when the required fields passed and the picker rejects the
        // number. Its result then replaces valid.
        if (valid && !countryPicker.isValid()) {
            valid = AppUtils2.validateFormat(mobileField, 2);
        }
        if (!valid) return;
        if (!AppUtils2.isNetworkAvailable(activity)) {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            return;
        }
        // Saved here, after validation and the network check, so these fields only hold values
        // that were actually sent.
        mobileNumber = AppUtils2.getText(mobileField);
        countryCode = countryPicker.getSelectedCountryCodeWithPlus();
        boolean social = !TextUtils.isEmpty(socialToken);
        showProgressDialog();
        // For a social sign-up the password goes as "" with the flag "1"; otherwise the typed
        // password goes with "0". For example, an empty socialToken sends the password field's
        // text and "0".
        ApiClient.createService(WebInterface.class).API_OTP(AppUtils2.getText(emailField), mobileNumber, countryCode,
                AppUtils2.getText(nameField), social ? "" : AppUtils2.getText(passwordField), social ? "1" : "0",
                socialType, socialToken, "1", AppPreferences.getInstance().getString("firebase_token_id"))
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        dismissProgressDialog();
                        // parse returns null for a missing body or unparsable JSON; the handler
                        // then returns with no message, though the progress dialog is already
                        // closed.
                        JSONObject json = parse(response.body());
                        if (json == null) return;
                        // The status is compared as the string "true", so a JSON boolean true also
                        // matches, because optString turns it into "true".
                        if (json.optString("status").equals("true")) {
                            showOtpSheet();
                        } else {
                            showToast(json.optString("message"), "");
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        dismissProgressDialog();
                        CommonUtils.handleFailure(t, activity, 0);
                    }
                });
    }

    /**
     * A new sheet is made on each successful OTP request. Its listener routes every entered code
     * to verifyOtp, and the sheet stays open until a check succeeds.
     */
    private void showOtpSheet() {
        otpSheet = new OtpBottomSheet(activity);
        otpSheet.setListener(new OtpBottomSheet.OtpListener() {
            @Override
            public void onOtpEntered(String otp) {
                verifyOtp(otp);
            }
        });
        otpSheet.show();
    }

    /** send_otp with the code checks it and, for a sign-up, answers the new user and its jwt. */
    public void verifyOtp(String otp) {
        showProgressDialog();
        // The OTP is checked against the mobile and country code saved in submit, not against
        // whatever the form holds now.
        Ion.with(activity).load(ApiEndpoints.sendOtpUrl)
                .setBodyParameter("mobile", mobileNumber)
                .setBodyParameter("c_code", countryCode)
                .setBodyParameter("otp", otp)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        dismissProgressDialog();
                        if (e != null) {
                            CommonUtils.handleFailure(e, activity, 0);
                            return;
                        }
                        JSONObject json = parse(result);
                        if (json == null) return;
                        // A false status or a missing data object counts as failure. The session
                        // code is handled and the message is shown, but the sheet stays open for
                        // another try.
                        if (!json.optString("status").equals("true") || json.optJSONObject("data") == null) {
                            SessionUtils.handleSessionCode(activity, json.optString("auth_code"));
                            showToast(json.optString("message"), "");
                            return;
                        }
                        otpSheet.dismiss();
                        JSONObject data = json.optJSONObject("data");
                        // The jwt, the user and both flags are stored before the next screen
                        // starts, so that screen already finds the user logged in.
                        AppPreferences.getInstance().putString("jwt", data.optString("jwt"));
                        AppPreferences.getInstance().saveUser(new Gson().fromJson(data.toString(), User.class));
                        AppPreferences.getInstance().putBoolean("is_phone_verified", true);
                        AppPreferences.getInstance().putBoolean("is_user_logged_in", true);
                        Intent intent = new Intent(activity, ChooseCoursesActivity.class);
                        // "course_selection" tells ChooseCoursesActivity which screen to open.
                        intent.putExtra("frag_type", "course_selection");
                        // Finishing first takes the sign-up screen off the task, so Back from
                        // course selection does not return here.
                        activity.finish();
                        startActivity(intent);
                    }
                });
    }

    /**
     * Converts Gson's JsonObject to org.json by way of its string form. It returns null for a null
     * body or text that fails to parse.
     */
    private static JSONObject parse(JsonObject body) {
        if (body == null) return null;
        try {
            return new JSONObject(body.toString());
        } catch (Exception e) {
            return null;
        }
    }
}
