/*
 * Runs the sign-in screen: an email and password form, social buttons handed to the host
 * SignInActivity, and a dialog for the DAMS login. Each login path fills the shared user field,
 * saves it to AppPreferences and posts credentials. On success it stores the returned jwt and
 * calls fetchUserProfile. For an existing user that chains fetchMasterRegistration, then
 * fetchMasterHit, then fetchPreferences, which opens home or course selection. For a newly
 * registered user it clears preferences and opens course selection. The steps share state through
 * instance fields (user, socialType, isExistingUser, firebaseToken, subCatIds) and static lists,
 * so each request must finish before the next one reads them.
 */
package app.auth.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.zalvaNo.main.app.Login.Activity.ChooseCoursesActivity;
import com.zalvaNo.main.app.Login.Activity.LoginCatActivity;
import com.zalvaNo.main.app.Login.Activity.SignInActivity;
import com.zalvaNo.main.app.Model.User;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.MasterFeedsHitResponse;
import com.zalvaNo.main.app.Response.MasterRegistrationResponse;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;
import com.zalvaNo.main.app.Response.Registration.SubStreamResponse;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.google.firebase.iid.FirebaseInstanceId;

import app.ui.base.BaseFragment;
import app.ui.util.AppConfig;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.network.endpoints.ApiRequest;
import app.network.ApiClient;
import app.network.SessionUtils;

