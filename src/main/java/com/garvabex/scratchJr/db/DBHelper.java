/*
 * Process-wide entry point to the Room database in the file scratchJr.db. It is built on the first
 * getInstance call and shared afterwards, with main-thread queries allowed.
 */
package com.garvabex.scratchJr.db;

import androidx.room.Room;

import com.garvabex.scratchJr.base.BaseApplication;

/**
 * App 数据库入口；查询来自界面与主线程回调，故允许主线程查询
 */
public class DBHelper {

    private static volatile DBHelper INSTANCE;

    private final AppDatabase database;

    private DBHelper() {
        database = Room.databaseBuilder(BaseApplication.getContext(), AppDatabase.class, "scratchJr.db")
                .allowMainThreadQueries()
                .build();
    }

    /**
     * Volatile INSTANCE with double-checked locking builds the database once, even when threads
     * race. BaseApplication.getContext must already return a context at that first call.
     */
    public static DBHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (DBHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DBHelper();
                }
            }
        }
        return INSTANCE;
    }

    public JsonTableDao getJsonTable() {
        return database.jsonTableDao();
    }

    public UserTableDao getUserTable() {
        return database.userTableDao();
    }
}
