/*
 * Builds the app's SQLite schema from the DbContract names and offers insert, query, update and
 * delete helpers for the chat, profile and matches tables. Chat rows and match rows share a sync
 * pattern: they are saved with a flag, rows still at 0 are read back through a cursor, and each
 * row's id is passed to an update method that sets the flag to 1. Profile rows are found and
 * updated by email. Cursors that are returned must be closed by the caller, and upgrading the
 * schema drops every table and its data.
 */
package com.cyritia.datify.LocalDB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Creates the chat, profile and matches tables. Every method except deleteMyMatches works on a
 * database handle passed in by the caller, so opening and closing that handle is the caller's job.
 * deleteMyMatches uses the helper's own handle, which getWritableDatabase() gives every caller of
 * this helper, and leaves it open.
 */
public class DbHelper extends SQLiteOpenHelper {
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs, which wipes all
     * three tables.
     */
    public static final int DATABASE_VERSION = 1;

    /**
     * The sync flag is an integer column, so SQLite compares a bound text argument such as "0"
     * against it as a number.
     */
    public static final String CREATE_TABLE = "create table " + DbContract.CHATTING_TABLE + " ( " + DbContract.CHAT_ID + " integer primary key autoincrement, " + DbContract.CHAT_FROM_EMAIL_ID + " text, " + DbContract.CHAT_TO_EMAIL_ID + " text, "
            + DbContract.CHAT_MESSAGE + " text, " + DbContract.CHAT_READ_STATUS + " text, " + DbContract.CHAT_CREATED_DATE + " text, " + DbContract.SYNC_STATUS + " integer);";

    public static final String DROP_TABLE = "drop table if exists " + DbContract.CHATTING_TABLE;

    /**
     * No column is unique apart from the id, so the same email can appear in several profile rows.
     */
    public static final String CREATE_PROFILE_TABLE = "create table " + DbContract.PROFILE_TABLE + " ( " + DbContract.PROFILE_ID + " integer primary key autoincrement, " + DbContract.PROFILE_FB_ID + " text, " +
            DbContract.PROFILE_FULL_NAME + " text, " + DbContract.PROFILE_DOB + " text, " + DbContract.PROFILE_EMAIL + " text, "+DbContract.PROFILE_LATITUDE+" text, "+DbContract.PROFILE_LONGITUDE+" text, " + DbContract.PROFILE_PICTURE + " text, " + DbContract.PROFILE_GENDER + " text, " + DbContract.PROFILE_LOOKING_FOR +
            " text, " + DbContract.PROFILE_DISTANCE + " text, " + DbContract.PROFILE_ALERTS + " text, " +
            DbContract.PROFILE_HEIGHT + " text, " + DbContract.PROFILE_WEIGHT + " text, " +
            DbContract.PROFILE_ABOUT_ME + " text, " + DbContract.PROFILE_MARITAL_STATUS + " text, " +
            DbContract.PROFILE_JOB_POSITION + " text, " + DbContract.PROFILE_AGE + " text, " +
            DbContract.PROFILE_COVER_PHOTO + " text);";

    public static final String DROP_PROFILE_TABLE = "drop table if exists " + DbContract.PROFILE_TABLE;

    /**
     * Every column except the id is text, so int values put into mm_sync_status are stored as
     * text.
     */
    public static final String CREATE_MY_MATCHES_TABLE = "create table " + DbContract.MY_MATCHES_TABLE + " ( " + DbContract.MM_ID + " integer primary key autoincrement, "
            + DbContract.MM_FROM_ID + " text, " + DbContract.MM_TO_ID + " text, " + DbContract.MM_ACCEPT_STATUS + " text, "
            + DbContract.MM_SYNC_STATUS + " text);";

    public static final String DROP_MY_MATCHES_TABLE = "drop table if exists " + DbContract.MY_MATCHES_TABLE;

