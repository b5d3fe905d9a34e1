/*
 * Names the events table, four of its columns, the database file and its version. The column names
 * match the SQL in EventsTableDao_Impl, and the file name matches the one initDB passes to Room.
 */
package com.garvabex.data_track.db;

public class DBParams {
    public static final String TABLE_EVENTS = "events";

    public static final String KEY_DATA = "data_json";
    public static final String KEY_STATUS = "status";
    public static final String KEY_DATA_KEY = "data_key";
    public static final String KEY_CREATED_TIME = "create_time";


    public static final String DATABASE_NAME = "htdatatrack.db";
    public static final int DATABASE_VERSION = 1;

    public static final int DB_UPDATE_ERROR =-1;
    public static final int DB_OUT_OF_MEMORY_ERROR =-2;

}
