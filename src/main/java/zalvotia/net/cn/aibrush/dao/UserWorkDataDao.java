/*
 * Maps UserWorkData objects to rows of the USER_WORK_DATA SQLite table for greenDAO's AbstractDao,
 * keyed by the Long id. Properties, createTable, both bindValues overloads and both readEntity
 * methods share one column order, with id first and overPowerTime thirteenth, so adding or moving
 * a column means changing all of them together. On insert the base class fills a statement through
 * bindValues, then hands the new row id to updateKeyAfterInsert, which stores it in the entity.
 * Query results come back through readKey and readEntity.
 */
package zalvotia.net.cn.aibrush.dao;

import zalvotia.net.cn.aibrush.bean.UserWorkData;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_WORK_DATA".
 */
public class UserWorkDataDao extends AbstractDao<UserWorkData, Long> {

    /**
     * Unquoted table name; createTable and dropTable spell it out in quotes instead of using this
     * constant, so a rename has to touch all three.
     */
    public static final String TABLENAME = "USER_WORK_DATA";

    /**
     * Properties of entity UserWorkData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the zero-based column ordinal: readEntity reads column offset plus
         * this number, and bindValues binds parameter this number plus one. Only Id passes true to
         * mark the primary key, and it maps to the column _id rather than an upper-case name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Address = new Property(1, String.class, "address", false, "ADDRESS");
        public final static Property Mode = new Property(2, Integer.class, "mode", false, "MODE");
        public final static Property PresetId = new Property(3, Integer.class, "presetId", false, "PRESET_ID");
        public final static Property FreqLevel = new Property(4, Integer.class, "freqLevel", false, "FREQ_LEVEL");
        public final static Property DutyLevel = new Property(5, Integer.class, "dutyLevel", false, "DUTY_LEVEL");
        public final static Property Duration = new Property(6, Integer.class, "duration", false, "DURATION");
        public final static Property StartTime = new Property(7, String.class, "startTime", false, "START_TIME");
        public final static Property WorkTime = new Property(8, Integer.class, "workTime", false, "WORK_TIME");
        public final static Property LeftBrushTime = new Property(9, Integer.class, "leftBrushTime", false, "LEFT_BRUSH_TIME");
        public final static Property RightBrushTime = new Property(10, Integer.class, "rightBrushTime", false, "RIGHT_BRUSH_TIME");
        public final static Property OverPowerCount = new Property(11, Integer.class, "overPowerCount", false, "OVER_POWER_COUNT");
        public final static Property OverPowerTime = new Property(12, Integer.class, "overPowerTime", false, "OVER_POWER_TIME");
    }

    /**
     * Builds the DAO from its config alone and passes no DaoSession to the base class.
     */
    public UserWorkDataDao(DaoConfig config) {
        super(config);
    }

