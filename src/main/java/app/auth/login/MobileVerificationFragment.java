/*
 * Collects a phone number and country code, validates them, and stores them in the shared User
 * instance, the static AppConstants fields and the cache. It then asks the server for an OTP
 * through Retrofit and, on success, opens the OTP verification screen. The type argument, stored
 * by newInstance and read back in onCreate, picks between the mobile-change request and the
 * sign-up request. The views are bound in onViewCreated, and onVerifyClicked reads them.
 */
package app.auth.login;

import android.os.Bundle;
import android.text.TextUtils;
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
import app.ui.base.AppConstants;
import app.ui.base.BaseFragment;
import app.ui.util.AppUtils2;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MobileVerificationFragment extends BaseFragment {
    public EditText mobileField;
    public Button verifyBtn;
    public String mobileNumber;
    public CountryCodePicker countryPicker;
    public String countryCode;
    public User user;
    //0 for mobile change, any other value for sign up
    public int type=0;


    /**
     * The type is put in the arguments bundle rather than a field, so it is restored when the
     * fragment is recreated; onCreate copies it into the field.
     */
    public static MobileVerificationFragment newInstance(int type){
        MobileVerificationFragment fragment=new MobileVerificationFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, type keeps its default of 0, so the fragment takes the mobile-change
        // path.
        if(getArguments()!=null)
            type = getArguments().getInt("type");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mobileverification, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        verifyBtn=(Button) view.findViewById(R.id.verifyBtn);
        mobileField=view.findViewById(R.id.mobileET);
        countryPicker = view.findViewById(R.id.ccp);
        // Turns off the picker's as-you-type formatting on the phone field.
        countryPicker.enablePhoneAutoFormatter(false);


        countryPicker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected(com.rilixtech.Country country) {

                // A format error shown for one country may not apply to the newly chosen one, so
                // any error is cleared when the country changes.
                if (mobileField.getError()!=null){
                    mobileField.setError(null);
                }

            }
        });




        verifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Links the field to the picker just before validating, so countryPicker.isValid()
                // in onVerifyClicked checks the current text against the selected country. This is
                // done on every click.
                countryPicker.registerPhoneNumberTextView(mobileField);
                onVerifyClicked();
            }
        });
    }

    public void onVerifyClicked(){
        mobileNumber = AppUtils2.getText(mobileField);
        countryCode =countryPicker.getSelectedCountryCodeWithPlus();

        // Only one check reports. Empty text reports a required-field error. Non-empty text the
        // picker rejects reports a format error, with 2 as the format code. For example, "123"
        // rejected by the picker sets isValid from validateFormat, while "" never reaches the
        // picker check.
        boolean isValid = true;
        if (TextUtils.isEmpty(mobileNumber)) {
            isValid = AppUtils2.validateRequired(mobileField);
        }else if (!countryPicker.isValid()) {
            isValid = AppUtils2.validateFormat(mobileField,2);
        }
        if (isValid){
            // The number and code are written to three places (the User instance, the AppConstants
            // statics and the cached "user" entry) so later screens can read them from any of
            // these.
            user=User.getInstance();
            user.setMobile(mobileNumber);
            user.setC_code(countryCode);

            AppConstants.countryCode=countryCode;
            AppConstants.mobileNumber=mobileNumber;

            AppUtils2.getCache(activity).put("user",user);

            // A type of 0 requests a mobile-change OTP; any other value requests a sign-up OTP.
            if (type==0){
                //for mobile change
                sendOtpForMobileChange();
            }else{

                //for signup
                sendOtpForRegistration();

            }

        }

    }

    private void sendOtpForMobileChange(){
        // The network is checked before any call is built; without a connection, only a retry
        // toast is shown.
        if (AppUtils2.isNetworkAvailable(getActivity())){
            String token = (String) AppUtils2.getCache(activity).get("subCatsPrefs");

            WebInterface apiService = ApiClient.createService(WebInterface.class);
            // Sends the current user's id together with the new number and country code. enqueue
            // runs the request asynchronously, and its result arrives in one of the two callbacks.
            Call<JsonObject> call=apiService.API_OTP_FOR_MOBILE_CHANGE(CommonUtils.getUserId(),mobileNumber,countryCode);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    CommonUtils.handleFailure(t, activity,0);

                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // A response is processed only when CommonUtils.getBody returns a non-null
                    // body; otherwise nothing happens.
                    if(CommonUtils.getBody(response) != null) {
                        JsonObject obj = response.body();
                        JSONObject jsonObject = null;
                        try {
                            // Converts the Gson object to an org.json object through its string
                            // form, so that the opt* accessors below can be used.
                            jsonObject = new JSONObject(obj.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // optString returns an empty string for a missing key, so a missing status
                        // is treated as a failure, the same as any value other than "true".
                        if(jsonObject.optString("status").equals("true")){
                            JSONObject object = jsonObject.optJSONObject("data");

                            String otp= object.optString("otp");
                            // Passes the OTP from "data" to the verification screen with mode 3;
                            // the sign-up path uses mode 1.
                            AppUtils2.openOtpVerification(activity, otp, 3,"otpverification",mobileNumber,false);

                        }else{
                            // On failure, the auth_code is passed to the session handler first,
                            // and then the server's message is shown.
                            SessionUtils.handleSessionCode(activity, jsonObject.optString("auth_code"));
                            showToast(jsonObject.optString("message"),"https://api.app-server.example/index.php/api/user/registration/update_user_prefrences");

                        }

                    }
                }
            });

        }else{
            Toast.makeText(activity,R.string.Retry_with_Internet_connection,Toast.LENGTH_LONG).show();
        }

    }


    private void sendOtpForRegistration(){
        if (AppUtils2.isNetworkAvailable(getActivity())){

            String token = (String) AppUtils2.getCache(activity).get("subCatsPrefs");

            //for signup
            WebInterface apiService = ApiClient.createService(WebInterface.class);
            // Unlike the mobile-change request, this one sends no user id but does send the email
            // from user, which onVerifyClicked assigned just before calling this method.
            Call<JsonObject> call=apiService.API_OTP(mobileNumber, countryCode, user.getEmail());
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    CommonUtils.handleFailure(t, activity,0);

                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if(CommonUtils.getBody(response) != null) {
                        JsonObject obj = response.body();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(obj.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if(jsonObject.optString("status").equals("true")){
                            JSONObject object = jsonObject.optJSONObject("data");

                            String otp= object.optString("otp");
                            AppUtils2.openOtpVerification(activity, otp, 1,"otpverification",mobileNumber,false);

                        }else{
                            SessionUtils.handleSessionCode(activity, jsonObject.optString("auth_code"));
                            showToast(jsonObject.optString("message"),"https://api.app-server.example/index.php/api/user/registration/update_user_prefrences");

                        }

                    }
                }
            });


        }else{
            Toast.makeText(activity,R.string.Retry_with_Internet_connection,Toast.LENGTH_LONG).show();
        }
    }


}
