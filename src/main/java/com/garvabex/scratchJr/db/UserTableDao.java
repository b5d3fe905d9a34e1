/*
 * Declares the insert, delete and single-row read operations on the `user` table.
 */
package com.garvabex.scratchJr.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface UserTableDao {

        // 插入user实体
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void inserts(UserTable tables);

        @Query("DELETE  FROM user WHERE userId =(:userId)")
        void delete(String userId);

        @Query("DELETE  FROM user")
        void deleteAll();

        /**
         * With no ORDER BY, whichever row SQLite returns first is used.
         */
        @Query("SELECT * FROM user limit 1")
        UserTable getUser();
}