import app.common.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * One onClick serves every button bound in onViewCreated. The host must be a SignInActivity,
 * because the toolbar, fcmToken and social buttons all cast activity to it.
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "Login ";
    /**
     * Set from the category master data in fetchMasterRegistration and also saved to
     * AppPreferences. fetchPreferences reads the saved copy, not this field.
     */
    private MasterRegistrationResponse masterRegistrationResponse;
    /**
     * Credential holder shared by all login paths. onClick replaces it with User.newInstance() on
     * every click, callRegisterUser reassigns it from User.getInstance(), and registerStream
     * overwrites it with server data. loginWithEmail and loginWithDams read it, so a validate
     * method or loginWithSocial must fill it first.
     */
    public User user;
    private User userMain;
    /**
     * Parent category ids of the saved sub-categories, rebuilt from parentCatIdSet in
     * fetchPreferences and also cached under "CatsPrefs". Being static, it outlives this fragment
     * instance.
     */
    public static List<String> parentCatIds;

    /**
     * Captured from the form by validateEmailLogin just before it checks them.
     */
    public String emailText;
    public String passwordText;
    /**
     * Captured from the dialog fields by validateDamsLogin.
     */
    public String damsUsername;
    public String damsPassword;

    /**
     * The form views are bound in onViewCreated.
     */
    public EditText emailField;
    public EditText passwordField;
    /**
     * Bound in showDamsLogin, not onViewCreated, so they stay null until the dialog has been shown
     * once.
     */
    public EditText damsTokenField;
    public EditText damsPassField;
    public Button loginButton;

    /**
     * Copied from SignInActivity.fcmToken in onViewCreated. The validate methods and
     * loginWithSocial look elsewhere only while it is null: first the "firebase_token_id"
     * preference, then FirebaseInstanceId.
     */
    public String firebaseToken;
    public TextView forgotPasswordText;
    public ApiRequest apiHelper;
    public TextView signUpText;

    public ImageView facebookIcon;
    public ImageView googleIcon;
    public ImageView linkedInIcon;
    public ImageView damsIcon;
    public ImageView nimbusIcon;
    public ImageView socialIcon;

    /**
     * "1", "2" or "3" after a social button, "" after the login button, null before either. The
     * login callbacks fall back to callRegisterUser only when it is "1" or "2".
     */
    public String socialType;
    /**
     * Sent as the social token for plain email logins. The social path puts G_SERVER_AUTH on the
     * user directly instead.
     */
    public String socialToken = "";
    /**
     * Captured in onCreate. Every click handler and network callback uses it, so it must be set
     * before any request starts.
     */
    public Activity activity;
    /**
     * Set to true after a successful email or DAMS login and to false after registration.
     * fetchUserProfile uses it to choose between the preference chain and course selection, and
     * saveExamPreferences uses it to decide is_showcase.
     */
    public boolean isExistingUser;
    /**
     * Filled in fetchPreferences with Arrays.asList, which returns a fixed-size list: add or
     * remove on it throws UnsupportedOperationException.
     */
    public static List<String> selectedSubCatIds = new ArrayList<>();
    /**
     * Becomes "1" once fetchPreferences finds saved sub-category ids.
     */
    public static String prefsFlag = "";
    /**
     * Registers the current user's stream with fixed "1" arguments, the stored user name and the
     * email of the saved user. On success the user returned in "data" replaces the field and is
     * saved, saveExamPreferences is started, and home is opened at once.
     */
    private void registerStream() {
        if (AppUtils2.isNetworkAvailable(getActivity())) {
            String subCats = (String) (AppUtils2.getCache(activity).get("subCatsPrefs"));
            // AppPreferences must already hold a user, because getEmail is called on it while the
            // arguments are built.
            Call<JsonObject> call= ApiClient.createService(WebInterface.class).API_STREAM_REGISTRATION(CommonUtils.getUserId(),"1","1","1","","",CommonUtils.getUserName(),
                    AppPreferences.getInstance()
                    .getUser().getEmail(),"1");
                    // enqueue returns at once. The callbacks run later, after the request
                    // completes.
                    call.enqueue(new retrofit2.Callback<JsonObject>() { @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network errors and failed calls go to CommonUtils.handleFailure with code 0.
                CommonUtils.handleFailure(t, activity, 0);
            }
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                // The callback only continues when CommonUtils.getBody returns a body. Otherwise
                // nothing happens.
                if (CommonUtils.getBody(response) != null) {
                JsonElement apiResponse = response.body();
                JSONObject jsonObject = null;
                try {
                    // The Gson body is turned into an org.json object by way of its string form,
                    // so that optString and optJSONObject can read it.
                    jsonObject = new JSONObject(apiResponse.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // optString turns a JSON boolean true into "true", so both true and "true" pass
                // this check. A missing status gives "" and goes to the else branch.
                String response1 = jsonObject.optString("status");
                if (response1.equals("true")) {
                    Gson gson = new Gson();
                     user = CommonUtils.parseField(jsonObject, "data", gson, User.class);
                    AppPreferences.getInstance().saveUser(user);
                    // saveExamPreferences starts here, before openHome. Its own success branch
                    // also opens home and sets is_user_reg_done.
                    saveExamPreferences();
                    userMain = AppPreferences.getInstance().getUser();
                    AppUtils2.openHome(activity);
                    AppPreferences.getInstance().putBoolean("is_user_reg_done", true);
                } else {
                    // A non-true status first passes auth_code to SessionUtils. Then the server
                    // message is shown with the endpoint path as the second argument.
                    SessionUtils.handleSessionCode(activity,jsonObject.optString("auth_code"));
                    showToast(jsonObject.optString("message"),"https://app.learnapp.example/index.php/api/user/registration/stream_registration");
                }
            }
            }
            });
        } else {
            // Offline: a long toast is shown and no request is sent.
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Registers a new account from the fields of User.getInstance(), which is assigned to the user
     * field. On success it stores the jwt and moves on to fetchUserProfile as a new user.
     */
    private void callRegisterUser(){
        if (AppUtils2.isNetworkAvailable(getActivity())) {
             user = User.getInstance();
            String bearerToken = user.getSocial_tokken();
            // invitedBy is sent from preferences when that key is not empty, and "0" otherwise.
            // loginWithDams uses "" as its default instead.
            Call<JsonObject> call= ApiClient.createService(WebInterface.class).API_REGISTER_USER(user.getName(),
                    user.getEmail(),user.getPassword(),user.getMobile(),
                    user.getC_code(), user.getIs_social(),
                    user.getSocial_type(),
                    user.getSocial_tokken(),
                    user.getDevice_type(),
                    user.getDevice_tokken(), user.getProfile_picture(),
                    (!CommonUtils.isPreferenceEmpty("invitedBy") ? AppPreferences.getInstance().getString("invitedBy"): "0"),"");
            call.enqueue(new retrofit2.Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    CommonUtils.handleFailure(t, activity, 0);
                }
                @Override
                public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                    if (CommonUtils.getBody(response) != null) {
                        JsonElement apiResponse = response.body();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(apiResponse.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reset for every parsed response, whatever the status.
                        AppPreferences.getInstance().putBoolean("is_notification_blocked",false);
                        String response1 = jsonObject.optString("status");
                        if (response1.equals("true")) {
                            JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                            // The jwt is stored before fetchUserProfile runs, because the profile
                            // request passes no user id. isExistingUser=false sends that profile
                            // step to its new-user branch.
                            AppConfig.getInstance(activity).remove("colorcode");
                            isExistingUser = false;
                            AppPreferences.getInstance().putString("jwt", jsonObject1.optString("jwt"));
                            fetchUserProfile();
                        } else {
                            // Failure here only handles the session code and shows the message.
                            // There is no retry.
                            SessionUtils.handleSessionCode(activity,jsonObject.optString("auth_code"));

                            showToast(jsonObject.optString("message"),"https://app.learnapp.example/index.php/api/user/registration");
                        }
                    }
                }
            });

        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Each click swaps in a fresh User.newInstance(), so details filled on an earlier attempt are
     * dropped before the id switch picks the action.
     */
    @Override
    public void onClick(View view) {
        user = User.newInstance();
        FragmentTransaction fragmentTransaction;
        BaseFragment fragment;
        switch (view.getId()) {

            // The social buttons only record the type and call the host's onOptionSelected. The
            // sign-in itself is handled by the host activity. loginWithSocial takes the resulting
            // profile JSON and type.
            case R.id.fbIV:
                socialType = "1";
                ((SignInActivity)activity).onOptionSelected(socialType);
                break;
            case R.id.gpIV:
                socialType = "2";
                ((SignInActivity)activity).onOptionSelected(socialType);

                break;

            // Shows SignUpFragment.newInstance(1) in fourFragmentLayout. It is added to the back
            // stack, so Back returns to this screen.
            case R.id.nimbusIV:
                fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragment = SignUpFragment.newInstance(1);
                fragmentTransaction.replace(R.id.fourFragmentLayout,fragment).addToBackStack(null).commit();
                break;

            // Same swap as the button above, but with a SignUpFragment built without arguments.
            case R.id.tvSignUp:
                fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragment = new SignUpFragment();
                fragmentTransaction.replace(R.id.fourFragmentLayout,fragment).addToBackStack(null).commit();
                break;

            case R.id.inIV:
                socialType = "3";
                ((SignInActivity)activity).onOptionSelected(socialType);
                break;

            // Opens the credential dialog. The login starts only when the dialog's own button is
            // pressed.
            case R.id.damsIV:
                showDamsLogin(activity);


                break;

            case R.id.loginBtn:
                // An empty socialType means a failed plain email login shows the server message
                // instead of falling back to registration.
                socialType = "";
                validateEmailLogin();

                break;

            // Opens LoginCatActivity with frag_type "forgetpassword" and reset_pass false.
            case R.id.forgetpasswordTV:
                Intent forgetIntent = new Intent(activity, LoginCatActivity.class);
                forgetIntent.putExtra("frag_type", "forgetpassword");
                forgetIntent.putExtra("reset_pass", false);
                activity.startActivity(forgetIntent);
                break;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored here so that handlers and callbacks have an Activity reference while the fragment
        // is attached.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.ibt_fragment_login, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Window window = getActivity().getWindow();
        // setStatusBarColor has an effect only when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set on
        // the window, so the flag is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark4));
        ((SignInActivity) getActivity()).toolbar.setVisibility(View.GONE);
        // Initial push token comes from the host. The validate methods fall back only if it is
        // null.
        firebaseToken = ((SignInActivity) activity).fcmToken;

        emailField = view.findViewById(R.id.et_email);
        passwordField = view.findViewById(R.id.et_password);
        facebookIcon = view.findViewById(R.id.fbIV);
        googleIcon = view.findViewById(R.id.gpIV);
        nimbusIcon = view.findViewById(R.id.nimbusIV);
        linkedInIcon = view.findViewById(R.id.inIV);
        damsIcon = view.findViewById(R.id.damsIV);
        forgotPasswordText = view.findViewById(R.id.forgetpasswordTV);
        loginButton = view.findViewById(R.id.loginBtn);
        signUpText = view.findViewById(R.id.tvSignUp);
        // All these views route to this class's onClick, which tells them apart by view id.
        signUpText.setOnClickListener(this);
        facebookIcon.setOnClickListener(this);
        googleIcon.setOnClickListener(this);
        nimbusIcon.setOnClickListener(this);
        linkedInIcon.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);
        damsIcon.setOnClickListener(this);


        // Applies a "social_type" intent extra, but only while no type is set yet. It reads
        // getExtras() without a null check, so the launching intent is expected to carry extras.
        // "1" starts the host's sign-in immediately, while "2" only records the type.
        if(socialType == null && activity.getIntent().getExtras().getString("social_type") != null){
            if (activity.getIntent().getExtras().getString("social_type").equals("1")) {
                socialType = "1";
                ((SignInActivity)activity).onOptionSelected(socialType);

            } else if (activity.getIntent().getExtras().getString("social_type").equals("2")) {
                socialType = "2";
            }
        }

        LinearLayout gmailLayout = view.findViewById(R.id.gmaiLL);
        // The mail row opens the enquiry email.
        gmailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEnquiryEmail();
            }
        });



    }
    @Override
    public void onResume() {
        super.onResume();

    }
    /**
     * Sends the saved user's id and the cached "subCatsPrefs" value. The cast needs that cache
     * entry to be a String or null, otherwise a ClassCastException is thrown before any request.
     */
    private void saveExamPreferences() {
        if (AppUtils2.isNetworkAvailable(getActivity())) {
            String subCats = (String) (AppUtils2.getCache(activity).get("subCatsPrefs"));
            Call<JsonObject> call= ApiClient.createService(WebInterface.class).SAVE_EXAM_PREFERENCE(AppPreferences.getInstance().getUser().getId(),subCats);
            call.enqueue(new retrofit2.Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    CommonUtils.handleFailure(t, activity, 0);
                }

                @Override
                public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                    if (CommonUtils.getBody(response) != null) {

                        JsonElement apiResponse = response.body();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(apiResponse.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String response1 = jsonObject.optString("status");
                        if (response1.equals("true")) {


                            // Success opens home and marks registration done. is_showcase is set
                            // to true only for a user who has just registered.
                            AppUtils2.openHome(activity);

                            AppPreferences.getInstance().putBoolean("is_user_reg_done", true);
                            if (!isExistingUser) {
                                AppPreferences.getInstance().putBoolean("is_showcase", true);
                            }
                        } else {
                            // On failure, session handling runs first, then the server message is
                            // shown.
                            SessionUtils.handleSessionCode(activity,jsonObject.optString("auth_code"));

                            showToast(jsonObject.optString("message"),"https://app.learnapp.example/index.php/api/user/registration/update_user_prefrences");
                        }
                    }
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Composes a mail with the message/rfc822 type, a fixed recipient and a fixed subject.
     * setPackage limits it to one mail app package.
     */
    private void sendEnquiryEmail() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@helpdesk.example" });
        intent.putExtra(Intent.EXTRA_SUBJECT, "Enquiry for StudyApp");
        intent.setPackage("com.google.android.gm");


        // resolveActivity returns null when that package is not installed. In that case nothing
        // starts, which avoids an ActivityNotFoundException.
        if(intent.resolveActivity(getActivity().getPackageManager())!=null) {
            startActivity(intent);
        }
    }

    /**
     * Second step of the existing-user chain. It saves the feed master data and only then calls
     * fetchPreferences, so the later steps can read it from preferences.
     */
    private void fetchMasterHit(){
        if(AppUtils2.isNetworkAvailable(getActivity())){

            Call<JsonObject> call = ApiClient.createService(WebInterface.class).API_GET_MASTER_HIT(AppPreferences.getInstance().getUser().getId());

            call.enqueue(new retrofit2.Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    //Handle failure
                    String error = t.getMessage();
                    // Unlike the other requests, a failure here shows the throwable's message as a
                    // short toast instead of calling handleFailure.
                    Toast.makeText(getActivity(),error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                    //Handle the response of the call.
                    if(response.body()!=null){
                        JsonElement apiResponse = response.body();
                        // All parsing sits in one try, so a JSONException skips both saving and
                        // the next step.
                        try {
                            JSONObject jsonObject = new JSONObject(apiResponse.toString());
                            Gson gson = new Gson();
                            String response1 = jsonObject.optString("status");
                            jsonObject.toString();
                            if (response1.equals("true")) {
                                JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                                MasterFeedsHitResponse masterFeedsHitResponse = gson.fromJson(jsonObject1.toString(), MasterFeedsHitResponse.class);
                                AppPreferences.getInstance().saveMasterFeedHitResponse(masterFeedsHitResponse);
                                fetchPreferences();


                            } else {
                                // A non-true status only shows the message. The session code is
                                // not checked here.
                                showToast(jsonObject.optString("message"),"https://app.learnapp.example/index.php/api/fanwall/master_hit/content");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            });


        }else
        {
            Toast.makeText(getActivity(), R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * First step after the profile for an existing user. The progress dialog shown here is
     * dismissed on every outcome, including the offline branch.
     */
    private void fetchMasterRegistration(){
        if(AppUtils2.isNetworkAvailable(getActivity())){
            showProgressDialog();
            Call<JsonObject> call = ApiClient.createService(WebInterface.class).API_GET_MASTER_REGISTRATION_HIT();

            call.enqueue(new retrofit2.Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    //Handle failure
                    dismissProgressDialog();
                    CommonUtils.handleFailure(t, activity, 0);
                }

                @Override
                public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                    //Handle the response of the call.
                    String str = null;
                    // The dialog is dismissed before the body is checked, so a null body also
                    // clears it.
                    dismissProgressDialog();
                    Gson gson = new Gson();
                    if(response.body()!=null){
                        JsonElement apiResponse = response.body();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(apiResponse.toString());

                            str = jsonObject.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        String response1 = jsonObject.optString("status");
                        if (response1.equals("true")) {
                            JSONArray jsonArrayData = jsonObject.optJSONArray("data");
                            masterRegistrationResponse = CommonUtils.parseField(jsonObject, "data", gson, MasterRegistrationResponse.class);

                            // The chain continues only when main_category has at least one entry.
                            // An empty or unparsed response shows "Try Again later," and stops.
                            if(masterRegistrationResponse != null && masterRegistrationResponse.getMain_category().size() > 0){

                                AppPreferences.getInstance().saveMasterRegistrationHitResponse(masterRegistrationResponse);
                                fetchMasterHit();
                            }else {
                                showToast("Try Again later,","https://app.learnapp.example/index.php/api/user/registration/get_all_category_db");
                            }



                        } else {
                            // A non-true status runs session handling but shows no toast.
                            SessionUtils.handleSessionCode(activity,jsonObject.optString("auth_code"));

                        }
                    }

                }
            });


        }else
        {
            dismissProgressDialog();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }

    }
    /**
     * Last step of the existing-user chain. It reads the saved sub-category ids, rebuilds the
     * category map from the saved master registration data, caches it and opens home. If no saved
     * id matches a known sub-category, it opens course selection instead.
     */
    private void fetchPreferences() {
        if (AppUtils2.isNetworkAvailable(activity)) {
            Call<JsonObject> call= ApiClient.createService(WebInterface.class).API_GET_PREFERENCES(AppPreferences.getInstance().getUser().getId());
            call.enqueue(new retrofit2.Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    CommonUtils.handleFailure(t, activity, 0);
                }
                @Override
                public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                    if (CommonUtils.getBody(response) != null) {
                        JsonElement apiResponse = response.body();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(apiResponse.toString());
                            String str = apiResponse.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String response1 = jsonObject.optString("status");

                        if (response1.equals("true")) {
                            String str = apiResponse.toString();
                            final JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                            // cat_id is a comma-separated id string, such as "12,15".
                            String subCatId = jsonObject1.optString("cat_id");
                            List<StreamResponse> mainCatList = new ArrayList<>();
                            Map<StreamResponse, ArrayList<SubStreamResponse>> map = new LinkedHashMap<>();
                            List<SubStreamResponse> cats = new ArrayList<>();
                            MasterRegistrationResponse response2 = AppPreferences.getInstance().getMasterRegistrationHitResponse();
                            ArrayList<SubStreamResponse> parentCatList = response2.getMain_sub_category();
                            Intent intent;
                            // optString returns "" rather than null for a missing key, so the
                            // isEmpty check is what sends the user to course selection when
                            // nothing is saved.
                            if (subCatId != null && !TextUtils.isEmpty(subCatId)) {
                                // Example: "12,15" splits into ["12","15"] and becomes the static
                                // selectedSubCatIds.
                                String[] subCatIdArray = subCatId.split(",");
                                selectedSubCatIds = Arrays.asList(subCatIdArray);
                                prefsFlag = "1";

                                // Collect the parent categories of every selected sub-category
                                for(int i = 0; i < selectedSubCatIds.size(); i++){
                                    for(int j = 0; j < response2.getMain_sub_category().size(); j++){
                                        if(selectedSubCatIds.contains(response2.getMain_sub_category().get(j).getId())){
                                            parentCatIdSet.add(response2.getMain_sub_category().get(j).getParent_id());
                                        }
                                    }
                                }
                                // Copying from a HashSet gives no defined order for parentCatIds.
                                parentCatIds = new ArrayList<>(parentCatIdSet);
                                AppUtils2.getCache(getActivity()).put("CatsPrefs", parentCatIds);
                                String str1 = String.valueOf(AppUtils2.getCache(getActivity()).get("CatsPrefs"));

                                // cats follows the order of the saved ids, and an id listed twice
                                // is added twice. Ids with no matching sub-category are skipped.
                                for (String subId : subCatIdArray) {
                                    for (SubStreamResponse subCat : parentCatList) {

                                        if (subCat.getId().equals(subId)){
                                            cats.add(subCat);
                                        }
                                    }
                                }
                                // An empty cats list means none of the saved ids were recognised,
                                // so the else branch opens course selection.
                                if(cats.size()!=0){
                                    // Groups the matched sub-categories under their parent in the
                                    // server's main_category order, comparing parent ids without
                                    // regard to case. LinkedHashMap keeps that order. The filter
                                    // already makes every entry match its category, so only the
                                    // size check decides whether a category is kept.
                                    for (StreamResponse category : response2.getMain_category()) {
                                        ArrayList<SubStreamResponse> subStrms = new ArrayList<>();
                                        for(SubStreamResponse subStream : cats){
                                            if (subStream.getParent_id().equalsIgnoreCase(category.getId())) {
                                                subStrms.add(subStream);
                                            }
                                        }
                                        if (subStrms.size() > 0 && category.getId().equalsIgnoreCase(subStrms.get(0).getParent_id())) {
                                            map.put(category, subStrms);
                                        }
                                    }
                                    ArrayList<SubStreamResponse> subCats = new ArrayList<>();
                                    ArrayList<StreamResponse> uniqueCats = new ArrayList<>();
                                    // Flattens the map into the subCatIds field in map order.
                                    // TextUtils.isEmpty(null) is true, so the first id starts the
                                    // string: [12] then [15] gives "12", then "12,15". subCatIds
                                    // is not reset first, so an earlier value would be extended.
                                    for (StreamResponse sub : map.keySet()) {
                                        uniqueCats.add(sub);
                                        subCats.addAll(map.get(sub));
                                        for (SubStreamResponse subCat : map.get(sub)) {
                                            if (TextUtils.isEmpty(subCatIds)) {
                                                subCatIds = subCat.getId();
                                            } else {
                                                subCatIds = subCatIds + "," + subCat.getId();
                                            }
                                        }
                                    }

                                    // Removes cached feed sections and feed preferences so that
                                    // home loads them again for the new categories, then stores
                                    // the map and id string.
                                    AppPreferences.getInstance().remove("subtitle");
                                    AppPreferences.getInstance().remove("feedpreference");
                                    AppPreferences.getInstance().putBoolean("is_pref", true);
                                    AppUtils2.getCache(activity).remove("daily_dose_title");
                                    AppUtils2.getCache(activity).remove("daily_dose_home");
                                    AppUtils2.getCache(activity).remove("study_title");
                                    AppUtils2.getCache(activity).remove("slider");
                                    AppUtils2.getCache(activity).remove("study");
                                    AppUtils2.getCache(activity).put("category", map);
                                    AppUtils2.getCache(activity).put("subCatsPrefs", subCatIds);
                                    // Marks the user as registered and logged in, then returns so
                                    // that the course-selection intent below is skipped.
                                    AppPreferences.getInstance().putBoolean("is_user_reg_done", true);
                                    AppPreferences.getInstance().putBoolean("is_user_logged_in", true);

                                    AppUtils2.openHome(activity);
                                    return;
                                } else {
                                    intent = new Intent(getActivity(), ChooseCoursesActivity.class);
                                }
                            } else {
                                intent = new Intent(getActivity(), ChooseCoursesActivity.class);
                            }
                            // Both fallback paths finish the sign-in activity and open
                            // ChooseCoursesActivity with frag_type "course_selection".
                            intent.putExtra("frag_type", "course_selection");
                            activity.finish();
                            startActivity(intent);
                        } else {
                            // Here the message is shown before session handling, the reverse of
                            // the other callbacks.
                            showToast(jsonObject.optString("message"),"https://app.learnapp.example/index.php/api/user/registration/get_prefrences");
                            SessionUtils.handleSessionCode(getActivity(),jsonObject.optString("auth_code"));

                        }
                    }
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Collects parent ids across the fetchPreferences loops. fetchPreferences does not clear it.
     */
    public HashSet<String> parentCatIdSet = new HashSet<>();
    /**
     * Posts the DAMS credentials, the social flag, the device fields and invitedBy, which defaults
     * to "". Success follows the same jwt and fetchUserProfile path as email login, as an existing
     * user.
     */
    private void loginWithDams() {
        if (AppUtils2.isNetworkAvailable(getActivity())) {
            String subCats = (String) (AppUtils2.getCache(activity).get("subCatsPrefs"));
            // validateDamsLogin sets the real password on user right after saving, so this call
            // reads the typed password.
            Call<JsonObject> call= ApiClient.createService(WebInterface.class).API_USER_DAMS_LOGIN_AUTHENTICATION(user.getDams_username(),user.getDams_password(),
                    user.getIs_social(), user.getDevice_type(),user.getDevice_tokken(),
                    (!CommonUtils.isPreferenceEmpty("invitedBy") ? AppPreferences.getInstance().getString("invitedBy"): ""));
            call.enqueue(new retrofit2.Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    CommonUtils.handleFailure(t, activity, 0);
                }

                @Override
                public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                    if (CommonUtils.getBody(response) != null) {
                        JsonElement apiResponse = response.body();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(apiResponse.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String response1 = jsonObject.optString("status");
                        // Success unblocks notifications, removes colorcode and stores the jwt
                        // before the profile fetch.
                        if (response1.equals("true")) {
                            AppPreferences.getInstance().putBoolean("is_notification_blocked",false);
                            AppConfig.getInstance(activity).remove("colorcode");
                            final JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                            AppPreferences.getInstance().putString("jwt", jsonObject1.optString("jwt"));
                            isExistingUser = true;
                            fetchUserProfile();
                        } else {
                            SessionUtils.handleSessionCode(activity,jsonObject.optString("auth_code"));
                            AppPreferences.getInstance().putBoolean("is_notification_blocked",false);
                            // Social logins without an account fall back to registration
                            if (jsonObject.optString("message").contains("User authentication failed") && ("2".equals(socialType) || "1".equals(socialType))) {
                                callRegisterUser();
                            } else {
                                showToast(jsonObject.optString("message"), "https://app.learnapp.example/index.php/api/user/registration/login_authentication");
                            }
                        }
                    }
                }
            });

        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Shared by the email form and loginWithSocial. It sends the user's email, password, social
     * fields and device fields, followed by four fixed literal strings.
     */
    private void loginWithEmail() {
        if (AppUtils2.isNetworkAvailable(getActivity())) {
            // The progress dialog shown here is dismissed first thing in both callbacks.
            showProgressDialog();
            String bearerToken = user.getSocial_tokken();
            String subCats = (String) (AppUtils2.getCache(activity).get("subCatsPrefs"));
            Call<JsonObject> call= ApiClient.createService(WebInterface.class).API_USER_LOGIN_AUTHENTICATION(user.getEmail(),user.getPassword(),
                    user.getIs_social(), user.getSocial_type(),
                    user.getSocial_tokken(),
                    user.getDevice_type(),
                    user.getDevice_tokken(), "Samsung", "pro",
                    "25", "123455");
            call.enqueue(new retrofit2.Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    //Handle failure
                    dismissProgressDialog();
                    CommonUtils.handleFailure(t, activity, 0);
                }

                @Override
                public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                    //Handle the response of the call.
                    dismissProgressDialog();
                    Gson gson = new Gson();
                    if(response.body()!=null){
                        JsonElement apiResponse = response.body();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(apiResponse.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        String response1 = jsonObject.optString("status");
                        jsonObject.toString();
                        if (response1.equals("true")) {
                            AppPreferences.getInstance().putBoolean("is_notification_blocked",false);
                            AppConfig.getInstance(activity).remove("colorcode");
                            final JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                            // A successful login resets invitedBy to "0" and stores the jwt before
                            // the profile fetch, as an existing user.
                            AppPreferences.getInstance().putString("invitedBy", "0");
                            AppPreferences.getInstance().putString("jwt", jsonObject1.optString("jwt"));
                            isExistingUser = true;
                            fetchUserProfile();
                        } else {
                            SessionUtils.handleSessionCode(activity,jsonObject.optString("auth_code"));


                            AppPreferences.getInstance().putBoolean("is_notification_blocked",false);
                            // Social logins without an account fall back to registration
                            if (jsonObject.optString("message").contains("User authentication failed") && (socialType.equals("2") || socialType.equals("1"))) {
                                callRegisterUser();
                            } else {
                                showToast(jsonObject.optString("message"), "https://app.learnapp.example/index.php/api/user/registration/login_authentication");
                            }
                        }
                    }

                }
            });

        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Loads the profile for the stored jwt. For an existing user it saves the user and starts the
     * category chain. For a new user it resets preferences and opens course selection.
     */
    private void fetchUserProfile() {
        if (AppUtils2.isNetworkAvailable(getActivity())) {
            Call<JsonObject> call= ApiClient.createService(WebInterface.class).API_USER_PROFILE_WITH_TOKEN();
            call.enqueue(new retrofit2.Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    CommonUtils.handleFailure(t, activity, 0);
                }

                @Override
                public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                    Gson gson = new Gson();
                    if (response.body() != null) {

                        JsonElement apiResponse = response.body();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(apiResponse.toString());
                            String str1 = apiResponse.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String response1 = jsonObject.optString("status");
                        if (response1.equals("true")) {
                            // Each successful profile load clears refer_coupan_code and unblocks
                            // notifications.
                            AppPreferences.getInstance().putString("refer_coupan_code","");
                            AppPreferences.getInstance().putBoolean("is_notification_blocked",false);
                            JSONObject jsonObjectData = jsonObject.optJSONObject("data");

                            // is_doubt_expert comes from data.user_profile. If either the object
                            // or the key is missing, getJSONObject or getString throws and the
                            // catch stores "0".
                            try {
                                JSONObject jsonObject1 = jsonObjectData.getJSONObject("user_profile");
                                String str2 = jsonObject1.toString();
                                AppPreferences.getInstance().putString("is_doubt_expert",jsonObject1.getString("is_doubt_expert"));
                            } catch (JSONException e) {
                                AppPreferences.getInstance().putString("is_doubt_expert","0");
                                e.printStackTrace();
                            }



                            // The whole data object, not just user_profile, is mapped onto a local
                            // User that shadows the field.
                            User user = gson.fromJson(jsonObjectData.toString(), User.class);

                            if(isExistingUser){
                              AppPreferences.getInstance().saveUser(user);
                              // Continues the existing-user chain: master registration, then
                              // master hit, then preferences.
                              fetchMasterRegistration();

                            }else {
                                // clear() would remove the jwt that registration just stored, so
                                // it is read first and written back straight after, followed by
                                // the user.
                                String jwt = AppPreferences.getInstance().getString("jwt");
                                AppPreferences.getInstance().clear();
                                AppPreferences.getInstance().putString("jwt", jwt);
                                AppPreferences.getInstance().saveUser(user);
                                AppPreferences.getInstance().putBoolean("is_showcase", false);
                                Intent intent = new Intent(activity, ChooseCoursesActivity.class);
                                intent.putExtra("frag_type", "course_selection");
                                activity.finish();
                                // The sign-in activity is finished before course selection starts,
                                // so Back does not return to it.
                                startActivity(intent);
                            }


                        } else {
                            SessionUtils.handleSessionCode(activity,jsonObject.optString("auth_code"));

                            showToast(jsonObject.optString("message"), "https://app.learnapp.example/index.php/api/user/user_profile/user_profile_with_token");
                        }
                    }
                }
            });
        } else {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }
    public boolean isBusyFlag = false;
    public void validateEmailLogin(){
        emailText = AppUtils2.getText(emailField);
        passwordText = AppUtils2.getText(passwordField);
        boolean isValid = true;
        if (TextUtils.isEmpty(emailText)) {
            isValid = AppUtils2.validateRequired(emailField);
        } else if (!Patterns.EMAIL_ADDRESS.matcher(emailText).matches()) {
            isValid = AppUtils2.validateFormat(emailField, 1);
        } else if (TextUtils.isEmpty(passwordText)) {
            isValid = AppUtils2.validateRequired(passwordField);
        }
        if (isValid) {

            // Token lookup order is the field, then the stored "firebase_token_id", then
            // FirebaseInstanceId, each used only while the previous one is null or empty.
            if(firebaseToken == null){

                firebaseToken = AppPreferences.getInstance().getString("firebase_token_id");
                if(firebaseToken == null || firebaseToken.isEmpty()){
                    FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
                    firebaseToken = instanceId.getToken();
                }
            }
            // Fills the user created by onClick. is_social is "0" and device_type is "1".
            user.setEmail(emailText);
            user.setPassword(passwordText);
            user.setIs_social("0");
            user.setSocial_type(socialType);
            user.setSocial_tokken(socialToken);
            user.setDevice_type("1");
            user.setDevice_tokken(firebaseToken);
            // The password is blanked for the saveUser call and restored right after, so
            // loginWithEmail still sends the typed password from user.
            user.setPassword("");
            AppPreferences.getInstance().saveUser(user);
            user.setPassword(passwordText);

            loginWithEmail();
        }
    }
    /**
     * Turns a social profile JSON into login fields and starts loginWithEmail. It creates a user
     * when none exists, and socialTypeMain replaces socialType, which decides the registration
     * fallback on failure.
     */
    public void loginWithSocial(JSONObject resObj, String socialTypeMain) {
        if (user == null) {
            user = User.newInstance();
        }
        socialType = socialTypeMain;
        try {
            switch (socialType) {
                case "1":
                    //Facebook
                    user.setProfile_picture(resObj.optJSONObject("picture").optJSONObject("data").optString("url"));
                    break;
                case "2":
                    //Google
                    user.setProfile_picture(resObj.optString("img_url"));
                    break;
                case "3":
                    //Linkedin
                    user.setProfile_picture("pictureUrl");
                    break;
            }
            if(firebaseToken == null){

                firebaseToken = AppPreferences.getInstance().getString("firebase_token_id");
                if(firebaseToken == null || firebaseToken.isEmpty()){
                    FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
                    firebaseToken = instanceId.getToken();
                }
            }
            user.setIs_social("1");
            // getString throws JSONException when G_SERVER_AUTH or id is missing. The catch then
            // prints the trace, and no login request is sent.
            user.setSocial_tokken(resObj.getString("G_SERVER_AUTH"));
            String id = resObj.getString("id");
            String tokken = resObj.getString("G_SERVER_AUTH");
            user.setPassword("");
            // The email, which may be "" when absent, and the name come from optString. Password
            // and gender are set empty.
            user.setEmail(resObj.optString("email"));
            user.setSocial_type(socialType);
            user.setName(resObj.optString("name"));
            user.setGender("");
            user.setDevice_type("1");
            user.setDevice_tokken(firebaseToken);
            // The user is saved before loginWithEmail, which reads the same in-memory object.
            AppPreferences.getInstance().saveUser(user);
            user.getDevice_tokken();
            loginWithEmail();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public String subCatIds;
    /**
     * Builds a dialog with no title that cannot be cancelled by Back or an outside tap, so only
     * its cancel button dismisses it. The login button validates and starts the request while the
     * dialog stays open. The activity parameter shadows the field.
     */
    public void showDamsLogin(Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dams_login);
        dialog.setCancelable(false);
        Button loginBtn = (Button) dialog.findViewById(R.id.loginBtn);
        Button cancelBtn = (Button) dialog.findViewById(R.id.cancelBtn);
        // The fields are bound again each time the dialog is built, so they always point at the
        // dialog currently shown.
        damsTokenField = (EditText) dialog.findViewById(R.id.damstokenET);
        damsPassField = (EditText) dialog.findViewById(R.id.damspassET);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateDamsLogin();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Checks the empty username first, then the empty password. When the check passes it fills the
     * user created by the damsIV click, with is_social "0" and device type "1", and resolves the
     * push token as validateEmailLogin does.
     */
    public void validateDamsLogin(){
        damsUsername = AppUtils2.getText(damsTokenField);
        damsPassword = AppUtils2.getText(damsPassField);
        boolean isValid = true;
        if (TextUtils.isEmpty(damsUsername)) {
            isValid = AppUtils2.validateRequired(damsTokenField);
        }
        else if (TextUtils.isEmpty(damsPassword)) {
            isValid = AppUtils2.validateRequired(damsPassField);
        }
        if (isValid) {

            if(firebaseToken == null){

                firebaseToken = AppPreferences.getInstance().getString("firebase_token_id");
                if(firebaseToken == null || firebaseToken.isEmpty()){
                    FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
                    firebaseToken = instanceId.getToken();
                }
            }
            user.setDams_username(damsUsername);
            // The DAMS password is left empty for saveUser and set right after, so loginWithDams
            // reads the typed value.
            user.setDams_password("");
            user.setIs_social("0");
            user.setDevice_type("1");
            user.setDevice_tokken(firebaseToken);
            AppPreferences.getInstance().saveUser(user);
            user.setDams_password(damsPassword);

            loginWithDams();
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
}
