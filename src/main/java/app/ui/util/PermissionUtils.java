/*
 * Maps a few permission kinds to their manifest names and checks a caller's chosen list against
 * what the app already holds, asking the system only for those not yet granted. The answer comes
 * in two steps: the returned boolean says whether work can go on now, and otherwise the activity's
 * permission callback brings the user's choice back under the same request code.
 */
package app.ui.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks for the screens that pick or save files.
 */
public class PermissionUtils {

    /** The permissions the screens ask for, each with its manifest name. */
    public enum PermissionType {
        PERMISSION_READ_EXTERNAL_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE),
        PERMISSION_WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE),
        PERMISSION_AUDIO_RECORDING(Manifest.permission.RECORD_AUDIO),
        PERMISSION_CAMERA(Manifest.permission.CAMERA);

        public final String permission;

        PermissionType(String permission) {
            this.permission = permission;
        }
    }

    /**
     * True when every permission is granted. Otherwise asks for the missing ones with the request
     * code (the answer comes to the activity's onRequestPermissionsResult) and returns false.
     */
    public static boolean checkAndRequestPermissions(Activity activity, List<PermissionType> types, int requestCode) {
        // Collects only the permissions not yet granted; with read storage granted and camera
        // denied, the list holds just the camera name, so only that is requested.
        List<String> missing = new ArrayList<>();
        for (PermissionType type : types) {
            if (ContextCompat.checkSelfPermission(activity, type.permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(type.permission);
            }
        }
        // An empty types list also ends here and returns true without any request.
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }
}
