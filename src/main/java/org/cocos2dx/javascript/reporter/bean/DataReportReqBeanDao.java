/*
 * Maps DataReportReqBean to the DATA_REPORT_REQ_BEAN table, with an autoincrement _id key in
 * column 0 and CONTENT text in column 1. Static createTable and dropTable issue the DDL that
 * DaoMaster calls. The bind methods write entity fields into statement parameters 1 and 2, and the
 * read methods take them from cursor positions offset and offset+1. updateKeyAfterInsert copies
 * the new row id back into the entity.
 */
package org.cocos2dx.javascript.reporter.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

public class DataReportReqBeanDao extends AbstractDao<DataReportReqBean, Long> {

    public static final String TABLENAME = "DATA_REPORT_REQ_BEAN";

    public static class Properties {
        /**
         * Ordinals 0 and 1 match the column order in createTable and the cursor offsets in readKey
         * and readEntity, so all of them must change together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
    }


    public DataReportReqBeanDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public DataReportReqBeanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DATA_REPORT_REQ_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONTENT\" TEXT);"); // 1: content
    }

    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DATA_REPORT_REQ_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DataReportReqBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so the AUTOINCREMENT column assigns the key on insert.
            stmt.bindLong(1, id.longValue());
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DataReportReqBean entity) {
        // Bindings are cleared first so that a null id or content leaves its parameter unbound,
        // which SQLite treats as NULL, instead of reusing the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Position offset + 0 is the _id column; a NULL there yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(DataReportReqBean entity, long rowId) {
        // Writes the generated row id into the entity so it carries its key after insert; for
        // example, the first insert into a new table gets id 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DataReportReqBean entity) {
        // A null entity gives a null key instead of throwing; hasKey below has no such guard.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DataReportReqBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public DataReportReqBean readEntity(Cursor cursor, int offset) {
        // Both columns are read relative to offset, so the entity's columns may start at any
        // position in the cursor row.
        DataReportReqBean entity = new DataReportReqBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // content
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DataReportReqBean entity, int offset) {
        // Overwrites both fields of an existing instance, setting them to null when the columns
        // are NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
}
