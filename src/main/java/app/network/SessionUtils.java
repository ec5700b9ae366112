/*
 * Reacts to a session code returned by the backend: the code "100100", in any letter case, shows a
 * long toast and logs the user out through AppUtils2.logout.
 */
package app.network;

import android.content.Context;
import android.widget.Toast;

import app.ui.util.AppUtils2;

public class SessionUtils {

    public static void handleSessionCode(Context context, String code) {
        if (null != code && code.equalsIgnoreCase("100100")) {
            Toast.makeText(context, "You are already logged in with some other devices, So you are logged out from this device.", Toast.LENGTH_LONG).show();
            AppUtils2.logout(context);
        }
    }

    /**
     * A null code shows nothing. Any other code shows the message as a short toast, and "" +
     * message turns a null message into the text "null".
     */
    public static void handleSessionCodeWithMessage(Context context, String code, String message) {
        if (null != code) {
            if (code.equalsIgnoreCase("100100")) {
                Toast.makeText(context, "You are already logged in with some other devices, So you are logged out from this device.", Toast.LENGTH_LONG).show();
                AppUtils2.logout(context);
            } else {
                Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
