/*
 * Static helpers shared by many screens, most of which act at once on the given activity or
 * context and keep no state of their own. The exceptions are the lazily built ObjectCache
 * singleton and the public static flags and sign-in clients, which other classes read and write.
 * Navigation helpers pass data only through named Intent extras. Error display is routed by the
 * activity's base class, and dialogs skip activities that are closing. Preference-backed helpers
 * (registration, OTP flag, language, logout) all go through AppPreferences.getInstance.
 */
package app.ui.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.Settings;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.zalvaNo.main.app.Common.BaseABNavActivity;
import com.zalvaNo.main.app.CustomViews.ExoSpeedDemo.LiveAwsActivity;
import com.zalvaNo.main.app.CustomViews.ExoSpeedDemo.LiveAwsActivity1;
import com.zalvaNo.main.app.Feeds.Activity.FeedsActivity;
import com.zalvaNo.main.app.Feeds.Activity.PostActivity;
import com.zalvaNo.main.app.Feeds.Activity.ProfileActivity;
import com.zalvaNo.main.app.Login.Activity.LoginCatActivity;
import com.zalvaNo.main.app.Model.PostFile;
import com.zalvaNo.main.app.Model.Tags;
import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.PostResponse;
import com.zalvaNo.main.app.Response.Registration.StreamResponse;
import com.zalvaNo.main.app.Response.Registration.SubStreamResponse;
import com.zalvaNo.main.app.Utils.CareerPoint;
import com.zalvaNo.main.app.WebViewPDFActivity;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.offline.OfflineDataStore;
import app.ui.base.BaseSearchActivity;

/**
 * App-wide helpers: network checks, navigation, session.
 */
public class AppUtils2 {

    /** Google sign-in client built and used by NewSignup. */
    public static GoogleSignInClient googleSignInClient;
    /** Google sign-in client built and used by ChooseLaunguage. */
    public static GoogleSignInClient googleClient;
    /** Google sign-in client built and used by SignInActivity. */
    public static GoogleSignInClient signInClient;
    /** Set when the home fragment opens another screen from one of its cards. */
    public static boolean openedFromHome;
    /** Set when a slider banner opens another screen. */
    public static boolean openedFromBanner;
    /** Set when a banner of the banner pagers is tapped. */
    public static boolean bannerClicked;
    /** Set while the home fragment hands over to another screen. */
    public static boolean navigatingAway;

    /** The 11-character video id of watch, embed, v, shorts, live and youtu.be links. */
    private static final Pattern YOUTUBE_ID = Pattern.compile(
            "(?:youtube(?:-nocookie)?\\.com/(?:watch\\?(?:.*&)?v=|embed/|v/|shorts/|live/)|youtu\\.be/)([A-Za-z0-9_-]{11})");

    /**
     * Built on the first getCache call under the class lock and shared after that.
     */
    private static ObjectCache objectCache;

    // ---------------------------------------------------------------- object cache

    /**
     * The app's one object cache (selected exams "category", "subCatsPrefs", "CatsPrefs", offline
     * feeds, pending pdf, ...). Values go through OfflineDataStore, which stores them with Java
     * serialization, so they must be Serializable.
     */
    public static synchronized ObjectCache getCache(Context context) {
        if (objectCache == null) {
            // The application context keeps the cache from holding an activity; the package name
            // and 0 are passed to OfflineDataStore as appName and global.
            Context appContext = context.getApplicationContext();
            objectCache = new ObjectCache(appContext, appContext.getPackageName(), 0);
        }
        return objectCache;
    }

    /** OfflineDataStore read with get and written with put; get returns null for a missing key. */
    public static class ObjectCache extends OfflineDataStore {

        public ObjectCache(Context context, String appName, int global) {
            super(context, appName, global);
        }

        /**
         * Callers cast the returned Object to the type they stored, as getTagList does with
         * "category".
         */
        public Object get(String key) {
            return load(key);
        }

