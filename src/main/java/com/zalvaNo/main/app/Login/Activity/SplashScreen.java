/*
 * Gates app start on a network check and a server-side minimum version, then shows the splash and
 * hands off to the next screen. Each resume re-checks the network: online, it fetches the required
 * version and continues only if the installed version code is at least that value; offline, it
 * shows a retry dialog that loops until a connection exists. initSplash applies the saved
 * language, rotates a stored theme index, picks the next activity from login flags and posts a
 * delayed launch. While that delay runs, dynamic-link query parameters are copied into
 * AppPreferences for later screens to read.
 */
package com.zalvaNo.main.app.Login.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.util.AppUtils2;
import com.zalvaNo.main.app.Feeds.Activity.FeedsActivity;
import com.zalvaNo.main.app.Feeds.Activity.PostActivity;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.MasterRegistrationResponse;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;
import com.zalvaNo.main.app.Response.Registration.SubStreamResponse;
import com.zalvaNo.main.app.Utils.CareerPoint;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.zalvaNo.main.app.Utils.OfflineData.OnClearFromRecentService;
import com.zalvaNo.main.app.newScreens.Activity.ChooseLaunguage;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import app.config.LocaleUtils;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils;
import app.network.ApiClient;
import app.network.SessionUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Splash screen activity
 */

public class SplashScreen extends AppCompatActivity
{

    /**
     * Delay in milliseconds between showing the splash layout and starting the next activity.
     */
    private static int SPLASH_TIME_OUT = 2500;

    /**
     * Static, so it outlives this activity and its non-null value keeps later splashes in the same
     * process from starting the service again.
     */
    public static Intent clearServiceIntent;

    private TextView version;
    public VideoView videoView;

    public String versionName = "";
    public String appLanguage;
    /**
     * Read from the "Change_language" launch extra in initSplash; stays false when no extras are
     * passed.
     */
    public boolean changeLanguage = false;
    /**
     * Target screen chosen in initSplash and read later by the delayed runnable and by
     * navigateToNextScreen.
     */
    public Class nextActivity;

    private MasterRegistrationResponse masterRegistrationResponse;
    public Uri dynamicLinkUri;
    private LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> SelectedPrefs;
    /**
     * Holds Settings.Global.ADB_ENABLED as read in onCreate: 0 when the setting is off or absent,
     * non-zero when USB debugging is on.
     */
    public int adbEnabled;

    @Override
    public void onResume()
    {
        // Runs on every resume, so the network and version checks repeat each time the activity
        // comes back to the foreground.
        super.onResume();

        // If internet connection is available, continue ahead, or show retry dialog
        if (AppUtils2.isNetworkAvailable(SplashScreen.this))
        {
            checkAppVersion();

        }
        else
        {
            showRetryDialog();
        }
    }

