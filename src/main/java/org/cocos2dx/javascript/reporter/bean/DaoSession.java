/*
 * Builds this session's DataReportReqBeanDao from the DaoMaster's config entry for that class,
 * after applying the given IdentityScopeType to it. It then registers the DAO so DataReportReqBean
 * entities are handled by it.
 */
package org.cocos2dx.javascript.reporter.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig dataReportReqBeanDaoConfig;

    private final DataReportReqBeanDao dataReportReqBeanDao;

    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // get returns null, and this line throws NullPointerException, if
        // DataReportReqBeanDao.class was never registered in the map passed by DaoMaster.
        dataReportReqBeanDaoConfig = daoConfigMap.get(DataReportReqBeanDao.class).clone();
        dataReportReqBeanDaoConfig.initIdentityScope(type);

        dataReportReqBeanDao = new DataReportReqBeanDao(dataReportReqBeanDaoConfig, this);

        registerDao(DataReportReqBean.class, dataReportReqBeanDao);
    }

    /**
     * clear delegates to the config object held in the field, which is why the config is kept
     * alongside the DAO.
     */
    public void clear() {
        dataReportReqBeanDaoConfig.clearIdentityScope();
    }

    public DataReportReqBeanDao getDataReportReqBeanDao() {
        return dataReportReqBeanDao;
    }

}
