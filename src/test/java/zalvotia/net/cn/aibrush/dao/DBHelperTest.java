/*
 * Runs DBHelper against a real SQLite file, covering work sessions, reminder rows, maker info, the
 * work state, and upgrades from older schemas. The test registers itself on EventBus only around
 * the inserts whose announcements it counts, and unregisters in finally so that a failure does not
 * leave it subscribed. Each test starts from reopen(app); the upgrade tests first build user.db at
 * an older version, so that reopening meets an older schema.
 */
package zalvotia.net.cn.aibrush.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import zalvotia.net.cn.aibrush.JobsTestBase;
import zalvotia.net.cn.aibrush.bean.AlarmInfo;
import zalvotia.net.cn.aibrush.bean.ManufacturerInfo;
import zalvotia.net.cn.aibrush.bean.UserWorkData;
import zalvotia.net.cn.aibrush.bean.UserWorkState;
import zalvotia.net.cn.aibrush.entity.WorkDataAddedMsgEvent;

public class DBHelperTest extends JobsTestBase {
    /**
     * Collects WorkDataAddedMsgEvent posts while the test is registered.
     */
    private final List<WorkDataAddedMsgEvent> events = new ArrayList<>();

    @Subscribe
    public void onAdded(WorkDataAddedMsgEvent event) {
        events.add(event);
    }

    private static UserWorkData session(String startTime, int workTime) {
        // Address and duration are fixed, and the work time is split evenly between the two sides.
        UserWorkData data = new UserWorkData();
        data.setAddress("AA:BB:CC:DD:EE:FF");
        data.setDuration(7);
        data.setStartTime(startTime);
        data.setWorkTime(workTime);
        data.setLeftBrushTime(workTime / 2);
        data.setRightBrushTime(workTime / 2);
        return data;
    }