        public void put(String key, Object value) {
            save(key, value);
        }
    }

    // ---------------------------------------------------------------- error view

    /**
     * Shows (state 1) or hides (state 0) the host screen's error view; type 1 is "no internet",
     * type 2 an API error. The url is kept on the host (pendingQuery / searchText), so the host's
     * retry button repeats that request. A host without an error view gets the same message in an
     * AlertDialog when state is 1.
     */
    public static void showErrorDialog(String url, Activity activity, int state, int type) {
        // A null or finishing activity gets nothing, because showing a dialog on a closing window
        // fails.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The first matching host type wins, so an activity is handled as BaseABNavActivity before
        // BaseSearchActivity is checked.
        if (activity instanceof BaseABNavActivity) {
            BaseABNavActivity host = (BaseABNavActivity) activity;
            // The url is stored before the view shows, so the retry it offers has a request to
            // repeat.
            host.pendingQuery = url;
            host.showErrorView(state, type);
        } else if (activity instanceof BaseSearchActivity) {
            BaseSearchActivity host = (BaseSearchActivity) activity;
            host.searchText = url;
            host.showErrorState(state, type);
        } else if (state == 1) {
            int message = type == 1 ? R.string.internet_error_message : R.string.exception_api_error_message;
            new AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    public static void showNoNetwork(Context context) {
        Toast.makeText(context, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
    }

    // ---------------------------------------------------------------- dialogs

    /**
     * Blocks an outdated build: the dialog cannot be cancelled, and its button opens the store page
     * and closes the screen.
     */
    public static void showUpdateDialog(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Not cancellable, so back and outside taps cannot dismiss it; the only way out is the
        // button.
        new AlertDialog.Builder(activity)
                .setTitle("Update available")
                .setMessage("A new version of the app is available. Please update to continue.")
                .setCancelable(false)
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String packageName = activity.getPackageName();
                        try {
                            // The market scheme opens the store app. If no app handles it, the
                            // same page opens in a browser through openUrl, which shows a toast if
                            // even that fails.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                        } catch (ActivityNotFoundException e) {
                            openUrl(activity, "https://play.google.com/store/apps/details?id=" + packageName);
                        }
                        // The screen finishes whether or not a store page could be opened.
                        activity.finish();
                    }
                })
                .show();
    }

    /** Explains that permissions were refused and offers the app's system settings page. */
    public static void showPermissionDeniedDialog(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Permission required")
                .setMessage("Some permissions were denied. Please allow them in the app settings to use this feature.")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings(activity);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    public static void openAppSettings(Activity activity) {
        // A package Uri built from parts opens this app's details page in the system settings.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /** Dismisses the dialog fragments shown by the activity. */
    public static void dismissDialog(Activity activity) {
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        // Only fragments of this activity's support manager are visited, not child fragments.
        // dismissAllowingStateLoss avoids an exception when this runs after the state has been
        // saved.
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
            }
        }
    }

    /** Leaves the new-post screen without posting. */
    public static void discardPost(Activity activity) {
        // RESULT_CANCELED is set before finish, so a caller that used startActivityForResult sees
        // a cancel.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    public static void closeScreen(Activity activity) {
        activity.finish();
    }

    // ---------------------------------------------------------------- navigation

    /** Opens the home screen (feeds) as the only screen of the task. */
    public static void openHome(Activity activity) {
        Intent intent = new Intent(activity, FeedsActivity.class);
        // CLEAR_TASK with NEW_TASK removes every activity of the task before FeedsActivity starts,
        // so back leaves the app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void markRegistrationComplete(Activity activity) {
        // Only the preference flag is written; the activity argument is not used.
        AppPreferences.getInstance().putBoolean("is_user_reg_done", true);
    }

