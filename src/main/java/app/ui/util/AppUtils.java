/*
 * Static helpers for Android screens: turning split date and time arrays into one summary line,
 * reading a "data" array or object from JSON with an empty fallback, blank and empty checks for
 * strings, text fields, JSON and lists, toasts, and sizing a video view. applyFullscreenHeight
 * ties the sizing together: it toggles system bar visibility through the private hide and show
 * helpers, then reads the pixel screen size from getScreenSize and writes a height into the view's
 * layout params.
 */
package app.ui.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppUtils {

    public static String formatSummary(String[] dateParts, String[] timeParts) {
        // Each part goes through getOrEmpty, so short or null arrays never throw; indexes 3 and 4
        // are skipped, e.g. {"a","b","c","d","e","f"} gives "a, b c, f".
        String date = AppUtils.getOrEmpty(dateParts, 0) + ", " + AppUtils.getOrEmpty(dateParts, 1) + " " + AppUtils.getOrEmpty(dateParts, 2) + ", " + AppUtils.getOrEmpty(dateParts, 5);

        // Only indexes 1 and 2 are used: {"x","y","z"} gives " at y z", and a null array gives "
        // at  " with two trailing spaces.
        String time = " at " + AppUtils.getOrEmpty(timeParts, 1) + " " + AppUtils.getOrEmpty(timeParts, 2);

        return date + time;
    }

    public static JSONArray getDataArray(JSONObject details) {
        JSONArray arr = null;
        // details must be non-null; optJSONArray returns null when "data" is missing or not an
        // array, so callers always get an array, and the fallback is a new one not stored in
        // details.
        if ((arr = details.optJSONArray("data")) == null) {
            arr = new JSONArray();
        } else {
            return arr;
        }
        return arr;
    }

    public static JSONObject getDataObject(JSONObject details) {
        JSONObject obj = null;
        // Same rule as getDataArray: a missing or non-object "data" yields a fresh empty
        // JSONObject, never null.
        if ((obj = details.optJSONObject("data")) == null) {
            obj = new JSONObject();
        } else {
            return obj;
        }
        return obj;
    }

    public static String valueOrZero(String s) {
        // isBlank also counts the text "null" in any case, so null, "  " and "NULL" all become
        // "0".
        if(isBlank(s)) {
            s = "0";
        }

        return s;
    }

    private static void hideSystemUi(Activity activity) {
        try {
            if(activity.getWindow() != null) {
                activity.getWindow().getDecorView().setSystemUiVisibility(
                                // Hide the nav bar and status bar
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_FULLSCREEN
                );
            }
        } catch (Exception e) {e.printStackTrace();}
    }

    // float[] s -> s[0] = height, s[1] = width
    public static float[] getScreenSize(Activity activity, boolean convertToPixels) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // density converts pixels to dp, e.g. 1920 px tall at density 3.0 gives 640 dp.
        float density  = activity.getResources().getDisplayMetrics().density;
        float dpHeight = outMetrics.heightPixels / density;
        float dpWidth  = outMetrics.widthPixels / density;

        // Either branch returns height at index 0 and width at index 1; true gives raw pixels,
        // false gives dp.
        if(convertToPixels) {
            float[] s = new float[2];
            s[0] = outMetrics.heightPixels;
            s[1] = outMetrics.widthPixels;
            return s;
        }
        float[] s = new float[2];
        s[0] = dpHeight;
        s[1] = dpWidth;

        return s;
    }

    public static void showToast(Context c, String msg) {
        Toast.makeText(c, msg, Toast.LENGTH_SHORT).show();
    }

    public static String getOrEmpty(String[] s, int index) {
        // Returns "" for a null array or an index at or past the end; an element that is itself
        // null is returned as null.
        if(s != null && s.length > index) {
            return s[index];
        } else {
            return "";
        }
    }

    private static void showSystemUi(Activity activity) {
        try {
            if(activity.getWindow() != null) activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } catch (Exception e) {e.printStackTrace();}
    }

    public static boolean isEmptyText(EditText et) {
        // A null field returns false, so only an existing field whose trimmed text is blank or
        // "null" counts as empty.
        return et != null && et.getText() != null && isBlank(et.getText().toString().trim());
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty() || s.equalsIgnoreCase("null");
    }

    public static boolean isEmptyJson(JSONObject j) {
        // Compares the serialized form, so only an object with no keys counts as empty.
        return j == null || j.toString().equals("{}");
    }

    public static boolean isEmptyList(List l) {
        // A list whose only element is null also counts as empty; a list of two nulls does not.
        return l == null || l.isEmpty() || (l.size() == 1 && l.get(0) == null);
    }

    public static void doNothing(Activity activity) {}

    public static void applyFullscreenHeight(Activity activity, View videoView, boolean state) {
        float[] s;
        if(state) {
            // Bars are hidden before measuring so the view height is taken from the full pixel
            // screen height.
            AppUtils.hideSystemUi(activity);

            s = AppUtils.getScreenSize(activity, true);

            // The cast truncates the float pixel height to whole pixels.
            videoView.getLayoutParams().height = (int) s[0];
        } else {
            AppUtils.showSystemUi(activity);

            s = AppUtils.getScreenSize(activity, true);

            // Height is derived from screen width: a width of 1080 px gives (int) 607.5 = 607.
            videoView.getLayoutParams().height = (int) (s[1] * 0.5625);
        }
    }
}
