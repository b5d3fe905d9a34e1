/*
 * Holds the tracking SDK's settings: upload endpoints, flush interval and batch size, network
 * policy, auto-track flags, channel name, and the debug and collection switches. Most setters just
 * store the value. setReportInterval raises the interval to at least 5000 ms, and setFlushBulkSize
 * caps the batch size at 50. HTDataReportManage reads the interval and batch size through
 * HTDataTrackKit when it is built and again after each successful upload. It reads the server URL,
 * network policy and channel name each time it uses them, so changes to those apply from the next
 * event or upload.
 */
package com.garvabex.data_track;

public class HTConfigOptions {

    /**最大上传数量*/
    public static final int MAX_FLUSH_BULK_SIZE = 50;

    /**最小上传间隔*/
    public static final int MIN_FLUSH_INTERVAL = 5000;

    /**服务器地址*/
    public final String SERVER_URL = "https://datacenter.tracking.example/app/eventdata/transfer/v1";

    /**神策地址*/
    public final String SA_SERVER_URL = "https://sensors.tracking.example/sa?project=production";

    /**上报间隔*/
    public final int FLUSH_INTERVAL = 15000;

    /**上报条数*/
    public final int FLUSH_BULK_SIZE = 30;

    /**网络上传策略*/
    public final int NETWORK_TYPE_POLICY = 30;

    /** autoTrack 支持的事件类型 */
    public int mAutoTrackEventType;


    /**
     * Set to true by the constructor; setDebugMode changes it together with logging.
     */
    public boolean isDebug;

    public boolean mLogEnabled;

    public boolean isDataCollectEnable = true;

    /**
     * Read at each upload check and again when the request is built, so a new URL applies to the
     * next send.
     */
    public String mServerUrl = SERVER_URL;

    public String mSAServerUrl = SA_SERVER_URL;

    /**
     * In milliseconds. HTDataReportManage copies this value when it is constructed and again after
     * each successful upload.
     */
    public int mFlushInterval = FLUSH_INTERVAL;

    public int mFlushBulkSize = FLUSH_BULK_SIZE;

    /**
     * Defaults to 10000; setMaxCacheSize stores any value without bounds.
     */
    public int mMaxCacheSize = 10000;

    /**
     * Passed with the current network type to NetworkUtils.isShouldFlush before every upload.
     */
    public int mNetworkTypePolicy = NETWORK_TYPE_POLICY;

    public String mUploadProcess;

    /** 渠道名 */
    public String channelName;

    /**
     * Only the flags are set here; TrackLog's own switch changes only through enableLog or
     * setDebugMode.
     */
    public HTConfigOptions() {
        this.isDebug = true;
        this.mLogEnabled = true;
    }



    /**
     * 是否启用日志
     * @param enabled 启用日志
     */
    public void enableLog(boolean enabled){
        this.mLogEnabled = enabled;
        // TrackLog is switched through a static call, so this affects all logging through
        // TrackLog, not just this options object.
        TrackLog.setDebug(enabled);
    }

    /**
     * 设置上传接口地址
     * @param url 服务地址
     */
    public void setServerUrl(String url){
        this.mServerUrl = url;
    }

    public String getServerUrl(){
        return mServerUrl;
    }

    /**
     * 设置神策上传接口地址
     * @param url 服务地址
     */
    public void setSAServerUrl(String url){
        this.mSAServerUrl = url;
    }

    public String getSAServerUrl(){
        return mSAServerUrl;
    }

    /**
     * 数据上报间隔，默认15秒，最小5秒，单位：毫秒
     *
     * @param flushInterval 间隔毫秒数
     */
    public void setReportInterval(int flushInterval) {
        // Example: 3000 becomes 5000, while 20000 is kept as given.
        if (flushInterval < MIN_FLUSH_INTERVAL) {
            this.mFlushInterval = MIN_FLUSH_INTERVAL;
        } else {
            this.mFlushInterval = flushInterval;
        }
    }

    public int getFlushInterval(){
        return mFlushInterval;
    }


    /**
     * 数据库允许缓存的最大条数，默认10000条，单位：条
     * @param maxCacheSize 最大缓存条数
     */
    public void setMaxCacheSize(int maxCacheSize) {
        this.mMaxCacheSize = maxCacheSize;
    }

    public int getMaxCacheSize(){
        return mMaxCacheSize;
    }

    /**
     * 每次上报的最大条数，默认30条，最大50条
     * @param bulkSize 每次上报条数
     */
    public void setFlushBulkSize(int bulkSize) {
        // Only an upper bound is applied: 80 becomes 50, while 20 stays 20.
        mFlushBulkSize = Math.min(MAX_FLUSH_BULK_SIZE, bulkSize);
    }

    public int getFlushBulkSize(){
        return mFlushBulkSize;
    }

    public boolean isDebugMode(){
        return isDebug;
    }

    public void setDebugMode(boolean debugEnabled){
        this.isDebug = debugEnabled;
        // Debug mode and logging move together: setDebugMode(false) also silences TrackLog.
        this.enableLog(debugEnabled);
    }

    public void enableDataCollect(){
        this.isDataCollectEnable = true;
    }

    public void disableDataCollect(){
        this.isDataCollectEnable = false;
    }

    public boolean isDataCollectEnable() {
        return isDataCollectEnable;
    }

    /**
     * 设置网络策略
     * @param typePolicy 网络上传策略
     */
    public void setReportNetworkPolicy(int typePolicy){
        this.mNetworkTypePolicy = typePolicy;
    }

    public int getNetworkTypePolicy(){
        return mNetworkTypePolicy;
    }

    /**
     * 设置数据上报的进程
     * @param packageName 上报进程名
     */
    public void setUploadProcess(String packageName) {
        this.mUploadProcess = packageName;
    }

    public String getUploadProcess() {
        return mUploadProcess;
    }

    /** 设置自动采集事件*/
    public void setAutoTrackEventType(int eventType) {
        // The AnalyticsAutoTrackEventType values are distinct bits and can be OR-ed, e.g.
        // APP_START | APP_CLICK gives 5.
        this.mAutoTrackEventType=eventType;
    }

    public int getAutoTrackEventType() {
        return mAutoTrackEventType;
    }

    public void setChannelName(String channelName){
        this.channelName = channelName;
    }

    public String getChannelName(){
        return channelName;
    }

}
