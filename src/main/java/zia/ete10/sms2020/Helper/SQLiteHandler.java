/*
 * Keeps the signed-in user's details in a local SQLite table named "user". addUser inserts a row,
 * getUserDetails reads one row into a map keyed id, name, email, token and teacher_id, and
 * deleteUsers empties the table. Each method opens its own database handle and closes it before
 * returning. On a version change onUpgrade drops and recreates the table, so stored rows are lost.
 */
package zia.ete10.sms2020.Helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.HashMap;

public class SQLiteHandler extends SQLiteOpenHelper {

    private static final String TAG = SQLiteHandler.class.getSimpleName();

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "SchoolManagement";

    // Login table name
    private static final String TABLE_USER = "user";

    // Login Table Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_USERID = "userid";
    private static final String KEY_NAME = "name";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_TEACHER_ID="teacher_id";


    public SQLiteHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order is id, userid, name, email, token, teacher_id. getUserDetails reads by
        // position 1 to 5, so reordering these columns changes which value lands under each map
        // key. Declared INTEGER PRIMARY KEY, the id column is filled automatically by SQLite.
        String String_Create_User_Table = "CREATE TABLE " + TABLE_USER + "("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_USERID + " TEXT,"
                + KEY_NAME + " TEXT,"
                + KEY_EMAIL + " TEXT,"
                + KEY_TOKEN + " TEXT"
                + ","+KEY_TEACHER_ID+" TEXT"+")";
        db.execSQL(String_Create_User_Table);

        Log.d(TAG, "Database tables created");
        Log.d(TAG, String_Create_User_Table);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);

        // Create tables again
        onCreate(db);
    }

    /**
     * Storing user details in database
     * */
    public void addUser(String id, String name, String email, String token,String teacher_id) {
        // Earlier rows are not removed here, so repeated calls add more rows; only deleteUsers
        // clears them.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_USERID, id); // id(user_id)
        values.put(KEY_NAME, name); // Name
        values.put(KEY_EMAIL, email); // Email
        values.put(KEY_TOKEN, token); // Token
        values.put(KEY_TEACHER_ID,teacher_id); //teacher_id

        // Inserting Row
        long rowId = db.insert(TABLE_USER, null, values);
        db.close(); // Closing database connection

        Log.d(TAG, "New user inserted into sqlite: " + rowId);
    }

    /**
     * Getting user data from database
     * */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        String selectQuery = "SELECT  * FROM " + TABLE_USER;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Move to first row
        cursor.moveToFirst();
        // On an empty table the map stays empty, so each get on it returns null.
        if (cursor.getCount() > 0) {
            // The map key "id" holds the userid column (position 1), not the table's primary key.
            user.put("id", cursor.getString(1));
            user.put("name", cursor.getString(2));
            user.put("email", cursor.getString(3));
            user.put("token", cursor.getString(4));
            user.put("teacher_id",cursor.getString(5));
        }
        cursor.close();
        db.close();
        // return user
        // The token is a secret, so only the user id is logged.
        Log.d(TAG, "Fetching user from Sqlite: " + user.get("id"));

        return user;
    }

    /**
     * Delete all user data
     * */
    public void deleteUsers() {
        // Passing a null where clause to delete removes every row in the table.
        SQLiteDatabase db = this.getWritableDatabase();
        // Delete All Data
        db.delete(TABLE_USER, null, null);
        db.close();

        Log.d(TAG, "Deleted all user info from sqlite");
    }
}
