/*
 * Entry point to the greenDAO schema for DataReportReqBean. It wraps a database, registers the
 * single DAO class under SCHEMA_VERSION, and creates DaoSession objects that read the registered
 * configuration map. The nested OpenHelper creates the table on first open. DevOpenHelper handles
 * any version change by dropping and recreating the table, which discards all stored rows.
 * newDevSession chains helper, master and session for a named database.
 */
package org.cocos2dx.javascript.reporter.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /**
     * The schema has only one table, so creating or dropping all tables is a single delegation to
     * DataReportReqBeanDao with the caller's guard flag.
     */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        DataReportReqBeanDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        DataReportReqBeanDao.dropTable(db, ifExists);
    }

    public static DaoSession newDevSession(Context context, String name) {
        // This path uses DevOpenHelper, so on a schema version change the existing report rows are
        // wiped.
        org.greenrobot.greendao.database.Database db = new DaoMaster.DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // The raw SQLiteDatabase is wrapped in StandardDatabase before it reaches the main constructor.
        this(new StandardDatabase(db));
    }

    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);
        // Registration must happen here, before any newSession call, because DaoSession looks up
        // DataReportReqBeanDao.class in daoConfigMap.
        registerDaoClass(DataReportReqBeanDao.class);
    }

    public DaoSession newSession() {
        // The no-argument form always passes IdentityScopeType.Session; the overload below lets the caller
        // choose another IdentityScopeType value.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // The flag is false, so the CREATE has no IF NOT EXISTS guard and fails if the table
            // is already present.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS keeps the drop from failing on a missing table; onCreate then builds an
            // empty one. oldVersion and newVersion are only logged and never compared.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
