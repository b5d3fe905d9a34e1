/*
 * Turns app events into JSON records, stores them in the local database and uploads them in
 * batches to the configured server; plain TRACK events also go to SensorsDataAPI. trackEvent
 * assembles the basic fields and the data properties, then saveData writes the row and calls
 * startTrack. While state is START_TRACK, a HandlerThread worker ticks every 2 seconds. On each
 * tick, sendData fetches up to mFlushBulkSize rows into reportList and posts them with OkHttp.
 * reportList, lastSuccessTime and the flush settings are shared between the worker thread and the
 * OkHttp callback thread.
 */
package com.garvabex.data_track;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.garvabex.data_track.bean.TackDataRequest;
import com.garvabex.data_track.data.DataDispatcher;
import com.garvabex.data_track.db.DBHelper;

import com.garvabex.data_track.report.BasicDataManage;
import com.garvabex.data_track.report.UserDataManage;
import com.garvabex.data_track.util.AppInfoUtils;
import com.garvabex.data_track.util.Base64Coder;
import com.garvabex.data_track.util.JSONUtils;
import com.garvabex.data_track.util.NetworkUtils;
import com.garvabex.data_track.util.PreferencesHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HTDataReportManage {

    /**
     * 开始轮询
     */
    public final int START_TRACK = 1;

    /**
     * 停止轮询
     */
    public final int STOP_TRACK = 2;

    /**
     * 触发埋点上传
     */
    public final int TRACK_EVENT = 11;

    public Context context;

    /**
     * Either START_TRACK or STOP_TRACK. It starts stopped, so nothing is polled until the first
     * saved event calls startTrack.
     */
    public int state;

    /**
     * Checked at the start of trackEvent and set through setDataCollectEnable; this class does not
     * read the HTConfigOptions flag.
     */
    public boolean isDataCollectEnable;

    public DataDispatcher dataDispatcher;

    /**
     * The batch being uploaded. A non-empty list means a request is still unanswered. Both the
     * success and error handlers clear it so that a later tick can fetch again.
     */
    public List<TackDataRequest> reportList;

    /**
     * Time in ms when the last upload finished, whether it succeeded or failed; sendData waits
     * mFlushInterval from this point.
     */
    public long lastSuccessTime;

    public OkHttpClient mOkHttpClient;

    /**
     * Working copies of the configured values; uploadSuccess retunes them by how many rows are
     * still cached.
     */
    public int mFlushInterval;

    public int mFlushBulkSize;

    public HTDataReportListener listener;

    public String versionName;

    /**
     * HTDataTrackKit must already hold its config options, because the interval and batch size are
     * read from it here. The worker thread starts at once but posts nothing while state is
     * STOP_TRACK.
     */
    public HTDataReportManage(Context context) {
        this.context = context;
        state = STOP_TRACK;
        isDataCollectEnable = true;
        dataDispatcher = new DataDispatcher();
        reportList = new ArrayList<>();
        worker = new Worker();
        initHttp();
        mFlushInterval = HTDataTrackKit.getInstance().getConfigOptions().getFlushInterval();
        mFlushBulkSize = HTDataTrackKit.getInstance().getConfigOptions().getFlushBulkSize();
        DBHelper.getInstance().reset();
        versionName = AppInfoUtils.getAppVersionName(context);
    }

    public void setDataCollectEnable(boolean dataCollectEnable) {
        isDataCollectEnable = dataCollectEnable;
    }

    public void setHTDataReportListener(HTDataReportListener listener) {
        this.listener = listener;
    }

    /**
     * 上传数据
     * @param eventType 事件类型
     * @param trackNow 是否直接上传
     * @param eventName 事件名
     * @param properties 事件属性
     */
    public void trackEvent(EventType eventType,boolean trackNow,String eventName, JSONObject properties){
        // Events without a name are dropped before any id, counter or database work.
        if (TextUtils.isEmpty(eventName)) {
            TrackLog.i("eventName 为空,舍弃该事件");
            return;
        }
        if (!isDataCollectEnable){
            TrackLog.i("禁止收集数据");
            return;
        }

        TrackLog.i("接收到事件:" + eventName);
        /** 基础信息 */
        Map<String, Object> basicMap = new HashMap<>(BasicDataManage.getInstance().buildBasicData());

        /** 拼装基础信息 */
        Map<String, Object> map = assemblyBasic(eventName, basicMap);

        /** 浏览事件特殊字段 */
        if (eventType == EventType.TRACK_BROWSE) {
            // For browse events, properties must be non-null. Its browseName becomes the url
            // field, and the pv counter advances by one.
            map.put("url", properties.optString("browseName"));
            map.put("pvSeq",getPvSeq());
        }else if(eventType == EventType.TRACK_CLICK){

        }
        /** 基础信息转JSONObject */
        JSONObject basicJson = JSONUtils.mapToJson(map);

        /** 数据转JSONObject **/
        JSONObject dataJson;

        // Only TRACK and TRACK_RATE carry the caller's properties. Click and browse events send
        // only the public properties.
        if (eventType == EventType.TRACK || eventType == EventType.TRACK_RATE) {
            dataJson = JSONUtils.mergeJSONObject(UserDataManage.getInstance().getPublicProperties(), properties);
        } else {
            dataJson = UserDataManage.getInstance().getPublicProperties();
        }
        /** 渠道名 */
        try {
            // Public properties may be null here; a fresh object lets the channel tag still be
            // attached.
            if(null==dataJson){
                dataJson = new JSONObject();
            }
            String channelName = HTDataTrackKit.getInstance().getConfigOptions().getChannelName();
            if(!TextUtils.isEmpty(channelName)){
                dataJson.put("installPackageTag", channelName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        /** 拼接整个上传JSON */
        JSONObject requestJsonObject = buildJson(basicJson, dataJson);

        /** 存入数据库*/
        TrackLog.i("事件拼装完成");
        // A null request from buildJson is ignored inside saveData.
        saveData(trackNow, eventType, requestJsonObject);
    }

    /**
     * 获取并递增pv序号
     *
     * @return 新的pv序号
     */
    private int getPvSeq() {
        // Reads the stored counter (0 when absent) and adds one, e.g. a stored 7 yields 8, which
        // is written back and returned.
        int pvSeq = ((Integer) PreferencesHelper.getInstance()
                .getParam(HTDataTrackKit.getInstance().getContext(), DataTrackConstants.SP_PV_SEQ, 0)).intValue() + 1;
        PreferencesHelper.getInstance().setParam(HTDataTrackKit.getInstance().getContext(), DataTrackConstants.SP_PV_SEQ, pvSeq);
        return pvSeq;
    }

    /**
     * 组装基础信息
     *
     * @param eventName 事件名
     */
    private Map<String, Object> assemblyBasic(String eventName, Map<String, Object> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        // One timestamp feeds both the eventId hash and eventTime.
        long s = System.currentTimeMillis();
        // Hashes the name, the millisecond time and a random digit from 0 to 9, e.g. "login" at
        // time 1000 with digit 3 hashes "login10003".
        String eventId = Base64Coder.md5(eventName + s + ((int) (Math.random() * 10)));
        map.put("event", eventName);
        map.put("eventId", eventId);
        map.put("eventTime", s);
        return map;
    }

    /**
     * Produces {"basic":...,"data":...}. Returns null if building fails, which saveData treats as
     * nothing to store.
     */
    private JSONObject buildJson(JSONObject basicObj, JSONObject dataObj) {
        try {
            JSONObject requestJSON = new JSONObject();
            requestJSON.put("basic", basicObj);
            requestJSON.put("data", dataObj);
            return requestJSON;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将事件数据拼装到神策中
     * <p>
     * 事件名:基础数据中event
     * <p>
     * 事件公参:基础数据剩下的
     * <p>
     * 事件属性:data数据
     * <p>
     * 已经将上述信息拼装到 requestJsonObject中
     *
     * @param requestJsonObject 本次事件记录
     */
    private void buildSensorsData(JSONObject requestJsonObject) {
        // Runs after the row is already stored, so returning early or catching a JSONException
        // here leaves the database upload untouched.
        if (requestJsonObject == null ){
            return;
        }
        try {
            JSONObject basicJson = requestJsonObject.optJSONObject("basic");
            if (basicJson == null || TextUtils.isEmpty(basicJson.optString("event"))){
                return;
            }
            // Copies selected basic fields under the Sensors property names, several with a node_
            // prefix. Missing fields become empty strings, or 0 for userId.
            JSONObject publicJson = new JSONObject();
            publicJson.put("env", basicJson.optString("env"));
            publicJson.put("node_product", basicJson.optString("product"));
            publicJson.put("stack", basicJson.optString("stack"));
            publicJson.put("sessionId", basicJson.optString("sessionId"));
            publicJson.put("eventSeq", basicJson.optString("eventSeq"));
            publicJson.put("userId", basicJson.optInt("userId"));
            // The version comes from the app, read once in the constructor, not from the basic
            // map.
            publicJson.put("node_version", versionName);
            publicJson.put("node_platform", basicJson.optString("platform"));
            publicJson.put("node_platformOs", basicJson.optString("os"));
            publicJson.put("node_platformVersion", basicJson.optString("osVersion"));

            JSONObject dataJson = requestJsonObject.optJSONObject("data");
            if (dataJson != null){
                // Event data is flattened first, then merged with these public fields into the
                // final property object.
                publicJson = JSONUtils.mergeJSONObject(resetSensorsData(dataJson), publicJson);
            }


            TrackLog.i("神策转换JSON:"+basicJson.optString("event")+"\n"+publicJson.toString());

            // basic.event is used as the Sensors event name.
            SensorsDataAPI.sharedInstance().track(basicJson.optString("event"), publicJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 保存事件信息
     *
     * @param trackNow          是否直接上传
     * @param requestJsonObject 事件数据
     */
    private void saveData(boolean trackNow, EventType eventType, JSONObject requestJsonObject) {
        if (requestJsonObject == null) {
            return;
        }
        TrackLog.i("数仓转换JSON:"+requestJsonObject.toString());
        // Each row keeps the whole request as a JSON string, plus the trackNow flag and a random
        // UUID.
        TackDataRequest tackDataRequest = new TackDataRequest();
        tackDataRequest.setEventJson(requestJsonObject.toString());
        tackDataRequest.setTrackNow(trackNow);
        tackDataRequest.setEventUUID(UUID.randomUUID().toString());
        DBHelper.getInstance().addEvent(tackDataRequest);

        // Every saved event resets the empty-poll counter and starts the upload loop, or makes
        // sure a tick is pending.
        startTrack();
        if(eventType == EventType.TRACK) {
            buildSensorsData(requestJsonObject);
        }else {
            TrackLog.i("非埋点事件,不上传神策");
        }
    }

    /**
     * 获取当前数据库里的事件数量
     *
     * @return 数据库里的事件数量
     */
    public int getCount() {
        // Read by uploadSuccess to pick the next batch size and interval.
        return DBHelper.getInstance().getCount();
    }

    /**
     * 将嵌套的JSONObject展开为"父键_子键"形式,JSONArray转为字符串
     */
    private JSONObject resetSensorsData(JSONObject jsonObject){
        // Flattens nested objects in place, e.g. {"a":{"b":1},"c":[1]} becomes
        // {"a_b":1,"c":"[1]"}. After one nested object is expanded, the method recurses on the
        // merged result. Deeper levels flatten on later passes, e.g. a → b → c becomes a_b and
        // then a_b_c.
        if (jsonObject == null ){
            return null;
        }
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()){
            String key = iterator.next();

            Object obj = jsonObject.opt(key);

                if (obj == null ){
                    continue;
                }

            try {
                if (obj instanceof JSONArray){
                    // Arrays are replaced by their JSON text.
                    jsonObject.put(key,obj.toString());
                }else if (obj instanceof JSONObject){
                    JSONObject objJson = (JSONObject) obj;
                    // Empty nested objects are left as they are.
                    if (objJson.length() < 1 ){
                        continue;
                    }
                        JSONObject newJson = new JSONObject();
                        Iterator<String> objIterator = objJson.keys();
                        while (objIterator.hasNext()){
                            String objKey = objIterator.next();
                            Object objObj = objJson.opt(objKey);
                            newJson.put(key+"_"+objKey,objObj);
                        }
                        // The nested key is removed before merging, so only the prefixed keys
                        // remain.
                        jsonObject.remove(key);
                    // Returns the recursive result, which rescans every key of the merged object
                    // from the start.
                    return resetSensorsData(JSONUtils.mergeJSONObject(newJson,jsonObject));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return  jsonObject;
    }

    private void initHttp() {
        // Each connect, read and write phase times out after 8 seconds. Up to 3 idle connections
        // are kept for 1 minute. OkHttp does not retry failed connections itself; a failed batch
        // is retried by the polling loop instead.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(8, TimeUnit.SECONDS)
                .readTimeout(8, TimeUnit.SECONDS)
                .writeTimeout(8, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(3, 1, TimeUnit.MINUTES))
                .retryOnConnectionFailure(false);
        mOkHttpClient = builder.build();
    }

    /**
     * Counts consecutive ticks whose fetch found no rows; startTrack resets it to 0.
     */
    public int emptyNum = 0;

    /**
     * 每隔2秒执行一次调度,负责向服务器发送数据
     */
    private void sendData() {

        /** 上传间隔没有到达 */
        if (System.currentTimeMillis() - lastSuccessTime < mFlushInterval) {
            // Returns until mFlushInterval ms have passed since the last upload finished, e.g.
            // 15000 ms with default settings.
            return;
        }

        /** 不满足上传条件 */
        if (!canRequestHttp()) {
            return;
        }

        /** 上一轮请求没有返回/失败 */
        if (reportList.size() > 0) {
            return;
        }

        // Three empty fetches in a row stop polling. Since an empty fetch does not move
        // lastSuccessTime, this usually takes three consecutive 2-second ticks.
        if (emptyNum >= 3){
            TrackLog.i("本地暂无需上传数据,暂停轮询");
            stopTrack();
            return;
        }

        /** 获取数据  每次最多取50条记录*/
        reportList = dataDispatcher.get(mFlushBulkSize);
        TrackLog.i("获取上传数据\n当前上报数据量:" + reportList.size() + "\n当前上报最大条数:" + mFlushBulkSize + "\n当前上报时间间隔:" + mFlushInterval);

        // An empty fetch leaves reportList empty, so the next tick fetches again and adds to the
        // stop count.
        if (reportList.size() < 1) {
            emptyNum++;
            TrackLog.i("缓存数据不足,准备暂停轮询:"+emptyNum);
            return;
        }

        /** 发送消息体*/
        String msg = null;
        // Each stored row is parsed back and placed into one JSON array, giving a body like
        // [{"basic":...,"data":...}, ...].
        try {
            JSONArray array = new JSONArray();
            for (TackDataRequest request : reportList) {
                array.put(new JSONObject(request.getEventJson()));
            }
            msg = array.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A null or empty body is skipped inside sendHttpRequest.
        sendHttpRequest(msg);

    }

    /**
     * 判断当前的上传状态是否满足上传条件
     * <ul>
     *     <li>1. 当前是否处于停止上送状态，如果是，则不允许发送</li>
     *     <li>2. 当前是否有网络连接，如果没有，则不允许发送</li>
     *     <li>3. 当前网络状态是否符合网络上传策略,如果不符合,则不允许发送</li>
     *     <li>4. 上传服务器地址是否为空，如果为空，则不允许发送</li>
     * </ul>
     * 不满足条件时打印日志
     */
    private boolean canRequestHttp() {
        // The checks run in order and the first one that fails chooses the log message; true is
        // returned only when all pass.
        String logMsg;
        if (state == STOP_TRACK) {
            logMsg = "当前停止上送状态";
        } else if (!NetworkUtils.isNetworkAvailable(context)) {
            logMsg = "当前无网络连接";
        } else {
            String networkType = NetworkUtils.networkType(context);
            // The network type string is matched against the configured policy by
            // NetworkUtils.isShouldFlush.
            if (!NetworkUtils.isShouldFlush(networkType, HTDataTrackKit.getInstance().getConfigOptions().getNetworkTypePolicy())) {
                logMsg = String.format("您当前网络为 %s，无法发送数据，请确认您的网络发送策略！", networkType);
            } else if (TextUtils.isEmpty(HTDataTrackKit.getInstance().getConfigOptions().getServerUrl())) {
                logMsg = "服务器地址为空";
            } else {
                return true;
            }
        }

        TrackLog.i(logMsg);
        return false;
    }

    public Worker worker;

    /**
     * 开启一个单独的线程做数据上传的轮询
     */
    public class Worker {

        /**
         * Bound to the HandlerThread's looper, so sendData runs on the worker thread.
         */
        public class WorkerHandler extends Handler {

            public WorkerHandler(Looper looper) {
                super(looper);
            }

            @Override
            public void handleMessage(Message msg) {
                // Schedules the next tick before doing this one's work, so polling goes on every
                // WORK_TIME ms even when sendData returns early.
                Worker.this.runMessage();
                switch (msg.what) {
                    case TRACK_EVENT:
                        sendData();
                        break;
                }
            }
        }

        public final Object mHandlerLock = new Object();
        public Handler mHandler;

        public Worker() {
            HandlerThread thread = new HandlerThread("HTDataTrackWorker", Thread.MIN_PRIORITY);
            thread.start();
            mHandler = new WorkerHandler(thread.getLooper());
        }

        public void runMessage() {
            runMessage(WORK_TIME);
        }

        /**
         * 触发数据上传
         * @param delayTime 发送间隔时间
         */
        private void runMessage(long delayTime) {
            // The lock covers scheduling from startTrack and from the handler. A tick is posted
            // only while state is START_TRACK.
            synchronized (mHandlerLock) {
                if ( mHandler != null && state == START_TRACK) {
                    // At most one TRACK_EVENT is queued at a time. If one is already pending, the
                    // call does nothing and the existing delay stays.
                    if (!mHandler.hasMessages(TRACK_EVENT)) {
                        mHandler.removeMessages(TRACK_EVENT);
                        mHandler.sendEmptyMessageDelayed(TRACK_EVENT, delayTime);
                    }
                }
            }
        }

        /**
         * 中断 定时上报
         */
        public void stopMessage() {
            // Removes the pending tick. With state at STOP_TRACK, the handler no longer
            // reschedules, so the loop ends.
            mHandler.removeMessages(TRACK_EVENT);
        }
    }

    public void flush(){
    }


    private void needStop() {
    }

    /**
     * From STOP_TRACK it switches the state and posts a tick at once. When already started, it
     * only makes sure a tick is pending, 2 seconds out.
     */
    public void startTrack(){
        emptyNum = 0;
        if (state == STOP_TRACK) {
            state = START_TRACK;
            worker.runMessage(0);
        }else {
            worker.runMessage();
        }
    }

    /**
     * Called by sendData after three empty fetches; the next saved event restarts polling.
     */
    public void stopTrack(){
        state = STOP_TRACK;
        worker.stopMessage();
    }

    /**
     * Delay in ms between polling ticks.
     */
    private static final long WORK_TIME = 2000;

    /**
     * Picks the next batch size and interval from the rows left after the sent batch is deleted.
     * With the defaults of 30 and 15000: under 100 rows gives 30 and 15000; 150 gives 40 and
     * 14995; 250 gives 50 and 14990; 300 or more gives 50 and 5000.
     */
    private void uploadSuccess() {
        //根据缓存数量调整上报条数和间隔
        int count = getCount();
        if (count < 100) {
            mFlushInterval = HTDataTrackKit.getInstance().getConfigOptions().getFlushInterval();
            mFlushBulkSize = HTDataTrackKit.getInstance().getConfigOptions().getFlushBulkSize();
        } else if (count < 200) {
            mFlushBulkSize = HTDataTrackKit.getInstance().getConfigOptions().getFlushBulkSize() + 10;
            mFlushInterval = HTDataTrackKit.getInstance().getConfigOptions().getFlushInterval() - 5;
        } else if (count >= 300) {
            mFlushBulkSize = 50;
            mFlushInterval = 5000;
        } else {
            mFlushBulkSize = HTDataTrackKit.getInstance().getConfigOptions().getFlushBulkSize() + 20;
            mFlushInterval = HTDataTrackKit.getInstance().getConfigOptions().getFlushInterval() - 10;
        }

        // These clamps keep the same limits that setReportInterval and setFlushBulkSize apply to
        // user values.
        if (mFlushInterval < 5000) {
            mFlushInterval = 5000;
        }

        if (mFlushBulkSize > 50) {
            mFlushBulkSize = 50;
        }
    }

    /**
     * Deletes the failed batch's rows and adds them back, so they stay stored. Clearing reportList
     * then lets a later tick fetch them again.
     */
    private void uploadError(String errorMsg) {
        TrackLog.i("上报失败:" + errorMsg);
        DBHelper.getInstance().deleteEvent(reportList);
        DBHelper.getInstance().addEvent(new ArrayList<>(reportList));
        reportList.clear();
        // A failure also restarts the interval wait, so the retry comes no sooner than
        // mFlushInterval later.
        lastSuccessTime = System.currentTimeMillis();
    }

    /**
     * Returns at once. The result arrives on an OkHttp thread, which then updates reportList, the
     * database and the flush settings.
     */
    private void sendHttpRequest(String bulkMsg) {
        if (TextUtils.isEmpty(bulkMsg)) {
            return;
        }
        TrackLog.i("当前上报数据:\n" + bulkMsg);
        MediaType jsonType = MediaType.get("application/json; charset=utf-8");
        Request.Builder builder = new Request.Builder();
        // The URL is read from the config at send time.
        builder.url(HTDataTrackKit.getInstance().getConfigOptions().getServerUrl()).post(RequestBody.create(bulkMsg, jsonType));
        Call call = mOkHttpClient.newCall(builder.build());
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                uploadError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Any status other than HTTP 200 counts as a failure; the body is closed
                    // before reporting the error.
                    if (response == null || response.code() != 200) {
                        if (response != null && response.body() != null) {
                            response.body().close();
                        }
                        uploadError("未收到返回数据");
                        return;
                    }
                    String responseMsg = "";
                    if (response.body() != null) {
                        responseMsg = response.body().string();
                    }
                    // Success also requires a JSON body whose info.status_code is 200. A body that
                    // cannot be parsed throws and is handled as a failure below.
                    JSONObject info = new JSONObject(responseMsg).optJSONObject("info");
                    if (info != null && info.optInt("status_code") == 200) {
                        TrackLog.i("上报成功:"+responseMsg);
                        // Removes exactly this batch's rows before retuning, so uploadSuccess
                        // counts only the rows still waiting.
                        DBHelper.getInstance().deleteEvent(reportList);
                        reportList.clear();
                        uploadSuccess();
                        // Setting the time after success starts the next interval wait.
                        lastSuccessTime = System.currentTimeMillis();
                    } else {
                        uploadError("json错误");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    uploadError("解析失败");
                }
            }
        });
    }

}
