/*
 * Room database implementation for a single events table at schema version 1. createOpenHelper
 * hands a RoomOpenHelper delegate to the configured SQLite helper factory; the delegate creates or
 * drops the table, checks the on-disk schema against the expected columns, and stores the opened
 * database and starts the invalidation tracker before user callbacks run. clearAllTables empties
 * the table off the main thread, and eventsTableDao lazily builds one DAO shared by all callers.
 */
package com.garvabex.data_track.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HTDatabase_Impl extends HTDatabase {
    // Volatile so the unlocked first check in eventsTableDao sees a fully built DAO.
    public volatile EventsTableDao _eventsTableDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate version 1 is the schema version; the two hash strings passed after the delegate
        // are the ones Room compares with the row stored in room_master_table when the database
        // opens.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Column types and NOT NULL flags must match what onValidateSchema expects, or
                // validation fails on the next open.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data_json` TEXT, `data_key` TEXT, `create_time` INTEGER NOT NULL, `status` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash in the single row keyed 42, the row Room reads on later
                // opens.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1b1b29aa4c00150644b55b59fabcf50f')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Used by destructive migration: the table is dropped before being recreated, and
                // each registered callback is told.
                _db.execSQL("DROP TABLE IF EXISTS `events`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Set before internalInitInvalidationTracker and the user callbacks so both work
                // against the open database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes FTS sync triggers before any migration runs.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Column(name, type, notNull, primaryKeyPosition, default, origin): id is the only
                // primary-key column, at position 1, and data_json and data_key are the only
                // nullable columns.
                final HashMap<String, TableInfo.Column> _columnsEvents = new HashMap<String, TableInfo.Column>(5);
                _columnsEvents.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsEvents.put("data_json", new TableInfo.Column("data_json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsEvents.put("data_key", new TableInfo.Column("data_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsEvents.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsEvents.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysEvents = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesEvents = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoEvents = new TableInfo("events", _columnsEvents, _foreignKeysEvents, _indicesEvents);
                // Reads the real table from SQLite; any difference in columns, foreign keys or
                // indices gives a failed result whose message shows both schemas, and opening then
                // fails with it.
                final TableInfo _existingEvents = TableInfo.read(_db, "events");
                if (!_infoEvents.equals(_existingEvents)) {
                    return new RoomOpenHelper.ValidationResult(false, "events(com.garvabex.data_track.db.EventsTable).\n"
                            + " Expected:\n" + _infoEvents + "\n"
                            + " Found:\n" + _existingEvents);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "1b1b29aa4c00150644b55b59fabcf50f", "1b1b29aa4c00150644b55b59fabcf50f");
        // Names the database file by configuration.name and attaches the Room callback built
        // above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No FTS shadow tables and no views, so only changes to events are observed.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "events");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, since the delete and VACUUM can block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs inside Room's transaction; endTransaction in finally commits only if
            // setTransactionSuccessful was reached.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `events`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Checkpointing the write-ahead log first lets VACUUM shrink the database file; VACUUM
            // is skipped while a transaction is still open because SQLite refuses it inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(EventsTableDao.class, EventsTableDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public EventsTableDao eventsTableDao() {
        // Double-checked lazy creation: after the first call no lock is taken, and the inner check
        // under the lock keeps two threads from building two DAOs.
        if (_eventsTableDao != null) {
            return _eventsTableDao;
        } else {
            synchronized (this) {
                if (_eventsTableDao == null) {
                    _eventsTableDao = new EventsTableDao_Impl(this);
                }
                return _eventsTableDao;
            }
        }
    }
}
