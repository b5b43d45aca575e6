/*
 * Holds one DAO per entity table for a single greenDAO session, all sharing the session's
 * database. The constructor takes the per-class configs that DaoMaster registered, copies them,
 * and gives each copy an identity scope of the requested type. It then builds the DAOs and maps
 * each entity class to its DAO so the session's generic operations can find it. clear empties
 * those identity scopes.
 */
package zalvotia.net.cn.aibrush.dao;

import zalvotia.net.cn.aibrush.bean.AlarmInfo;
import zalvotia.net.cn.aibrush.bean.ManufacturerInfo;
import zalvotia.net.cn.aibrush.bean.UserWorkData;
import zalvotia.net.cn.aibrush.bean.UserWorkState;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userWorkStateDaoConfig;
    private final DaoConfig userWorkDataDaoConfig;
    private final DaoConfig alarmInfoDaoConfig;
    private final DaoConfig manufacturerInfoDaoConfig;

    private final UserWorkStateDao userWorkStateDao;
    private final UserWorkDataDao userWorkDataDao;
    private final AlarmInfoDao alarmInfoDao;
    private final ManufacturerInfoDao manufacturerInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity cache separate from other sessions made from the
        // same map. get returns null for a DAO class that DaoMaster did not register, and the
        // clone call would then fail.
        userWorkStateDaoConfig = daoConfigMap.get(UserWorkStateDao.class).clone();
        userWorkStateDaoConfig.initIdentityScope(type);

        userWorkDataDaoConfig = daoConfigMap.get(UserWorkDataDao.class).clone();
        userWorkDataDaoConfig.initIdentityScope(type);

        alarmInfoDaoConfig = daoConfigMap.get(AlarmInfoDao.class).clone();
        alarmInfoDaoConfig.initIdentityScope(type);

        manufacturerInfoDaoConfig = daoConfigMap.get(ManufacturerInfoDao.class).clone();
        manufacturerInfoDaoConfig.initIdentityScope(type);

        // Built only after their configs are scoped, since each DAO receives its config here.
        userWorkStateDao = new UserWorkStateDao(userWorkStateDaoConfig, this);
        userWorkDataDao = new UserWorkDataDao(userWorkDataDaoConfig, this);
        alarmInfoDao = new AlarmInfoDao(alarmInfoDaoConfig, this);
        manufacturerInfoDao = new ManufacturerInfoDao(manufacturerInfoDaoConfig,this);

        // Registration lets the base session's generic insert, load and delete route an entity to
        // the DAO for its class.
        registerDao(UserWorkState.class, userWorkStateDao);
        registerDao(UserWorkData.class, userWorkDataDao);
        registerDao(AlarmInfo.class, alarmInfoDao);
        registerDao(ManufacturerInfo.class,manufacturerInfoDao);
    }

    public void clear() {
        // Empties each entity cache so later loads read rows from the database again; the stored
        // data itself is unchanged.
        userWorkStateDaoConfig.clearIdentityScope();
        userWorkDataDaoConfig.clearIdentityScope();
        alarmInfoDaoConfig.clearIdentityScope();
        manufacturerInfoDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the same DAO instance on every call for the life of the session.
     */
    public UserWorkStateDao getUserWorkStateDao() {
        return userWorkStateDao;
    }

    public UserWorkDataDao getUserWorkDataDao() {
        return userWorkDataDao;
    }

    public AlarmInfoDao getAlarmInfoDao() {
        return alarmInfoDao;
    }

    public ManufacturerInfoDao getManufacturerInfoDao() {
        return manufacturerInfoDao;
    }
}
