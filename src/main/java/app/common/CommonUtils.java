/*
 * Static helpers that keep no state of their own. Session values are read from AppPreferences on
 * every call, so they always reflect the user stored at the moment of the call. The rest wrap Ion
 * body parameters, string building, spans, Bundles, inflation, colours and Glide options. Helpers
 * that chain through the stored user or the home data (getUserName, getFloatingText,
 * endsWithSuffix, popupUrlContains) expect those to be present.
 */
package app.common;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.koushikdutta.ion.builder.Builders;
import com.zalvaNo.main.app.Model.Courses.Basic;
import com.zalvaNo.main.app.Model.User;
import com.zalvaNo.main.app.Utils.CareerPoint;

import org.json.JSONObject;

import app.ui.util.AppPreferences;
import retrofit2.Response;

/**
 * Shared helpers for the session and preferences that many screens call.
 */
public class CommonUtils {

    // ---- session ----

    /**
     * The logged-in user's id, or null when no user is stored. Requests send it in their "user_id"
     * field; the session token itself goes in the Jwt header that ApiClient adds.
     */
    public static String getUserId() {
        // Returns null instead of dereferencing a missing user, so isCurrentUser gives false for
        // every id while no one is signed in.
        return AppPreferences.getInstance().getUser() == null ? null : AppPreferences.getInstance().getUser().getId();
    }

    /** The logged-in user as stored under "user_logged_in". */
    public static User getLoggedInUser() {
        return AppPreferences.getInstance().getUser();
    }

    /** The logged-in user's display name. */
    public static String getUserName() {
        return getLoggedInUser().getName();
    }

    /** The text that floats over the video players as a watermark: the user's e-mail. */
    public static String getFloatingText() {
        return getLoggedInUser().getEmail();
    }

    /** True when the id is the logged-in user's id. */
    public static boolean isCurrentUser(String id) {
        // A null id gives false, and with no stored user equals(null) also gives false; for
        // example, isCurrentUser("42") is false when signed out.
        return id != null && id.equals(getUserId());
    }

    public static Context getAppContext() {
        return CareerPoint.getAppContext();
    }

    // ---- preferences ----

    /** True when the key is missing or holds an empty string. */
    public static boolean isPreferenceEmpty(String key) {
        return TextUtils.isEmpty(AppPreferences.getInstance().getString(key));
    }

    /** True when the start-up pop-up's image address ends with the suffix, e.g. ".png". */
    public static boolean endsWithSuffix(String suffix) {
        return AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetail().getImageUrl().endsWith(suffix);
    }

    /** True when the home pop-up's media address contains the text, e.g. ".png". */
    public static boolean popupUrlContains(String text) {
        return AppPreferences.getInstance().getHomeData().getData().getPopUp().getDetails().getMediaUrl().contains(text);
    }

    // ---- errors ----

    /** Shows a failed request's message as a toast of the given length (Toast.LENGTH_*). */
    public static void handleFailure(Throwable t, Context context, int duration) {
        // Callers in this code pass 0, which is Toast.LENGTH_SHORT.
        Toast.makeText(context, t.getMessage(), duration).show();
    }

    // ---- responses ----

    /** The response's body, null when the call brought none. */
    public static <T> T getBody(Response<T> response) {
        return response.body();
    }

    /** Reads the member under key (object or array) as the given type; null when it is missing. */
    public static <T> T parseField(JSONObject json, String key, Gson gson, Class<T> type) {
        // opt gives null only for a missing key. Otherwise the value's toString(), which is JSON
        // text for objects and arrays, is what Gson parses into the type.
        Object value = json.opt(key);
        return value == null ? null : gson.fromJson(value.toString(), type);
    }

    // ---- Ion request parameters ----

    /** Adds the logged-in user's id as the body parameter named key. */
    public static Builders.Any.U withUserId(Builders.Any.B request, String key) {
        // The id is read at call time, and the returned builder lets further parameters be
        // chained.
        return request.setBodyParameter(key, getUserId());
    }

    /** Adds the stored preference preferenceKey as the body parameter named name. */
    public static Builders.Any.U putPreferenceParam(String preferenceKey, Builders.Any.U request, String name) {
        return request.setBodyParameter(name, AppPreferences.getInstance().getString(preferenceKey));
    }

    // ---- text ----

    /** A new builder that starts with the text. */
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder().append(start);
    }

    /** A new builder holding first followed by second. */
    public static StringBuilder buildText(String first, Object second) {
        return newBuilder(first).append(second);
    }

    /** The three parts joined into one string. */
    public static String concat(CharSequence first, Object second, Object third) {
        // For example, concat("a", 1, "b") gives "a1b".
        return new StringBuilder().append(first).append(second).append(third).toString();
    }

    /** The builder's text followed by the three parts. */
    public static String appendWithSeparator(StringBuilder builder, Object first, Object second, Object third) {
        // Changes the builder passed in: a builder holding "x" with parts 1, 2 and 3 returns
        // "x123" and keeps holding "x123" afterwards.
        return builder.append(first).append(second).append(third).toString();
    }

    /**
     * Joins the two parts with no separator: "A" and "B" give "AB".
     */
    public static String joinTitle(String first, String second) {
        return first + second;
    }

    /** Appends the string resource and then the separator to the builder. */
    public static void appendResourceString(Context context, int stringRes, StringBuilder builder, String separator) {
        builder.append(context.getString(stringRes)).append(separator);
    }

    /**
     * Sets span over text that starts at start in the spannable: the span ends at
     * text.length() + offset, e.g. "₹ 999 /-" with start and offset 2 covers "999".
     */
    public static void applySpan(String text, int offset, Spannable spannable, Object span, int start, int flags) {
        // The end does not depend on start, so offset must equal start for the span to cover
        // exactly text: text "999" at start 2 with offset 2 gives end 5, which spans indices 2 to
        // 4.
        spannable.setSpan(span, start, text.length() + offset, flags);
    }

    /**
     * Shows the formatted validity in the view and returns true when the course's validity is
     * hiddenValue (e.g. "0 Days"), so the caller hides the view.
     */
    public static boolean applyValidityText(String format, Object[] args, TextView view, Basic basic, String hiddenValue) {
        view.setText(String.format(format, args));
        // The text is set before the check, so the view holds it even when the caller then hides
        // it. The comparison is exact and case-sensitive.
        return basic.getValidity().equals(hiddenValue);
    }

    /** Puts the character at index of the typed text, followed by suffix, into one digit box. */
    public static void setDigitAt(CharSequence text, int index, StringBuilder builder, String suffix, TextView digitView) {
        // Appends to the builder passed in, so reusing one builder for several boxes collects
        // their digits. For example, text "4821", index 2, an empty builder and suffix "" show
        // "2". An index past the end of the text throws.
        builder.append(text.charAt(index)).append(suffix);
        digitView.setText(builder.toString());
    }

    /** A bundle holding one string argument. */
    public static Bundle bundleOf(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    // ---- views ----

    /** Inflates the layout with the parent's context. */
    public static View inflate(ViewGroup parent, int layoutRes, ViewGroup root, boolean attachToRoot) {
        // The parent only supplies the context; root and attachToRoot go to the inflater
        // unchanged.
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, root, attachToRoot);
    }

    /** Sets the view's text colour from a colour resource. */
    public static void setTextColor(Context context, int colorRes, TextView view) {
        // Resolves the resource to a colour int with the context's theme before applying it.
        view.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    /** Glide options that show the drawable while an image loads. */
    public static RequestOptions placeholderOptions(int drawableRes) {
        return new RequestOptions().placeholder(drawableRes);
    }
}