    private void checkAppVersion()
    {

        // Checked again because this method may run apart from onResume's check.
        if (AppUtils2.isNetworkAvailable(SplashScreen.this))
        {


            // Rest Client Callback for Retrofit
            Callback<JsonObject> mCallback = new Callback<JsonObject>()
            {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
                {
                    if (response.body() != null)
                    {
                        JSONObject jsonObject = null;
                        JsonElement data = response.body();

                        try
                        {
                            jsonObject = new JSONObject(data.toString());
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        // Only status "true" leads on to the version comparison; any other value
                        // shows the server message and passes its auth_code to SessionUtils.
                        if (jsonObject.optString("status").equals("true"))
                        {
                            JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                            String android = jsonObject1.optString("android") == null ? "" : jsonObject1.optString("android");
                            // An empty or missing "android" value becomes 0, so every install
                            // passes; non-numeric text makes parseInt throw NumberFormatException.
                            int v_code = Integer.parseInt(TextUtils.isEmpty(android) ? "0" : android);
                            // Example: server returns "42" and the installed version code is 45,
                            // so 45 >= 42 and the app continues; an installed 40 opens the update
                            // dialog instead.
                            if (AppUtils2.getVersionCode(SplashScreen.this) >= v_code)
                            {
                                continueToApp(SplashScreen.this);
                            }
                            else
                            {
                                AppUtils2.showUpdateDialog(SplashScreen.this);
                            }
                        }
                        else
                        {
                            showToast(jsonObject.optString("message"), "https://api.example/index.php/api/version/version/get_version");
                            SessionUtils.handleSessionCode(SplashScreen.this, jsonObject.optString("auth_code"));
                        }

                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t)
                {
                    // A transport failure only shows a toast, so the splash stays on screen until
                    // the next resume.
                    Toast.makeText(SplashScreen.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            };

            // Make Rest Call to API
            ApiClient.createService(WebInterface.class).API_GET_APP_VERSION().enqueue(mCallback);
        }
        else
        {
            Toast.makeText(SplashScreen.this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    public void showToast(String message, String url)
    {
        // Only the message is shown; the url argument is not used.
        Toast.makeText(SplashScreen.this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows splash, then moves on to the next screen
     *
     * @param activity (this)
     */
    public static void continueToApp(SplashScreen activity)
    {
        // Static wrapper so anonymous callbacks can reach the instance method; goes straight into
        // initSplash.
        activity.initSplash();
    }

    /**
     * Shows Retry Dialog
     *
     * @param activity (this)
     */
    public static void showRetryDialogFor(SplashScreen activity)
    {
        activity.showRetryDialog();
    }

    /**
     * Initializes Splash Screen
     */
    private void initSplash()
    {

        // Close a duplicate instance started from the launcher
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN))
        {
            // A launcher intent that lands in a task that already has a root means the app is
            // already running, so this copy closes and the existing task shows instead.
            finish();
            return;
        }

        if (getIntent().getExtras() != null)
        {
            // getBoolean returns false when the key is absent.
            changeLanguage = getIntent().getExtras().getBoolean("Change_language");
        }

        // Get Language
        int savedLanguage = AppPreferences.getInstance().getInt("language");
        // Saved value 1 applies the stored "app_lang" or "en", and 2 applies it or "hi"; any other
        // value leaves the locale from attachBaseContext in place.
        if (savedLanguage == 1)
        {
            AppUtils2.setLocale(AppPreferences.getInstance().getStringOrDefault("app_lang", "en"), SplashScreen.this);
        }
        else if (savedLanguage == 2)
        {
            AppUtils2.setLocale(AppPreferences.getInstance().getStringOrDefault("app_lang", "hi"), SplashScreen.this);
        }

        // This is the main layout of splash screen
        setContentView(R.layout.activity_splashscreen);

        // Unchecked cast: the cache entry under "category" must be this map type, or a
        // ClassCastException is thrown.
        SelectedPrefs = (LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>>) AppUtils2.getCache(this).get("category");


        // This is for version
        version = findViewById(R.id.version);
        Context context = getApplicationContext();
        PackageManager manager = context.getPackageManager();
        try
        {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        // If the package lookup fails, versionName keeps its initial empty string and the label
        // reads "version ".
        version.setText("version " + versionName);


        // Advances a stored theme index through 0 to 3 on each splash: empty or "3" becomes "0",
        // otherwise the value goes up by one, so "0" becomes "1" and "2" becomes "3". A
        // non-numeric value makes parseInt throw.
        if (TextUtils.isEmpty(AppPreferences.getInstance().getString("theme")) ||
                AppPreferences.getInstance().getString("theme").equals("3"))
        {
            AppPreferences.getInstance().putString("theme", "0");
        }
        else
        {
            int pos = Integer.parseInt(AppPreferences.getInstance().getString("theme")) + 1;
            AppPreferences.getInstance().putString("theme", String.valueOf(pos));
        }

        // Next Screen class
        if (AppPreferences.getInstance().getBoolean("is_user_logged_in") && AppPreferences.getInstance().getBoolean("is_user_reg_done"))
        {
            // Both the login flag and the registration flag must be true to go to the feed;
            // anything else starts at language selection.
            nextActivity = FeedsActivity.class;
        }
        else
        {
            nextActivity = ChooseLaunguage.class;
        }

        AppUtils2.applyStatusBarStyle(this);

        // Wait for some time before moving on
        new Handler().postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                // Start the clear-from-recents service
                if (SplashScreen.clearServiceIntent == null)
                {
                    // Built from the application context so the intent does not keep a reference
                    // to this activity.
                    SplashScreen.clearServiceIntent = new Intent(CareerPoint.getAppContext(), OnClearFromRecentService.class);
                    if (clearServiceIntent != null)
                    {
                        startService(clearServiceIntent);
                    }
                }

                // Move From here to next activity
                Intent i = new Intent(SplashScreen.this, nextActivity);

                // For intents
                if (nextActivity.equals(FeedsActivity.class))
                {
                    if (!AppUtils2.isNetworkAvailable(SplashScreen.this))
                    {
                    }
                    // FeedsActivity reads "frag_type" to choose which fragment to open.
                    i.putExtra("frag_type", "Feeds");
                }
                if (nextActivity.equals(PostActivity.class))
                {
                    i.putExtra("frag_type", "follow_the_expert_first");
                }

                if (nextActivity.equals(ChooseLaunguage.class))
                {
                }
                if (nextActivity.equals(ChooseCoursesActivity.class))
                {
                    i.putExtra("frag_type", "course_selection");
                }

                // Start the next activity
                startActivity(i);
                // Finishing the splash removes it from the back stack, so Back from the next
                // screen does not return here.
                finish();
                AppUtils2.afterStartActivity(SplashScreen.this);
            }
        }, SPLASH_TIME_OUT);


        // Runs right away, not after the delay; a stored version code above 0 that is lower than
        // the installed one clears "moderator_selected_stream" after an upgrade.
        int oldVersion = AppPreferences.getInstance().getInt("version_code");
        if (oldVersion > 0)
        {
            if (oldVersion < AppUtils2.getVersionCode(this))
            {
                AppPreferences.getInstance().remove("moderator_selected_stream");
            }
        }

        // Started during the splash delay so deep-link values may be in preferences before the
        // next screen reads them.
        handleDynamicLink();

        AppUtils2.initAppConfig(this);

    }

    private void navigateToNextScreen()
    {
        // Stops a second launch once the activity is already finishing.
        if (isFinishing())
        {
            return;
        }

        // Maps the chosen target to its "frag_type" extra the same way the delayed runnable in
        // initSplash does.
        Intent i = new Intent(SplashScreen.this, nextActivity);

        // For intents
        if (nextActivity.equals(FeedsActivity.class))
        {
            i.putExtra("frag_type", "Feeds");


        }
        if (nextActivity.equals(PostActivity.class))
        {
            i.putExtra("frag_type", "follow_the_expert_first");

        }

        if (nextActivity.equals(LoginCatActivity.class))
        {
            i.putExtra("frag_type", "intro");
        }
        if (nextActivity.equals(ChooseCoursesActivity.class))
        {
            i.putExtra("frag_type", "course_selection");
        }

        // Start the next activity
        startActivity(i);
        finish();
        AppUtils2.afterStartActivity(SplashScreen.this);
    }

    /**
     * Retry dialog which shows when internet is not connected
     */
    private void showRetryDialog()
    {

        final Dialog dialog = new Dialog(this);
        // Not cancelable, so the only way out is the button, which re-checks the network.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.alert_dialog_single_button);

        Button f_btn_ok = dialog.findViewById(R.id.btn_retry);

        f_btn_ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                // Retry
                if (AppUtils2.isNetworkAvailable(SplashScreen.this))
                {
                    // On success the retry calls continueToApp, which enters initSplash directly
                    // rather than going through checkAppVersion.
                    continueToApp(SplashScreen.this);
                }
                else
                {
                    // Still offline: a fresh dialog replaces the dismissed one, so the user can
                    // retry any number of times.
                    showRetryDialogFor(SplashScreen.this);
                }
            }
        });

        try
        {
            // Any exception from show() is caught and discarded.
            dialog.show();
        }
        catch (Exception e)
        {
            e.getMessage();
        }
    }

    @Override
    public void attachBaseContext(Context newBase)
    {

        // Runs before onCreate, so the locale chosen here applies to the whole activity. Saved
        // value 2 selects "hi"; any other value, including an unset one, selects "en".
        int savedLanguage = AppPreferences.getInstance().getInt("language");
        String appLang;

        if (savedLanguage == 2)
        {
            appLang = "hi";
        }
        else
        {
            appLang = "en";
        }

        // N_MR1 is API 25, so the locale wrapper is applied only on API 26 and above.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1)
        {
            newBase = LocaleUtils.wrapWithLocale(newBase, appLang);
        }

        super.attachBaseContext(newBase);
    }

    public void handleDynamicLink()
    {
        // The success listener is scoped to this activity, so it is removed when the activity
        // stops.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>()
                {

                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData)
                    {

                        Uri deepLink = null;
                        if (pendingDynamicLinkData != null)
                        {
                            deepLink = pendingDynamicLinkData.getLink();
                        }

                        if (deepLink != null)
                        {

                            // getBooleanQueryParameter returns false when the parameter is missing
                            // or equals "false" or "0", so such values are not stored; for
                            // "invitedBy" only the constant "1" is stored, not the parameter's
                            // value.
                            if (deepLink.getBooleanQueryParameter("invitedBy", false))
                            {
                                String referrerId = deepLink.getQueryParameter("invitedBy");
                                AppPreferences.getInstance().putString("invitedBy", "1");
                            }

                            // Example: a link ending "?by_user_id=57" stores "57" under
                            // "refer_code".
                            if (deepLink.getBooleanQueryParameter("by_user_id", false))
                            {
                                String referrerId = deepLink.getQueryParameter("by_user_id");
                                AppPreferences.getInstance().putString("refer_code", referrerId);
                            }

                            if (deepLink.getBooleanQueryParameter("postId", false))
                            {
                                String referrerId = deepLink.getQueryParameter("postId");
                                AppPreferences.getInstance().putString("postId", referrerId);
                            }
                            if (deepLink.getBooleanQueryParameter("currentAffairId", false))
                            {
                                String referrerId = deepLink.getQueryParameter("currentAffairId");
                                AppPreferences.getInstance().putString("currentAffairId", referrerId);
                            }

                            // "pos" and "tool_title" are read without a presence check, so either
                            // may be stored as null when absent.
                            if (deepLink.getBooleanQueryParameter("auther_id", false))
                            {
                                String referrerId = deepLink.getQueryParameter("auther_id");
                                String positio = deepLink.getQueryParameter("pos");
                                String toolTitle = deepLink.getQueryParameter("tool_title");
                                AppPreferences.getInstance().putString("auther_id", referrerId);
                                AppPreferences.getInstance().putString("position", positio);
                                AppPreferences.getInstance().putString("tool_title", toolTitle);

                            }

                        }

                    }
                });

    }

    public void showMessage(String message, String APIName)
    {
        // Only the message is shown; APIName is not used.
        Toast.makeText(SplashScreen.this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        // No layout is set here; initSplash sets it only after the version check passes or the
        // retry dialog succeeds.
        super.onCreate(savedInstanceState);

        AppUtils.doNothing(this);
        AppUtils2.applyStatusBarStyle(this);
        new com.scottyab.rootbeer.RootBeer(this);
        adbEnabled = Settings.Secure.getInt(getContentResolver(), Settings.Global.ADB_ENABLED, 0);

    }
}
