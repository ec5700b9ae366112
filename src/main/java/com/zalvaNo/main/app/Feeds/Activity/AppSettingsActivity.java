/*
 * Shows and edits the signed-in user's settings: the email, the app language, night mode,
 * location, notification and tagging switches, logout and password reset. On creation it fills the
 * views from AppPreferences and fetches the notification settings from the server. Attaching the
 * switch listeners only after that fetch lets the loaded values be shown without sending them back
 * as edits. Confirming a language change runs a chain of calls: fetchMasterRegistration, then
 * requestPreferences, which rebuilds the cached category map, reopens SplashScreen and closes
 * every activity in this task.
 */
package com.zalvaNo.main.app.Feeds.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.course.holder.LoadingDialog;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils;
import app.ui.util.AppUtils2;

import com.zalvaNo.main.app.Login.Activity.LoginCatActivity;
import com.zalvaNo.main.app.Login.Activity.SplashScreen;
import com.zalvaNo.main.app.Model.User;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.MasterRegistrationResponse;
import com.zalvaNo.main.app.Response.NotificationSettingsResponse;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;
import com.zalvaNo.main.app.Response.Registration.SubStreamResponse;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.common.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles both clicks and switch toggles itself; onClick and onCheckedChanged tell the source view
 * apart by its resource id.
 */
