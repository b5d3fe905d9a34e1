/*
 * Opens jsb.sqlite and makes sure the data table exists, with a text key as primary key so each
 * key holds only one value.
 */
package com.garvabex.scratchJr.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 引擎本地存储库(jsb.sqlite)的 data(key,value) 表：IDE作品列表与热更新搜索路径
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "jsb.sqlite";
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS data(key TEXT PRIMARY KEY,value TEXT);");
    }

    /**
     * No upgrade steps are defined, so raising DATABASE_VERSION above 1 would call this empty
     * method and leave the schema unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