    /** Opens PostActivity on the given frag_type. */
    public static void openScreen(Activity activity, String fragType) {
        Intent intent = new Intent(activity, PostActivity.class);
        intent.putExtra("frag_type", fragType);
        activity.startActivity(intent);
    }

    /** Opens PostActivity on fragType for the post (null for a new post). */
    public static void openPost(Activity activity, PostResponse post, String fragType) {
        activity.startActivity(postIntent(activity, post, fragType));
    }

    /** As openPost, with the kind of new post (1 MCQ, 2 ...) in "new_post_type". */
    public static void openPostWithType(Activity activity, PostResponse post, String fragType, int postType) {
        // new_post_type is added on top of the extras that openPost sets.
        Intent intent = postIntent(activity, post, fragType);
        intent.putExtra("new_post_type", postType);
        activity.startActivity(intent);
    }

    /**
     * Shared by openPost and openPostWithType. A post is put both whole and as post_id, and a null
     * post sets neither extra, so the screen receives only frag_type.
     */
    private static Intent postIntent(Activity activity, PostResponse post, String fragType) {
        Intent intent = new Intent(activity, PostActivity.class);
        intent.putExtra("frag_type", fragType);
        if (post != null) {
            intent.putExtra("post", post);
            intent.putExtra("post_id", post.getId());
        }
        return intent;
    }

    /** Opens the profile of the user with this id; isExpert is passed on as "is_expert". */
    public static void openProfile(Activity activity, String userId, boolean isExpert) {
        Intent intent = new Intent(activity, ProfileActivity.class);
        intent.putExtra("id", userId);
        intent.putExtra("is_expert", isExpert);
        activity.startActivity(intent);
    }

    /** Opens the OTP step of LoginCatActivity (frag_type "otpverification"). */
    public static void openOtpVerification(Activity activity, String otp, int type, String fragType, String mobile, boolean resetPass) {
        // frag_type is whatever the caller passes; type and resetPass are forwarded untouched.
        Intent intent = new Intent(activity, LoginCatActivity.class);
        intent.putExtra("frag_type", fragType);
        intent.putExtra("otp", otp);
        intent.putExtra("type", type);
        intent.putExtra("mobile", mobile);
        intent.putExtra("reset_pass", resetPass);
        activity.startActivity(intent);
    }

    /** Opens a pdf file in WebViewPDFActivity. */
    public static void openPdf(Activity activity, PostFile file) {
        // The file's link travels in the "image" extra and its file_info in "title".
        Intent intent = new Intent(activity, WebViewPDFActivity.class);
        intent.putExtra("title", file.getFile_info());
        intent.putExtra("image", file.getLink());
        activity.startActivity(intent);
    }