    @Test
    public void sessionIsStoredOnceAnnouncedAndCounted() throws Exception {
        DBHelper db = reopen(app);
        EventBus.getDefault().register(this);
        try {
            // Of these three inserts, only the first is stored. The second repeats its start time
            // and does not replace it, and the third, with a work time of 29, is not kept either;
            // only the stored one is announced.
            db.addData(session("2024-05-02 08:00:00", 100));
            db.addData(session("2024-05-02 08:00:00", 120));
            db.addData(session("2024-05-03 21:00:00", 29));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        List<UserWorkData> rows = db.getData();
        assertEquals(1, rows.size());
        assertEquals(100, rows.get(0).getWorkTime().intValue());
        assertEquals(1, events.size());
        assertTrue(events.get(0).isAdded());

        // These are inserted out of order: latest comes from the greatest start time, and getData
        // lists the earliest first.
        db.addData(session("2024-05-01 21:00:00", 90));
        db.addData(session("2024-05-02 21:30:00", 150));
        db.addData(session("2024-05-04 07:59:59", 60));
        UserWorkData latest = db.getLatestData();
        assertEquals("2024-05-04 07:59:59", latest.getStartTime());
        assertEquals(60, latest.getWorkTime().intValue());
        // The same row is the same object within the session, so Home sees no change.
        assertSame(latest, db.getLatestData());
        assertEquals("2024-05-01 21:00:00", db.getData().get(0).getStartTime());

        // With four rows stored, getUsage counts rows that start strictly after the given time,
        // and an empty string counts them all. After the second day's 08:00 row come only that
        // day's 21:30 row and the fourth day's row, giving 2; after the newest row there are none.
        // getUseDays counts distinct days, three here.
        assertEquals(4, db.getUsage(""));
        assertEquals(2, db.getUsage("2024-05-02 08:00:00"));
        assertEquals(0, db.getUsage("2024-05-04 07:59:59"));
        assertEquals(3, db.getUseDays());

        // deleteHistory clears the sessions, leaving no latest row and no day of use.
        db.deleteHistory();
        assertNull(db.getLatestData());
        assertEquals(0, db.getUseDays());
    }

    @Test
    public void alarmRowsAreSwitchedAndListedByTime() throws Exception {
        DBHelper db = reopen(app);
        // The rows are saved out of time order, so the list order below proves sorting by time.
        for (String time : new String[]{"22:30", "08:00", "18:30", "12:30"}) {
            AlarmInfo info = new AlarmInfo();
            info.setEnabled(0);
            info.setTime(time);
            db.saveAlarmInfo(info);
        }
        List<AlarmInfo> all = db.getAlarmInfo(false);
        assertEquals(4, all.size());
        assertEquals("08:00", all.get(0).getTime());
        assertEquals("22:30", all.get(3).getTime());
        assertTrue(db.getAlarmInfo(true).isEmpty());

        // Index 3 is 22:30 and index 1 is 12:30. The second is also moved to 07:15, which then
        // sorts first among the enabled rows, while the full list still has four.
        all.get(3).setEnabled(1);
        db.updateAlarmInfo(all.get(3));
        all.get(1).setEnabled(1);
        all.get(1).setTime("07:15");
        db.updateAlarmInfo(all.get(1));

        List<AlarmInfo> enabled = db.getAlarmInfo(true);
        assertEquals(2, enabled.size());
        assertEquals("07:15", enabled.get(0).getTime());
        assertEquals("22:30", enabled.get(1).getTime());
        assertEquals(4, db.getAlarmInfo(false).size());
    }

    private static ManufacturerInfo maker(String address, int languageId, String name) {
        // Every row from maker shares the same manufacturer and model ids, so lookups by those ids
        // tell rows apart only by language.
        ManufacturerInfo info = new ManufacturerInfo();
        info.setAddress(address);
        info.setManufacturerId("17");
        info.setModelId("1");
        info.setLanguageId(languageId);
        info.setProductName(name);
        info.setAuthImgUrl("http://brand.example/auth.png");
        return info;
    }

    @Test
    public void makerInfoIsFoundByAddressAndLanguage() throws Exception {
        DBHelper db = reopen(app);
        long zhId = db.addManufacturer(maker("AA:01", 1, "zh"));
        long otherId = db.addManufacturer(maker("AA:02", 2, "other"));
        // Each insert of a new address and language gets its own row id.
        assertTrue(zhId != otherId);

        ManufacturerInfo zh = db.getManufacturer("AA:01", 1);
        assertEquals("zh", zh.getProductName());
        assertEquals("http://brand.example/auth.png", zh.getAuthImgUrl());
        assertEquals(zhId, zh.getId().longValue());

        // No row in that language: a blank copy keeping the row id, to be fetched again.
        ManufacturerInfo en = db.getManufacturer("AA:01", 2);
        assertEquals(zhId, en.getId().longValue());
        assertEquals("17", en.getManufacturerId());
        assertNull(en.getProductName());
        assertFalse(en.getIsUpdate());
        // An address with no row at all gives null rather than a blank copy. The three-argument
        // lookup finds a row by manufacturer id, model id and language.
        assertNull(db.getManufacturer("AA:03", 1));
        assertEquals("other", db.getManufacturer("17", "1", 2).getProductName());

        // Address and language already stored: the row is updated, not added.
        zh.setIsUpdate(true);
        zh.setBuyUrl("http://brand.example/buy");
        assertEquals(zhId, db.addManufacturer(zh));
        // The row is read back through reopen(app), so the check does not depend on the object
        // passed to addManufacturer.
        ManufacturerInfo updated = reopen(app).getManufacturer("AA:01", 1);
        assertTrue(updated.getIsUpdate());
        assertEquals("http://brand.example/buy", updated.getBuyUrl());

        db = reopen(app);
        // Deleting by address and language leaves the other address's row in place.
        db.deleteManufacturer("AA:01", 1);
        assertNull(db.getManufacturer("AA:01", 1));
        assertEquals("other", db.getManufacturer("AA:02", 2).getProductName());
    }

    @Test
    public void workStateIsReplacedNotAdded() throws Exception {
        DBHelper db = reopen(app);
        assertNull(db.getState());
        // The second add replaces the first, so getState returns the second's mode, preset and
        // duration.
        db.addState(new UserWorkState(null, "AA:01", 2, 0, 1, 1, 7));
        db.addState(new UserWorkState(null, "AA:01", 5, 3, 0, 0, 13));
        UserWorkState state = db.getState();
        assertEquals(5, state.getMode().intValue());
        assertEquals(3, state.getPresetId().intValue());
        assertEquals(13, state.getDuration().intValue());
        db.deleteState();
        assertNull(db.getState());
    }

    /** user.db as a version before 4 left it, with the tables that version 4 keeps as they were. */
    private SQLiteDatabase oldDatabase() {
        // The three tables are created with greenDAO's own DDL, because the current schema keeps
        // them unchanged. The database is returned open so a test can add rows and set its version
        // before closing it.
        SQLiteDatabase old = app.openOrCreateDatabase("user.db", Context.MODE_PRIVATE, null);
        StandardDatabase oldDb = new StandardDatabase(old);
        UserWorkStateDao.createTable(oldDb, false);
        UserWorkDataDao.createTable(oldDb, false);
        AlarmInfoDao.createTable(oldDb, false);
        return old;
    }

    @Test
    public void versionThreeDatabaseIsUpgradedKeepingItsRows() throws Exception {
        SQLiteDatabase old = oldDatabase();
        // This MANUFACTURER_INFO has no language or auth image column. After the upgrade, the row
        // is found under language 1 with its manufacturer id, its update flag reads false, and a
        // new insert can store an auth image url.
        old.execSQL("CREATE TABLE \"MANUFACTURER_INFO\" (\"_id\" INTEGER PRIMARY KEY ,\"ADDRESS\" TEXT,"
                + "\"MANUFACTURER_ID\" TEXT,\"MODEL_ID\" TEXT,\"IS_UPDATE\" INTEGER NOT NULL,"
                + "\"ABOUT_US_URL\" TEXT,\"BUY_URL\" TEXT,\"PRODUCT_NAME\" TEXT);");
        old.execSQL("INSERT INTO MANUFACTURER_INFO (ADDRESS, MANUFACTURER_ID, MODEL_ID, IS_UPDATE)"
                + " VALUES (?, ?, ?, ?)", new Object[]{"AA:01", "17", "1", 1});
        // The version is set and the file closed before reopening, so DBHelper opens it as an
        // older database.
        old.setVersion(3);
        old.close();

        DBHelper db = reopen(app);
        ManufacturerInfo kept = db.getManufacturer("AA:01", 1);
        assertEquals("17", kept.getManufacturerId());
        assertFalse(kept.getIsUpdate());
        db.addManufacturer(maker("AA:01", 1, "zh"));
        assertEquals("http://brand.example/auth.png", db.getManufacturer("AA:01", 1).getAuthImgUrl());
    }

    @Test
    public void versionTwoDatabaseGetsTheMakerTableKeepingItsRows() throws Exception {
        SQLiteDatabase old = oldDatabase();
        // Version 2 had no maker table: the enabled alarm must survive, and the table must exist
        // afterwards.
        old.execSQL("INSERT INTO ALARM_INFO (TIME, ENABLED) VALUES (?, ?)", new Object[]{"08:00", 1});
        old.setVersion(2);
        old.close();

        DBHelper db = reopen(app);
        assertEquals("08:00", db.getAlarmInfo(true).get(0).getTime());
        db.addManufacturer(maker("AA:01", 1, "zh"));
        assertEquals("http://brand.example/auth.png", db.getManufacturer("AA:01", 1).getAuthImgUrl());
    }
}
