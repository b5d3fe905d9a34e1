/*
 * Implements the `user` table operations: replacing inserts, deleting by userId or deleting
 * everything, and reading one user row. Each write runs in its own transaction on the shared
 * RoomDatabase, and the deletes reuse compiled statements that are borrowed and returned around
 * each call. getUser maps the first row into a UserTable, turns the stored integer back into the
 * isNewUser flag, and returns null when the table is empty.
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
 * @Description: 用户信息数据操作
 */
@SuppressWarnings("unchecked")
public final class UserTableDao_Impl implements UserTableDao {
    /**
     * Every method asserts it is not inside a suspending transaction before using this database.
     */
    private final RoomDatabase db;

    private final EntityInsertionAdapter<UserTable> __insertionAdapterOfUserTable;

    private final SharedSQLiteStatement deleteStatement;

    private final SharedSQLiteStatement deleteAllStatement;

    public UserTableDao_Impl(RoomDatabase __db) {
        db = __db;
        __insertionAdapterOfUserTable = new EntityInsertionAdapter<UserTable>(__db) {
            @Override
            public String createQuery() {
                // nullif makes an id of 0 insert as NULL. INSERT OR REPLACE overwrites any row
                // that conflicts on a key instead of failing.
                return "INSERT OR REPLACE INTO `user` (`id`,`userId`,`token`,`phoneNumber`,`isNewUser`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserTable value) {
                stmt.bindLong(1, value.getId());
                // Bind indexes match the column order: 1 id, 2 userId, 3 token, 4 phoneNumber, 5
                // isNewUser.
                stmt.bindLong(2, value.getUserId());
                if (value.getToken() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getToken());
                }
                if (value.getPhoneNumber() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPhoneNumber());
                }
                final int _tmp;
                // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false.
                _tmp = value.isNewUser() ? 1 : 0;
                stmt.bindLong(5, _tmp);
            }
        };
        deleteStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE  FROM user WHERE userId =(?)";
                return _query;
            }
        };
        deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE  FROM user";
                return _query;
            }
        };
    }

    @Override
    public void inserts(final UserTable tables) {
        db.assertNotSuspendingTransaction();
        // If insert throws, the transaction ends without being marked successful and the insert is
        // rolled back.
        db.beginTransaction();
        try {
            __insertionAdapterOfUserTable.insert(tables);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void delete(final String userId) {
        db.assertNotSuspendingTransaction();
        // The shared statement is borrowed here and returned in finally, even when the delete
        // fails.
        final SupportSQLiteStatement _stmt = deleteStatement.acquire();
        int _argIndex = 1;
        // A null userId binds NULL, and `userId = NULL` matches no row, so nothing is deleted.
        if (userId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, userId);
        }
        db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            deleteStatement.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        db.assertNotSuspendingTransaction();
        // This removes every user row, for example to clear the stored login.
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
    public UserTable getUser() {
        final String _sql = "SELECT * FROM user limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
            final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
            final int _cursorIndexOfIsNewUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isNewUser");
            final UserTable _result;
            // Only the first row is mapped. When the table is empty, the result is null.
            if (_cursor.moveToFirst()) {
                _result = new UserTable();
                _result.setId(_cursor.getInt(_cursorIndexOfId));
                _result.setUserId(_cursor.getInt(_cursorIndexOfUserId));
                final String _tmpToken;
                if (_cursor.isNull(_cursorIndexOfToken)) {
                    _tmpToken = null;
                } else {
                    _tmpToken = _cursor.getString(_cursorIndexOfToken);
                }
                _result.setToken(_tmpToken);
                final String _tmpPhoneNumber;
                if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
                    _tmpPhoneNumber = null;
                } else {
                    _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
                }
                _result.setPhoneNumber(_tmpPhoneNumber);
                final boolean _tmpIsNewUser;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsNewUser);
                // Any nonzero stored value reads as true, so 1 gives true and 0 gives false.
                _tmpIsNewUser = _tmp != 0;
                _result.setNewUser(_tmpIsNewUser);
            } else {
                _result = null;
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