    public DbHelper(Context context) {
        // A null factory gives the default cursor type, and the database is opened under
        // DbContract.DATABASE_NAME.
        super(context, DbContract.DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
        db.execSQL(CREATE_PROFILE_TABLE);
        db.execSQL(CREATE_MY_MATCHES_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(DROP_TABLE);
        db.execSQL(DROP_PROFILE_TABLE);
        db.execSQL(DROP_MY_MATCHES_TABLE);
        onCreate(db);
    }

    /**
     * Each call inserts a new row and never checks for an existing row with the same email, so
     * saving twice gives two profiles that readProfileDatas both returns. The result of insert,
     * which is -1 on failure, is ignored.
     */
    public void saveProfileDatabase(SQLiteDatabase sqLiteDatabase, String profile_fb_id, String profile_full_name, String profile_dob,
                                    String profile_email, String profile_latitude, String profile_longitude,
                                    String profile_picture, String profile_gender,
                                    String profile_looking_for, String profile_distance, String profile_alerts,
                                    String profile_height, String profile_weight,
                                    String profile_about_me, String profile_marital_status, String profile_job_position, String profile_age,
                                    String profile_cover_photo) {

        ContentValues contentValues = new ContentValues();
        contentValues.put(DbContract.PROFILE_FB_ID, profile_fb_id);
        contentValues.put(DbContract.PROFILE_FULL_NAME, profile_full_name);
        contentValues.put(DbContract.PROFILE_DOB, profile_dob);
        contentValues.put(DbContract.PROFILE_EMAIL, profile_email);
        contentValues.put(DbContract.PROFILE_LATITUDE, profile_latitude);
        contentValues.put(DbContract.PROFILE_LONGITUDE, profile_longitude);
        contentValues.put(DbContract.PROFILE_PICTURE, profile_picture);
        contentValues.put(DbContract.PROFILE_GENDER, profile_gender);
        contentValues.put(DbContract.PROFILE_LOOKING_FOR, profile_looking_for);
        contentValues.put(DbContract.PROFILE_DISTANCE, profile_distance);
        contentValues.put(DbContract.PROFILE_ALERTS, profile_alerts);
        contentValues.put(DbContract.PROFILE_HEIGHT, profile_height);
        contentValues.put(DbContract.PROFILE_WEIGHT, profile_weight);
        contentValues.put(DbContract.PROFILE_ABOUT_ME, profile_about_me);
        contentValues.put(DbContract.PROFILE_MARITAL_STATUS, profile_marital_status);
        contentValues.put(DbContract.PROFILE_JOB_POSITION, profile_job_position);
        contentValues.put(DbContract.PROFILE_AGE, profile_age);
        contentValues.put(DbContract.PROFILE_COVER_PHOTO, profile_cover_photo);
        sqLiteDatabase.insert(DbContract.PROFILE_TABLE, null, contentValues);
    }

    /**
     * The caller picks sync_status, normally DbContract.SYNC_STATUS_OK or SYNC_STATUS_FAILED. Only
     * rows saved with 0 are returned later by readSyncFailedDatas.
     */
    public void saveToLocalDatabase(SQLiteDatabase db, String from_user_id, String to_user_id, String chat_message,
                                    String read_status, String created_date, int sync_status) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(DbContract.CHAT_FROM_EMAIL_ID, from_user_id);
        contentValues.put(DbContract.CHAT_TO_EMAIL_ID, to_user_id);
        contentValues.put(DbContract.CHAT_MESSAGE, chat_message);
        contentValues.put(DbContract.CHAT_READ_STATUS, read_status);
        contentValues.put(DbContract.CHAT_CREATED_DATE, created_date);
        contentValues.put(DbContract.SYNC_STATUS, sync_status);
        db.insert(DbContract.CHATTING_TABLE, null, contentValues);
    }

    /**
     * SQL gives AND higher precedence than OR, so the selection reads as (from = a AND to = b) OR
     * (from = b AND to = a). With a = "x", b = "y" this returns messages in both directions
     * between x and y. No order is requested, so rows come back in whatever order SQLite picks.
     */
    public Cursor readPersonalUserchat(SQLiteDatabase sqLiteDatabase, String from_email, String to_email) {
        String[] projections = {DbContract.CHAT_ID, DbContract.CHAT_FROM_EMAIL_ID, DbContract.CHAT_TO_EMAIL_ID,
                DbContract.CHAT_MESSAGE, DbContract.CHAT_READ_STATUS, DbContract.CHAT_CREATED_DATE, DbContract.SYNC_STATUS};
        String selection = DbContract.CHAT_FROM_EMAIL_ID + " = ? AND " + DbContract.CHAT_TO_EMAIL_ID + "= ? OR " + DbContract.CHAT_FROM_EMAIL_ID + " = ? AND " + DbContract.CHAT_TO_EMAIL_ID + " = ?";
        String[] selection_args = {from_email, to_email, to_email, from_email};
        return sqLiteDatabase.query(DbContract.CHATTING_TABLE, projections, selection, selection_args, null, null, null);
    }

    /**
     * Returns every row whose email equals the argument exactly. Column indexes in the cursor
     * follow this projection, not the table's creation order: for example PROFILE_PICTURE is index
     * 5 here.
     */
    public Cursor readProfileDatas(SQLiteDatabase sqLiteDatabase, String email) {

        String[] projections = {DbContract.PROFILE_ID, DbContract.PROFILE_FB_ID, DbContract.PROFILE_FULL_NAME,
                DbContract.PROFILE_DOB, DbContract.PROFILE_EMAIL, DbContract.PROFILE_PICTURE,
                DbContract.PROFILE_GENDER, DbContract.PROFILE_LOOKING_FOR,
                DbContract.PROFILE_DISTANCE, DbContract.PROFILE_ALERTS,
                DbContract.PROFILE_AGE, DbContract.PROFILE_COVER_PHOTO,
                DbContract.PROFILE_LATITUDE, DbContract.PROFILE_LONGITUDE,
                DbContract.PROFILE_HEIGHT, DbContract.PROFILE_WEIGHT,
                DbContract.PROFILE_ABOUT_ME, DbContract.PROFILE_MARITAL_STATUS,
                DbContract.PROFILE_JOB_POSITION};

        String selection = DbContract.PROFILE_EMAIL + " = ?";
        String[] selection_args = {email};
        return sqLiteDatabase.query(DbContract.PROFILE_TABLE, projections, selection, selection_args, null, null, null);
    }

    /**
     * Returns the chat rows still flagged DbContract.SYNC_STATUS_FAILED. The integer column makes
     * SQLite compare the bound "0" as the number 0.
     */
    public Cursor readSyncFailedDatas(SQLiteDatabase db) {
        String[] projections = {DbContract.CHAT_ID, DbContract.CHAT_FROM_EMAIL_ID, DbContract.CHAT_TO_EMAIL_ID,
                DbContract.CHAT_MESSAGE, DbContract.CHAT_READ_STATUS, DbContract.CHAT_CREATED_DATE, DbContract.SYNC_STATUS};
        String selection = DbContract.SYNC_STATUS + " = ?";
        String[] selection_args = {"0"};
        return db.query(DbContract.CHATTING_TABLE, projections, selection, selection_args, null, null, null);
    }


    /**
     * Sets the flag of one chat row to SYNC_STATUS_OK, so the next readSyncFailedDatas leaves it
     * out. LIKE without wildcards matches the whole text: "12" matches id 12 but not 112.
     */
    public void updateLocalDatabase(String id, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put(DbContract.SYNC_STATUS, DbContract.SYNC_STATUS_OK);
        String selection = DbContract.CHAT_ID + " LIKE ?";
        String[] selection_args = {id};
        db.update(DbContract.CHATTING_TABLE, values, selection, selection_args);
    }

    /**
     * Only these eight columns change, and the rest of the row keeps its values. The row is chosen
     * by its email. If no row matches, nothing is updated and no row is added.
     */
    public void updateProfileDatas(SQLiteDatabase db, String profile_email, String about_me, String marial_status, String job_position, String weight, String height, String date_of_birth, String age, String gender) {


        ContentValues values = new ContentValues();
        values.put(DbContract.PROFILE_ABOUT_ME, about_me);
        values.put(DbContract.PROFILE_MARITAL_STATUS, marial_status);
        values.put(DbContract.PROFILE_JOB_POSITION, job_position);
        values.put(DbContract.PROFILE_WEIGHT, weight);
        values.put(DbContract.PROFILE_HEIGHT, height);
        values.put(DbContract.PROFILE_DOB, date_of_birth);
        values.put(DbContract.PROFILE_AGE, age);
        values.put(DbContract.PROFILE_GENDER, gender);
        String selection = DbContract.PROFILE_EMAIL + " LIKE ?";
        String[] selection_args = {profile_email};
        db.update(DbContract.PROFILE_TABLE, values, selection, selection_args);
    }

    /**
     * Deletes every row from the chat and profile tables but keeps the tables themselves. The
     * matches table is not touched.
     */
    public void removeLocalDatabase(SQLiteDatabase db) {
        db.delete(DbContract.CHATTING_TABLE, null, null);
        db.delete(DbContract.PROFILE_TABLE, null, null);
    }

    /**
     * The int sync_status goes into a text column, so it is stored as "1" or "0", the form
     * readSyncFailedMyMatches searches for.
     */
    public void saveMyMatches(SQLiteDatabase database, String from_id, String to_id, String accept_status, int sync_status) {
        ContentValues values = new ContentValues();
        values.put(DbContract.MM_FROM_ID, from_id);
        values.put(DbContract.MM_TO_ID, to_id);
        values.put(DbContract.MM_ACCEPT_STATUS, accept_status);
        values.put(DbContract.MM_SYNC_STATUS, sync_status);
        database.insert(DbContract.MY_MATCHES_TABLE, null, values);
    }

    /**
     * Returns the match rows whose stored flag text is "0", that is the rows saved with
     * MM_SYNC_STATUS_FAILED.
     */
    public Cursor readSyncFailedMyMatches(SQLiteDatabase database) {
        Log.e("datify_log", "readSyncFailedMyMatches");
        String[] projections = {DbContract.MM_ID, DbContract.MM_FROM_ID, DbContract.MM_TO_ID,
                DbContract.MM_ACCEPT_STATUS, DbContract.MM_SYNC_STATUS};
        String selection = DbContract.MM_SYNC_STATUS + " = ?";
        String[] args = {"0"};
        return database.query(DbContract.MY_MATCHES_TABLE, projections, selection, args, null, null, null);
    }

    /**
     * Sets one match row's flag to MM_SYNC_STATUS_OK, so readSyncFailedMyMatches no longer returns
     * it. LIKE matches the whole id text, the same way as in updateLocalDatabase.
     */
    public void updateMyMatches(String mm_id, SQLiteDatabase database) {
        ContentValues values = new ContentValues();
        values.put(DbContract.MM_SYNC_STATUS, DbContract.MM_SYNC_STATUS_OK);
        String selection = DbContract.MM_ID + " LIKE ?";
        String[] args = {mm_id};
        database.update(DbContract.MY_MATCHES_TABLE, values, selection, args);
    }

    /**
     * Unlike the other methods, this one gets its writable handle from the helper. Other callers may
     * still be using that same handle, so it stays open.
     */
    public void deleteMyMatches(String mm_id) {
        Log.e("datify_log", "deleteMyMatches");
        SQLiteDatabase database = this.getWritableDatabase();
        // mm_id is an integer primary key, so the text argument is converted and compared as a
        // number. An id with no row deletes nothing.
        String selection = DbContract.MM_ID + " = ?";
        String[] args = {mm_id};
        database.delete(DbContract.MY_MATCHES_TABLE, selection, args);
    }
}
