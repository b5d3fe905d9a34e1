/*
 * Room database with the json and user entities at schema version 1. Each abstract getter returns
 * the data access object for one table.
 */
package com.garvabex.scratchJr.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * App 本地数据库：接口缓存(json)与当前用户(user)
 */
@Database(entities = {JsonTable.class, UserTable.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public abstract JsonTableDao jsonTableDao();

    public abstract UserTableDao userTableDao();
}
