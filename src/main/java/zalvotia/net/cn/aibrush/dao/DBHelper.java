/*
 * Gives the whole app one shared entry point to the local greenDAO database file "user.db", using
 * four DAOs from a single session: a single-row work state, brushing session records keyed by
 * start time, alarms, and per-language manufacturer entries. getInstance must be called first; it
 * builds the session once, and later calls reuse it. Work records are filtered by duration and
 * deduplicated by start time before insertion, and each successful insert is announced on the
 * default EventBus. Manufacturer entries are matched by address plus language, with a fallback to
 * another language's entry for the same address.
 */
package zalvotia.net.cn.aibrush.dao;

import zalvotia.net.cn.aibrush.bean.AlarmInfo;
import zalvotia.net.cn.aibrush.bean.ManufacturerInfo;
import zalvotia.net.cn.aibrush.bean.UserWorkData;
import zalvotia.net.cn.aibrush.bean.UserWorkState;
import zalvotia.net.cn.aibrush.entity.WorkDataAddedMsgEvent;
import zalvotia.net.cn.aibrush.utils.Config;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;

public class DBHelper {
    private static volatile DBHelper instance;
    private DaoSession session;

    private UserWorkStateDao stateDao;
    private UserWorkDataDao dataDao;
    private AlarmInfoDao alarmDao;
    private ManufacturerInfoDao manufacturerDao;

    /**
     * Opens the database writable here, so any table creation or schema upgrade in DaoMaster runs
     * during the first getInstance call.
     */
    private DBHelper(Context context) {
        session = getDaoSession(context);

        dataDao = session.getUserWorkDataDao();
        stateDao = session.getUserWorkStateDao();
        alarmDao = session.getAlarmInfoDao();
        manufacturerDao = session.getManufacturerInfoDao();
    }

    /**
     * 单例模式.
     *
     * @param context 上下文
     * @return DBHelper
     */
    public synchronized static DBHelper getInstance(Context context) {
        // The Context from the first call is the one used to open the database; contexts passed in
        // later calls are ignored.
        if (instance == null) {
            synchronized (DBHelper.class) {
                if (instance == null)
                    instance = new DBHelper(context);
            }
        }
        return instance;
    }