public class AppSettingsActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private Switch taggingSwitch, notificationSwitch, locationSwitch;
    public ImageView backButton;
    public TextView changeLanguageText, languageText, titleText;
    public LinearLayout nightModeLayout,logoutLayout, resetPasswordLayout;
    public RelativeLayout toolbarLayout;
    public Switch nightModeSwitch;
    public TextView emailTextView;
    public LoadingDialog loadingDialog;
    public AppPreferences prefManager;
    /**
     * Comma-joined sub-category ids that requestPreferences builds and caches as "subCatsPrefs".
     * It starts as null and is never cleared, so a second run appends to the earlier value.
     */
    public String selectedSubCatIds;
    private User user;
    /**
     * Which setting the last toggle targets, "other_notification" or "allow_tagging". It is set
     * together with isNotificationChecked just before saveNotificationSetting reads both.
     */
    private String notificationType;
    private boolean isNotificationChecked;
    /**
     * Set by fetchMasterRegistration. requestPreferences reads the copy saved in AppPreferences,
     * not this field.
     */
    private MasterRegistrationResponse masterRegistrationResponse;

    @Override
    public void onBackPressed() {
        // After super.onBackPressed, finish also ends this activity when the back stack still has
        // entries.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ibt_app_settings);
        AppUtils.doNothing(this);
        loadingDialog = new LoadingDialog(this);
        prefManager = AppPreferences.getInstance();
        logoutLayout = findViewById(R.id.app_setting_LL_logout);
        emailTextView = findViewById(R.id.app_setting_tv);
        toolbarLayout = findViewById(R.id.ibt_settings_toolbar);
        changeLanguageText = findViewById(R.id.ibt_settings_tv_change_lang);
        languageText = findViewById(R.id.ibt_settings_tv_lang);
        nightModeLayout = findViewById(R.id.ibt_setting_night_mode_LL);
        resetPasswordLayout = findViewById(R.id.profile_reset_password);
        nightModeSwitch = findViewById(R.id.ibt_setting_night_mode_switch);
        locationSwitch = findViewById(R.id.location_switch);
        notificationSwitch = findViewById(R.id.notification_switch);
        taggingSwitch = findViewById(R.id.tagging_switch);

        backButton = toolbarLayout.findViewById(R.id.ibt_toolbar_back);
        titleText = toolbarLayout.findViewById(R.id.title);

        logoutLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        changeLanguageText.setOnClickListener(this);
        nightModeLayout.setOnClickListener(this);
        resetPasswordLayout.setOnClickListener(this);
        nightModeSwitch.setOnClickListener(this);

        user = AppPreferences.getInstance().getUser();
        emailTextView.setText(prefManager.getUser().getEmail());
        // The stored int 1 shows English and any other value shows Hindi; the language dialog
        // writes 1 for "en" and 2 for "hi".
        if(prefManager.getInt("language")==1){
            languageText.setText(getResources().getString(R.string.english));

        }else {
            languageText.setText(getResources().getString(R.string.hindi));
        }

        titleText.setText(R.string.app_settings);
        nightModeSwitch.setChecked(prefManager.getBoolean("night_mode"));

        // The location switch is set here before any listener is attached to it, so this does not
        // open the location dialog.
        syncLocationSwitch();
        // This also attaches the change listeners. Until a successful response with data arrives,
        // toggling the location, notification or tagging switch runs no handler.
        loadNotificationSettings();

        nightModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void syncLocationSwitch() {
        // Reads the local "location" flag that handleLocationSwitch writes; no location permission
        // or provider state is checked here.
        locationSwitch.setChecked(AppPreferences.getInstance().getBoolean("location"));
    }

    /**
     * Fetches the master category lists. When the status is "true" and at least one main category
     * comes back, it stores them and goes on to requestPreferences. With no network it only shows
     * a toast.
     */
    private void fetchMasterRegistration() {
        if (AppUtils2.isNetworkAvailable(this)) {
            loadingDialog.show();
            Call<JsonObject> request = ApiClient.createService(WebInterface.class).API_GET_MASTER_REGISTRATION_HIT();
            request.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    loadingDialog.dismiss();
                    String message = t.getMessage();
                    Toast.makeText(AppSettingsActivity.this, message, Toast.LENGTH_SHORT).show();;



                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    loadingDialog.dismiss();
                    Gson gson = new Gson();
                    if (response.body() != null) {
                        JsonObject body = response.body();


                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(body.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The status field is compared as the string "true", so a JSON boolean
                        // true also matches, because optString turns it into "true".
                        if (jsonObject.optString("status").equals("true")) {
                            setMasterRegistrationResponse(AppSettingsActivity.this, CommonUtils.parseField(jsonObject, "data", new Gson(), MasterRegistrationResponse.class));
                            // An empty main-category list stops the chain here: nothing is saved
                            // and the app is not restarted.
                            if(getMasterRegistrationResponse(AppSettingsActivity.this) != null && getMasterRegistrationResponse(AppSettingsActivity.this).getMain_category().size() > 0) {
                                AppPreferences preferences = AppPreferences.getInstance();
                                preferences.saveMasterRegistrationHitResponse(getMasterRegistrationResponse(AppSettingsActivity.this));
                                requestPreferences();
                            }

                        } else {

                            String message = jsonObject.optString("message");
                            // This endpoint string only picks the branch in showErrorMessage; both
                            // branches act the same way.
                            showErrorMessage(message, "https://learning.example/index.php/api/user/registration/edit_user_notification");
                           // handleSessionCode receives the response's auth_code so that it can
                           // act on a session error.
                           SessionUtils.handleSessionCode(AppSettingsActivity.this, jsonObject.optString("auth_code"));
                        }
                    }

                }


            });
        } else {
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Loads the user's saved sub-category preferences, stores them grouped by main category
     * and restarts the app from the splash screen.
     */
    private void requestPreferences() {
        if (AppUtils2.isNetworkAvailable(this)) {
            loadingDialog.show();
            Call<JsonObject> API_GET_PREFERENCES = ApiClient.createService(WebInterface.class).API_GET_PREFERENCES(user.getId());
            API_GET_PREFERENCES.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    loadingDialog.dismiss();
                    String message = t.getMessage();
                    Toast.makeText(AppSettingsActivity.this, message, Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    loadingDialog.dismiss();
                    Gson gson = new Gson();
                    if (response.body() != null) {
                        JsonObject body = response.body();


                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(body.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonObject.optString("status").equals("true")) {
                            // The "cat_id" value holds the user's selected sub-category ids as a
                            // comma list, for example "9,4". If it is empty, nothing below runs,
                            // so the app is not restarted.
                            String mainCatIds = jsonObject.optJSONObject("data").optString("cat_id");
                            ArrayList<StreamResponse> mainCatList = new ArrayList<>();
                            ArrayList<StreamResponse> savedMainCatList = new ArrayList<>();
                            ArrayList<StreamResponse> categoryList;
                            LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> categoryMap = new LinkedHashMap<>();
                            ArrayList<SubStreamResponse> subStreamList;
                            List<String> subCatIds = null;
                            ArrayList<SubStreamResponse> selectedSubCatList = new ArrayList<>();
                            List<SubStreamResponse> selectedSubCatListFinal = new ArrayList<>();

                            MasterRegistrationResponse mainCatResponse;
                            // Uses the master response that fetchMasterRegistration saved in
                            // AppPreferences, so that call must have succeeded before this one.
                            mainCatResponse = AppPreferences.getInstance().getMasterRegistrationHitResponse();
                            categoryList = mainCatResponse.getMain_category();
                            subStreamList = mainCatResponse.getMain_sub_category();

                            if (mainCatIds != null && !TextUtils.isEmpty(mainCatIds)) {

                                // Collects the matching sub-category objects in the order of the
                                // ids. An id with no match in main_sub_category is dropped
                                // silently.
                                subCatIds = Arrays.asList(mainCatIds.split(","));

                                for (String subCatItem : subCatIds) {
                                    for (SubStreamResponse subCatItemMatch : subStreamList) {
                                        if (subCatItemMatch.getId().equals(subCatItem)) {
                                            selectedSubCatList.add(subCatItemMatch);

                                        }
                                    }

                                }

                                // Groups the selected sub-categories under their parent main
                                // category, matching parent_id case-insensitively. The map keeps
                                // the order of main_category and leaves out any category with no
                                // selected child. Example: categories A(id 1) and B(id 2), subs 4
                                // and 7 under 1, 9 under 2, cat_id "9,4" gives {A:[4], B:[9]}.
                                for (StreamResponse listItem : categoryList) {
                                    ArrayList<SubStreamResponse> tempSubCatList = new ArrayList<>();
                                    for (SubStreamResponse matchItem : selectedSubCatList) {
                                        if (matchItem.getParent_id().equalsIgnoreCase(listItem.getId())) {
                                            tempSubCatList.add(matchItem);
                                        }
                                    }
                                    if (tempSubCatList.size() > 0) {
                                        if (listItem.getId().equalsIgnoreCase(tempSubCatList.get(0).getParent_id()))
                                            categoryMap.put(listItem, tempSubCatList);
                                    }

                                }

                                ArrayList<StreamResponse> selectedCategoryList = new ArrayList<>();

                                for (StreamResponse matchItem : categoryMap.keySet()) {
                                    selectedCategoryList.add(matchItem);
                                    selectedSubCatListFinal.addAll(categoryMap.get(matchItem));
                                    for (SubStreamResponse item : categoryMap.get(matchItem)) {
                                        // Builds the comma list in map order. For the example
                                        // above, starting from null, this yields "4,9", not the
                                        // server's "9,4".
                                        selectedSubCatIds = TextUtils.isEmpty(selectedSubCatIds) ? item.getId() : selectedSubCatIds + "," + item.getId();
                                    }


                                }
                                // Starts the splash screen before the cached feed data is cleared,
                                // and finishAffinity below closes this activity and the others in
                                // the task, so the app restarts on the new preferences.
                                Intent intent = new Intent(AppSettingsActivity.this, SplashScreen.class);
                                startActivity(intent);
                                AppPreferences.getInstance().remove("subtitle");
                                // Drops the stored feed preference and sets "is_pref" so that
                                // later screens can tell the preferences were just set.
                                AppPreferences.getInstance().remove("feedpreference");
                                AppPreferences.getInstance().putBoolean("is_pref", true);
                                AppUtils2.getCache(AppSettingsActivity.this).remove("daily_dose_title");
                                AppUtils2.getCache(AppSettingsActivity.this).remove("daily_dose_home");
                                AppUtils2.getCache(AppSettingsActivity.this).remove("study_title");
                                AppUtils2.getCache(AppSettingsActivity.this).remove("slider");
                                AppUtils2.getCache(AppSettingsActivity.this).remove("study");
                                // The grouped map is cached under "category", where
                                // ChooseCatToPost reads it back as a LinkedHashMap.
                                AppUtils2.getCache(AppSettingsActivity.this).put("category", categoryMap);
                                AppUtils2.getCache(AppSettingsActivity.this).put("subCatsPrefs", selectedSubCatIds);
                                finishAffinity();

                            }

                        } else {

                            SessionUtils.handleSessionCode(AppSettingsActivity.this, jsonObject.optString("auth_code"));
                            String message = jsonObject.optString("message");
                            showErrorMessage(message, "https://learning.example/index.php/api/user/registration/user_notification_settings");

                        }
                    }

                }


            });
        } else {
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();

        }
    }



    /**
     * Loads the user's notification and tagging settings, shows them on the switches, then
     * attaches this activity as the listener for all three switches.
     */
    private void fetchNotificationSettings() {
        if (AppUtils2.isNetworkAvailable(this)) {
            loadingDialog.show();
            Call<JsonObject> request = ApiClient.createService(WebInterface.class).API_GET_NOTIFICATION_SETTING(user.getId());
            request.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    loadingDialog.dismiss();
                    String message = t.getMessage();
                    Toast.makeText(AppSettingsActivity.this, message, Toast.LENGTH_SHORT).show();;



                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    loadingDialog.dismiss();
                    Gson gson = new Gson();
                    if (response.body() != null) {
                        JsonObject body = response.body();


                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(body.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonObject.optString("status").equals("true")) {
                            NotificationSettingsResponse data = CommonUtils.parseField(jsonObject, "data", new Gson(), NotificationSettingsResponse.class);

                            if (data != null) {
                                // other_notification "1" turns the notification switch on; any
                                // other value, including a missing string, leaves it off.
                                notificationSwitch.setChecked(data.getOther_notification().equals("1"));
                                // The tagging switch is on when allow_tagging is "0"
                                taggingSwitch.setChecked(data.getAllow_tagging().equals("0"));

                                // Only sets "is_notification_blocked" to true here; a value of "0"
                                // does not reset a flag that is already true.
                                if (data.getOther_notification().equals("1")) {
                                    AppPreferences.getInstance().putBoolean("is_notification_blocked", true);
                                }
                                // The listeners go on after setChecked, so the checks above do not
                                // call onCheckedChanged and send the loaded values back to the
                                // server.
                                notificationSwitch.setOnCheckedChangeListener(AppSettingsActivity.this);
                                locationSwitch.setOnCheckedChangeListener(AppSettingsActivity.this);
                                taggingSwitch.setOnCheckedChangeListener(AppSettingsActivity.this);
                            }

                        } else {

                            String message = jsonObject.optString("message");
                            showErrorMessage(message, "https://learning.example/index.php/api/user/registration/user_notification_settings");
                            SessionUtils.handleSessionCode(AppSettingsActivity.this, jsonObject.optString("auth_code"));
                        }
                    }

                }


            });
        } else {
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Checks the network once, then fetchNotificationSettings checks it again. The offline message
     * here is R.string.no_internet, not the retry string.
     */
    private void loadNotificationSettings() {
        if (AppUtils2.isNetworkAvailable(this)) {
            fetchNotificationSettings();
        } else {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Sends the switch state in notificationType as "1" for on and "0" for off, and shows the
     * server message on success. The switch is not reverted if the call fails.
     */
    private void editNotificationSetting() {
        if (AppUtils2.isNetworkAvailable(this)) {
            loadingDialog.show();
            // For the notification switch, on sends "1".
            Call<JsonObject> request = ApiClient.createService(WebInterface.class)
                    .API_EDIT_NOTIFICATION_SETTING(user.getId(),
                            notificationType, isNotificationChecked ? "1" : "0");
            request.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    loadingDialog.dismiss();
                    String message = t.getMessage();
                    Toast.makeText(AppSettingsActivity.this, message, Toast.LENGTH_SHORT).show();;



                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    loadingDialog.dismiss();
                    Gson gson = new Gson();
                    if (response.body() != null) {
                        JsonObject body = response.body();


                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(body.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonObject.optString("status").equals("true")) {

                                String message = jsonObject.optString("message");
                            Toast.makeText(AppSettingsActivity.this, message, Toast.LENGTH_SHORT).show();;


                        } else {

                            SessionUtils.handleSessionCode(AppSettingsActivity.this, jsonObject.optString("auth_code"));
                            String message = jsonObject.optString("message");
                            showErrorMessage(message, "https://learning.example/index.php/api/user/registration/edit_user_notification");

                        }
                    }

                }


            });
        } else {
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Sends the tagging switch state. The response is ignored apart from dismissing the dialog, so
     * neither success nor a server error is reported.
     */
    private void editAllowTagging() {
        if (AppUtils2.isNetworkAvailable(this)) {
            loadingDialog.show();
            // The value is inverted to match the mapping used on load: switch on sends
            // allow_tagging "0", switch off sends "1".
            Call<JsonObject> request = ApiClient.createService(WebInterface.class)
                    .API_EDIT_ALLOW_TAGGING(user.getId(),
                            isNotificationChecked ? "0" : "1");
            request.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    loadingDialog.dismiss();
                    String message = t.getMessage();
                    Toast.makeText(AppSettingsActivity.this, message, Toast.LENGTH_SHORT).show();;



                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    loadingDialog.dismiss();

                }



            });
        } else {
            Toast.makeText(this, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Passes on to the edit call that matches notificationType. That field must have been set by
     * onCheckedChanged first, or equals throws on null.
     */
    private void saveNotificationSetting() {
        if (AppUtils2.isNetworkAvailable(this)) {
            if (notificationType.equals("allow_tagging")) {
                editAllowTagging();
            } else {
                editNotificationSetting();
            }
        } else {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only runs after fetchNotificationSettings has attached this activity as the listener.
        // Each case records which setting changed and its new state before saving.
        switch (buttonView.getId()) {
            case R.id.location_switch:
                handleLocationSwitch(isChecked);
                break;
            case R.id.notification_switch:
                notificationType = "other_notification";
                isNotificationChecked = isChecked;
                saveNotificationSetting();
                break;
            case R.id.tagging_switch:
                notificationType = "allow_tagging";
                isNotificationChecked = isChecked;
                saveNotificationSetting();
                break;
        }

    }

    /**
     * Turning the switch on asks for confirmation. The stored "location" flag is only true after
     * the user presses Open Setting. Cancel, or turning the switch off, stores false.
     */
    private void handleLocationSwitch(boolean isChecked) {
        if (isChecked) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.location_on);
            builder.setPositiveButton("Open Setting", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                    // The switch is already on, so this setChecked does not call the listener
                    // again.
                    locationSwitch.setChecked(true);
                    AppPreferences.getInstance().putBoolean("location", true);
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Setting false from true calls onCheckedChanged, which reaches the else
                    // branch below with no further change.
                    locationSwitch.setChecked(false);
                    AppPreferences.getInstance().putBoolean("location", false);
                }
            });
            builder.show();
        } else {
            locationSwitch.setChecked(false);
            AppPreferences.getInstance().putBoolean("location", false);
        }

    }






    /**
     * Static entry point used by the language dialog's OK handler to start the
     * fetchMasterRegistration, requestPreferences chain on the given instance.
     */
    public static void refreshMasterRegistration(AppSettingsActivity appSettingsActivity) {
        appSettingsActivity.fetchMasterRegistration();
    }


    /**
     * Shows a toast only when the message equals R.string.internet_error_message, ignoring case.
     * Other messages, and endpoint strings that match no case, show nothing.
     */
    public void showErrorMessage(String message, String url) {
        switch (url) {
            case "https://learning.example/index.php/api/user/registration/edit_user_notification":
                if (message.equalsIgnoreCase(getResources().getString(R.string.internet_error_message)))
                    Toast.makeText(AppSettingsActivity.this, message, Toast.LENGTH_SHORT).show();;

                break;

            case "https://learning.example/index.php/api/user/registration/user_notification_settings":
                if (message.equalsIgnoreCase(getResources().getString(R.string.internet_error_message)))
                    Toast.makeText(AppSettingsActivity.this, message, Toast.LENGTH_SHORT).show();;

                break;
            default:
                break;

        }
    }




    @Override
    public void onClick(View view) {
        // Only the back button, logout, reset password and change language ids have cases; a click
        // from any other view does nothing.
        switch (view.getId()) {
            case R.id.ibt_toolbar_back:
                onBackPressed();
                break;

            case R.id.app_setting_LL_logout:
                AppUtils2.logout(this);
                break;

            case R.id.profile_reset_password: {
                // Opens the login screen with extras that ask it to show the password-reset flow.
                Intent intent = new Intent(this, LoginCatActivity.class);
                intent.putExtra("frag_type", "forgetpassword");
                intent.putExtra("reset_pass", true);
                startActivity(intent);
                break;
            }
            case R.id.ibt_settings_tv_change_lang: {
                // The dialog's choices come from R.array.dialog_choose_language_array, whose order
                // must match the 0 = English, 1 = Hindi mapping used here.
                AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
                builder.setTitle(R.string.change_language);
                String[] choices = getResources().getStringArray(R.array.dialog_choose_language_array);
                // 0 selects English, 1 selects Hindi
                int[] selection = new int[1];
                // Any app_lang other than "en", including "hi" or an unset value, preselects index
                // 1.
                selection[0] = prefManager.getString("app_lang").equals("en") ? 0 : 1;
                // The one-element array lets this anonymous listener change the selection that the
                // OK handler reads, since a captured local must be effectively final.
                builder.setSingleChoiceItems(choices, selection[0], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selection[0] = which;
                    }
                });
                builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // A change is only written when it moves between "en" and "hi". If
                        // app_lang holds another value, picking Hindi writes nothing, and only
                        // "hi" can be switched to English.
                        if (selection[0] == 1) {
                            if (prefManager.getString("app_lang").equals("en")) {
                                prefManager.putString("app_lang", "hi");
                                prefManager.putInt("language", 2);
                            }
                        } else {
                            if (prefManager.getString("app_lang").equals("hi")) {
                                prefManager.putString("app_lang", "en");
                                prefManager.putInt("language", 1);

                            }
                        }
                        // The label follows the stored language, so it changes only when the write
                        // above happened.
                        languageText.setText(prefManager.getString("app_lang").equals("hi")?getResources().getString(R.string.hindi):getResources().getString(R.string.english));
                        AppPreferences.getInstance().remove("feedpreference");
                        // The locale is applied from the stored app_lang, which falls back to ""
                        // when it is unset.
                        AppUtils2.setLocale(AppPreferences.getInstance().getStringOrDefault("app_lang", AppPreferences.getInstance().getStringOrDefault("app_lang", "")), AppSettingsActivity.this);
                        // Runs even when the language did not change, so OK always refetches the
                        // categories and restarts the app on success.
                        refreshMasterRegistration(AppSettingsActivity.this);


                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create();
                builder.show();

                break;
            }


        }


    }

    /**
     * Static accessors give outside code the instance's private response and switch fields.
     */
    public static MasterRegistrationResponse getMasterRegistrationResponse(AppSettingsActivity appSettingsActivity) {
        return appSettingsActivity.masterRegistrationResponse;
    }

    /**
     * Returns the value it stores, so a caller can set and use it in one expression.
     */
    public static MasterRegistrationResponse setMasterRegistrationResponse(AppSettingsActivity appSettingsActivity, MasterRegistrationResponse masterRegistrationResponse) {
        appSettingsActivity.masterRegistrationResponse = masterRegistrationResponse;
        return masterRegistrationResponse;
    }

    public static Switch getNotificationSwitch(AppSettingsActivity appSettingsActivity) {
        return appSettingsActivity.notificationSwitch;
    }

    public static Switch getTaggingSwitch(AppSettingsActivity appSettingsActivity) {
        return appSettingsActivity.taggingSwitch;
    }

    public static Switch getLocationSwitch(AppSettingsActivity appSettingsActivity) {
        return appSettingsActivity.locationSwitch;
    }

    /**
     * Static wrapper so outside code can run requestPreferences on a given instance.
     */
    public static void requestPreferences(AppSettingsActivity appSettingsActivity) {
        appSettingsActivity.requestPreferences();
    }
}
