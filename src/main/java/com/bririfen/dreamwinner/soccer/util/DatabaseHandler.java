/*
 * Stores favourite contents in a local SQLite table, one row per Content with its id as primary
 * key and seven text columns. AddtoFavorite writes a row, getAllData and getFavRow read rows back
 * into Content objects by column position, and RemoveFav deletes by name. The nested
 * DatabaseManager enum holds one shared helper and an open writable connection tracked by a closed
 * flag.
 */
package com.bririfen.dreamwinner.soccer.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bririfen.dreamwinner.soccer.entity.Content;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "AddtoFav";
    /**
     * Raising this makes the framework call onUpgrade, which drops the table, so stored favourites
     * are lost.
     */
    private static final int DATABASE_VERSION = 1;

    // Table Name
    private static final String TABLE_NAME = "Favorite";
    private static final String KEY_ID = "id";
    private static final String KEY_CONTENT_NAME = "contentname";
    private static final String KEY_CONTENT_PATH = "contentpath";
    private static final String KEY_CONTENT_CATEGORY = "contentcategory";
    private static final String KEY_CONTENT_TYPE = "contenttype";
    private static final String KEY_CONTENT_MP3PATH = "contentmp3path";
    private static final String KEY_CONTENT_IMAGE = "contentimage";
    private static final String KEY_CONTENT_TEMPLATE = "contenttemplate";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order here fixes the cursor indices 0 to 7 that getAllData and getFavRow read, so
        // any new column has to be appended and both readers updated.
        String CREATE_FAV_TABLE = "CREATE TABLE " + TABLE_NAME + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_CONTENT_NAME + " TEXT," + KEY_CONTENT_PATH + " TEXT," + KEY_CONTENT_CATEGORY + " TEXT,"
                + KEY_CONTENT_TYPE + " TEXT," + KEY_CONTENT_MP3PATH + " TEXT," + KEY_CONTENT_IMAGE + " TEXT"
                + "," + KEY_CONTENT_TEMPLATE + " TEXT" + ")";
        db.execSQL(CREATE_FAV_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public void AddtoFavorite(Content cont) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The id comes from the Content rather than being generated; an id already present breaks
        // the primary-key constraint, and SQLiteDatabase.insert then returns -1 instead of
        // throwing, leaving the table unchanged.
        values.put(KEY_ID, cont.getId());
        values.put(KEY_CONTENT_NAME, cont.getName());
        values.put(KEY_CONTENT_PATH, cont.getPath());
        values.put(KEY_CONTENT_CATEGORY, cont.getCategory());
        values.put(KEY_CONTENT_TYPE, cont.getType());
        values.put(KEY_CONTENT_MP3PATH, cont.getPathMp3());
        values.put(KEY_CONTENT_IMAGE, cont.getContentImage());
        values.put(KEY_CONTENT_TEMPLATE, cont.getContentTemplate());
        db.insert(TABLE_NAME, null, values);
        db.close();
    }

    public ArrayList<Object> getAllData() {
        ArrayList<Object> array_list = new ArrayList<Object>();

        SQLiteDatabase db = this.getWritableDatabase();
        // SELECT * returns columns in table order, so index 0 is id and 7 is template; an empty
        // table skips the loop and yields an empty list.
        Cursor res = db.rawQuery("SELECT * FROM " + TABLE_NAME, null);
        if (res.moveToFirst()){
            do{
                Content getcontent = new Content();
                // The id column is read as a string and parsed back to an int.
                getcontent.setId(Integer.parseInt(res.getString(0)));
                getcontent.setName(res.getString(1));
                getcontent.setPath(res.getString(2));
                getcontent.setCategory(res.getString(3));
                getcontent.setType(res.getString(4));
                getcontent.setPathMp3(res.getString(5));
                getcontent.setContentImage(res.getString(6));
                getcontent.setContentTemplate(res.getString(7));
                array_list.add(getcontent);
            }while (res.moveToNext());
        }
        res.close();
        return array_list;
    }

    public List<Content> getFavRow(int i) {
        List<Content> favlist = new ArrayList<>();
        // Because id is the primary key, the returned list holds at most one Content.
        String selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE " + KEY_ID + "=" + "'" + i + "'";
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()){
            do{
                Content favcont = new Content();
                favcont.setId(Integer.parseInt(cursor.getString(0)));
                favcont.setName(cursor.getString(1));
                favcont.setPath(cursor.getString(2));
                favcont.setCategory(cursor.getString(3));
                favcont.setType(cursor.getString(4));
                favcont.setPathMp3(cursor.getString(5));
                favcont.setContentImage(cursor.getString(6));
                favcont.setContentTemplate(cursor.getString(7));
                favlist.add(favcont);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return favlist;
    }

    public void RemoveFav(String contentname) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Matches by name, not id, so every row with that name is removed.
        db.delete(TABLE_NAME, KEY_CONTENT_NAME + " = ?", new String[] { contentname });
        db.close();
    }

    /**
     * Enum singleton whose INSTANCE holds the helper and connection for the whole process;
     * isDbClosed starts true so the first init opens a connection.
     */
    public enum DatabaseManager {
        INSTANCE;
        DatabaseHandler dbHelper;
        private SQLiteDatabase db;
        private boolean isDbClosed = true;

        /**
         * Each call builds a new helper, but a connection is opened only while the flag reads
         * closed; a second init without closeDatabase keeps the first connection.
         */
        public void init(Context context) {
            dbHelper = new DatabaseHandler(context);
            if (isDbClosed) {
                isDbClosed = false;
                db = dbHelper.getWritableDatabase();
            }
        }

        public boolean isDatabaseClosed() {
            return isDbClosed;
        }

        public void closeDatabase() {
            // Does nothing when already closed or never opened; setting the flag lets a later init
            // open a fresh connection.
            if (!isDbClosed && db != null) {
                isDbClosed = true;
                db.close();
                dbHelper.close();
            }
        }

    }
}
