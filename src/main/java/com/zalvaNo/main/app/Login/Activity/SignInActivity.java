/*
 * Runs the sign-up and log-in screen: a two-page ViewPager with custom tab labels, plus a separate
 * container whose first fragment is chosen by the "type" extra. Social login starts in
 * onOptionSelected, which uses either the Facebook helper or a Google sign-in client kept in the
 * static AppUtils2.signInClient. The results come back through onActivityResult. Facebook data
 * reaches onCompleted with "1", and Google data is turned into JSON and reaches onProfileReady
 * with "2". Both methods forward to whichever SignUpFragment or LoginFragment is shown in the
 * container. On each resume, when the "location" preference is set, it also records the device IP,
 * coordinates and a geocoded address in preferences. The UI language is chosen from a stored
 * preference before the layout is created.
 */
package com.zalvaNo.main.app.Login.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.iid.FirebaseInstanceId;

import app.config.LocaleUtils;
import app.course.holder.FacebookLogin;
import app.course.holder.LoadingDialog;
import app.auth.login.LoginFragment;
import app.auth.login.SignUpFragment;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.ui.base.AppConstants;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils;
import app.ui.util.AppUtils2;
import app.ui.util.GoogleSignInHelper;
import app.ui.util.LocationHelper;
import client.mobile.android.app.util.OtpBottomSheet;

