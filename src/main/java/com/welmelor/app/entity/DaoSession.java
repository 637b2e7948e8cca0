/*
 * Holds a greenDAO session with a single DAO, for CallRecord. The constructor takes that DAO's
 * config from the map, copies it, sets its identity scope, builds the DAO and registers it against
 * the entity class.
 */
package com.welmelor.app.entity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class  DaoSession extends AbstractDaoSession {

    private final DaoConfig callRecordDaoConfig;

    private final CallRecordDao callRecordDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone lets this session set its own identity scope without changing the config held
        // in the shared map.
        callRecordDaoConfig = daoConfigMap.get(CallRecordDao.class).clone();
        callRecordDaoConfig.initIdentityScope(type);

        callRecordDao = new CallRecordDao(callRecordDaoConfig, this);

        registerDao(CallRecord.class, callRecordDao);
    }

    /**
     * Drops only the cached CallRecord entities; stored rows are untouched.
     */
    public void clear() {
        callRecordDaoConfig.clearIdentityScope();
    }

    public CallRecordDao getCallRecordDao() {
        return callRecordDao;
    }

}
