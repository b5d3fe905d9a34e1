/*
 * Room data-access interface for the "json" table, used as a cache looked up by url, with a row
 * count and an oldest-first trim.
 */
package com.garvabex.scratchJr.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface JsonTableDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void inserts(JsonTable tables);

    @Query("DELETE  FROM json")
    void deleteAll();

    /**
     * Removes the size oldest rows by time; a size above the row count clears the table, and zero
     * removes nothing.
     */
    @Query("DELETE FROM json where id in(select id from json order by time LIMIT (:size))")
    void deleteOldData(int size);

    @Query("SELECT * FROM json WHERE url=(:url)")
    JsonTable getJson(String url);

    @Query("SELECT COUNT(id) FROM json")
    int getCount();
}