import app.common.CommonUtils;
import com.facebook.FacebookException;
import com.facebook.GraphResponse;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignInActivity extends AppCompatActivity implements FacebookLogin.LoginCallback, GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "SignInActivity";
    public FacebookLogin authHelper;
    public ImageView backButton;
    /**
     * Keeps this initial comma-separated value until fetchLocation's callback gets a non-empty
     * address. The same value is then written to the "last_known_location" preference.
     */
    public String lastKnownLocation = " , , , ,";
    /**
     * onActivityResult compares the request code with this value to tell a Google sign-in result
     * apart from results meant for the Facebook callback manager.
     */
    private final int RC_SIGN_IN = 9001;
    public LinearLayout toolbar;
    public LinearLayout fragmentContainer;
    private TabLayout tabLayout;
    public ViewPager viewPager;
    public TabPagerAdapter tabAdapter;
    public GoogleSignInOptions signInOptions;
    public double latitude;
    public double longitude;
    public String fcmToken;
    public GoogleSignInResult signInResult;
    public GoogleSignInHelper apiHelper;
    public LoadingDialog progressDialog;
    public OtpBottomSheet bottomSheet;
    public SignUpFragment signUpFragment;
    public LoginFragment loginFragment;
    /**
     * setupTabs looks up labels by adapter position, so this array needs at least one entry per
     * page added in setupViewPager, in the same order: sign-up first, then log-in.
     */
    public CharSequence[] tabTitles = new CharSequence[]{"Sign Up", "Log In"};
    public boolean isBusy = false;

    private void showAlert(final String type, final String url) {
    }

    /**
     * Asks the version endpoint for the latest Android version code, but only when a network is
     * available. With status "true", it parses data.android as an int and shows the update dialog
     * when the installed code is lower. For example, installed 12 against "15" shows the dialog.
     * Any other status passes the message to showAlert and the auth_code to SessionUtils.
     */
    private void fetchAppVersion() {
        if (AppUtils2.isNetworkAvailable(this)) {
            WebInterface webInterface = ApiClient.createService(WebInterface.class);
            webInterface.API_GET_APP_VERSION().enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> callResponse) {
                    // The response is only parsed when CommonUtils.getBody returns non-null;
                    // otherwise the reply is ignored without any message.
                    if (CommonUtils.getBody(callResponse) != null) {
                        JsonElement apiResponse = callResponse.body();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(apiResponse.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The status is compared as the string "true", so a JSON boolean works
                        // only because optString turns it into that text.
                        if (jsonObject.optString("status").equals("true")) {
                            JSONObject dataObject = jsonObject.optJSONObject("data");
                            String androidVersion = dataObject.optString("android");
                            int apiVersion = 0;
                            if (TextUtils.isEmpty(androidVersion)) {
                                androidVersion = "";
                            }
                            apiVersion = Integer.parseInt(androidVersion);
                            if (AppUtils2.getVersionCode(SignInActivity.this) < apiVersion) {
                                AppUtils2.showUpdateDialog(SignInActivity.this);
                            }
                        } else {
                            showAlert(jsonObject.optString("message"), "https://portal.example/index.php/api/version/version/get_version");
                            SessionUtils.handleSessionCode(SignInActivity.this, jsonObject.optString("auth_code"));
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    // A transport failure only shows the throwable's message in a short toast;
                    // nothing is retried.
                    Toast.makeText(SignInActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        AppUtils.doNothing(this);
        // Saves the installed version code under "version_code" in preferences each time the
        // activity is created.
        AppPreferences.getInstance().putInt("version_code", AppUtils2.getVersionCode(SignInActivity.this));
        progressDialog = new LoadingDialog(SignInActivity.this);
        progressDialog.setCancelable(false);
        // The FCM token is read once here and kept in fcmToken for the lifetime of this activity.
        fcmToken = FirebaseInstanceId.getInstance().getToken();
        apiHelper = new GoogleSignInHelper(this);
        authHelper = new FacebookLogin(this, this, progressDialog);
        AppUtils2.initAppConfig(SignInActivity.this);
        bottomSheet = new OtpBottomSheet(SignInActivity.this);
        backButton = findViewById(R.id.iv_back);
        toolbar = findViewById(R.id.ll_toolbar);
        fragmentContainer = findViewById(R.id.fourFragmentLayout);
        viewPager = findViewById(R.id.tabanim_viewpager);
        // The adapter has to be attached before setupWithViewPager, because the TabLayout creates
        // one tab per adapter page. setupTabs then calls getTabAt on those tabs, so it must run
        // after both.
        setupViewPager(viewPager);
        tabLayout = findViewById(R.id.tabanim_tabs);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        setupTabs();
        // With a limit equal to the number of titles (2), both pages stay alive when the user
        // swipes between them.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        // The listener greys the previously selected tab's label and turns the new one black. It
        // then stores the new label through setPreviousTab, so the first selection finds no
        // previous tab and only colours the new one.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                if (getPreviousTab(SignInActivity.this) != null) {
                    getPreviousTab(SignInActivity.this).setTextColor(getResources().getColor(R.color.greayrefcode_dark));
                }
                ((TextView) tab.getCustomView()).setTextColor(getResources().getColor(R.color.black));
                setPreviousTab(SignInActivity.this, ((TextView) tab.getCustomView()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Debounces the back button through the shared AppConstants.lastClickTime. With
                // the last click at 5000 ms, a tap at 5600 ms gives 600 < 1000 and is ignored.
                if (SystemClock.elapsedRealtime() - AppConstants.lastClickTime < 1000) {
                    return;
                }
                AppConstants.lastClickTime = SystemClock.elapsedRealtime();
                onBackPressed();
            }
        });
        // Fills the separate fourFragmentLayout container. This is the container that
        // onProfileReady, onCompleted and onBackPressed inspect, not the ViewPager.
        showInitialFragment();
    }

    private void setupTabs() {

        // Inflates one custom_tab TextView per adapter page and gives it the title at the same
        // index.
        for (int i = 0; i < tabAdapter.getCount(); i++) {
            TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            view.setText(tabTitles[i]);
            tabLayout.getTabAt(i).setCustomView(view);
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        // The adapter receives the same SignUpFragment and LoginFragment instances held in the
        // fields, which become pages 0 and 1 in the order they are added.
        tabAdapter = new TabPagerAdapter(getSupportFragmentManager(), viewPager);
        signUpFragment = new SignUpFragment();
        loginFragment = new LoginFragment();
        tabAdapter.addFragment(signUpFragment, "SIGNUP");
        tabAdapter.addFragment(loginFragment, "LOGIN");
        viewPager.setAdapter(tabAdapter);

    }

    /**
     * Relies on AppUtils2.signInClient having been built; onOptionSelected option "2" builds it
     * just before calling this.
     */
    private void startGoogleSignIn() {
        Intent signInIntent = AppUtils2.signInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private TextView previousPosition = null;

    /**
     * These static accessors read and write the instance field, so the last selected tab label is
     * tracked per activity.
     */
    public static TextView getPreviousTab(SignInActivity context) {
        return context.previousPosition;
    }

    public static TextView setPreviousTab(SignInActivity context, TextView view) {
        context.previousPosition = view;
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing so it does not stay tied to a window that is
        // going away.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void showGpsDialog() {
        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(SignInActivity.this);

        // Setting Dialog Message
        alertDialog.setMessage("Your GPS seems to be disabled, do you want to enable it?");

        // On pressing Settings button
        alertDialog.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            // Opens the system location settings; when the user returns, onResume runs and can
            // fetch the location again.
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });

        // on pressing cancel button
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Showing Alert Message
        alertDialog.create().show();
    }

    /**
     * Reads the Wi-Fi IP address as dotted text and stores it under "ip_address", then asks
     * LocationHelper for a location. The callback copies the coordinates into the fields and saves
     * a combined address, latitude, longitude and IP string.
     */
    public void fetchLocation() {

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        final String ipAddress = Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());

        AppPreferences.getInstance().putString("ip_address", ipAddress);
        final LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        LocationHelper.LocationCallback locationCallback = new LocationHelper.LocationCallback() {
            @Override
            public void onLocation(Location location) {
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    String address = getAddressFromLocation(location);
                    if (!TextUtils.isEmpty(address)) {
                        // Appends latitude, longitude and IP, separated by commas, to what
                        // CommonUtils.buildText returns for the address and ",". For example, 12.5
                        // and 77.25 add ",12.5,77.25," before the IP.
                        lastKnownLocation = CommonUtils.buildText(address, ",").append(latitude).append(",").append(longitude).append(",").append(ipAddress).toString();
                        AppPreferences.getInstance().putString("last_known_location", lastKnownLocation);
                    }
                }
            }
        };
        LocationHelper locationHelper = new LocationHelper();
        locationHelper.requestLocation(this, locationCallback);
    }

    /**
     * Asks the Geocoder for at most one result and joins the first address's feature name, second
     * address line, locality, admin area, country and postal code with " ,  ". Java string
     * concatenation writes missing parts as "null". An empty list, or any exception such as a
     * geocoder I/O failure, returns "".
     */
    public String getAddressFromLocation(Location location) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> listAddresses = geocoder.getFromLocation(location.getLatitude(),
                    location.getLongitude(), 1);
            if (listAddresses.isEmpty()) {
                return "";
            } else if (listAddresses.size() > 0) {
                String line2 = listAddresses.get(0).getAddressLine(1);
                return listAddresses.get(0).getFeatureName() + " " + line2 + " ,  " + listAddresses.get(0).getLocality() + " ,  " + listAddresses.get(0).getAdminArea() + " ,  " + listAddresses.get(0).getCountryName() + " ,  " + listAddresses.get(0).getPostalCode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null result with request code RC_SIGN_IN goes down the Google path; every
        // other result, including a null one, goes to the Facebook callback manager.
        if (data == null || requestCode != RC_SIGN_IN) {
            authHelper.callbackManager.onActivityResult(requestCode, resultCode, data);
        } else {
            Task<GoogleSignInAccount> signInTask = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(signInTask);
        }
    }

    /**
     * Builds a JSON object from the Google account and adds img_url, email, G_SERVER_AUTH (the ID
     * token), id and name, each only when non-null. It then hands the object to onProfileReady. An
     * unsuccessful task or any exception hides the dialog and signs the shared client out, so the
     * next attempt starts without a cached account.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> task) {
        try {
            JSONObject jo = new JSONObject();
            task.isSuccessful();
            if (task.isSuccessful()) {
                // getResult(ApiException.class) throws ApiException if the task holds a failure;
                // the catch below turns that into the same failure handling as an unsuccessful
                // task.
                GoogleSignInAccount signin = task.getResult(ApiException.class);
                if (signin.getPhotoUrl() != null) {
                    jo.put("img_url", signin.getPhotoUrl().toString());
                }

                if (signin.getEmail() != null) {
                    signin.getEmail();
                    jo.put("email", signin.getEmail());

                }
                if (signin.getIdToken() != null) {
                    jo.put("G_SERVER_AUTH", signin.getIdToken());
                    signin.getIdToken();
                }
                if (signin.getFamilyName() != null) {
                    signin.getFamilyName();
                }
                if (signin.getGivenName() != null) {
                    signin.getGivenName();
                }
                if (signin.getId() != null) {
                    signin.getId();
                    jo.put("id", signin.getId());
                }
                if (signin.getDisplayName() != null) {
                    jo.put("name", signin.getDisplayName());
                    signin.getDisplayName();
                }
                onProfileReady(jo);
            } else {
                onSignInFailed();
                signOutGoogle();
            }
        } catch (Exception e) {
            e.printStackTrace();
            onSignInFailed();
            signOutGoogle();
        }
    }

    /**
     * Google failures here only hide the loading dialog; no message is shown from this class.
     */
    public void onSignInFailed() {
        progressDialog.hide();
    }

    /**
     * The listener is set after show(); when an OTP is entered, it only dismisses the sheet.
     */
    public void showOtpSheet() {
        bottomSheet.show();
        bottomSheet.setListener(new OtpBottomSheet.OtpListener() {
            @Override
            public void onOtpEntered(String otp) {
                bottomSheet.dismiss();
            }
        });
    }

    /**
     * Static, and it acts on the shared AppUtils2.signInClient, so that client must already be
     * built.
     */
    public static void signOutGoogle() {
        AppUtils2.signInClient.signOut();
    }

    /**
     * Sends the Google profile to the fragment currently in fourFragmentLayout, tagged "2". If
     * neither fragment type is shown there, the data is dropped after the dialog is hidden.
     */
    public void onProfileReady(JSONObject jo) {
        progressDialog.hide();
        jo.toString();
        if (getSupportFragmentManager().findFragmentById(R.id.fourFragmentLayout) instanceof SignUpFragment) {
            ((SignUpFragment) getSupportFragmentManager().findFragmentById(R.id.fourFragmentLayout)).handleSocialLogin(jo, "2");
        } else if (getSupportFragmentManager().findFragmentById(R.id.fourFragmentLayout) instanceof LoginFragment) {
            ((LoginFragment) getSupportFragmentManager().findFragmentById(R.id.fourFragmentLayout)).loginWithSocial(jo, "2");
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The language is applied in attachBaseContext because that runs before onCreate, so the
        // layout is inflated with the chosen locale. Any stored value other than 2 keeps English.
        int lang = AppPreferences.getInstance().getInt("language");
        String languageToLoad = "en";
        // a stored value of 2 selects Hindi
        if (lang == 2) {
            languageToLoad = "hi";
        }
        // The context is wrapped with the locale only when SDK_INT is above 25, that is on API 26
        // and later; older versions keep the base context.
        if (Build.VERSION.SDK_INT > 25) {
            newBase = LocaleUtils.wrapWithLocale(newBase, languageToLoad);
        }
        super.attachBaseContext(newBase);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(FacebookException error) {
    }

    @Override
    public void onCompleted(JSONObject jo, GraphResponse response) {
        // Same routing as onProfileReady, but for Facebook data and tagged "1".
        if (getSupportFragmentManager().findFragmentById(R.id.fourFragmentLayout) instanceof SignUpFragment) {
            ((SignUpFragment) getSupportFragmentManager().findFragmentById(R.id.fourFragmentLayout)).handleSocialLogin(jo, "1");
        } else if (getSupportFragmentManager().findFragmentById(R.id.fourFragmentLayout) instanceof LoginFragment) {
            ((LoginFragment) getSupportFragmentManager().findFragmentById(R.id.fourFragmentLayout)).loginWithSocial(jo, "1");
        }
    }

    /**
     * Option "1" logs out of Facebook and then starts a new Facebook login. Option "2" runs a
     * fresh Google sign-in. Option "3" shows the progress dialog when the OTP is already verified
     * and opens the OTP sheet otherwise. Any other value does nothing. Without a network, it hides
     * the dialog and shows a toast.
     */
    public void onOptionSelected(String opt) {
        if (AppUtils2.isNetworkAvailable(this)) {
            switch (opt) {
                case "1":
                    FacebookLogin.logOut();
                    authHelper.logIn();

                    break;
                case "2":
                    // Builds a client that asks for an ID token for the default web client ID,
                    // plus the email, and stores it in the shared static. It signs out before
                    // starting so the sign-in intent offers an account choice instead of reusing
                    // the last account.
                    AppUtils2.signInClient = GoogleSignIn.getClient(SignInActivity.this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(getString(R.string.default_web_client_id)).requestEmail().build());
                    signOutGoogle();
                    startGoogleSignIn();
                    break;
                case "3":
                    if (AppUtils2.isOtpVerified(this)) {
                        progressDialog.show();

                    } else {
                        showOtpSheet();
                    }
                    break;
            }
        } else {
            progressDialog.hide();
            Toast.makeText(SignInActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Static entry point for other classes to reach the private showAlert through a given activity
     * instance.
     */
    public static void showAlertFor(SignInActivity signInActivity, String message, String url){
        signInActivity.showAlert(message, url);
    }
    @Override
    public void onResume() {
        super.onResume();
        // The location is refreshed on every resume, but only while the "location" preference is
        // true.
        if (AppPreferences.getInstance().getBoolean("location")) {
            fetchLocation();
        }

    }

    private void showInitialFragment() {
        // Requires the intent to carry extras with a "type" string. "SIGNUP" and "signin" are
        // matched case-sensitively; any other value leaves the container empty.
        String openType = getIntent().getExtras().getString("type");
        if (openType.equals("SIGNUP")) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fourFragmentLayout, new SignUpFragment()).commit();
        } else if (openType.equals("signin")) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fourFragmentLayout, new LoginFragment()).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity while LoginFragment is shown; otherwise it pops the fragment
        // back stack.
        if (getSupportFragmentManager().findFragmentById(R.id.fourFragmentLayout) instanceof LoginFragment) {
            finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }


    /**
     * Keeps fragments and titles in two parallel lists; addFragment appends to both, so index i of
     * one list matches index i of the other. The page count is the size of the fragment list.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();
        public ViewPager pager;

        public TabPagerAdapter(FragmentManager fm, ViewPager viewPager) {
            super(fm);
            pager = viewPager;
        }


        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }
    }

}
