/*
 * Concrete Room database behind AppDatabase. createOpenHelper builds the SQLite helper, whose
 * delegate creates, drops, opens and validates the json and user tables. createInvalidationTracker
 * registers both tables for change tracking. The DAO getters lazily build one DAO each per
 * database. The table definitions here must match the JsonTable and UserTable entities, because
 * onValidateSchema compares the live schema against them every time the database opens.
 */
package com.garvabex.scratchJr.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
    // Lazily created DAO. It is volatile so that a thread seeing it non-null also sees it fully
    // built under the double-checked locking in jsonTableDao.
    private volatile JsonTableDao _jsonTableDao;

    private volatile UserTableDao _userTableDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate version 1 matches the @Database version. The hash arguments at the end are the
        // identity Room compares with room_master_table to detect a schema this code does not
        // describe.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Runs only on first creation. The unique index on url allows at most one cached
                // row per url, so inserting an existing url conflicts instead of adding a
                // duplicate.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `json` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT, `json` TEXT, `time` INTEGER NOT NULL)");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_json_url` ON `json` (`url`)");
                // The unique index on userId likewise allows only one row per user id.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER NOT NULL, `token` TEXT, `phoneNumber` TEXT, `isNewUser` INTEGER NOT NULL)");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_user_userId` ON `user` (`userId`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Records the schema identity so later opens can tell whether the file matches
                // this schema.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '98e2a2d854587b98ca8cdd374bda7a82')");
            }

            // Used by destructive migration: drops both tables, then notifies each registered
            // callback so it can react to the lost data.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `json`");
                _db.execSQL("DROP TABLE IF EXISTS `user`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // Only notifies callbacks; createAllTables has already built the tables by this point.
            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // Keeps the opened database and starts invalidation tracking before notifying
            // callbacks, so callbacks already have a usable database and working change tracking.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Removes full-text sync triggers before any migration. Neither table here is
            // full-text, so this matters only if one is added.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // There is nothing to restore after migration.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // For each table, builds the expected columns, foreign keys and indices and compares
            // them with what TableInfo.read finds in the file. The first mismatch returns failure
            // with both descriptions, and Room then refuses the database.
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsJson = new HashMap<String, TableInfo.Column>(4);
                // Column arguments are name, type, not-null, primary-key position (1 for id, 0 for
                // every other column) and default value (none).
                _columnsJson.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsJson.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsJson.put("json", new TableInfo.Column("json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsJson.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysJson = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesJson = new HashSet<TableInfo.Index>(1);
                _indicesJson.add(new TableInfo.Index("index_json_url", true, Arrays.asList("url")));
                final TableInfo _infoJson = new TableInfo("json", _columnsJson, _foreignKeysJson, _indicesJson);
                final TableInfo _existingJson = TableInfo.read(_db, "json");
                // A mismatch such as a missing url index stops validation here, so the user table
                // is never checked.
                if (!_infoJson.equals(_existingJson)) {
                    return new RoomOpenHelper.ValidationResult(false, "json(com.garvabex.scratchJr.db.JsonTable).\n"
                            + " Expected:\n" + _infoJson + "\n"
                            + " Found:\n" + _existingJson);
                }
                final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(5);
                _columnsUser.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("isNewUser", new TableInfo.Column("isNewUser", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(1);
                _indicesUser.add(new TableInfo.Index("index_user_userId", true, Arrays.asList("userId")));
                final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
                final TableInfo _existingUser = TableInfo.read(_db, "user");
                if (!_infoUser.equals(_existingUser)) {
                    return new RoomOpenHelper.ValidationResult(false, "user(com.garvabex.scratchJr.db.UserTable).\n"
                            + " Expected:\n" + _infoUser + "\n"
                            + " Found:\n" + _existingUser);
                }
                // Reached only when both tables matched.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "98e2a2d854587b98ca8cdd374bda7a82", "98e2a2d854587b98ca8cdd374bda7a82");
        // Takes the database name from the configuration, so the file name given to the builder
        // applies; DBHelper passes scratchJr.db.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The configuration's factory creates the helper, so any factory set on the builder takes
        // effect here.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    // There are no shadow tables or views, and json and user are the tables watched for changes.
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "json", "user");
    }

    @Override
    public void clearAllTables() {
        // Guards against running on the main thread, subject to the builder's main-thread setting.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so either both tables end up empty or neither
            // does.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `json`");
            _db.execSQL("DELETE FROM `user`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint runs and then VACUUM shrinks the
            // file. VACUUM cannot run inside a transaction, so the check skips it while an outer
            // transaction is still open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    // Maps each DAO interface to the type converters its implementation reports.
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(JsonTableDao.class, JsonTableDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(UserTableDao.class, UserTableDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    // Double-checked locking: once the DAO is built, the fast path skips the lock, and the second
    // null check inside the lock stops two racing threads from each creating one.
    @Override
    public JsonTableDao jsonTableDao() {
        if (_jsonTableDao != null) {
            return _jsonTableDao;
        } else {
            synchronized (this) {
                if (_jsonTableDao == null) {
                    _jsonTableDao = new JsonTableDao_Impl(this);
                }
                return _jsonTableDao;
            }
        }
    }

    // Same pattern for the user DAO, sharing this object's lock with jsonTableDao.
    @Override
    public UserTableDao userTableDao() {
        if (_userTableDao != null) {
            return _userTableDao;
        } else {
            synchronized (this) {
                if (_userTableDao == null) {
                    _userTableDao = new UserTableDao_Impl(this);
                }
                return _userTableDao;
            }
        }
    }
}
