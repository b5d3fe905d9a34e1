/*
 * Queues analytics events in memory and uploads them as one JSON array over Retrofit, keeping
 * anything not yet confirmed in the database through DBManager. Callers add events with
 * insertReport and trigger uploads with one of the dataReport overloads, and isShouldReport
 * decides whether a batch goes out. While a request is in flight isReporting is true, so new
 * events go to mReportReqBeanListCached and move into mReportReqBeanList on the next insert
 * outside an upload. DataReportCallback clears isReporting when the call ends and either deletes
 * the sent rows from the database or writes the batch back there for a later attempt.
 */
package org.cocos2dx.javascript.reporter.presenter;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.cocos2dx.javascript.greendao.DBManager;
import org.cocos2dx.javascript.network.base.BasePresenter;
import org.cocos2dx.javascript.network.http.ResponseConverterFactory;
import org.cocos2dx.javascript.reporter.bean.DataReportReqBean;
import org.cocos2dx.javascript.reporter.bean.DataReportResBean;
import org.cocos2dx.javascript.reporter.services.DataReportService;
import org.cocos2dx.javascript.utils.Logger;
import org.cocos2dx.javascript.utils.RetrofitUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

/**
 * 打点数据上报
 */
public class DataReportPresenter extends BasePresenter {
    /**
     * Batch size for size-triggered uploads: with newData false, 9 pending entries wait and the
     * 10th makes isShouldReport return true.
     */
    private final int reportNumLimit = 10;//待上报数据达到该条数时再上报
    /**
     * Copy-on-write lists let release, which is not synchronized, iterate while synchronized
     * methods add or clear. The upload body is built from this list, and the callback empties it
     * when the request ends, except after a success whose first entry has no id.
     */
    private CopyOnWriteArrayList<DataReportReqBean> mReportReqBeanList = new CopyOnWriteArrayList<>();//待上报的list
    private CopyOnWriteArrayList<DataReportReqBean> mReportReqBeanListCached = new CopyOnWriteArrayList<>();//正在上传报告时 如果有数据过来，缓存此处，下次插入数据时转移至待上传列表
    /**
     * Volatile so that a reset made on the callback thread is seen by the next caller of
     * dataReport or insertReport.
     */
    private volatile boolean isReporting = false;//数据上报中 新的报告先缓存到 mReportReqBeanListCached 中

