/*
 * Runs the events table's SQL through Room on the calling thread. The constructor prepares
 * reusable statements: an INSERT OR REPLACE binder that serves both inserts and update, a
 * delete-by-id binder, and shared statements for resetting status and deleting by data key. Every
 * write opens a transaction and ends it in finally, committing only when the statement returns
 * normally. The two row queries bind a limit, map each cursor row into an EventsTable, and close
 * the cursor and release the pooled query in finally.
 */
package com.garvabex.data_track.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EventsTableDao_Impl implements EventsTableDao {
    public final RoomDatabase __db;

    // Shared by inserts and update, so update writes the full row rather than single columns.
    public final EntityInsertionAdapter<EventsTable> __insertionAdapterOfEventsTable;

    public final EntityDeletionOrUpdateAdapter<EventsTable> __deletionAdapterOfEventsTable;

    // Compiled once and handed out by acquire; every user releases it in finally so the next call
    // can reuse it.
    public final SharedSQLiteStatement __preparedStmtOfReset;

    // Single-key delete statement, reused across calls in the same acquire and release pattern as
    // the reset statement.
    public final SharedSQLiteStatement __preparedStmtOfDelete;

    public EventsTableDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfEventsTable = new EntityInsertionAdapter<EventsTable>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a zero id into NULL, so new rows leave the id to the
                // database. Rows read back keep their id, which lets OR REPLACE overwrite the
                // stored row on a key conflict.
                return "INSERT OR REPLACE INTO `events` (`id`,`data_json`,`data_key`,`create_time`,`status`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, EventsTable value) {
                stmt.bindLong(1, value.getId());
                // Null strings are bound as SQL NULL explicitly, because bindString rejects null.
                if (value.getDataJson() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getDataJson());
                }
                if (value.getDataKey() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDataKey());
                }
                stmt.bindLong(4, value.getCreateTime());
                stmt.bindLong(5, value.getStatus());
            }
        };
        this.__deletionAdapterOfEventsTable = new EntityDeletionOrUpdateAdapter<EventsTable>(__db) {
            @Override
            public String createQuery() {
                // Matches rows only by id, so the entity must carry the id it was read with.
                return "DELETE FROM `events` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, EventsTable value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__preparedStmtOfReset = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Moves every row marked as fetched back to waiting, so later getEvents calls can
                // return it again; in SQLite, == is equality.
                final String _query = "UPDATE events SET status= 0 WHERE status ==1";
                return _query;
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Deletes every row whose data_key equals the bound UUID, so duplicates sharing a
                // key all go. A bound NULL matches no row, since = against NULL is never true in
                // SQL.
                final String _query = "DELETE  FROM events WHERE data_key =(?)";
                return _query;
            }
        };
    }

    @Override
    public void inserts(final EventsTable events) {
        __db.assertNotSuspendingTransaction();
        // The insert commits only if setTransactionSuccessful is reached. An exception skips that
        // call, and endTransaction then rolls the work back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfEventsTable.insert(events);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void inserts(final List<EventsTable> list) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The whole list goes into one transaction, so a failure on any row leaves none of the
            // batch inserted.
            __insertionAdapterOfEventsTable.insert(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final EventsTable events) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Update goes through the INSERT OR REPLACE adapter, so the row is written back in
            // full by its id.
            __insertionAdapterOfEventsTable.insert(events);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void reset() {
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction and released in finally after
        // endTransaction, so a failure still returns it for reuse.
        final SupportSQLiteStatement _stmt = __preparedStmtOfReset.acquire();
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns the affected row count, which is discarded here.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfReset.release(_stmt);
        }
    }

    @Override
    public void delete(final String eventUUID) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        if (eventUUID == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, eventUUID);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDelete.release(_stmt);
        }
    }

    @Override
    public void delete(final String[] eventUUIDS) {
        __db.assertNotSuspendingTransaction();
        // The IN list is built per call because its length varies: three UUIDs give DELETE FROM
        // events WHERE data_key in (?,?,?). DBHelper returns before calling this with an empty
        // list.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE  FROM events WHERE data_key in (");
        final int _inputSize = eventUUIDS.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled fresh on each call and not pooled, unlike the single-key delete.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        // Placeholders are 1-based, so the first UUID binds at index 1 and the nth at index n.
        int _argIndex = 1;
        for (String _item : eventUUIDS) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final List<EventsTable> list) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handleMultiple binds each entity's id into the delete-by-id statement in turn, all
            // inside this one transaction.
            __deletionAdapterOfEventsTable.handleMultiple(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<EventsTable> getEvents(int size) {
        // Newest rows come first and status 1 rows are excluded. The limit is bound as a long, for
        // example 75 from DBHelper's refill.
        final String _sql = "SELECT * FROM events WHERE status!=1 ORDER BY create_time DESC LIMIT ?";
        // Takes a pooled query with one argument slot; the release in finally returns it to the
        // pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, size);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up once by name and throw if a column is missing, so a
            // renamed column fails here instead of reading the wrong data.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "data_json");
            final int _cursorIndexOfDataKey = CursorUtil.getColumnIndexOrThrow(_cursor, "data_key");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            // Sized from the cursor's row count, so the list does not grow while rows are read.
            final List<EventsTable> _result = new ArrayList<EventsTable>(_cursor.getCount());
            // An empty result leaves the loop at once and returns an empty list, not null.
            while (_cursor.moveToNext()) {
                final EventsTable _item;
                _item = new EventsTable();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpDataJson;
                // A NULL text column maps to null, not to an empty string; the same holds for
                // data_key below.
                if (_cursor.isNull(_cursorIndexOfDataJson)) {
                    _tmpDataJson = null;
                } else {
                    _tmpDataJson = _cursor.getString(_cursorIndexOfDataJson);
                }
                _item.setDataJson(_tmpDataJson);
                final String _tmpDataKey;
                if (_cursor.isNull(_cursorIndexOfDataKey)) {
                    _tmpDataKey = null;
                } else {
                    _tmpDataKey = _cursor.getString(_cursorIndexOfDataKey);
                }
                _item.setDataKey(_tmpDataKey);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _item.setCreateTime(_tmpCreateTime);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the statement released even if mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<EventsTable> getOldEvents(int size) {
        // Same mapping as getEvents but oldest first. DBHelper picks rows to prune from this, so
        // rows with status 1 never enter its pruning choice.
        final String _sql = "SELECT * FROM events WHERE status!=1 ORDER BY create_time ASC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, size);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "data_json");
            final int _cursorIndexOfDataKey = CursorUtil.getColumnIndexOrThrow(_cursor, "data_key");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final List<EventsTable> _result = new ArrayList<EventsTable>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final EventsTable _item;
                _item = new EventsTable();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpDataJson;
                if (_cursor.isNull(_cursorIndexOfDataJson)) {
                    _tmpDataJson = null;
                } else {
                    _tmpDataJson = _cursor.getString(_cursorIndexOfDataJson);
                }
                _item.setDataJson(_tmpDataJson);
                final String _tmpDataKey;
                if (_cursor.isNull(_cursorIndexOfDataKey)) {
                    _tmpDataKey = null;
                } else {
                    _tmpDataKey = _cursor.getString(_cursorIndexOfDataKey);
                }
                _item.setDataKey(_tmpDataKey);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _item.setCreateTime(_tmpCreateTime);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int getCount() {
        // COUNT(id) counts rows of every status; the fallback 0 covers a cursor with no first row.
        final String _sql = "SELECT COUNT(id) FROM events";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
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

    // Returns an empty list, since these queries use no type converters.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
