/*
 * Shows a four-page onboarding carousel with a dot indicator and per-page headline text, advancing
 * on its own on a timer, and sends the user to the language chooser from the last page or the
 * get-started button. The fragment also carries the account flows: loginWithSocial fills a User
 * from a provider's JSON and calls loginUser, whose success parses and saves the returned user and
 * then calls saveExamPreferences. registerUser posts the User singleton's fields and on success
 * stores the token and calls fetchUserProfile. The network methods show the LoadingDialog built in
 * onCreate, and every callback reports through the host activity stored in onAttach, so onAttach
 * and onCreate must run before any of them.
 */
package app.auth.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zalvaNo.main.app.Login.Activity.LoginCatActivity;
import com.zalvaNo.main.app.Model.User;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;
import com.zalvaNo.main.app.newScreens.Activity.ChooseLaunguage;
import com.google.firebase.iid.FirebaseInstanceId;

import app.auth.onboarding.ItemModel;
import app.course.selection.ResourcePagerAdapter;
import app.course.holder.LoadingDialog;
import app.ui.util.AppConfig;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import app.network.ApiClient;
import app.network.SessionUtils;

import app.common.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IntroFragment extends Fragment implements View.OnClickListener {

    /**
     * The m context.
     */
    public Context appContext;
    /**
     * Same object as appContext, cast to LoginCatActivity in onAttach; used as the Context for
     * toasts, intents and the network callbacks, and as the target of runOnUiThread.
     */
    public LoginCatActivity loginActivity;
    public ResourcePagerAdapter pagerAdapter;
    /**
     * Starts false and is set false again by the registration and profile callbacks; loginUser and
     * saveExamPreferences read it to decide whether to call logout before saving the user and
     * whether to reset "is_showcase".
     */
    public boolean isRegistering;
    public ItemModel itemModel;
    public LoadingDialog progressDialog;
    public View rootView;
    /**
     * Its length of 4 sets the adapter's pages, the number of dots, and the last-page test in
     * onClick (index 3).
     */
    public int[] onboardingImages = {
            R.mipmap.onboarding_1,
            R.mipmap.onboarding_2,
            R.mipmap.onboarding_3,
            R.mipmap.onboarding_4,
    };

    public ViewPager viewPager;
    public RelativeLayout rootLayout;
    public TextView titleText;
    public TextView header1Text;
    public TextView headerText;
    public TextView header2Text;
    public TextView subtitleText;
    public TextView captionText;
    public ImageView logoImage;
    public Button actionButton;
    /**
     * Created and scheduled in initViews and cancelled in onDestroyView; its task runs on the
     * timer's own thread.
     */
    public Timer autoScrollTimer;
    public String socialType;
    private ImageView[] dots;
    private int dotscounts;
    public Button getStartedButton;
    public Button nextButton;
    public TextView skipText;
    public ImageView arrowImage;
    /**
     * Filled from the "sub_cat" argument in onCreate; stays an empty string when the fragment has
     * no arguments or lacks that key.
     */
    public String subCategory = "";
    private Button loginBTN;
    private LinearLayout fbBtn;
    public Animation bounceAnimation;
    /**
     * Push token cached by loginWithSocial on its first call, so later calls skip the lookup.
     */
    private String deviceId;
    private User user;
    private LinearLayout dot_layout;

    /**
     * Stores the step number under "type" and the name under "sub_cat"; onCreate reads back only
     * "sub_cat".
     */
    public static IntroFragment newInstance(int stepNumber, String subCategoryName) {
        IntroFragment introFragment = new IntroFragment();
        Bundle args = new Bundle();
        args.putInt("type", stepNumber);
        args.putString("sub_cat", subCategoryName);
        introFragment.setArguments(args);
        return introFragment;
    }

    /**
     * Order matters here: the adapter must be set before the scroller is swapped and the dots
     * drawn, and updateDots(0) draws the first indicator because the page listener fires only when
     * the page changes, not for the starting page.
     */
    private void initViews(View view){
        viewPager = view.findViewById(R.id.viewPager);
        arrowImage = view.findViewById(R.id.arrow_img);
        dot_layout = view.findViewById(R.id.dot_layout);
        skipText = view.findViewById(R.id.tv_skip);

        header1Text = view.findViewById(R.id.tv_header1);
        headerText = view.findViewById(R.id.tv_header);
        header2Text = view.findViewById(R.id.tv_header2);

        getStartedButton = view.findViewById(R.id.get_started);
        nextButton = view.findViewById(R.id.Next);

        skipText.setOnClickListener(this);
        arrowImage.setOnClickListener(this);
        getStartedButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        pagerAdapter = new ResourcePagerAdapter(onboardingImages, appContext);
        viewPager.setAdapter(pagerAdapter);

        autoScrollTimer = new Timer();
        // First automatic advance after 4000 ms, then one every 6000 ms; with SlowScroller forcing
        // 3000 ms per slide, each page moves for half of every period and rests for the other
        // half.
        autoScrollTimer.scheduleAtFixedRate(new AutoScrollTask(), 4000, 6000);
        setupViewPagerScroller();
        updateDots(0);
        setPageChangeListener();

    }

    /**
     * Maps the selected page index to the two headline views, which get the same title, and to the
     * description; an index outside 0 to 3 leaves the text as it was.
     */
    private void setPageChangeListener(){

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // The dots are redrawn first, so the indicator follows both swipes and timer
                // moves.
                updateDots(i);

                if (i==0){
                    header1Text.setText("Video Lectures");
                    headerText.setText("Video Lectures");
                    header2Text.setText("Learn with the subject experts with detailed \nvideo courses for a better unerstanding");

                }else if (i==1){
                    header1Text.setText("Test Series");
                    headerText.setText("Test Series");
                    header2Text.setText("Boost your exam prepration with 1000+test \nseries & get in depth analysis");

                }else if (i==2){
                    header1Text.setText("Live Classes");
                    headerText.setText("Live Classes");
                    header2Text.setText("Attend live classes by India's best teacher's & \nexperience a real classroom environment");

                }else if (i==3){
                    header1Text.setText("Mock Test");
                    headerText.setText("Mock Test");
                    header2Text.setText("Practice full length mock tests prepared by \nexperts & get real time performance analysis");

                }

            }
        });
    }

    /**
     * Sends the fields of the User singleton to the registration endpoint. On status "true" it
     * marks the user logged in, saves "jwt" from the response data and calls fetchUserProfile;
     * otherwise it passes "auth_code" to SessionUtils and toasts the server message. With no
     * network it only dismisses the dialog and shows the retry toast.
     */
    private void registerUser() {
        if (AppUtils2.isNetworkAvailable(getActivity())) {
            showProgress();

            user = User.getInstance();

            // The referral argument is the stored "invitedBy" value, or "0" when that preference
            // is empty; the final argument is always an empty string.
            Call<JsonObject> call = ApiClient
                    .createService(WebInterface.class)
                    .API_REGISTER_USER(
                            user.getName(),
                            user.getEmail(),
                            user.getPassword(),
                            user.getMobile(),
                            user.getC_code(),
                            user.getIs_social(),
                            user.getSocial_type(),
                            user.getSocial_tokken(),
                            user.getDevice_type(),
                            user.getDevice_tokken(),
                            user.getProfile_picture(),
                            !CommonUtils.isPreferenceEmpty("invitedBy") ? AppPreferences.getInstance().getString("invitedBy") : "0",""
                    );
            AppPreferences.getInstance().getString("invitedBy");

            // The progress dialog is dismissed in onResponse and onFailure; onFailure also shows
            // the error message as a toast.
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable throwable) {
                    dismissProgress();
                    Toast.makeText(loginActivity, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The dialog is closed before the body is examined, so it goes away whatever
                    // the status turns out to be.
                    dismissProgress();

                    new com.google.gson.Gson();
                    // Retrofit gives a null body for non-2xx responses, in which case nothing
                    // beyond closing the dialog happens.
                    if (response.body() != null) {
                        JsonObject apiResponse = response.body();
                        JSONObject jsonObject = null;
                        try {
                            // The Gson tree is turned back into text and parsed with org.json so
                            // the opt methods can be used, which return "" or null for missing
                            // keys instead of throwing.
                            jsonObject = new JSONObject(apiResponse.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Written before the status check, so the notification flag is reset even
                        // when registration fails.
                        AppPreferences.getInstance().putBoolean("is_notification_blocked", false);

                        new com.google.gson.Gson();

                        // optString turns a JSON boolean true into "true", so both "status": true
                        // and "status": "true" take this branch; a missing status gives "" and
                        // takes the else branch.
                        if (jsonObject.optString("status").equals("true")) {
                            JSONObject jsonObjData = jsonObject.optJSONObject("data");
                            AppConfig.getInstance(loginActivity).getString("colorcode");

                            AppPreferences.getInstance().putBoolean("is_user_logged_in", true);
                            isRegistering = false;
                            // A response whose data object lacks "jwt" stores an empty string
                            // here.
                            AppPreferences.getInstance().putString("jwt", jsonObjData.optString("jwt"));
                            // The token is saved before this call, and fetchUserProfile builds its
                            // request with no arguments.
                            fetchUserProfile();
                        } else {
                            // A missing "auth_code" or "message" reaches these calls as an empty
                            // string.
                            SessionUtils.handleSessionCode(loginActivity, jsonObject.optString("auth_code"));
                            showMessage(jsonObject.optString("message"), "https://app.sample-host.example/index.php/api/user/registration");
                        }
                    }
                }
            });

        } else {
            dismissProgress();
            Toast.makeText(loginActivity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends id, password, social fields and device fields from the User singleton. On success it
     * opens home, sets the registration, notification and logged-in flags, parses "data" into a
     * new User with Gson, clears preferences when not registering, saves that user and then calls
     * saveExamPreferences.
     */
    private void loginUser() {
        if (AppUtils2.isNetworkAvailable(getActivity())) {
            showProgress();
            User user = User.getInstance();
            Call<JsonObject> call = ApiClient
                    .createService(WebInterface.class)
                    .API_USER_LOGIN_AUTHENTICATION(
                            user.getId(),
                            user.getPassword(),
                            user.getIs_social(),
                            user.getSocial_type(),
                            user.getSocial_tokken(),
                            user.getDevice_type(),
                            user.getDevice_tokken()
                    );

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    dismissProgress();
                    Toast.makeText(loginActivity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgress();

                    Gson parser = new com.google.gson.Gson();
                    if (response.body() != null) {
                        JsonObject apiResponse = response.body();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(apiResponse.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (jsonObject.optString("status").equals("true")) {
                            // Home is opened before the preference writes below, but those writes
                            // still run in this same callback.
                            AppUtils2.openHome(loginActivity);
                            AppPreferences.getInstance().putBoolean("is_user_reg_done", true);
                            AppPreferences.getInstance().putBoolean("is_notification_blocked", false);
                            JSONObject jsonObjectData = jsonObject.optJSONObject("data");

                            AppPreferences.getInstance().putBoolean("is_user_logged_in", true);

                            // Gson maps the data object's keys onto User's fields; keys with no
                            // matching field are ignored.
                            User user1 = parser.fromJson(jsonObjectData.toString(), User.class);


                            // logout runs before saveUser, so the newly parsed user is written
                            // after the clear and not removed by it.
                            if (!isRegistering) AppPreferences.getInstance().logout();

                            AppPreferences.getInstance().saveUser(user1);

                            // saveExamPreferences reads the user id through
                            // AppPreferences.getUser(), so it has to come after saveUser.
                            saveExamPreferences();

                        } else {
                            SessionUtils.handleSessionCode(loginActivity, jsonObject.optString("auth_code"));
                            showMessage(jsonObject.optString("message"), "https://app.sample-host.example/index.php/api/user/registration/login_authentication");
                        }
                    }
                }
            });

        } else {
            dismissProgress();
            Toast.makeText(loginActivity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Requests the profile for the token saved in preferences. The success branch stores "jwt" and
     * marks the user logged in, following the same steps as registration without requesting the
     * profile again.
     */
    private void fetchUserProfile() {
        if (AppUtils2.isNetworkAvailable(getActivity())) {
            showProgress();


            // The request carries no explicit parameters.
            Call<JsonObject> call = ApiClient
                    .createService(WebInterface.class)
                    .API_USER_PROFILE_WITH_TOKEN();
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable throwable) {
                    dismissProgress();
                    Toast.makeText(loginActivity, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    dismissProgress();

                    new com.google.gson.Gson();
                    if (response.body() != null) {
                        JsonObject apiResponse = response.body();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(apiResponse.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        AppPreferences.getInstance().putBoolean("is_notification_blocked", false);

                        new com.google.gson.Gson();

                        if (jsonObject.optString("status").equals("true")) {
                            JSONObject jsonObjData = jsonObject.optJSONObject("data");
                            AppConfig.getInstance(loginActivity).getString("colorcode");

                            AppPreferences.getInstance().putBoolean("is_user_logged_in", true);
                            isRegistering = false;
                            // Overwrites the token saved by registerUser with the one in this
                            // response's data object.
                            AppPreferences.getInstance().putString("jwt", jsonObjData.optString("jwt"));
                        } else {
                            SessionUtils.handleSessionCode(loginActivity, jsonObject.optString("auth_code"));
                            showMessage(jsonObject.optString("message"), "https://app.sample-host.example/index.php/api/user/user_profile/user_profile_with_token");
                        }
                    }
                }
            });

        } else {
            dismissProgress();
            Toast.makeText(loginActivity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the server's message as a short toast on the host activity; a missing message key
     * reaches this as an empty string.
     */
    private void showMessage(String message, String apiURL) {

        Toast.makeText(loginActivity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the cached "subCatsPrefs" string, which must be stored in the cache as a String or the
     * cast throws, together with the saved user's id. No dialog is shown for this call. On status
     * "true" it opens home and marks registration done, and resets "is_showcase" when not
     * registering.
     */
    private void saveExamPreferences() {
        if (AppUtils2.isNetworkAvailable(getActivity())) {

            String prefs = (String) AppUtils2.getCache(loginActivity).get("subCatsPrefs");
            ApiClient.createService(WebInterface.class)
                    .SAVE_EXAM_PREFERENCE(AppPreferences.getInstance().getUser().getId(), prefs)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            Toast.makeText(loginActivity, t.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            // Parsing proceeds only when CommonUtils.getBody returns non-null; the
                            // body itself is then read straight from the response.
                            if (CommonUtils.getBody(response) != null) {
                                JsonObject apiResponse = response.body();
                                //for preparing json
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(apiResponse.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if (jsonObject.optString("status").equals("true")) {
                                    AppUtils2.openHome(loginActivity);
                                    AppPreferences.getInstance().putBoolean("is_user_reg_done", true);
                                    if (!isRegistering) AppPreferences.getInstance().putBoolean("is_showcase", false);
                                } else {
                                    SessionUtils.handleSessionCode(loginActivity, jsonObject.optString("auth_code"));
                                    showMessage(jsonObject.optString("message"), "https://app.sample-host.example/index.php/api/user/registration/update_user_prefrences");
                                }
                            }
                        }
                    });

        } else
            Toast.makeText(loginActivity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
    }


    /**
     * Uses reflection to replace ViewPager's private "mScroller" field with a SlowScroller. If the
     * field cannot be found or set, the exception is swallowed and the pager keeps its default
     * scroll speed. It needs viewPager to be assigned first.
     */
    private void setupViewPagerScroller() {
        try {
            Class<?> viewPagerClass = ViewPager.class;
            java.lang.reflect.Field scrollerField = viewPagerClass.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);

            SlowScroller scroller = new SlowScroller(viewPager.getContext());
            scrollerField.set(viewPager, scroller);
        } catch (Exception ignored) {
        }
    }

    /**
     * Rebuilds the indicator from scratch on each call: clears the layout, then adds one ImageView
     * per onboarding image with 15 px side margins. For example, updateDots(2) gives inactive dots
     * at 0, 1 and 3 and the active dot at 2; a position outside 0 to 3 leaves every dot inactive.
     */
    private void updateDots(int selectedPosition) {
        if (dot_layout != null) {
            dot_layout.removeAllViews();
        }
        dots = new ImageView[onboardingImages.length];
        for (int i = 0; i < onboardingImages.length; i++) {
            if (dots != null) {
                dots[i] = new ImageView(getActivity());
                if (i == selectedPosition) {
                    dots[i].setImageResource(R.mipmap.onboarding_dot_active);
                } else {
                    dots[i].setImageResource(R.mipmap.onboarding_dot_inactive);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(15, 0, 15, 0);
                dot_layout.addView(dots[i], params);
            }
        }
    }

    /**
     * Dismiss progress.
     */
    public void dismissProgress() {
        // The isShowing check means calling this when no request is in progress does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Show progress.
     */
    public void showProgress() {
        // The null check covers calls made before onCreate has built the dialog.
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        appContext = activity;
        loginActivity = (LoginCatActivity) activity;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.Next) {
            if (viewPager.getCurrentItem() >= onboardingImages.length) {
                return;
            }
            // Before the last page, Next advances one page with animation, for example from 1 to
            // 2; on page 3 it bounces the button and opens the language chooser instead.
            if (viewPager.getCurrentItem() != onboardingImages.length - 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }else {
                nextButton.startAnimation(bounceAnimation);
                Intent intent = new Intent(loginActivity, ChooseLaunguage.class);
                startActivity(intent);
                AppUtils2.afterStartActivity(loginActivity);
            }

        } else if (id == R.id.get_started) {
            // Get-started opens the language chooser from any page, without checking the current
            // page.
            getStartedButton.startAnimation(bounceAnimation);
            Intent intent = new Intent(loginActivity, ChooseLaunguage.class);
            startActivity(intent);
            AppUtils2.afterStartActivity(loginActivity);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("sub_cat")) {
            subCategory = getArguments().getString("sub_cat");
        }
        bounceAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce);

        progressDialog = new LoadingDialog(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to the container; the views are looked up later in
        // onViewCreated.
        return inflater.inflate(R.layout.ibt_activity_intro, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * The timer thread cannot touch views, so each tick posts its work to the UI thread. Each tick
     * moves one page forward with animation; the branch for index 4 jumps back to 0 without
     * animation.
     */
    public class AutoScrollTask extends TimerTask {
        @Override
        public void run() {
            loginActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (viewPager.getCurrentItem() == 0) {
                        viewPager.setCurrentItem(1, true);
                    } else if (viewPager.getCurrentItem() == 1) {
                        viewPager.setCurrentItem(2, true);
                    } else if (viewPager.getCurrentItem() == 2) {
                        viewPager.setCurrentItem(3, true);
                    } else if (viewPager.getCurrentItem() == 3) {
                        viewPager.setCurrentItem(4, true);
                    } else if (viewPager.getCurrentItem() == 4) {
                        viewPager.setCurrentItem(0);
                    }
                }
            });
        }
    }

    /**
     * The type picks where the picture comes from: "1" reads picture.data.image, "2" reads
     * img_url, "3" sets a fixed string, and any other type leaves the picture unchanged. The
     * device token comes from the "firebase_token_id" preference, or from FirebaseInstanceId when
     * that is empty. The user is marked social with device type "1", saved, and loginUser is then
     * called.
     */
    public void loginWithSocial(JSONObject jsonObject, String type) {

        // Reuses the user held by this fragment, for example one taken from the singleton by
        // registerUser, and creates a new one only when there is none.
        if (user == null) {
            user = User.newInstance();
        }
        socialType = type;
        try {
            switch (socialType) {
                case "1":
                    user.setProfile_picture(jsonObject.optJSONObject("picture").optJSONObject("data").optString("image"));
                    break;
                case "2":
                    user.setProfile_picture(jsonObject.optString("img_url"));
                    break;
                case "3":
                    user.setProfile_picture("pictureUrl");
                    break;
            }

            if (deviceId == null) {
                deviceId = AppPreferences.getInstance().getString("firebase_token_id");

                if (deviceId == null || deviceId.isEmpty()) {
                    deviceId = FirebaseInstanceId.getInstance().getToken();
                }
            }

            user.setIs_social("1");
            // getString throws JSONException when "id", "email" or "name" is missing; the catch
            // below then prints the trace and loginUser is not called, while any picture already
            // set stays on the unsaved user.
            user.setSocial_tokken(jsonObject.getString("id"));
            user.setEmail(jsonObject.getString("email"));
            user.setSocial_type(socialType);
            user.setName(jsonObject.getString("name"));
            user.setGender(jsonObject.optString("gender"));
            user.setDevice_type("1");
            user.setDevice_tokken(deviceId);
            AppPreferences.getInstance().saveUser(user);

            loginUser();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * When online, only type "1" starts the activity presenter's login and any other type does
     * nothing; when offline it hides the activity's own progress dialog and toasts.
     */
    public void checkNetworkAndProceed(String psocialType) {
        if (AppUtils2.isNetworkAvailable(loginActivity)) {
            switch (psocialType) {
                case "1":
                    loginActivity.presenter.logIn();
                    break;
                }
        } else {
            loginActivity.progressDialog.hide();
            Toast.makeText(loginActivity, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both startScroll overloads ignore the requested duration and use 3000 ms, so animated
     * setCurrentItem calls and the settle after a swipe both take three seconds.
     */
    public class SlowScroller extends Scroller {
        private int mScrollDuration = 3000;

        public SlowScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        /**
         * Used by setupViewPagerScroller; it keeps Scroller's default interpolator.
         */
        public SlowScroller(Context context) {
            super(context);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, mScrollDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, mScrollDuration);
        }
    }
}
