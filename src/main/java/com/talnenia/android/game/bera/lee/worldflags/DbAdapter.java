/*
 * Stores the game's settings and saved results as name/value text rows in one SQLite table. An
 * inner SQLiteOpenHelper creates the table and seeds its default rows the first time the database
 * is opened. Callers build a DbAdapter with a Context, call open() before any query or update, and
 * call close() when done; every other method uses the SQLiteDatabase that open() stores. Most
 * callers read a row with fetchValue(name) and change it with updateValue(name, value), so each
 * setting is found by its name rather than its row id.
 */
package com.talnenia.android.game.bera.lee.worldflags;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DbAdapter {
	
    public static final String KEY_NAME = "name";
    public static final String KEY_VALUE = "value"; 
    public static final String KEY_ROWID = "_id";
    
    private static final String TAG = "MemoryCardDbAdapter";
    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;
    /**
     * Values are kept as text even when numeric, so callers parse them themselves, for example
     * Integer.valueOf on maxpoint or Double.valueOf on the point rows.
     */
    private static final String DATABASE_CREATE =
        "create table beramc (_id integer primary key autoincrement, "
                + "name text not null, value text not null);";
    
    private static final String DATABASE_NAME = "data";
    private static final String DATABASE_TABLE = "beramc";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing database, which
     * wipes every saved row and reseeds the defaults.
     */
    private static final int DATABASE_VERSION = 2;
    private final Context mCtx;     

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }
        
        /**
         * Runs only when the database file does not exist yet: it builds the table and inserts one
         * row per known setting. The single ContentValues is reused, and each pair of put calls
         * overwrites both keys before the next insert, so each insert adds a new row with its own
         * autoincrement _id. HighScoreList divides the point rows by 1000 for display, so 12000
         * shows as 12.000. It treats worldscore 100+ as no ranking yet. MainMenu reads the empty
         * temp1 as a sign that add4Level has not run on this database.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {        	            
            db.execSQL(DATABASE_CREATE);
            
            ContentValues initialValues_data = new ContentValues();
            initialValues_data.put("name", "maxpoint");
            initialValues_data.put("value", "3");
            db.insert(DATABASE_TABLE,null,initialValues_data);
            
            initialValues_data.put("name", "openbgm");
            initialValues_data.put("value", "0");
            db.insert(DATABASE_TABLE,null,initialValues_data);
            
            initialValues_data.put("name", "openmusic");
            initialValues_data.put("value", "0");
            db.insert(DATABASE_TABLE,null,initialValues_data);
            
            initialValues_data.put("name", "point1");
            initialValues_data.put("value", "12000");
            db.insert(DATABASE_TABLE,null,initialValues_data);
            
            initialValues_data.put("name", "point2");
            initialValues_data.put("value", "20000");
            db.insert(DATABASE_TABLE,null,initialValues_data);
            
            initialValues_data.put("name", "point3");
            initialValues_data.put("value", "30000");
            db.insert(DATABASE_TABLE,null,initialValues_data);
            
            initialValues_data.put("name", "point4");
            initialValues_data.put("value", "40000");
            db.insert(DATABASE_TABLE,null,initialValues_data);
            
            initialValues_data.put("name", "point5");
            initialValues_data.put("value", "70000");
            db.insert(DATABASE_TABLE,null,initialValues_data);
            
            initialValues_data.put("name", "point6");
            initialValues_data.put("value", "110000");
            db.insert(DATABASE_TABLE,null,initialValues_data);
            
            initialValues_data.put("name", "point7");
            initialValues_data.put("value", "130000");
            db.insert(DATABASE_TABLE,null,initialValues_data);
            
            initialValues_data.put("name", "point8");
            initialValues_data.put("value", "160000");
            db.insert(DATABASE_TABLE,null,initialValues_data);
            
            initialValues_data.put("name", "callent");
            initialValues_data.put("value", "200000");
            db.insert(DATABASE_TABLE,null,initialValues_data);
            
            initialValues_data.put("name", "canupdate");
            initialValues_data.put("value", "0");
            db.insert(DATABASE_TABLE,null,initialValues_data);
            
            initialValues_data.put("name", "worldscore");
            initialValues_data.put("value", "100+");
            db.insert(DATABASE_TABLE,null,initialValues_data);
            
            initialValues_data.put("name", "iconsize");
            initialValues_data.put("value", "48");
            db.insert(DATABASE_TABLE,null,initialValues_data);
            
            initialValues_data.put("name", "temp1");
            initialValues_data.put("value", "");
            db.insert(DATABASE_TABLE,null,initialValues_data);
            
            initialValues_data.put("name", "temp2");
            initialValues_data.put("value", "");
            db.insert(DATABASE_TABLE,null,initialValues_data);
            
            initialValues_data.put("name", "temp3");
            initialValues_data.put("value", "");
            db.insert(DATABASE_TABLE,null,initialValues_data);
            
            initialValues_data.put("name", "temp4");
            initialValues_data.put("value", "");
            db.insert(DATABASE_TABLE,null,initialValues_data);
            
            initialValues_data.put("name", "temp5");
            initialValues_data.put("value", "");
            db.insert(DATABASE_TABLE,null,initialValues_data);
            
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Drops the settings table, so onCreate makes it anew with the default rows.
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
            onCreate(db);
        }
    }    

    public DbAdapter(Context ctx) {
        this.mCtx = ctx;
    }
    
    /**
     * Must run before any other data method, since they all use mDb; until then mDb is null and a
     * call throws NullPointerException. getWritableDatabase is what triggers onCreate or onUpgrade
     * when needed.
     */
    public DbAdapter open() throws SQLException {
        mDbHelper = new DatabaseHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }
    
    /**
     * mDbHelper is only set by open(), so calling this before open() throws NullPointerException.
     */
    public void close() {
        mDbHelper.close();
    }
    
    public long createScore(String name, String score) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_NAME, name);
        initialValues.put(KEY_VALUE, score);

        // Returns the new row id, or -1 if SQLite rejects the insert; nothing stops a second row
        // with an existing name.
        return mDb.insert(DATABASE_TABLE, null, initialValues);
    }

    public boolean deleteNote(long rowId) {

        // The id is appended into the where clause as a number; true means at least one row was
        // removed.
        return mDb.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
    }

    public Cursor fetchAllNotes() {

        // Returns every row with all three columns, in no guaranteed order; the caller must close
        // the cursor.
        return mDb.query(DATABASE_TABLE, new String[] {KEY_ROWID, KEY_NAME,
                KEY_VALUE}, null, null, null, null, null);
    }

    public Cursor fetchNote(long rowId) throws SQLException {

        // The cursor is moved to its first row so callers can read at once; when no row matches,
        // moveToFirst returns false and reading a column throws, so an unknown id has to be
        // checked with getCount.
        Cursor mCursor =

                mDb.query(true, DATABASE_TABLE, new String[] {KEY_ROWID,
                        KEY_NAME, KEY_VALUE}, KEY_ROWID + "=" + rowId, null,
                        null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    //按名称查找对应记录。
    public Cursor fetchValue(String keyname) throws SQLException {

        // The name is passed as a bound argument, so any text is matched literally. The distinct
        // flag removes nothing here because _id is in the projection. If two rows share a name,
        // the cursor sits on whichever one SQLite returns first; if none match, the cursor is
        // empty and reading it throws.
        Cursor mCursor =

            mDb.query(true, DATABASE_TABLE, new String[] {KEY_ROWID,
                    KEY_NAME, KEY_VALUE}, KEY_NAME + "=?", new String[] {String.valueOf(keyname)},
                    null, null, null, null);
    if (mCursor != null) {
        mCursor.moveToFirst();
    }
    return mCursor;

    }

    //按行号更新记录的值。
    public boolean updateScore(long rowId, String value) {
        ContentValues args = new ContentValues();
        args.put(KEY_VALUE, value);
        return mDb.update(DATABASE_TABLE, args, KEY_ROWID + "=" + rowId, null) > 0;
    }
    
    //按名称更新对应记录的值。
    public boolean updateValue(String name,String value){
    	ContentValues args = new ContentValues();
        args.put(KEY_VALUE, value);
        // Changes every row with this name, not only the first, and never inserts one, so a
        // missing name just returns false.
        return mDb.update(DATABASE_TABLE, args, KEY_NAME + "=?", new String[] {String.valueOf(name)}) > 0;
    }
    
    //增加4关，总计12关。
    public void add4Level(){
    	// Appends rows point9 to point12 with no check for existing ones, so each call adds
    	// another set; MainMenu guards it with the temp1 flag so it runs once per database. It
    	// goes through mDb, so open() must have been called.
    	ContentValues initialValues_data = new ContentValues();
    	initialValues_data.put("name", "point9");
        initialValues_data.put("value", "60000");
        mDb.insert(DATABASE_TABLE,null,initialValues_data);
        
        initialValues_data.put("name", "point10");
        initialValues_data.put("value", "160000");
        mDb.insert(DATABASE_TABLE,null,initialValues_data);
        
        initialValues_data.put("name", "point11");
        initialValues_data.put("value", "160000");
        mDb.insert(DATABASE_TABLE,null,initialValues_data);
        
        initialValues_data.put("name", "point12");
        initialValues_data.put("value", "160000");
        mDb.insert(DATABASE_TABLE,null,initialValues_data);
    }
}
