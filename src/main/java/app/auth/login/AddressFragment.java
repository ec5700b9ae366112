/*
 * Checks an OTP typed by the user, then acts according to the type read from the arguments.
 * newInstance stores otp, mobile, type and resetPass in the arguments, and onCreate reads them
 * back, so the fragment must be built through newInstance. verifyOtp sends type 1 as an Ion
 * request to sendOtpUrl and types 2 and 3 as Retrofit calls. Every path ends in onResult, which
 * checks the "status" field before onVerified either opens the change-password step or records the
 * verified phone, and then finishes the activity. resendOtp picks the request that matches the
 * type and treats any other type as sign-up.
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

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.zalvaNo.main.app.Login.Activity.LoginCatActivity;
import com.zalvaNo.main.app.Model.User;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import org.json.JSONObject;

import app.common.CommonUtils;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.network.endpoints.ApiEndpoints;
import app.ui.base.AppConstants;
import app.ui.base.BaseFragment;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The OTP step of LoginCatActivity ("otpverification"). The type says what the code is for:
 * 1 a new mobile at sign-up, 2 a forgotten password (then the change-password step opens),
 * 3 a change of the signed-in user's mobile.
 */
public class AddressFragment extends BaseFragment {

    public String otp, mobile;
    public int type;
    /**
     * Only carried forward to the change-password step when type is 2.
     */
    public boolean resetPass;
    public EditText otpField;
    public TextView messageText, resendText;
    public Button verifyButton;

    public static AddressFragment newInstance(String otp, String mobile, int type, boolean resetPass) {
        AddressFragment fragment = new AddressFragment();
        Bundle args = new Bundle();
        args.putString("otp", otp);
        args.putString("mobile", mobile);
        args.putInt("type", type);
        args.putBoolean("reset_pass", resetPass);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            otp = getArguments().getString("otp");
            mobile = getArguments().getString("mobile");
            type = getArguments().getInt("type");
            resetPass = getArguments().getBoolean("reset_pass");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_otp_verification, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        otpField = view.findViewById(R.id.otpET);
        messageText = view.findViewById(R.id.otpMessageTV);
        resendText = view.findViewById(R.id.resendotpTV);
        verifyButton = view.findViewById(R.id.verifyBtn);
        // Shows the number exactly as passed in, without the country code.
        messageText.setText(getString(R.string.enter_otp) + " " + mobile);
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = AppUtils2.getText(otpField);
                // An empty code marks the field and sends no request.
                if (TextUtils.isEmpty(code)) {
                    AppUtils2.validateRequired(otpField);
                } else {
                    verifyOtp(code);
                }
            }
        });
        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendOtp();
            }
        });
    }

    /**
     * Precedence: AppConstants.countryCode when it is non-empty, then the stored user's c_code,
     * then "+91". For example, an empty AppConstants.countryCode and a stored user whose c_code is
     * null give "+91".
     */
    private String countryCode() {
        User user = AppPreferences.getInstance().getUser();
        if (!TextUtils.isEmpty(AppConstants.countryCode)) return AppConstants.countryCode;
        return user != null && user.getC_code() != null ? user.getC_code() : "+91";
    }

    public void verifyOtp(final String code) {
        if (!AppUtils2.isNetworkAvailable(activity)) {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            return;
        }
        // Every callback below dismisses this dialog first, on failure as well as on response.
        showProgressDialog();
        if (type == 1) {
            // The sign-up OTP was sent through send_otp, which also checks it.
            Ion.with(activity).load(ApiEndpoints.sendOtpUrl)
                    .setBodyParameter("mobile", mobile)
                    .setBodyParameter("c_code", countryCode())
                    .setBodyParameter("otp", code)
                    .asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject result) {
                            dismissProgressDialog();
                            if (e != null) {
                                CommonUtils.handleFailure(e, activity, 0);
                            } else {
                                onResult(result, code);
                            }
                        }
                    });
            // Returning here keeps type 1 from also sending the Retrofit call below.
            return;
        }
        WebInterface api = ApiClient.createService(WebInterface.class);
        // Type 2 uses the password-reset check; any other type that gets here, which means type 3,
        // uses the mobile-update check.
        Call<JsonObject> call = type == 2 ? api.API_OTP_RECENT_for_change_password_VERIFY(mobile, code)
                : api.API_UPDATE_MOBILE_NUMBER_otp(mobile, code);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                dismissProgressDialog();
                // A null body is passed on as it is and ignored in onResult.
                onResult(response.body(), code);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                dismissProgressDialog();
                CommonUtils.handleFailure(t, activity, 0);
            }
        });
    }

    /**
     * Shared by the Ion and Retrofit paths. A null body or unparsable JSON ends silently, with no
     * toast and the screen left open.
     */
    private void onResult(JsonObject body, String code) {
        if (body == null) return;
        JSONObject json;
        try {
            json = new JSONObject(body.toString());
        } catch (Exception e) {
            return;
        }
        // The session code is handled before the message is shown, for any status other than
        // "true".
        if (!json.optString("status").equals("true")) {
            SessionUtils.handleSessionCode(activity, json.optString("auth_code"));
            showToast(json.optString("message"), "");
            return;
        }
        onVerified(code);
    }

    private void onVerified(String code) {
        // Type 2 starts a new LoginCatActivity with frag_type "changepassword", carrying the
        // verified code, the mobile and resetPass. That step needs the code, because the password
        // update is sent along with it.
        if (type == 2) {
            Intent intent = new Intent(activity, LoginCatActivity.class);
            intent.putExtra("frag_type", "changepassword");
            intent.putExtra("otp", code);
            intent.putExtra("mobile", mobile);
            intent.putExtra("reset_pass", resetPass);
            startActivity(intent);
        } else {
            // Types 1 and 3 mark the phone as verified. Only type 3 rewrites the stored user's
            // mobile and country code, and only when a user is stored.
            AppPreferences.getInstance().putBoolean("is_phone_verified", true);
            User user = AppPreferences.getInstance().getUser();
            if (type == 3 && user != null) {
                user.setMobile(mobile);
                user.setC_code(countryCode());
                AppPreferences.getInstance().saveUser(user);
            }
        }
        // Reached in every successful branch, so this step leaves the back stack once the code is
        // accepted.
        activity.finish();
    }

    /**
     * Asks the server to send a new code. Nothing on screen changes except a toast, and the typed
     * code is kept.
     */
    public void resendOtp() {
        if (!AppUtils2.isNetworkAvailable(activity)) {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            return;
        }
        WebInterface api = ApiClient.createService(WebInterface.class);
        Call<JsonObject> call;
        if (type == 2) {
            call = api.API_CHANGE_PASSWORD_OTP(countryCode(), mobile);
        } else if (type == 3) {
            call = api.API_OTP_FOR_MOBILE_CHANGE(CommonUtils.getUserId(), mobile, countryCode());
        } else {
            // Type 1 and any unknown type fall back to the sign-up OTP request, with an empty
            // string as its third argument.
            call = api.API_OTP(mobile, countryCode(), "");
        }
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() != null) {
                    // The server's message is shown whatever the status; when there is no
                    // "message" member, an empty text is passed.
                    showToast(response.body().has("message") ? response.body().get("message").getAsString() : "", "");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtils.handleFailure(t, activity, 0);
            }
        });
    }
}