    public UserWorkDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Example: createTable(db, true) runs CREATE TABLE IF NOT EXISTS "USER_WORK_DATA" (...),
        // which does nothing if the table exists; with false the prefix is empty and SQLite raises
        // an error on an existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, so SQLite treats it as the rowid and fills it in when an
        // insert leaves it NULL; every other column allows NULL, matching the entity's nullable
        // wrapper types.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_WORK_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ADDRESS\" TEXT," + // 1: address
                "\"MODE\" INTEGER," + // 2: mode
                "\"PRESET_ID\" INTEGER," + // 3: presetId
                "\"FREQ_LEVEL\" INTEGER," + // 4: freqLevel
                "\"DUTY_LEVEL\" INTEGER," + // 5: dutyLevel
                "\"DURATION\" INTEGER," + // 6: duration
                "\"START_TIME\" TEXT," + // 7: startTime
                "\"WORK_TIME\" INTEGER," + // 8: workTime
                "\"LEFT_BRUSH_TIME\" INTEGER," + // 9: leftBrushTime
                "\"RIGHT_BRUSH_TIME\" INTEGER," + // 10: rightBrushTime
                "\"OVER_POWER_COUNT\" INTEGER," + // 11: overPowerCount
                "\"OVER_POWER_TIME\" INTEGER);"); // 12: overPowerTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Example: dropTable(db, true) runs DROP TABLE IF EXISTS "USER_WORK_DATA"; with false
        // SQLite raises an error when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_WORK_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserWorkData entity) {
        // A statement can be reused from one entity to the next, so bindings are cleared first;
        // otherwise a field that is null now would keep the previous entity's value, whereas an
        // unbound parameter goes in as NULL.
        stmt.clearBindings();

        // With a null id, parameter 1 stays NULL, so SQLite picks the row id, which
        // updateKeyAfterInsert then stores in the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(2, address);
        }

        // Integer fields go through bindLong, widening each int to SQLite's 64-bit integer;
        // readEntity narrows them back with getInt.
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

        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(8, startTime);
        }

        Integer workTime = entity.getWorkTime();
        if (workTime != null) {
            stmt.bindLong(9, workTime);
        }

        Integer leftBrushTime = entity.getLeftBrushTime();
        if (leftBrushTime != null) {
            stmt.bindLong(10, leftBrushTime);
        }

        Integer rightBrushTime = entity.getRightBrushTime();
        if (rightBrushTime != null) {
            stmt.bindLong(11, rightBrushTime);
        }

        Integer overPowerCount = entity.getOverPowerCount();
        if (overPowerCount != null) {
            stmt.bindLong(12, overPowerCount);
        }

        Integer overPowerTime = entity.getOverPowerTime();
        if (overPowerTime != null) {
            stmt.bindLong(13, overPowerTime);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload above, for a plain Android SQLiteStatement;
     * its parameter numbers must stay equal to that overload and to createTable's column order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserWorkData entity) {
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

        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(8, startTime);
        }

        Integer workTime = entity.getWorkTime();
        if (workTime != null) {
            stmt.bindLong(9, workTime);
        }

        Integer leftBrushTime = entity.getLeftBrushTime();
        if (leftBrushTime != null) {
            stmt.bindLong(10, leftBrushTime);
        }

        Integer rightBrushTime = entity.getRightBrushTime();
        if (rightBrushTime != null) {
            stmt.bindLong(11, rightBrushTime);
        }

        Integer overPowerCount = entity.getOverPowerCount();
        if (overPowerCount != null) {
            stmt.bindLong(12, overPowerCount);
        }

        Integer overPowerTime = entity.getOverPowerTime();
        if (overPowerTime != null) {
            stmt.bindLong(13, overPowerTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this table's slice of the row; a NULL there gives a null
        // key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserWorkData readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor row, so with offset 5 the id
        // comes from column 5 and overPowerTime from column 17. Each NULL column becomes null
        // rather than the 0 that getLong or getInt would return, and the arguments follow the
        // constructor's parameter order.
        UserWorkData entity = new UserWorkData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // address
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // mode
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // presetId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // freqLevel
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // dutyLevel
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // duration
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // startTime
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // workTime
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // leftBrushTime
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // rightBrushTime
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // overPowerCount
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12) // overPowerTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserWorkData entity, int offset) {
        // Refills an existing entity in place, using the same column mapping and null handling as
        // the readEntity that builds a new one; the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddress(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMode(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setPresetId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setFreqLevel(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setDutyLevel(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setDuration(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setStartTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setWorkTime(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setLeftBrushTime(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setRightBrushTime(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setOverPowerCount(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setOverPowerTime(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserWorkData entity, long rowId) {
        // rowId is the id SQLite gave the new row; storing it keeps the entity's key matched to
        // its row, so later updates and deletes by key find it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserWorkData entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserWorkData entity) {
        // True once an id is present, whether it was set before the insert or stored afterwards by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run updates on these entities by their key.
        return true;
    }
}
