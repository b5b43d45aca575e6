/*
 * Maps UserWorkState objects to rows of the USER_WORK_STATE SQLite table through greenDAO's
 * AbstractDao, with a Long id as the key. The column layout appears in four places that must stay
 * in step: the Properties ordinals, the CREATE TABLE column order, the 1-based bind indexes in
 * bindValues and the 0-based cursor offsets in readEntity. Writes go from entity to statement
 * through bindValues and reads go from cursor to entity through readEntity. After an insert,
 * updateKeyAfterInsert stores the new row id back in the entity. Every column is nullable except
 * the key, and nulls pass through unchanged in both directions.
 */
package zalvotia.net.cn.aibrush.dao;

import zalvotia.net.cn.aibrush.bean.UserWorkState;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_WORK_STATE".
 */
public class UserWorkStateDao extends AbstractDao<UserWorkState, Long> {

    public static final String TABLENAME = "USER_WORK_STATE";

    /**
     * Properties of entity UserWorkState.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key, marked by the true flag, and its column is named "_id" while the
         * others use upper-case names. A new column needs a new ordinal here plus matching changes
         * in createTable, both bindValues methods and both readEntity methods.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Address = new Property(1, String.class, "address", false, "ADDRESS");
        public final static Property Mode = new Property(2, Integer.class, "mode", false, "MODE");
        public final static Property PresetId = new Property(3, Integer.class, "presetId", false, "PRESET_ID");
        public final static Property FreqLevel = new Property(4, Integer.class, "freqLevel", false, "FREQ_LEVEL");
        public final static Property DutyLevel = new Property(5, Integer.class, "dutyLevel", false, "DUTY_LEVEL");
        public final static Property Duration = new Property(6, Integer.class, "duration", false, "DURATION");
    }


    public UserWorkStateDao(DaoConfig config) {
        super(config);
    }

    public UserWorkStateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, which in SQLite is an alias for the rowid, so an insert with
        // no id bound lets SQLite choose the key.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_WORK_STATE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ADDRESS\" TEXT," + // 1: address
                "\"MODE\" INTEGER," + // 2: mode
                "\"PRESET_ID\" INTEGER," + // 3: presetId
                "\"FREQ_LEVEL\" INTEGER," + // 4: freqLevel
                "\"DUTY_LEVEL\" INTEGER," + // 5: dutyLevel
                "\"DURATION\" INTEGER);"); // 6: duration
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_WORK_STATE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserWorkState entity) {
        // Clearing first stops a reused statement from keeping a previous entity's value in a slot
        // this entity leaves null; each skipped slot then binds as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are one higher than the property ordinals, so id (ordinal 0) binds at 1
            // and dutyLevel (ordinal 5) binds at 6.
            stmt.bindLong(1, id);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(2, address);
        }
 
        Integer mode = entity.getMode();
        if (mode != null) {
            stmt.bindLong(3, mode);
        }
 
        Integer presetId = entity.getPresetId();
        if (presetId != null) {
            stmt.bindLong(4, presetId);
        }
 
        Integer freqLevel = entity.getFreqLevel();
        if (freqLevel != null) {
            stmt.bindLong(5, freqLevel);
        }
 
        Integer dutyLevel = entity.getDutyLevel();
        if (dutyLevel != null) {
            stmt.bindLong(6, dutyLevel);
        }
 
        Integer duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(7, duration);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserWorkState entity) {
        // Does the same binding as the DatabaseStatement overload, but for a plain Android
        // SQLiteStatement; change both together when columns change.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(2, address);
        }
 
        Integer mode = entity.getMode();
        if (mode != null) {
            stmt.bindLong(3, mode);
        }
 
        Integer presetId = entity.getPresetId();
        if (presetId != null) {
            stmt.bindLong(4, presetId);
        }
 
        Integer freqLevel = entity.getFreqLevel();
        if (freqLevel != null) {
            stmt.bindLong(5, freqLevel);
        }
 
        Integer dutyLevel = entity.getDutyLevel();
        if (dutyLevel != null) {
            stmt.bindLong(6, dutyLevel);
        }
 
        Integer duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(7, duration);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so with offset 3 the id
        // is read from column 3; a NULL id comes back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserWorkState readEntity(Cursor cursor, int offset) {
        // Argument order must match the UserWorkState constructor, and each isNull check turns a
        // SQL NULL into a Java null instead of a numeric value.
        UserWorkState entity = new UserWorkState( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // address
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // mode
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // presetId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // freqLevel
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // dutyLevel
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // duration
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserWorkState entity, int offset) {
        // Refreshes an existing instance in place with the same column mapping, so anyone holding
        // that reference sees the stored values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddress(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMode(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setPresetId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setFreqLevel(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setDutyLevel(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setDuration(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserWorkState entity, long rowId) {
        // Copies SQLite's new row id into the entity so that later updates or deletes of that
        // object find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserWorkState entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(UserWorkState entity) {
        // A null id marks an entity that has not been inserted yet; unlike getKey, this
        // dereferences the entity, so it must not be null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows rows of this table to be updated in place.
        return true;
    }
    
}
