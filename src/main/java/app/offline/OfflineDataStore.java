package app.offline;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zalvaNo.main.app.Utils.OfflineData.StoreProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class OfflineDataStore {

    private String appName;
    public static final int FLAG_SYNC = 0x01;
    public static final int FLAG_PERSIST = 0x01;
    public String[] projection = new String[]{"key", "data"};
    public final ContentResolver resolver;

    /**
     * Writes static fields of StoreProvider, so every instance and the provider share the global
     * value and authority of the last instance constructed.
     */
    public OfflineDataStore(Context context, String appName, int global) {
        resolver = context.getContentResolver();
        this.appName = appName;
        StoreProvider.global = global;
        StoreProvider.authority = "com.zalvaNo.main.app.Utils.OfflineData.StoreProvider";
    }

    private synchronized int insertRow(String appName, String key, byte[] data, int offset, int length, int flags) {
        ContentValues values = new ContentValues();
        values.put("app", appName);
        values.put("key", key);
        values.put("data", data);
        resolver.insert(Uri.parse("content://" + StoreProvider.authority + "/data/appkey/" + appName + "/" + key), values);
        return 1;
    }

    /**
     * Returns insertRow's 1 on success. Returns 0 when anything throws, for example a
     * NotSerializableException from an object graph that is not Serializable.
     */
    private int serializeAndStore(String dataStoreName, String key, Object data) {
        int size = 0;
        try {
            ByteArrayOutputStream byteos = new ByteArrayOutputStream();
            ObjectOutputStream os = new ObjectOutputStream(byteos);
            os.writeObject(data);
            byte[] buff = byteos.toByteArray();
            size = insertRow(dataStoreName, key, buff, 0, buff.length, FLAG_PERSIST | FLAG_SYNC);
        } catch (Throwable r) {
            r.printStackTrace();
        }
        return size;
    }

    private Object readBlob(String dataStoreName, String key) {
        StringBuilder uri = new StringBuilder();
        uri.append("content://").append(StoreProvider.authority).append("/data/appkey/").append(dataStoreName).append('/').append(key);
        // Column 1 of the result is "data", the second entry of projection. A null cursor makes
        // moveToFirst throw, and load catches that and turns it into null.
        Cursor c = resolver.query(Uri.parse(uri.toString()), projection, null, null, null);
        try {
            byte[] blob = null;
            // Reads only the first row and exits; an empty cursor leaves blob null.
            while (c.moveToFirst()) {
                blob = c.getBlob(1);
                break;
            }
            return blob;
        } finally {
            c.close();
        }
    }

    public int save(final String key, final Object data) {
        return serializeAndStore(appName, key, data);
    }

    /**
     * Deletes the row for this app name and key; any exception from the resolver is swallowed.
     */
    public synchronized void remove(String property) {
        try {
            resolver.delete(Uri.parse("content://" + StoreProvider.authority + "/data/appkey/" + appName + "/" + property), null, null);
        } catch (Exception e) {
        }
    }

    public synchronized void clearAll() {
        // This URI stops at /data and names no app or key.
        resolver.delete(Uri.parse("content://" + StoreProvider.authority + "/data"), null, null);
    }


    public Object load(final String key) {
        byte[] data;
        try {
            data = (byte[]) readBlob(appName, key);
        } catch (Exception npe) {
            return null;
        }
        // A missing row and a failed read both give null, the same result as a stored null object.
        if (data == null)
            return null;
        Object o = null;
        ByteArrayInputStream byteis = new ByteArrayInputStream(data);
        ObjectInputStream is = null;
        try {
            is = new ObjectInputStream(byteis);
            // The object's class must be on the classpath; a class or stream mismatch is printed
            // and null is returned.
            o = is.readObject();

        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            try {
                byteis.close();
                if (is != null)
                    is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return o;
    }


}
