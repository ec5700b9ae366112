package com.zalvaNo.main.app.Utils.OfflineData;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

/**
 * The content provider behind app.offline.OfflineDataStore: serialized objects stored per app name
 * and key in a SQLite table.
 * <p>
 * URIs: {@code content://<authority>/data/appkey/<app>/<key>} names one row (insert, query,
 * delete); {@code content://<authority>/data} names every row (delete). Columns: "app", "key",
 * "data" (blob). The URI alone chooses the rows; a selection passed with a call is not used.
 */
public class StoreProvider extends ContentProvider {

    /** The authority the provider is declared under; OfflineDataStore sets it. */
    public static String authority = "com.zalvaNo.main.app.Utils.OfflineData.StoreProvider";
    /** Set by OfflineDataStore from its constructor argument; nothing here depends on it. */
    public static int global;

    private static final String TABLE = "data";
    private static final List<String> COLUMNS = Arrays.asList("app", "key", "data");

    private StoreDatabase database;

    private static final class StoreDatabase extends SQLiteOpenHelper {
        StoreDatabase(Context context) {
            // Version 1 with an empty onUpgrade: raising the version without adding upgrade code
            // leaves the old table as it is.
            super(context, "offline_store.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The (app, key) primary key is what makes CONFLICT_REPLACE in insert overwrite an
            // existing row.
            db.execSQL("CREATE TABLE " + TABLE + " (app TEXT NOT NULL, key TEXT NOT NULL, data BLOB, PRIMARY KEY (app, key))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        database = new StoreDatabase(getContext());
        return true;
    }

    /** The app name and key of a /data/appkey/<app>/<key> URI, or null for /data. */
    private static String[] rowOf(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() == 1 && segments.get(0).equals("data")) {
            return null;
        }
        if (segments.size() >= 4 && segments.get(0).equals("data") && segments.get(1).equals("appkey")) {
            // The remaining segments are joined back with "/", so a key may hold slashes. For
            // example, /data/appkey/a/x/y gives app "a" and key "x/y".
            return new String[]{segments.get(2), TextUtils.join("/", segments.subList(3, segments.size()))};
        }
        // Any other path is rejected, including /data/appkey with fewer than four segments.
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String[] row = rowOf(uri);
        if (row == null) {
            throw new IllegalArgumentException("Insert needs an app and a key: " + uri);
        }
        ContentValues stored = new ContentValues();
        stored.put("app", row[0]);
        stored.put("key", row[1]);
        // Only the "data" entry of values is stored; app and key always come from the URI. Null
        // values store a null blob.
        stored.put("data", values == null ? null : values.getAsByteArray("data"));
        database.getWritableDatabase().insertWithOnConflict(TABLE, null, stored, SQLiteDatabase.CONFLICT_REPLACE);
        // Returns the URI it was given, since it already names the row.
        return uri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] row = rowOf(uri);
        // Projections are limited to the three known columns because they go into the SQL as
        // given.
        String[] columns = projection == null ? COLUMNS.toArray(new String[0]) : projection;
        for (String column : columns) {
            if (!COLUMNS.contains(column)) {
                throw new IllegalArgumentException("Unknown column " + column);
            }
        }
        SQLiteDatabase db = database.getReadableDatabase();
        if (row == null) {
            // /data returns every row of every app.
            return db.query(TABLE, columns, null, null, null, null, null);
        }
        return db.query(TABLE, columns, "app = ? AND key = ?", row, null, null, null);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] row = rowOf(uri);
        SQLiteDatabase db = database.getWritableDatabase();
        if (row == null) {
            // /data removes every row of every app.
            return db.delete(TABLE, null, null);
        }
        return db.delete(TABLE, "app = ? AND key = ?", row);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Rows are replaced by insert");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
