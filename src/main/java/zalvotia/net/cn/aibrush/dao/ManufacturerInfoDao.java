package zalvotia.net.cn.aibrush.dao;

import zalvotia.net.cn.aibrush.bean.ManufacturerInfo;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MANUFACTURER_INFO". The last five columns are the ones
 * DaoMaster.DevOpenHelper adds when it upgrades a version 3 database to version 4.
 */
public class ManufacturerInfoDao extends AbstractDao<ManufacturerInfo, Long> {

    public static final String TABLENAME = "MANUFACTURER_INFO";

    /**
     * Properties of entity ManufacturerInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Address = new Property(1, String.class, "address", false, "ADDRESS");
        public final static Property ManufacturerId = new Property(2, String.class, "manufacturerId", false, "MANUFACTURER_ID");
        public final static Property ModelId = new Property(3, String.class, "modelId", false, "MODEL_ID");
        public final static Property IsUpdate = new Property(4, boolean.class, "isUpdate", false, "IS_UPDATE");
        public final static Property AboutUsUrl = new Property(5, String.class, "aboutUsUrl", false, "ABOUT_US_URL");
        public final static Property BuyUrl = new Property(6, String.class, "buyUrl", false, "BUY_URL");
        public final static Property ProductName = new Property(7, String.class, "productName", false, "PRODUCT_NAME");
        public final static Property StartPageUrl = new Property(8, String.class, "startPageUrl", false, "START_PAGE_URL");
        public final static Property IntroduceOneUrl = new Property(9, String.class, "introduceOneUrl", false, "INTRODUCE_ONE_URL");
        public final static Property IntroduceTwoUrl = new Property(10, String.class, "introduceTwoUrl", false, "INTRODUCE_TWO_URL");
        public final static Property AuthImgUrl = new Property(11, String.class, "authImgUrl", false, "AUTH_IMG_URL");
        public final static Property LanguageId = new Property(12, Integer.class, "languageId", false, "LANGUAGE_ID");
    }

    public ManufacturerInfoDao(DaoConfig config) {
        super(config);
    }

    public ManufacturerInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MANUFACTURER_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ADDRESS\" TEXT," + // 1: address
                "\"MANUFACTURER_ID\" TEXT," + // 2: manufacturerId
                "\"MODEL_ID\" TEXT," + // 3: modelId
                "\"IS_UPDATE\" INTEGER NOT NULL," + // 4: isUpdate
                "\"ABOUT_US_URL\" TEXT," + // 5: aboutUsUrl
                "\"BUY_URL\" TEXT," + // 6: buyUrl
                "\"PRODUCT_NAME\" TEXT," + // 7: productName
                "\"START_PAGE_URL\" TEXT," + // 8: startPageUrl
                "\"INTRODUCE_ONE_URL\" TEXT," + // 9: introduceOneUrl
                "\"INTRODUCE_TWO_URL\" TEXT," + // 10: introduceTwoUrl
                "\"AUTH_IMG_URL\" TEXT," + // 11: authImgUrl
                "\"LANGUAGE_ID\" INTEGER);"); // 12: languageId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MANUFACTURER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ManufacturerInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(2, address);
        }

        String manufacturerId = entity.getManufacturerId();
        if (manufacturerId != null) {
            stmt.bindString(3, manufacturerId);
        }

        String modelId = entity.getModelId();
        if (modelId != null) {
            stmt.bindString(4, modelId);
        }
        stmt.bindLong(5, entity.getIsUpdate() ? 1L: 0L);

        String aboutUsUrl = entity.getAboutUsUrl();
        if (aboutUsUrl != null) {
            stmt.bindString(6, aboutUsUrl);
        }

        String buyUrl = entity.getBuyUrl();
        if (buyUrl != null) {
            stmt.bindString(7, buyUrl);
        }

        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(8, productName);
        }

        String startPageUrl = entity.getStartPageUrl();
        if (startPageUrl != null) {
            stmt.bindString(9, startPageUrl);
        }

        String introduceOneUrl = entity.getIntroduceOneUrl();
        if (introduceOneUrl != null) {
            stmt.bindString(10, introduceOneUrl);
        }

        String introduceTwoUrl = entity.getIntroduceTwoUrl();
        if (introduceTwoUrl != null) {
            stmt.bindString(11, introduceTwoUrl);
        }

        String authImgUrl = entity.getAuthImgUrl();
        if (authImgUrl != null) {
            stmt.bindString(12, authImgUrl);
        }

        Integer languageId = entity.getLanguageId();
        if (languageId != null) {
            stmt.bindLong(13, languageId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ManufacturerInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(2, address);
        }

        String manufacturerId = entity.getManufacturerId();
        if (manufacturerId != null) {
            stmt.bindString(3, manufacturerId);
        }

        String modelId = entity.getModelId();
        if (modelId != null) {
            stmt.bindString(4, modelId);
        }
        stmt.bindLong(5, entity.getIsUpdate() ? 1L: 0L);

        String aboutUsUrl = entity.getAboutUsUrl();
        if (aboutUsUrl != null) {
            stmt.bindString(6, aboutUsUrl);
        }

        String buyUrl = entity.getBuyUrl();
        if (buyUrl != null) {
            stmt.bindString(7, buyUrl);
        }

        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(8, productName);
        }

        String startPageUrl = entity.getStartPageUrl();
        if (startPageUrl != null) {
            stmt.bindString(9, startPageUrl);
        }

        String introduceOneUrl = entity.getIntroduceOneUrl();
        if (introduceOneUrl != null) {
            stmt.bindString(10, introduceOneUrl);
        }

        String introduceTwoUrl = entity.getIntroduceTwoUrl();
        if (introduceTwoUrl != null) {
            stmt.bindString(11, introduceTwoUrl);
        }

        String authImgUrl = entity.getAuthImgUrl();
        if (authImgUrl != null) {
            stmt.bindString(12, authImgUrl);
        }

        Integer languageId = entity.getLanguageId();
        if (languageId != null) {
            stmt.bindLong(13, languageId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ManufacturerInfo readEntity(Cursor cursor, int offset) {
        ManufacturerInfo entity = new ManufacturerInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // address
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // manufacturerId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // modelId
            cursor.getShort(offset + 4) != 0, // isUpdate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // aboutUsUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // buyUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // productName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // startPageUrl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // introduceOneUrl
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // introduceTwoUrl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // authImgUrl
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12) // languageId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ManufacturerInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAddress(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setManufacturerId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setModelId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsUpdate(cursor.getShort(offset + 4) != 0);
        entity.setAboutUsUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBuyUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setProductName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStartPageUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIntroduceOneUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIntroduceTwoUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAuthImgUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLanguageId(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(ManufacturerInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ManufacturerInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ManufacturerInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