    /** Opens a web address in the browser. */
    public static void openUrl(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No app can open this link.", Toast.LENGTH_SHORT).show();
        }
    }

    // ---------------------------------------------------------------- player

    /**
     * Plays url in the ExoPlayer screen; type ("stream", "live", "vimeo_video_stream") goes in the
     * "live" extra.
     */
    public static void playVideo(Activity activity, String url, String type) {
        // Goes through the four-argument overload with a null video, so this form always opens
        // LiveAwsActivity.
        playVideo(activity, url, null, type);
    }

    /**
     * As playVideo, with the video the link belongs to (bookmarks, watch time, chat) in
     * LiveAwsActivity1; without one (a plain link, a local copy) in LiveAwsActivity.
     */
    public static void playVideo(Activity activity, String url, Video video, String type) {
        Intent intent = new Intent(activity, video == null ? LiveAwsActivity.class : LiveAwsActivity1.class);
        intent.putExtra("video_link", url);
        intent.putExtra("live", type);
        // The video extra is set only when there is one, which is also what selects
        // LiveAwsActivity1 above.
        if (video != null) {
            intent.putExtra("video", video);
        }
        activity.startActivity(intent);
    }

    /** The YouTube video id of url, or null when url is not a YouTube link. */
    public static String getYoutubeId(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Matcher matcher = YOUTUBE_ID.matcher(url);
        return matcher.find() ? matcher.group(1) : null;
    }

    // ---------------------------------------------------------------- sharing

    /** Opens the share sheet with a plain and an HTML version of the text. */
    public static void shareContent(Activity activity, String subject, String text, String html) {
        // text/plain carrying both EXTRA_TEXT and EXTRA_HTML_TEXT lets targets that read HTML use
        // the link markup while others use the plain text; the chooser is titled with the subject.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_HTML_TEXT, html);
        activity.startActivity(Intent.createChooser(intent, subject));
    }

    /** Builds a short dynamic link to the post and shares it. */
    public static void sharePost(String postId, final Activity activity) {
        // The link is built asynchronously. The listener is bound to the activity, so Play
        // services drop it when that activity stops, and no share sheet opens afterwards.
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse("https://www.app.example/?postId=" + postId))
                .setDomainUriPrefix("https://links.app.example")
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build())
                .buildShortDynamicLink()
                .addOnCompleteListener(activity, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(Task<ShortDynamicLink> task) {
                        // On success the short link is wrapped in a plain and an HTML message; any
                        // failure only shows a toast.
                        if (task.isSuccessful()) {
                            String link = task.getResult().getShortLink().toString();
                            String html = "<p>Let's refer the post on the App. <a href=\"" + link + "\">Click Here</a>!</p>";
                            String text = "Let's refer the post on the App. Click on Link : " + link;
                            shareContent(activity, "Post Reference", text, html);
                        } else {
                            Toast.makeText(activity, "Link could not be generated please try again!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    // ---------------------------------------------------------------- input

    /** The trimmed text of the field, "" when there is none. */
    public static String getText(EditText field) {
        if (field == null || field.getText() == null) {
            return "";
        }
        return field.getText().toString().trim();
    }

    /** True when the field holds text; otherwise marks it as required, focuses it and returns false. */
    public static boolean validateRequired(EditText field) {
        // Whitespace-only input counts as empty because getText trims.
        if (!TextUtils.isEmpty(getText(field))) {
            return true;
        }
        // Here field must be non-null, even though getText accepts null.
        field.setError("This field is required");
        field.requestFocus();
        return false;
    }

    /**
     * The context is not used; both overloads behave the same.
     */
    public static boolean validateRequired(Context context, EditText field) {
        return validateRequired(field);
    }

    /**
     * Marks the field as holding a value of the wrong form, type 1 an e-mail address and type 2 a
     * mobile number, focuses it and returns false; callers call it once their own check failed.
     */
    public static boolean validateFormat(EditText field, int type) {
        // Any type other than 1 gets the mobile number message.
        field.setError(type == 1 ? "Please enter a valid email address" : "Please enter a valid mobile number");
        field.requestFocus();
        return false;
    }

    /** Clears the field's error as soon as the user edits it. */
    public static void setupEditText(final EditText field) {
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The error is cleared only when one is set, so plain typing makes no extra
                // setError calls.
                if (field.getError() != null) {
                    field.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        // With no focused view, the decor view still gives the activity's window token, which is
        // all hideSoftInputFromWindow needs.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // toggleSoftInput hides the keyboard if it is already showing; otherwise SHOW_FORCED
            // keeps it up until it is hidden explicitly.
            manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    // ---------------------------------------------------------------- text

    /** Capitalises the first letter of every word ("rahul kumar" gives "Rahul Kumar"); null gives "". */
    public static String toTitleCase(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(text.length());
        boolean wordStart = true;
        // The text is trimmed first, and only the character after whitespace (or the first one) is
        // upper-cased. Other letters keep their case, so "hELLO wORLD" gives "HELLO WORLD".
        for (char c : text.trim().toCharArray()) {
            out.append(wordStart ? Character.toUpperCase(c) : c);
            wordStart = Character.isWhitespace(c);
        }
        return out.toString();
    }

    /** Seconds as "hh:mm:ss", e.g. 3725 gives "01:02:05". */
    public static String formatSeconds(int seconds) {
        // Hours are not wrapped at 24: 90000 gives "25:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }

    /** Makes the words linkText at the end of the text view's text clickable with span. */
    public static void setClickableSpan(TextView textView, String linkText, ClickableSpan span) {
        CharSequence text = textView.getText();
        // lastIndexOf picks the last occurrence, so when linkText appears twice only the final one
        // becomes clickable; no match leaves the view unchanged.
        int start = text.toString().lastIndexOf(linkText);
        if (start < 0) {
            return;
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(span, start, start + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
        // Without LinkMovementMethod, taps never reach the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    public static void showSnackbar(View view, String message) {
        if (view != null) {
            Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
        }
    }

    // ---------------------------------------------------------------- avatars and images

    /**
     * A round drawable with the first letter of name, coloured by the user id; null when there is
     * no name, so callers show the default picture.
     */
    public static TextDrawable createAvatar(String name, Context context, String userId) {
        // Null or blank names give null; the letter is the first character after trimming,
        // upper-cased in the device locale.
        if (name == null || name.trim().isEmpty()) {
            return null;
        }
        String letter = name.trim().substring(0, 1).toUpperCase(Locale.getDefault());
        // ColorGenerator picks the colour from the key, so keying by userId gives a user the same
        // colour everywhere; the name is the key only when userId is null.
        int color = ColorGenerator.MATERIAL.getColor(userId == null ? name : userId);
        return TextDrawable.builder().buildRound(letter, color);
    }

    /** A round drawable showing text on the given colour. */
    public static TextDrawable createTextDrawable(String text, Context context, int color) {
        // The context is not used.
        return TextDrawable.builder().buildRound(text, color);
    }

    public static void loadImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    /** A width x height thumbnail of the image file; a blank bitmap when the file is no image. */
    public static Bitmap createThumbnail(String path, int width, int height) {
        Bitmap source = BitmapFactory.decodeFile(path);
        // decodeFile returns null for a missing or undecodable file, and a transparent bitmap of
        // the requested size is returned instead.
        if (source == null) {
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        // extractThumbnail scales and centre-crops to exactly width x height.
        return ThumbnailUtils.extractThumbnail(source, width, height);
    }

    /** The bytes of the file; empty when it cannot be read. */
    public static byte[] readBytes(String path) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // try-with-resources closes the stream on success and on failure.
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // An error mid-read discards the partial data, so callers cannot tell an unreadable
            // file from an empty one.
            return new byte[0];
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- app, locale, window

    public static int getVersionCode(Context context) {
        try {
            // 0 when the package lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Opens the app's store page. */
    public static void rateApp(Activity activity) {
        // If no app handles the market scheme, openUrl shows a toast instead.
        openUrl(activity, "market://details?id=" + activity.getPackageName());
    }

    /** After the drawer closes, the highlight of its tapped row is cleared. */
    public static void resetDrawerState(BaseABNavActivity activity) {
        // Only homeLayout's background is reset to transparent.
        activity.homeLayout.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.transparent));
    }

    /** The chosen exam categories (the streams of the cached "category" map) as tags. */
    public static ArrayList<Tags> getTagList() {
        ArrayList<Tags> tags = new ArrayList<>();
        // Only the raw LinkedHashMap type is checked at runtime; if "category" was never cached,
        // get returns null and the list stays empty.
        LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>> category =
                (LinkedHashMap<StreamResponse, ArrayList<SubStreamResponse>>) getCache(CareerPoint.getAppContext()).get("category");
        if (category != null) {
            // LinkedHashMap keeps insertion order, so tags follow the order in which the
            // categories were stored.
            for (StreamResponse stream : category.keySet()) {
                // Each tag is built as JSON with id and text and mapped through Gson, so Tags is
                // filled by Gson's field mapping rather than a constructor.
                JsonObject tag = new JsonObject();
                tag.addProperty("id", stream.getId());
                tag.addProperty("text", stream.getText_name());
                tags.add(new Gson().fromJson(tag, Tags.class));
            }
        }
        return tags;
    }

    /** The names of the chosen exam categories. */
    public static ArrayList<String> getCategoryNames(Context context) {
        ArrayList<String> names = new ArrayList<>();
        for (Tags tag : getTagList()) {
            names.add(tag.getText());
        }
        return names;
    }

    /** Free bytes where downloads are kept (the app's files directory). */
    public static long getFreeSpace() {
        // getUsableSpace counts only the bytes this app may write, which can be fewer than the
        // free total.
        return CareerPoint.getAppContext().getFilesDir().getUsableSpace();
    }

    public static boolean isOtpVerified(Context context) {
        // The context is not used; the flag comes from AppPreferences.
        return AppPreferences.getInstance().getBoolean("is_phone_verified");
    }

    /** Applies the language code ("en", "hi") to the context's resources and the default locale. */
    public static void setLocale(String language, Context context) {
        // setDefault changes the process-wide default locale, while updateConfiguration rewrites
        // only this context's resources, so other contexts keep their configuration.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        android.content.res.Configuration config = context.getResources().getConfiguration();
        config.setLocale(locale);
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    /** Applies the stored language: "language" 1 is English, 2 Hindi, unless "app_lang" says otherwise. */
    public static void initAppConfig(Context context) {
        // Values other than 1 and 2 leave the locale untouched. app_lang overrides the default
        // code in either branch, e.g. language 2 with app_lang "en" sets English.
        int language = AppPreferences.getInstance().getInt("language");
        if (language == 1) {
            setLocale(AppPreferences.getInstance().getStringOrDefault("app_lang", "en"), context);
        } else if (language == 2) {
            setLocale(AppPreferences.getInstance().getStringOrDefault("app_lang", "hi"), context);
        }
    }

    public static Analytics getAnalytics(Context context) {
        return new Analytics();
    }

    /** Screen tracking; the app has no analytics service, so views go to the log. */
    public static class Analytics {
        public void logScreen(String screenName) {
            // Each screen name goes to logcat at info level under the tag Analytics.
            Log.i("Analytics", "screen_view " + screenName);
        }
    }

    /** Full screen: hides the status and navigation bars until the user swipes them in. */
    public static void hideSystemUi(Activity activity) {
        // IMMERSIVE_STICKY lets a swipe show the bars briefly before they hide again; these flags
        // replace any visibility flags set earlier.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        Window window = activity.getWindow();
        // DRAWS_SYSTEM_BAR_BACKGROUNDS must be set and TRANSLUCENT_STATUS cleared for
        // setStatusBarColor to take effect; colorRes is a colour resource id resolved here.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    /** The app's status bar colour (colorPrimaryDark). */
    public static void applyStatusBarStyle(Activity activity) {
        setStatusBarColor(activity, R.color.colorPrimaryDark);
    }

    /** The screen change animation, called right after startActivity or finish. */
    public static void afterStartActivity(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void applySlideTransition(Activity activity) {
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline, and a network
        // that is still connecting is not counted.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Clears the stored session and returns to the start of the app. */
    public static void logout(Context context) {
        AppPreferences preferences = AppPreferences.getInstance();
        // AppPreferences.logout runs first, then the token and both flags are cleared explicitly.
        preferences.logout();
        preferences.remove("jwt");
        preferences.putBoolean("is_user_logged_in", false);
        preferences.putBoolean("is_user_reg_done", false);
        // NEW_TASK with CLEAR_TASK replaces every screen of the task with the launch screen, so
        // back cannot return to a signed-in screen; NEW_TASK also lets a non-activity context
        // start it.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
