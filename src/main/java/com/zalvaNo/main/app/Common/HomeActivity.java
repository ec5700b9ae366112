/*
 * Builds the home screen and, as soon as it is created, asks the server for the latest Android
 * version code and prompts for an update when the installed build is older. Each network helper
 * follows the same pattern: check connectivity, build a WebInterface through ApiClient, enqueue
 * the call, then re-parse the Gson body as an org.json object and branch on its "status" field. A
 * "true" status drives the success path. Any other status passes the server's "auth_code" to
 * SessionUtils. The notification-count request stores the count in AppPreferences and fills the
 * badge view. showLogoutDialog asks for confirmation before AppUtils2.logout runs.
 */
package com.zalvaNo.main.app.Common;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.hdodenhof.circleimageview.CircleImageView;
import com.zalvaNo.main.app.Model.Tags;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.MasterRegistrationResponse;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.google.android.material.navigation.NavigationView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.course.singlestudy.HomeFragment2;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.common.CommonUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivity extends AppCompatActivity {
    public HomeFragment2 sideMenu;
    public Fragment currentFragment;
    public DrawerLayout drawerLayout;
    private FragmentManager fragmentManager;
    private androidx.appcompat.app.ActionBarDrawerToggle toggle;
    private Toolbar toolbar_home;
    public TextView titleText,userNameText,notificationCountText;
    public AppPreferences sessionManager;
    public MasterRegistrationResponse registrationResponse;
    public CircleImageView profileImage;
    public ImageView notificationIcon,navHeaderImage;
    public RelativeLayout notificationLayout,dashboardTileLayout,homeTileLayout,drawerHeaderLayout,extraTileLayout,profileTileLayout,schoolTileLayout,classTileLayout,libraryTileLayout,feesTileLayout;
    public NavigationView navigationView;
    public ArrayList<Tags> tagList;
    public long lastUpdated = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Runs on every creation, including recreation after a configuration change, because
        // nothing here checks savedInstanceState.
        loadAppVersion();
    }
    private void loadAppVersion(){
        // Offline, no request is built and only a long toast asking to retry with a connection is
        // shown.
        if (AppUtils2.isNetworkAvailable(HomeActivity.this)) {
            WebInterface retrofit = ApiClient.createService(WebInterface.class);
            Call<JsonObject> login = retrofit.API_GET_APP_VERSION();
            // enqueue runs the request off the main thread, and Retrofit on Android delivers these
            // callbacks back on the main thread, so the callbacks can touch views and show toasts
            // directly.
            login.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                    // Transport failures, such as no response or an I/O error, only show the
                    // exception message; there is no retry.
                    Toast.makeText(HomeActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The body is processed only when CommonUtils.getBody returns non-null;
                    // otherwise the callback ends silently.
                    if (CommonUtils.getBody(response) != null) {
                        JsonElement responseBody1 = response.body();
                        JSONObject resp = null;
                        try {
                            // The Gson tree is turned back into text and parsed as org.json, so
                            // the opt* accessors below return defaults instead of throwing when a
                            // key is missing.
                            resp = new JSONObject(responseBody1.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // optString renders a JSON boolean true as "true", so both a boolean and a
                        // string status match this check.
                        if (resp.optString("status").equals("true")) {

                            // The "android" value is read as text and converted, so "42" becomes
                            // 42; a missing or non-numeric value makes parseInt throw.
                            int latestVersionStr = Integer.parseInt(resp.optJSONObject("data").optString("android"));
                            // Stores the installed build's version code, not the server's, every
                            // time a check succeeds.
                            AppPreferences.getInstance().putInt("version_code",AppUtils2.getVersionCode(HomeActivity.this));
                            // Strict comparison: with installed 41 and server 42 the update dialog
                            // appears, while an equal or newer local build shows nothing.
                            if(AppUtils2.getVersionCode(HomeActivity.this) < latestVersionStr){
                                AppUtils2.showUpdateDialog(HomeActivity.this);
                            }

                        } else {
                            HomeActivity.showToastWithUrl(HomeActivity.this, resp.optString("message"), "https://app.service.example/index.php/api/version/version/get_version");
                            // optString yields an empty string when "auth_code" is absent, so
                            // SessionUtils always receives a non-null code.
                            SessionUtils.handleSessionCode(HomeActivity.this,resp.optString("auth_code"));
                        }
                    }
                }
            });
        }else{
            Toast.makeText(HomeActivity.this, R.string.Retry_with_Internet_connection,Toast.LENGTH_LONG).show();
        }
    }
    private void loadNotificationCount(){
        if (AppUtils2.isNetworkAvailable(HomeActivity.this)) {
            WebInterface retrofit = ApiClient.createService(WebInterface.class);
            // Needs a stored user in AppPreferences, because its id is part of the request.
            Call<JsonObject> login = retrofit.API_GET_NOTIFICATION_COUNT(AppPreferences.getInstance().getUser().getId());
            login.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                    Toast.makeText(HomeActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (CommonUtils.getBody(response) != null) {
                        JsonElement responseBody1 = response.body();
                        JSONObject resp = null;
                        try {
                            resp = new JSONObject(responseBody1.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (resp.optString("status").equals("true")) {
                            JSONObject jsonObject = resp.optJSONObject("data");
                            // The count is saved before the badge check, so the stored value is
                            // refreshed even when it is zero.
                            AppPreferences.getInstance().putInt("notification_count",Integer.parseInt(jsonObject.optString("counter")));
                            // With "3" the badge becomes visible showing 3; a zero count leaves
                            // the badge's current visibility and text unchanged.
                            if(Integer.parseInt(jsonObject.optString("counter")) > 0){
                                notificationCountText.setVisibility(View.VISIBLE);
                                notificationCountText.setText(jsonObject.optString("counter"));
                            }

                        } else {

                            SessionUtils.handleSessionCode(HomeActivity.this,resp.optString("auth_code"));
                        }
                    }
                }
            });
        }else{
            Toast.makeText(HomeActivity.this, R.string.Retry_with_Internet_connection,Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Static bridge that forwards to the instance method on the given activity.
     */
    private static void showToastWithUrl(HomeActivity homeActivity, String message, String url) {
        homeActivity.showToast(message, url);
    }
    private void showToast(String message, String url) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
    /**
     * The dialog is built on the passed activity, but the button labels, the font and the logout
     * target all come from this HomeActivity.
     */
    public void showLogoutDialog(Activity activity, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title).setMessage(message).setCancelable(true).setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismissing before logout keeps the dialog from staying attached while logout
                // proceeds.
                dialog.dismiss();
                AppUtils2.logout(HomeActivity.this);
            }
        }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        // The dialog must be shown first, because its message view exists only after show(); the
        // font is applied once that view is there.
        alertDialog.show();
        ((TextView) alertDialog.findViewById(android.R.id.message)).setTypeface(ResourcesCompat.getFont(this, R.font.lato_semibold));
    }

}
