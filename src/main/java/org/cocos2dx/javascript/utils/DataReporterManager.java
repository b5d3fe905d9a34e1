/*
 * Owns the single DataReportPresenter and decides when it uploads. The lazily created singleton
 * registers a connectivity receiver and starts a Timer that every 30 seconds merges stored
 * database rows into the pending list and uploads if any are pending. startReport queues an event
 * and uploads only once the size limit is reached, while a connectivity broadcast with a working
 * network uploads whatever the database holds. Release stops both triggers and has the presenter
 * persist unsent events.
 */
package org.cocos2dx.javascript.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.javascript.app.CodingJRApp;
import org.cocos2dx.javascript.greendao.DBManager;
import org.cocos2dx.javascript.reporter.bean.DataReportReqBean;
import org.cocos2dx.javascript.reporter.presenter.DataReportPresenter;

/**
 * 数据上报管理类
 */
public class DataReporterManager {
    private static volatile DataReporterManager mInstance;
    private DataReportPresenter mDataReportPresenter;//数据上报
    /**
     * Milliseconds: 30 * 1000 = 30000, used as both the first delay and the period.
     */
    private int msgIntervalTime = 30 * 1000;
    private NetworkChangeReceiver mNetworkChangeReceiver;

    /**
     * 定时器
     */
    private Timer timer = new Timer();
    /**
     * Runs on the Timer's background thread; passing true merges database rows and uploads as soon
     * as one event is pending.
     */
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            if (mDataReportPresenter != null) {//定时上报待上报数据及数据库中缓存的数据
                mDataReportPresenter.dataReport(true);
            }
        }
    };

    private DataReporterManager() {
        if (mDataReportPresenter == null) {
            mDataReportPresenter = new DataReportPresenter();
        }
        //监听网络连接状态
        registerNetReceiver();
        //定时任务 每30s尝试一次上报
        timer.schedule(task, msgIntervalTime, msgIntervalTime);
    }

    public static DataReporterManager getInstance() {
        // Double-checked locking; the volatile field makes other threads see a fully constructed
        // instance.
        if (mInstance == null) {
            synchronized (DataReporterManager.class) {
                if (mInstance == null) {
                    mInstance = new DataReporterManager();
                }
            }
        }
        return mInstance;
    }

    private void registerNetReceiver() {
        // 动态注册 广播接收者
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        mNetworkChangeReceiver = new NetworkChangeReceiver();
        // Registered on the application context so the receiver does not depend on an Activity's
        // lifetime; Release unregisters it from the same context.
        CodingJRApp.getAppContext().registerReceiver(mNetworkChangeReceiver, filter);
    }

    /**
     * The timer is cancelled before the presenter persists its lists, so no further timed run is
     * scheduled after that point.
     */
    public void Release() {
        CodingJRApp.getAppContext().unregisterReceiver(mNetworkChangeReceiver);
        /**
         * presenter中两个缓存队列里尚未上报的数据 需要存进数据库
         */
        if (timer != null) {
            timer.cancel();
        }
        if (mDataReportPresenter != null) {
            mDataReportPresenter.release();
        }
    }

    /**
     * Counts the rows in the database, the events not yet deleted after a successful upload, and
     * returns 0 when the query gives null.
     */
    public int getReportStoredNum() {
        List<DataReportReqBean> myList = DBManager.getInstance().queryDataReportReqBeanList();
        if (myList == null) {
            return 0;
        }
        return myList.size();
    }


    /**
     * 数据上报
     */
    public synchronized void insertReport(DataReportReqBean dataReportReqBean) {
        mDataReportPresenter.insertReport(dataReportReqBean);
    }

    /**
     * Passing false means only the size threshold applies: the 10th pending event starts an
     * upload, and earlier ones wait for the timer or a network change.
     */
    public synchronized void startReport(DataReportReqBean dataReportReqBean) {
        insertReport(dataReportReqBean);
        /* 待上报数据达到上限条数时整体上报 */
        mDataReportPresenter.dataReport(false);
    }

    /**
     * 检查网络是否连接
     *
     * @param context
     * @return true:ok false:no
     */
    private static boolean checkNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean netState = false;
        if (cm != null) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null && ni.isConnected()) {
                netState = true;
            }
        }
        return netState;
    }

    /**
     * 网络连接改变的广播块
     */
    class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a connected network triggers work; a null or empty database result returns
            // without calling the presenter.
            if (checkNet(context)) {//网络已连接  先读取数据库的缓存 然后再与缓存合并后进行上传
                List<DataReportReqBean> queryLists = DBManager.getInstance().queryDataReportReqBeanList();
                if (queryLists == null || queryLists.size() <= 0) {
                    return;
                }
                mDataReportPresenter.dataReport(queryLists, true);
            }
        }
    }
}
