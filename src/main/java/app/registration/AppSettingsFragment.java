/*
 * Lets the user turn server-side notification types on or off, and clear downloaded media from the
 * device. Once the view exists, fetchNotificationSettings loads the saved settings. Only a
 * successful response reaches bindSettings, which sets each switch and then attaches this fragment
 * as the checked-change listener. From then on, each toggle stores a field name in
 * notificationType and the new state in checked, and updateNotificationSetting posts that one
 * field. The clear button opens a dialog of download categories, and its confirm card passes the
 * adapter's selection to deleteSelectedMedia, which removes downloads by type through
 * OfflineDownloadManager.
 */
package app.registration;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.Model.User;
import com.zalvaNo.main.app.Model.offlineData;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.NotificationSettingsResponse;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.adapter.DeleteOfflineAdapter;
import app.ui.base.BaseFragment;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.network.ApiClient;
import app.network.SessionUtils;
import app.offline.OfflineDownloadManager;
import app.common.CommonUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppSettingsFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    /**
     * Captured in onCreate and used as the Context for every toast, network check, dialog and
     * error handler here, so none of them work before onCreate runs.
     */
    public Activity activity;
    /**
     * Loaded from AppPreferences in onCreate; its id is sent with both the fetch and the update
     * request.
     */
    public User user;
    /**
     * Replaced by a new Dialog each time showDeleteOfflineDialog runs; deleteSelectedMedia closes
     * it only if it is still showing.
     */
    public Dialog offlineDialog;
    /**
     * Rebuilt with each dialog; the confirm card reads its selectedItems list to decide what to
     * delete.
     */
    public DeleteOfflineAdapter mediaAdapter;
    /**
     * Stays null until a fetch returns status "true", and bindSettings reads every field from it.
     */
    public NotificationSettingsResponse mNotificationSettingsResponse;
    /**
     * liveSwitch gets the checked-change listener but is never set from the server response and
     * has no case in onCheckedChanged, so toggling it sends nothing.
     */
    public Switch likeSwitch, commentSwitch, tagSwitch, adminSwitch, followingSwitch, liveSwitch;
    public Button clearButton;
    public TextView termsText, privacyText;
    /**
     * Hand-off state: onCheckedChanged writes both fields, then updateNotificationSetting reads
     * them to build the request.
     */
    public boolean checked;
    public String notificationType;


    public AppSettingsFragment() {
        // Required empty public constructor
    }


    public static AppSettingsFragment newInstance() {
        AppSettingsFragment fragment = new AppSettingsFragment();
        return fragment;
    }

    /**
     * Shows the progress dialog, requests the current settings for the user's id, and dismisses
     * the dialog in both callbacks. If the device is offline, no request is sent. In that case,
     * and whenever the response is not a success, bindSettings never runs, so the switches get no
     * listener and toggling them sends nothing.
     */
    private void fetchNotificationSettings() {


        if (AppUtils2.isNetworkAvailable(activity))
        {
            showProgressDialog();
            WebInterface webInterface = ApiClient.createService(WebInterface.class);
            webInterface.API_GET_NOTIFICATION_SETTING(user.getId())
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            dismissProgressDialog();
                            Gson parser = new Gson();
                            // An empty body only dismisses the progress dialog; nothing is bound
                            // and no message is shown.
                            if (response.body() != null)
                            {
                                JsonElement baseResponse = response.body();

                                JSONObject object = null;
                                try {
                                    object = new JSONObject(baseResponse.toString());
                                    // optString gives "" for a missing key, so a response without
                                    // "status" falls through to the error branch.
                                    if (object.optString("status").equals("true"))
                                    {


                                        // Parse Data to get Response
                                        mNotificationSettingsResponse = new Gson().fromJson(object.optJSONObject("data").toString(), NotificationSettingsResponse.class);

                                        if (mNotificationSettingsResponse != null)
                                        {

                                            // Bind settings to the switches
                                            bindSettings();
                                        }


                                    }
                                    else
                                    {
                                        // The endpoint string passed here is matched by a case in
                                        // handleError, so the two must stay identical.
                                        handleError(object.optString("message"),
                                                "https://api.example/index.php/api/user/registration/user_notification_settings");
                                        SessionUtils.handleSessionCode(activity, object.optString("auth_code"));

                                    }

                                } catch (JSONException e)
                                {
                                    // A malformed body is only logged, so the switches stay
                                    // unbound.
                                    e.printStackTrace();
                                }

                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {

                            dismissProgressDialog();
                            CommonUtils.handleFailure(t, activity, 0);


                        }
                    });

        } else {
            dismissProgressDialog();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Inflates the delete dialog and lists three fixed categories. Touching outside does not close
     * it; the cross image closes it, and so does deleteSelectedMedia.
     */
    private void showDeleteOfflineDialog() {

        LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View questionPopUpView = null;
        RecyclerView mediaList;
        FrameLayout view, upperView;
        ImageView backImage;
        questionPopUpView = mInflater.inflate(R.layout.layout_delete_offline_dialog, null, false);
        offlineDialog = new Dialog(activity);
        offlineDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        offlineDialog.setCanceledOnTouchOutside(false);
        offlineDialog.setContentView(questionPopUpView);
        offlineDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        offlineDialog.show();
        mediaList = questionPopUpView.findViewById(R.id.deleteofflineListRV);
        // The two cards are CardView instances, and CardView extends FrameLayout, which is why
        // they fit these variables.
        view = (CardView) questionPopUpView.findViewById(R.id.bottomCard);
        upperView = (CardView) questionPopUpView.findViewById(R.id.upperCard);
        backImage = questionPopUpView.findViewById(R.id.crossimageIV);

        // Forces the list and the upper card visible when the layout starts with the list hidden.
        if (mediaList.getVisibility() == View.GONE)
        {
            mediaList.setVisibility(View.VISIBLE);
            upperView.setVisibility(View.VISIBLE);
        }

        // These labels must match the case strings in deleteSelectedMedia exactly; a label with no
        // matching case is selected but deletes nothing.
        ArrayList<String> list = new ArrayList<>();

        list.add("Videos From Feeds");
        list.add("Videos From Videos Segment");
        list.add("Videos From Courses");
        mediaList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        mediaAdapter = new DeleteOfflineAdapter(activity, list);
        mediaList.setAdapter(mediaAdapter);
        view.setTag(R.id.questions, questionPopUpView);
        view.setTag(R.id.optionsAns, offlineDialog);


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected the dialog stays open and only a toast is shown.
                if (mediaAdapter.selectedItems.size() > 0) {
                    deleteSelectedMedia(mediaAdapter.selectedItems);

                } else {
                    Toast.makeText(activity, "Please select any option to clear", Toast.LENGTH_SHORT).show();
                }
            }
        });

        backImage.setTag(offlineDialog);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offlineDialog.dismiss();
            }
        });


    }

    /**
     * Maps each switch to the server field it controls. An unlisted id sends nothing, so a new
     * switch needs its own case here.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.likeswitch:
                notificationType = "post_like_notification";
                break;
            case R.id.commentswitch:
                notificationType = "comment_on_post_notification";
                break;
            case R.id.tagswitch:
                notificationType = "tag_notification";
                break;
            case R.id.followingswitch:
                notificationType = "follow_notification";
                break;
            case R.id.adminswitch:
                notificationType = "other_notification";
                break;
            default:
                return;
        }
        // Example: unchecking the comment switch leaves notificationType
        // "comment_on_post_notification" and checked false, which are sent as that field with "0".
        checked = b;
        updateNotificationSetting();
    }

    /**
     * Sends a single field per toggle. The switch has already moved when this runs, and no branch
     * here sets it back, so after an offline check, an error status or a failure it keeps its new
     * position.
     */
    private void updateNotificationSetting() {

        if (AppUtils2.isNetworkAvailable(activity))
        {
            showProgressDialog();
            WebInterface webInterface = ApiClient.createService(WebInterface.class);
            webInterface.API_EDIT_NOTIFICATION_SETTING(user.getId(), notificationType,
                    checked ? "1" : "0")
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            dismissProgressDialog();
                            Gson parser = new Gson();
                            if (response.body() != null)
                            {
                                JsonElement baseResponse = response.body();

                                JSONObject object = null;
                                try {
                                    object = new JSONObject(baseResponse.toString());
                                    if (object.optString("status").equals("true"))
                                    {

                                        // On success only the server's message is shown; the local
                                        // settings object is not updated.
                                        Toast.makeText(activity,object.optString("message"),Toast.LENGTH_SHORT).show();


                                    }
                                    else
                                    {
                                        // The auth code is handled before the error message here,
                                        // the reverse of the order in fetchNotificationSettings.
                                        SessionUtils.handleSessionCode(activity, object.optString("auth_code"));
                                        handleError(object.optString("message"),
                                                "https://api.example/index.php/api/user/registration/edit_user_notification");

                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {

                            dismissProgressDialog();
                            CommonUtils.handleFailure(t, activity, 0);


                        }
                    });

        } else {
            dismissProgressDialog();
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clearofflineBtn:
                showDeleteOfflineDialog();
                break;
            case R.id.termsText:
                AppUtils2.openUrl(activity,"http://terms.example/terms_and_conditions.php");
                break;
            case R.id.privacyText:
                AppUtils2.openUrl(activity,"https://www.app.example/?page_id=2658");
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Both fields are set here, before onViewCreated starts the fetch that needs them.
        user = AppPreferences.getInstance().getUser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_app_settings, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The switches must be found before the fetch starts, because bindSettings uses them when
        // the response arrives.
        likeSwitch = view.findViewById(R.id.likeswitch);
        commentSwitch = view.findViewById(R.id.commentswitch);
        tagSwitch = view.findViewById(R.id.tagswitch);
        adminSwitch = view.findViewById(R.id.adminswitch);
        liveSwitch = view.findViewById(R.id.liveswitch);
        followingSwitch = view.findViewById(R.id.followingswitch);
        clearButton = view.findViewById(R.id.clearofflineBtn);
        termsText = view.findViewById(R.id.termsText);
        privacyText = view.findViewById(R.id.privacyText);
        // Click listeners are attached after the request is enqueued; the response is handled
        // later through the callback.
        fetchNotificationSettings();


        clearButton.setOnClickListener(this);
        termsText.setOnClickListener(this);
        privacyText.setOnClickListener(this);


    }
    /**
     * Checks first whether anything is downloaded at all. If the list is null or empty, it shows
     * "No offline media found" and closes the dialog. Otherwise each selected label is mapped to a
     * type and removed. Example: with "Videos From Feeds" and "Videos From Courses" selected,
     * types "Feeds" and then "video" are removed. The success toast is shown even when no label
     * matched.
     */
    public void deleteSelectedMedia(ArrayList<String> selectedItems)
    {


        ArrayList<offlineData> mList = OfflineDownloadManager.getDownloadedItems(activity);
        if (mList != null && mList.size() > 0)
        {
            // A label that appears twice in the selection triggers its removal twice.
            for (String item :
                    selectedItems) {
                String fileType = "";
                // Only feed, video segment and course videos are removed
                switch (item) {

                    case "Videos From Feeds":
                        fileType = "Feeds";
                        OfflineDownloadManager.removeDownloadsByType(fileType,activity);
                        break;
                    case "Videos From Videos Segment":
                        // The type strings differ in case and plural ("Videos" for the segment,
                        // "video" for courses), and removeDownloadsByType receives them exactly as
                        // written.
                        fileType = "Videos";
                        OfflineDownloadManager.removeDownloadsByType(fileType,activity);
                        break;
                    case "Videos From Courses":
                        fileType = "video";
                        OfflineDownloadManager.removeDownloadsByType(fileType,activity);
                        break;
                    case "PPT From Courses":
                    case "DOC From Courses":
                    case "PDF From Courses":
                    case "ePub From Courses":
                        break;
                }

            }
            Toast.makeText(activity, "Selected Media Removed from device", Toast.LENGTH_SHORT).show();
            if (offlineDialog != null && offlineDialog.isShowing()) {
                offlineDialog.dismiss();
            }

        }
        else
        {
            Toast.makeText(activity, "No offline media found", Toast.LENGTH_SHORT).show();
            if (offlineDialog != null && offlineDialog.isShowing()) {
                offlineDialog.dismiss();
            }
        }
    }

    /**
     * Two independent checks, so one message can open both dialogs. A message equal to the
     * internet-error string opens one error dialog. Then, for either notification endpoint, a
     * message containing "Something went wrong" opens a second dialog whose last argument is 2
     * instead of 1. URLs without a case only get the first check.
     */
    public void handleError(String msg, String url) {
        if (msg.equalsIgnoreCase(activity.getResources().getString(R.string.internet_error_message)))
        {
            AppUtils2.showErrorDialog(url, activity, 1, 1);
        }
        switch (url) {

            case "https://api.example/index.php/api/user/registration/edit_user_notification":
            case "https://api.example/index.php/api/user/registration/user_notification_settings":
                if (msg.contains("Something went wrong"))
                {
                    AppUtils2.showErrorDialog(url, activity, 1, 2);
                }
                break;
        }
    }

    /**
     * Any value other than "1", including "0", leaves a switch unchecked. The listeners are
     * attached only after every setChecked call, so binding the fetched values does not post
     * updates back to the server.
     */
    public void bindSettings() {
        likeSwitch.setChecked(mNotificationSettingsResponse.getPost_like_notification().equals("1") ? true : false);
        commentSwitch.setChecked(mNotificationSettingsResponse.getComment_on_post_notification().equals("1") ? true : false);
        tagSwitch.setChecked(mNotificationSettingsResponse.getTag_notification().equals("1") ? true : false);
        followingSwitch.setChecked(mNotificationSettingsResponse.getFollow_notification().equals("1") ? true : false);
        adminSwitch.setChecked(mNotificationSettingsResponse.getOther_notification().equals("1") ? true : false);
        likeSwitch.setOnCheckedChangeListener(this);
        commentSwitch.setOnCheckedChangeListener(this);
        tagSwitch.setOnCheckedChangeListener(this);
        adminSwitch.setOnCheckedChangeListener(this);
        liveSwitch.setOnCheckedChangeListener(this);
        followingSwitch.setOnCheckedChangeListener(this);
    }
}