    private DaoMaster getDaoMaster(Context context) {
        DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context, "user.db", null);
        return new DaoMaster(helper.getWritableDatabase());
    }

    private DaoSession getDaoSession(Context context) {
        return getDaoMaster(context).newSession();
    }

    /**
     * Counts every row of the state table, not rows matching the argument, so this is true
     * whenever any state is stored.
     */
    public boolean isStateAdded(UserWorkState state) {
        return stateDao.queryBuilder().buildCount().count() > 0;
    }

    public void addState(UserWorkState state) {
        if (!isStateAdded(state)) {
            stateDao.insertWithoutSettingPk(state);
        } else {
            // Clearing before inserting keeps the table at one row, which getState relies on:
            // unique() returns that row, or null when the table is empty, and would throw on two
            // rows.
            stateDao.deleteAll();
            stateDao.insertWithoutSettingPk(state);
        }
    }

    public UserWorkState getState() {
        return stateDao.queryBuilder().unique();
    }

    public void deleteState() {
        stateDao.deleteAll();
    }

    public boolean isDataAdded(UserWorkData data) {
        QueryBuilder<UserWorkData> builder = dataDao.queryBuilder();
        builder.where(UserWorkDataDao.Properties.StartTime.eq(data.getStartTime()));
        return builder.buildCount().count() > 0;
    }

    public void addData(UserWorkData data) {
        // Records whose work time is below Config.MIN_BRUSH_TIME are dropped without any event
        // being posted.
        if (data.getWorkTime() < Config.MIN_BRUSH_TIME)
            return;

        // Start time is the duplicate key, so sending a session again with the same start time
        // inserts nothing and posts nothing.
        if (!isDataAdded(data)) {
            dataDao.insertWithoutSettingPk(data);
            EventBus.getDefault().post(new WorkDataAddedMsgEvent(true));
        }
    }

    public List<UserWorkData> getData() {
        return dataDao.queryBuilder().orderAsc(UserWorkDataDao.Properties.StartTime).list();
    }

    public int getUsage(String startData) {
        // A null or empty argument counts every record. Otherwise only records whose start time
        // text sorts strictly after startData are counted, so a record starting exactly at
        // startData is left out.
        if (TextUtils.isEmpty(startData)) {
            return dataDao.queryBuilder().list().size();
        }
        return dataDao.queryBuilder()
                .where(UserWorkDataDao.Properties.StartTime.gt(startData))
                .list().size();
    }

    public int getUseDays() {
        List<UserWorkData> list = dataDao.loadAll();
        List<String> dayList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            // The day is the text before the first space of the start time. For example, three
            // records with prefixes d1, d1 and d2 give 2 days; a start time with no space counts
            // as its whole string.
            String[] realData = list.get(i).getStartTime().split(" ");
            if (!dayList.contains(realData[0])) {
                dayList.add(realData[0]);
            }
        }

        return dayList.size();
    }

    public UserWorkData getLatestData() {
        QueryBuilder<UserWorkData> builder = dataDao.queryBuilder();
        // Descending order with limit 1 gives the newest record, or null when the table is empty.
        builder.orderDesc(UserWorkDataDao.Properties.StartTime).limit(1);

        return builder.unique();
    }

    public void deleteHistory() {
        dataDao.deleteAll();
    }

    public void saveAlarmInfo(AlarmInfo info) {
        alarmDao.insertWithoutSettingPk(info);
    }

    public void updateAlarmInfo(AlarmInfo info) {
        alarmDao.update(info);
    }

    public List<AlarmInfo> getAlarmInfo(boolean isUse) {
        QueryBuilder<AlarmInfo> builder = alarmDao.queryBuilder();
        // When isUse is true, only alarms whose Enabled column equals 1 are returned; when it is
        // false, every alarm is returned. Both cases are sorted by time, ascending.
        if (isUse) {
            builder.where(AlarmInfoDao.Properties.Enabled.eq(1));
        }

        builder.orderAsc(AlarmInfoDao.Properties.Time);
        return builder.list();
    }

    private boolean isManufacturerAdd(ManufacturerInfo info) {
        QueryBuilder<ManufacturerInfo> builder = manufacturerDao.queryBuilder();
        // Address and language together identify an entry, so one address can have one row per
        // language.
        builder.where(ManufacturerInfoDao.Properties.Address.eq(info.getAddress()),
                ManufacturerInfoDao.Properties.LanguageId.eq(info.getLanguageId()));

        return builder.buildCount().count() > 0;
    }

    public long addManufacturer(ManufacturerInfo info) {
        // On insert, returns the new row id. On a match, update writes by info's own key, so the
        // caller must have set info's id to that of the stored row, and that id is what is
        // returned.
        if (!isManufacturerAdd(info)) {
            return manufacturerDao.insertWithoutSettingPk(info);
        } else {
            manufacturerDao.update(info);
            return info.getId();
        }
    }

    public ManufacturerInfo getManufacturer(String manufacturerId, String modelId, Integer languageId) {
        QueryBuilder<ManufacturerInfo> builder = manufacturerDao.queryBuilder();
        builder.where(ManufacturerInfoDao.Properties.ManufacturerId.eq(manufacturerId),
                ManufacturerInfoDao.Properties.ModelId.eq(modelId),
                ManufacturerInfoDao.Properties.LanguageId.eq(languageId));

        return builder.unique();
    }

    public ManufacturerInfo getManufacturer(String address, Integer languageId) {
        QueryBuilder<ManufacturerInfo> builder = manufacturerDao.queryBuilder();
        builder.where(ManufacturerInfoDao.Properties.Address.eq(address));

        List<ManufacturerInfo> list = builder.list();

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // languageId must be non-null whenever rows exist for the address, because equals
                // is called on it.
                if (languageId.equals(list.get(i).getLanguageId())) {
                    return list.get(i);
                }
            }

            // When no row has the requested language, returns an unsaved object that copies the
            // first row's ids and address, has isUpdate set to false, and has no language or URL
            // fields copied.
            ManufacturerInfo info = list.get(0);
            ManufacturerInfo newInfo = new ManufacturerInfo();
            newInfo.setManufacturerId(info.getManufacturerId());
            newInfo.setModelId(info.getModelId());
            newInfo.setAddress(address);
            newInfo.setIsUpdate(false);
            newInfo.setId(info.getId());
            return newInfo;
        } else {
            return null;
        }
    }

    public void deleteManufacturer(String address, Integer languageId) {
        // When no row matches the language, the lookup's fallback carries the first row's id, so
        // the delete removes that row instead.
        ManufacturerInfo info = getManufacturer(address, languageId);
        if (info != null) {
            manufacturerDao.delete(info);
        }
    }
}
