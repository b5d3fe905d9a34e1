/*
 * Keeps a local cache of JSON text in the `json` table, one row per url with a `time` value, and
 * serves it back as JsonTable objects. Writes go through one insert adapter and two reusable
 * delete statements, and each write runs inside its own transaction on the shared RoomDatabase.
 * Reads bind their argument, map the first cursor row, and close the cursor and release the query
 * when done. Old entries are trimmed by time through deleteOldData, usually together with getCount
 * to decide how many rows to drop.
 */
package com.garvabex.scratchJr.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

/**
 * @Description: 本地缓存
 */
@SuppressWarnings("unchecked")
public final class JsonTableDao_Impl implements JsonTableDao {
    /**
     * Every method first asserts it is not inside a suspending transaction, then works through
     * this database.
     */
    private final RoomDatabase db;

    private final EntityInsertionAdapter<JsonTable> __insertionAdapterOfJsonTable;

    private final SharedSQLiteStatement deleteAllStatement;

    private final SharedSQLiteStatement deleteOldDataStatement;

    public JsonTableDao_Impl(RoomDatabase __db) {
        db = __db;
        __insertionAdapterOfJsonTable = new EntityInsertionAdapter<JsonTable>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so an unset id is not written as 0. Any row
                // that conflicts on a key is replaced rather than raising an error.
                return "INSERT OR REPLACE INTO `json` (`id`,`url`,`json`,`time`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, JsonTable value) {
                // Bind indexes follow the column list above: 1 id, 2 url, 3 json, 4 time. Null
                // strings are bound as SQL NULL.
                stmt.bindLong(1, value.getId());
                if (value.getUrl() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUrl());
                }
                if (value.getJson() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getJson());
                }
                stmt.bindLong(4, value.getTime());
            }
        };
        deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE  FROM json";
                return _query;
            }
        };
        deleteOldDataStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The subquery picks the ids of the `size` rows with the smallest time. With 10
                // rows and size 3, the three oldest go. Size 0 deletes nothing, and in SQLite a
                // negative LIMIT means no limit, so every row goes.
                final String _query = "DELETE FROM json where id in(select id from json order by time LIMIT ?)";
                return _query;
            }
        };
    }

    @Override
    public void inserts(final JsonTable tables) {
        db.assertNotSuspendingTransaction();
        // If insert throws, setTransactionSuccessful is skipped, and endTransaction in finally
        // rolls the insert back.
        db.beginTransaction();
        try {
            __insertionAdapterOfJsonTable.insert(tables);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        db.assertNotSuspendingTransaction();
        // The compiled statement is borrowed and then returned in finally, so it can be reused
        // even when the delete fails.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public void deleteOldData(final int size) {
        db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteOldDataStatement.acquire();
        int _argIndex = 1;
        // This fills the LIMIT placeholder of the old-data query.
        _stmt.bindLong(_argIndex, size);
        db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            deleteOldDataStatement.release(_stmt);
        }
    }

    @Override
    public JsonTable getJson(final String url) {
        // A null url is bound as NULL, and `url = NULL` is never true in SQL, so that call always
        // returns null.
        final String _sql = "SELECT * FROM json WHERE url=(?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (url == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, url);
        }
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final JsonTable _result;
            // Only the first row is mapped. If several rows share a url, whichever comes first is
            // returned.
            if (_cursor.moveToFirst()) {
                _result = new JsonTable();
                _result.setId(_cursor.getInt(_cursorIndexOfId));
                final String _tmpUrl;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                _result.setUrl(_tmpUrl);
                final String _tmpJson;
                if (_cursor.isNull(_cursorIndexOfJson)) {
                    _tmpJson = null;
                } else {
                    _tmpJson = _cursor.getString(_cursorIndexOfJson);
                }
                _result.setJson(_tmpJson);
                _result.setTime(_cursor.getLong(_cursorIndexOfTime));
            } else {
                // No matching url gives null, not an empty JsonTable.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int getCount() {
        final String _sql = "SELECT COUNT(id) FROM json";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _result;
            // COUNT always yields one row, so the 0 fallback only covers a cursor that has no
            // rows.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * The entity needs no type converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
