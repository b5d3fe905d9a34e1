/*
 * Builds this session's DataReportReqBeanDao from the DaoMaster's config entry for that class,
 * after applying the given d_2 value to it. It then registers the DAO so DataReportReqBean
 * entities are handled by it.
 */
package org.cocos2dx.javascript.reporter.bean;

import java.util.Map;

import org.greenrobot.greendao.b.d_2;
import org.greenrobot.greendao.c.a_2;
import org.greenrobot.greendao.c_2;

public class DaoSession extends c_2 {

    private final a_2 dataReportReqBeanDaoConfig;

    private final DataReportReqBeanDao dataReportReqBeanDao;

    public DaoSession(org.greenrobot.greendao.database.a_2 db, d_2 type, Map<Class<? extends org.greenrobot.greendao.a_2<?, ?>>, a_2> daoConfigMap) {
        super(db);

        // get returns null, and this line throws NullPointerException, if
        // DataReportReqBeanDao.class was never registered in the map passed by DaoMaster.
        dataReportReqBeanDaoConfig = daoConfigMap.get(DataReportReqBeanDao.class).a();
        dataReportReqBeanDaoConfig.a(type);

        dataReportReqBeanDao = new DataReportReqBeanDao(dataReportReqBeanDaoConfig, this);

        registerDao(DataReportReqBean.class, dataReportReqBeanDao);
    }

    /**
     * clear delegates to the config object held in the field, which is why the config is kept
     * alongside the DAO.
     */
    public void clear() {
        dataReportReqBeanDaoConfig.c();
    }

    public DataReportReqBeanDao getDataReportReqBeanDao() {
        return dataReportReqBeanDao;
    }

}