    /**
     * Builds a new Retrofit service on each upload, using the header and timeout client from
     * RetrofitUtil and the project's response converter; reportData itself returns a plain Call.
     */
    private DataReportService createDataReportService() {
        return new Retrofit.Builder().baseUrl("https://datacenter.example/")
                .client(RetrofitUtil.genericClient().build())
                .addConverterFactory(ResponseConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(DataReportService.class);
    }


    /**
     * 上报请求状态判定
     * 上报中不上报；新数据有即上报；否则达到上限条数才上报
     *
     * @param newData
     */
    private synchronized boolean isShouldReport(boolean newData) {
        // Example: while reporting, the result is false whatever the size; with newData true, 1
        // pending entry is enough; with newData false, at least reportNumLimit entries are needed.
        if (isReporting) {
            return false;
        }
        if (newData) {
            if (mReportReqBeanList.size() > 0) {//有数据即上报
                return true;
            }
        }
        return mReportReqBeanList.size() >= reportNumLimit;
    }

    /**
     * Parses each bean's content string as a JSON object and appends it to one array, so two
     * events become a two-element array. Content that is not valid JSON is logged and left out,
     * and a null or empty list yields null so callers skip the request.
     */
    private String transformList(List<DataReportReqBean> dataReportReqBeans) {
        if (dataReportReqBeans == null || dataReportReqBeans.size() <= 0) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObj;
        for (DataReportReqBean dataReportReqBean : dataReportReqBeans) {
            try {
                jsonObj = new JSONObject(dataReportReqBean.getContent());
                jsonArray.put(jsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }


    /**
     * 传入的数据合并进待上报列表后上报
     */
    public synchronized void dataReport(List<DataReportReqBean> needReport, boolean isNewly) {
        // While a request is in flight the passed beans are not merged at all; rows that came from
        // the database stay there for the next timer or network trigger.
        if (isReporting) {
            return;
        }
        if (isNewly) {
            for (DataReportReqBean dataReportReqBean : needReport) {
                // contains relies on DataReportReqBean's equals to skip entries already queued,
                // such as database rows re-read on a second network broadcast.
                if (!mReportReqBeanList.contains(dataReportReqBean)) {
                    mReportReqBeanList.add(dataReportReqBean);
                }
            }
        }
        if (!isShouldReport(isNewly)) {
            return;
        }
        // Set before serializing so that inserts made from here on go to the cached list instead
        // of the batch being sent.
        isReporting = true;
        DataReportService dataReportService = createDataReportService();
        if (dataReportService == null) {
            return;
        }
        String jsonObj = transformList(mReportReqBeanList);
        if (TextUtils.isEmpty(jsonObj)) {
            return;
        }
        // The whole pending list goes out in one request; nothing is removed from
        // mReportReqBeanList until DataReportCallback sees the outcome.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObj);
        Call<DataReportResBean> reportData = dataReportService.reportData(requestBody);
        if (reportData != null) {
            reportData.enqueue(new DataReportCallback());
        }
    }

    /**
     * 新数据+数据库缓存 （定时任务会触发，ShouldReport 判定数据量合适，就行）
     */
    public synchronized void dataReport(boolean isNewly) {
        List<DataReportReqBean> needReport = null;
        // Stored database rows are merged only when isNewly is true and no upload is running; with
        // isNewly false this overload only checks the size threshold against what is already
        // pending.
        if (isNewly && !isReporting) {
            needReport = DBManager.getInstance().queryDataReportReqBeanList();

            //新数据+旧数据
            for (DataReportReqBean dataReportReqBean : needReport) {
                if (!mReportReqBeanList.contains(dataReportReqBean)) {
                    mReportReqBeanList.add(dataReportReqBean);
                }
            }
        }
        if (!isShouldReport(isNewly)) {
            return;
        }
        isReporting = true;
        DataReportService dataReportService = createDataReportService();
        if (dataReportService == null) {
            return;
        }
        String jsonObj = transformList(mReportReqBeanList);
        if (TextUtils.isEmpty(jsonObj)) {
            return;
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObj);
        Call<DataReportResBean> reportData = dataReportService.reportData(requestBody);
        if (reportData != null) {
            reportData.enqueue(new DataReportCallback());
        }
    }

    /**
     * 往待上报列表中添加数据，上报中则先放入缓存
     *
     * @param dataReportReqBean
     */
    public synchronized void insertReport(DataReportReqBean dataReportReqBean) {
        // Events arriving mid-upload are both cached in memory and written to the database, so
        // they survive if the process ends before they join a batch.
        if (isReporting) {//当前请求中先保存进缓存 mReportReqBeanListCached
            if (mReportReqBeanListCached != null) {
                mReportReqBeanListCached.add(dataReportReqBean);
            }
            //同时持久化保存入数据库
            DBManager.getInstance().insertList(dataReportReqBean);
        } else {
            if (mReportReqBeanList == null) {
                return;
            }
            // A bean equal to one already pending is dropped without touching the database.
            if (mReportReqBeanList.contains(dataReportReqBean)) {
                return;
            }
            //1、将mReportReqBeanListCached中的缓存数据 转至mReportReqBeanList 2、清空缓存区域 mReportReqBeanListCached 3、缓存当前上传数据dataReportReqBean至mReportReqBeanList
            if (mReportReqBeanListCached != null && mReportReqBeanListCached.size() > 0) {
                //缓存转至列表
                mReportReqBeanList.addAll(mReportReqBeanListCached);
                //清空缓存区域
                mReportReqBeanListCached.clear();
                //持久化待上传的数据
                DBManager.getInstance().insertList(mReportReqBeanList);
            }
            // The new bean is appended after the moved cache entries and persisted on its own, so
            // pending events also exist as database rows, which the success path later deletes.
            mReportReqBeanList.add(dataReportReqBean);
            //持久化保存进数据库
            DBManager.getInstance().insertList(dataReportReqBean);
            Logger.e("LM", "埋点insert " + mReportReqBeanList.size());
        }
    }

    /**
     * Writes both in-memory lists to the database and empties them so queued events are kept when
     * reporting shuts down; DataReporterManager.Release calls it after cancelling its timer.
     */
    public void release(){
        /**
         * 两个缓存队列中尚未上报的数据 需要存进数据库
         */
        Logger.e("LM","埋点 release");
        if (mReportReqBeanList!= null && mReportReqBeanList.size()>0){
            DBManager.getInstance().insertList(mReportReqBeanList);
            mReportReqBeanList.clear();
        }
        if (mReportReqBeanListCached!= null && mReportReqBeanListCached.size()>0){
            DBManager.getInstance().insertList(mReportReqBeanListCached);
            mReportReqBeanListCached.clear();
        }
    }

    /**
     * Receives the upload result from Retrofit. Every path through onResponse and onFailure ends
     * by setting isReporting to false, which lets the presenter start the next batch.
     */
    public class DataReportCallback implements Callback<DataReportResBean> {
        @Override
        public synchronized void onResponse(Call<DataReportResBean> call, Response<DataReportResBean> response) {
            if (response==null){
                isReporting = false;
                return;
            }
            DataReportResBean responseBean = response.body();
            //如果成功则 删除 mReportReqBeanList 对应的data
            //如果不成功 将 mReportReqBeanList 存进数据库中
            if (responseBean == null) {
                // A response without a parsed body counts as a failure: the batch goes back to the
                // database and the list is emptied, so a later dataReport(true) reads it from
                // there again.
                DBManager.getInstance().insertList(mReportReqBeanList);
                mReportReqBeanList.clear();
                isReporting = false;
                return;
            }
            // Code 0 means the server accepted the batch. The rows are deleted from the database
            // and the list is cleared only when the first entry has an id; otherwise the list is
            // left as it is.
            if (responseBean.getCode() == 0) {//成功
                if (mReportReqBeanList != null && mReportReqBeanList.size() > 0) {
                    Logger.e("LM", "埋点上传 成功 data个数： " + mReportReqBeanList.size());
                    DataReportReqBean temp = mReportReqBeanList.get(0);
                    if (temp != null && temp.getId() != null) {
                        DBManager.getInstance().deleteDataReportReqBean(mReportReqBeanList);
                        mReportReqBeanList.clear();
                    }
                }
            } else {//不成功 数据存入数据库
                DBManager.getInstance().insertList(mReportReqBeanList);
                mReportReqBeanList.clear();
            }
            isReporting = false;
        }

        @Override
        public synchronized void onFailure(Call<DataReportResBean> call, Throwable t) {
            // Network or conversion errors keep the data: the batch is persisted for a later
            // attempt and cleared from memory.
            DBManager.getInstance().insertList(mReportReqBeanList);
            mReportReqBeanList.clear();
            isReporting = false;
        }
    }
}
