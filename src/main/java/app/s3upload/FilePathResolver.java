package app.s3upload;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file path behind a picked file's Uri: the path of a file Uri, or the media store's DATA
 * column of a content Uri, else the Uri's own path.
 */
public class FilePathResolver {

    /**
     * Returns the DATA column when a content Uri has a non-null value there. Otherwise it returns
     * uri.getPath(), which for a content Uri is the Uri's path rather than a file path, and may be
     * null.
     */
    public static String getPath(Context context, Uri uri) {
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst() && cursor.getString(0) != null) {
                        return cursor.getString(0);
                    }
                } finally {
                    // Runs on every path, including the early return above.
                    cursor.close();
                }
            }
        }
        return uri.getPath();
    }
}
