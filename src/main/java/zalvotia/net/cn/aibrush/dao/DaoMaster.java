/*
 * Defines the greenDAO schema for four entity tables and creates sessions over one database.
 * SCHEMA_VERSION is passed to the open helpers, so the framework calls onCreate for a new file and
 * onUpgrade when the stored version is lower. DevOpenHelper's upgrade creates missing tables or
 * adds the manufacturer columns rather than dropping data. Each DAO class is registered in the
 * constructor so that newSession can build a DaoSession from the resulting config map.
 */
package zalvotia.net.cn.aibrush.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Existing files with a lower stored version go through DevOpenHelper.onUpgrade when they are
     * opened, so a new version needs a matching branch there.
     */
    public static final int SCHEMA_VERSION = 4;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, tables that are already present are skipped, which the upgrade
        // path for versions below 3 relies on.
        UserWorkStateDao.createTable(db, ifNotExists);
        UserWorkDataDao.createTable(db, ifNotExists);
        AlarmInfoDao.createTable(db, ifNotExists);
        ManufacturerInfoDao.createTable(db,ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        UserWorkStateDao.dropTable(db, ifExists);
        UserWorkDataDao.dropTable(db, ifExists);
        AlarmInfoDao.dropTable(db, ifExists);
        ManufacturerInfoDao.dropTable(db,ifExists);
    }

    public static DaoSession newDevSession(Context context, String name) {
        // Opens the named file writable, creating or upgrading it before the session is built.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Each DAO registered here gets an entry in daoConfigMap. DaoSession looks these entries
        // up by class, so an unregistered DAO would make that lookup return null.
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserWorkStateDao.class);
        registerDaoClass(UserWorkDataDao.class);
        registerDaoClass(AlarmInfoDao.class);
        registerDaoClass(ManufacturerInfoDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope lets the session cache loaded entities by key, so loading the same key
        // again returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because onCreate only runs on a file that has no tables yet.
            createAllTables(db, false);
        }
    }

    /**
     * Upgrades the schema in place, keeping the existing tables and data.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // A database older than version 3 gets the missing tables, which are created with the
            // version 4 columns already; a version 3 one gets the columns version 4 adds.
            if (oldVersion < 3) {
                createAllTables(db, true);
            } else if (newVersion == 4) {
                db.execSQL(addColumn("MANUFACTURER_INFO", "START_PAGE_URL", "TEXT"));
                db.execSQL(addColumn("MANUFACTURER_INFO", "INTRODUCE_ONE_URL", "TEXT"));
                db.execSQL(addColumn("MANUFACTURER_INFO", "INTRODUCE_TWO_URL", "TEXT"));
                db.execSQL(addColumn("MANUFACTURER_INFO", "AUTH_IMG_URL", "TEXT"));
                db.execSQL(addColumn("MANUFACTURER_INFO", "LANGUAGE_ID", "INTEGER"));
            }
        }

        private String addColumn(String tableName,String columnName,String columnType){
            // For example, addColumn("MANUFACTURER_INFO", "LANGUAGE_ID", "INTEGER") gives ALTER
            // TABLE MANUFACTURER_INFO ADD LANGUAGE_ID INTEGER.
            return "ALTER TABLE "+ tableName +" ADD "+ columnName +" " + columnType;
        }
    }

}
