/*
 * Holds the database name, table names and column names that DbHelper builds its SQL and
 * ContentValues from, plus the integer sync flags stored with chat and match rows. The profile,
 * chat and matches groups each map to one table created in DbHelper.onCreate.
 */
package com.cyritia.datify.LocalDB;

public class DbContract {
    public static final String DATABASE_NAME = "datify_database";
    public static final String CHATTING_TABLE = "chat_messages";

    public static final String PROFILE_ID = "profile_id";
    public static final String PROFILE_FB_ID = "profile_fb_id";
    public static final String PROFILE_FULL_NAME = "profile_full_name";
    public static final String PROFILE_DOB = "profile_dob";
    public static final String PROFILE_EMAIL = "profile_email";
    public static final String PROFILE_PICTURE = "profile_picture";
    public static final String PROFILE_COVER_PHOTO = "profile_cover_photo";
    public static final String PROFILE_GENDER = "profile_gender";
    public static final String PROFILE_LOOKING_FOR = "profile_looking_for";
    public static final String PROFILE_DISTANCE = "profile_distance";
    public static final String PROFILE_ALERTS = "profile_alerts";
    public static final String PROFILE_AGE = "profile_age";

    public static final String PROFILE_EDUCATION = "profile_education";
    public static final String PROFILE_INTEREST = "profile_interest";

    public static final String PROFILE_LATITUDE = "profile_latitude";
    public static final String PROFILE_LONGITUDE = "profile_longitude";

    public static final String PROFILE_HEIGHT = "profile_height";
    public static final String PROFILE_WEIGHT = "profile_weight";
    public static final String PROFILE_ABOUT_ME = "profile_about_me";
    public static final String PROFILE_MARITAL_STATUS = "profile_marital_status";
    public static final String PROFILE_JOB_POSITION = "profile_job_position";

    /**
     * Name of the profile table, whose columns are the PROFILE_ constants above.
     */
    public static final String PROFILE_TABLE = "my_profile";

    /**
     * Becomes the autoincrement primary key of the chat table, and updateLocalDatabase selects
     * rows by it.
     */
    public static final String CHAT_ID = "id";
    public static final String CHAT_FROM_EMAIL_ID = "from_email_id";
    public static final String CHAT_TO_EMAIL_ID = "to_email_id";
    public static final String CHAT_MESSAGE = "chat_text";
    public static final String CHAT_READ_STATUS = "read_status";
    public static final String CHAT_CREATED_DATE = "created_date";
    /**
     * Chat rows store this flag as an integer: readSyncFailedDatas looks for rows still at 0, and
     * updateLocalDatabase sets a row to 1.
     */
    public static final String SYNC_STATUS = "syncstatus";
    public static final int SYNC_STATUS_OK = 1;
    public static final int SYNC_STATUS_FAILED = 0;

    /**
     * A constant string in package-name style; neither table uses it.
     */
    public static final String UI_UPDATE_BROADCASR = "com.cyritia.datify.LocalDB.uiupdatebroadcast";

    /**
     * Matches table: each row pairs two ids with an accept status and its own sync flag, which
     * works like the chat flag.
     */
    public static final String MY_MATCHES_TABLE = "my_matches_table";
    public static final String MM_ID = "mm_id";
    public static final String MM_FROM_ID = "mm_from_id";
    public static final String MM_TO_ID = "mm_to_id";
    public static final String MM_ACCEPT_STATUS = "mm_accept_status";
    /**
     * Declared as a text column in DbHelper, so the int flags are stored there as the strings "1"
     * and "0".
     */
    public static final String MM_SYNC_STATUS = "mm_sync_status";
    /**
     * readSyncFailedMyMatches also uses the literal "0", tied to MM_SYNC_STATUS_FAILED.
     */
    public static final int MM_SYNC_STATUS_OK = 1;
    public static final int MM_SYNC_STATUS_FAILED = 0;
}
