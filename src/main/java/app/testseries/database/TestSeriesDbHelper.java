/*
 * Stores response strings under integer keys in one SQLite table, TestData, with the columns _id,
 * id and response. Any version change, up or down, drops the table and recreates it empty, so
 * stored rows are lost. Each method opens the database itself through SQLiteOpenHelper.
 */
package app.testseries.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TestSeriesDbHelper extends SQLiteOpenHelper {

    public TestSeriesDbHelper(Context context) {
        super(context, "TestSeries.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE TestData (_id INTEGER PRIMARY KEY,id TEXT,response TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db,int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS TestData");
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Routing downgrades through onUpgrade avoids the exception SQLiteOpenHelper throws on
        // downgrade by default.
        onUpgrade(db, oldVersion, newVersion);
    }

    public boolean insertResponse (Integer id, String questionId, String response) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // Because _id is supplied explicitly, inserting a key that already exists fails, and
        // db.insert reports that by returning -1 rather than throwing.
        contentValues.put("_id",id);
        contentValues.put("id", questionId);
        contentValues.put("response", response);
        db.insert("TestData", null, contentValues);
        return true;
    }

    public boolean updateResponse (Integer id, String questionId, String response) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("_id", id);
        contentValues.put("id", questionId);
        contentValues.put("response", response);
        db.update("TestData", contentValues, "_id= ? ", new String[] { Integer.toString(id) } );
        return true;
    }

    public Integer deleteResponse (String response) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The argument is matched against _id, and the returned count is 0 when no row matches.
        return db.delete("TestData", "_id = ? ",new String[] { response });
    }

    public Cursor getResponse(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The caller must close the returned Cursor, which holds at most one row because _id is
        // the primary key.
        Cursor res =  db.rawQuery( "select * from TestData where _id="+id, null );
        return res;
    }
}
