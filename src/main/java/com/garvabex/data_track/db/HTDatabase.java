/*
 * A Room database whose only accessor hands the events DAO to DBHelper.
 */
package com.garvabex.data_track.db;

import androidx.room.RoomDatabase;

/***
 *版本变更时，注意升级的策略
 */
abstract public class HTDatabase extends RoomDatabase {
    abstract public EventsTableDao eventsTableDao();
}
