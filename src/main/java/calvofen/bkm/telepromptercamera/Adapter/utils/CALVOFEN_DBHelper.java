/*
 * Keeps the scripts in a single SQLite table of id, title, time and script. There are methods to
 * add a row, change a row's title and script, and delete a row by id. Each call opens the writable
 * database itself.
 */
package calvofen.bkm.telepromptercamera.Adapter.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps the scripts, one row each: id, title, the save time in milliseconds as text, and the
 * script itself.
 */
public class CALVOFEN_DBHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "teleprompter.db";
    public static final String TABLE_NAME = "scripts";
    public static final String COL_ID = "id";
    public static final String COL_TITLE = "title";
    public static final String COL_TIME = "time";
    public static final String COL_SCRIPT = "script";

    public CALVOFEN_DBHelper(Context context) {
        // Version 1. Raising it runs onUpgrade on existing installs.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT ids are not reused after a delete, so an id keeps naming at most one
        // script.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_TITLE + " TEXT, " + COL_TIME + " TEXT, " + COL_SCRIPT + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops every stored script and starts with an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Returns the new row's id, or -1 when the insert fails.
     */
    public long InsertData(String title, String time, String script) {
        ContentValues values = new ContentValues();
        values.put(COL_TITLE, title);
        values.put(COL_TIME, time);
        values.put(COL_SCRIPT, script);
        return getWritableDatabase().insert(TABLE_NAME, null, values);
    }

    /**
     * The time column is left as first saved. The result is true only when a row with that id
     * exists.
     */
    public boolean updateData(int id, String title, String script) {
        ContentValues values = new ContentValues();
        values.put(COL_TITLE, title);
        values.put(COL_SCRIPT, script);
        return getWritableDatabase().update(TABLE_NAME, values, COL_ID + " = ?", new String[]{String.valueOf(id)}) > 0;
    }

    /**
     * Returns the number of rows removed, which is 0 when no row has that id.
     */
    public int DeleteData(int id) {
        return getWritableDatabase().delete(TABLE_NAME, COL_ID + " = ?", new String[]{String.valueOf(id)});
    }
}
