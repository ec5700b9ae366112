/*
 * Collects a new password twice, checks that both fields are filled and equal, and sends it along
 * with the OTP from the arguments and the mobile held by the host LoginCatActivity. On a "true"
 * status it either signs the user out (resetPass) or restarts LoginCatActivity at the "intro" step
 * and finishes. The fragment must be built through newInstance and hosted by LoginCatActivity,
 * because updatePassword casts the activity to read the mobile.
 */
package app.auth.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.zalvaNo.main.app.Login.Activity.LoginCatActivity;
import com.zalvaNo.main.app.Model.User;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import org.json.JSONObject;

import app.common.CommonUtils;
import app.network.ApiClient;
import app.ui.base.BaseFragment;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The last step of a password reset ("changepassword"): sets a new password with the OTP checked
 * in the step before. When the user was signed in (resetPass), the server ends the session, so
 * the app signs out.
 */
public class ChangePasswordFragment extends BaseFragment {

    public String otp;
    public boolean resetPass;
    public EditText passwordField, confirmField;
    public Button submitButton;

    public static ChangePasswordFragment newInstance(String otp, boolean resetPass) {
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        Bundle args = new Bundle();
        args.putString("otp", otp);
        args.putBoolean("reset_pass", resetPass);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            otp = getArguments().getString("otp");
            resetPass = getArguments().getBoolean("reset_pass");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_password, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        passwordField = view.findViewById(R.id.passwordET);
        confirmField = view.findViewById(R.id.confirmPasswordET);
        submitButton = view.findViewById(R.id.submitBtn);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = AppUtils2.getText(passwordField);
                // The || short-circuits: when the first field fails, the second is not checked, so
                // only one error shows at a time.
                if (!AppUtils2.validateRequired(passwordField) || !AppUtils2.validateRequired(confirmField)) {
                    return;
                }
                // An exact comparison, so "abc" and "abc " count as a mismatch and the error is
                // put on the confirm field.
                if (!password.equals(AppUtils2.getText(confirmField))) {
                    confirmField.setError(getString(R.string.password_mismatch));
                    return;
                }
                updatePassword(password);
            }
        });
    }

    public void updatePassword(String password) {
        if (!AppUtils2.isNetworkAvailable(activity)) {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            return;
        }
        User user = AppPreferences.getInstance().getUser();
        // The country code here comes only from the stored user, falling back to "+91";
        // AppConstants.countryCode is not consulted.
        String countryCode = user != null && user.getC_code() != null ? user.getC_code() : "+91";
        // The mobile is read from the host activity rather than from the arguments.
        String mobile = ((LoginCatActivity) activity).mobile;
        showProgressDialog();
        ApiClient.createService(WebInterface.class).API_UPDATE_PASSWORD_WITH_OTP(countryCode, otp, mobile, password)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        dismissProgressDialog();
                        if (response.body() == null) return;
                        JSONObject json;
                        try {
                            json = new JSONObject(response.body().toString());
                        } catch (Exception e) {
                            return;
                        }
                        // The server's message is shown before the status check, so it appears on
                        // refusals as well as on success.
                        showToast(json.optString("message"), "");
                        if (!json.optString("status").equals("true")) return;
                        if (resetPass) {
                            AppUtils2.logout(activity);
                        } else {
                            Intent intent = new Intent(activity, LoginCatActivity.class);
                            intent.putExtra("frag_type", "intro");
                            // With CLEAR_TOP, any LoginCatActivity already in the task is reused
                            // and the activities above it are removed, so the reset flow does not
                            // remain under the intro step.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            activity.finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        dismissProgressDialog();
                        CommonUtils.handleFailure(t, activity, 0);
                    }
                });
    }
}
