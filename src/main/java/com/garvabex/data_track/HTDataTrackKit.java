/*
 * Lazily creates one process-wide tracking entry point that must be set up by initDataTrack before
 * most calls do anything. Setup stores the application context and options, prepares the database,
 * builds the report manager and the basic-info manager, and then starts reporting. Most later
 * methods check isInit, log a message and return early if it is false, and otherwise forward to
 * reportManage, basicDataManage, UserDataManage or the Sensors Data SDK. The trackEvent family
 * passes false as the immediate flag, trackEventNow passes true, and trackEventOnlyDB sends
 * TRACK_RATE events with optional percentage sampling. Options come from getConfigOptions, so
 * settings made before init are kept.
 */
package com.garvabex.data_track;

import android.content.Context;
import android.text.TextUtils;

import com.garvabex.data_track.db.DBHelper;
import com.garvabex.data_track.net.HttpsUtils;
import com.garvabex.data_track.report.BasicDataManage;
import com.garvabex.data_track.report.UserDataManage;
import com.garvabex.data_track.util.JSONUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.Map;
import java.util.Random;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class HTDataTrackKit implements IDataTrackKit {

    /**
     * Volatile, so a thread reading a non-null value in getInstance also sees a fully built
     * object.
     */
    public static volatile HTDataTrackKit trackKit;
    public HTDataReportManage reportManage;
    public BasicDataManage basicDataManage;
    public Context context;
    public final String SERVICE_VERSION = "1.0";
    public HTConfigOptions configOptions;
    public Random random;
    public boolean isInit = false;



    public HTDataTrackKit() {
    }

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * saw null from each creating an instance.
     */
    public static HTDataTrackKit getInstance() {
        if (trackKit == null) {
            synchronized (HTDataTrackKit.class) {
                if (trackKit == null) {
                    trackKit = new HTDataTrackKit();
                }
            }
        }
        return trackKit;
    }

    public void initDataTrack(Context context, String productName) {
       initDataTrack(context, productName, null);
    }

    public void initDataTrack(Context context, String productName, HTConfigOptions configOptions) {
        // A null or empty product name throws before any state is touched, so a failed call leaves
        // the kit uninitialized.
        if (TextUtils.isEmpty(productName))
            throw new NullPointerException("productName 不可为空");

        // Repeat calls are ignored, so the context, options and product name passed later are
        // discarded.
        if (this.isInit) {
            TrackLog.i("已经初始化");
            return;
        }

        // Only the application context is kept, so an Activity passed in is not held by the
        // long-lived singleton.
        this.context = context.getApplicationContext();
        // With null options, getConfigOptions returns any options already created by pre-init
        // setters such as setDebugMode or setServerUrl, or new defaults.
        this.configOptions = (configOptions == null ? getConfigOptions() : configOptions);
        DBHelper.getInstance().initDB(context);


        reportManage = new HTDataReportManage(this.context);
        reportManage.setDataCollectEnable(this.configOptions.isDataCollectEnable());
        basicDataManage = BasicDataManage.getInstance();
        basicDataManage.initBasicInfo(this.context, SERVICE_VERSION, productName);
        // The device id is only set up when collection is enabled; otherwise enableDataCollect
        // does it later.
        if (this.configOptions.isDataCollectEnable()) {
            basicDataManage.initDeviceId(context);
        }

        // Must be set before startTrack, which returns early while isInit is false.
        this.isInit = true;

        startTrack();
    }

    /**
     * 允许数据采集
     */
    public void enableDataCollect() {
        // Has no isInit check and uses configOptions, basicDataManage and reportManage, which are
        // only assigned in initDataTrack, so it must be called after init.
        configOptions.enableDataCollect();
        basicDataManage.initDeviceId(context);
        reportManage.setDataCollectEnable(true);
    }


    @Override
    public void flush() {
        if (!isInit)
            TrackLog.i("请调用initDataTrack方法初始化");
    }

    public void deleteAll() {
        if (!isInit)
            TrackLog.i("请调用initDataTrack方法初始化");
    }


    /**
     * 设置渠道名称
     */
    @Override
    public void setAppChannel(String channelName) {
        if (!isInit) {
            TrackLog.i("请调用initDataTrack方法初始化");
            return;
        }
        configOptions.setChannelName(channelName);
    }

    /**
     * 开启关闭log
     */
    @Override
    public void setDebugMode(boolean isDebugMode) {
        // Goes through getConfigOptions, so it works before init, and it also switches Sensors
        // Data logging.
        getConfigOptions().setDebugMode(isDebugMode);
        //神策 设置开启log
        SensorsDataAPI.sharedInstance().enableLog(isDebugMode);
    }


    /**
     * 设置数据上报地址
     */
    @Override
    public void setServerUrl(String url) {
        if (!isInit)
            TrackLog.i("请调用initDataTrack方法初始化");
        // The message is only logged; the URL is stored through getConfigOptions even before init.
        getConfigOptions().setServerUrl(url);
    }

    /**
     * 设置用户id
     */
    @Override
    public void setUserId(int userId) {
        if (!isInit) {
            TrackLog.i("请调用initDataTrack方法初始化");
            return;
        }
        // The numeric id is passed to Sensors Data as a string, for example 42 becomes "42", and
        // also stored in the basic data.
        SensorsDataAPI.sharedInstance().login(String.valueOf(userId));
        basicDataManage.setUserId(userId);
    }

    /**
     * 设置经纬度
     */
    @Override
    public void setGPSLocation(String lat, String lon) {
        if (!isInit) {
            TrackLog.i("请调用initDataTrack方法初始化");
            return;
        }
        basicDataManage.setGPSLocation(lat, lon);
    }

    /**
     * 设置公共数据
     *
     * @param properties
     */
    @Override
    public void setPublicProperties(Map<String, Object> properties) {
        // Has no isInit check; the map is converted to JSON first.
        UserDataManage.getInstance().setPublicProperties(JSONUtils.mapToJson(properties));
    }

    public void setPublicProperties(JSONObject json) {
        UserDataManage.getInstance().setPublicProperties(json);
    }

    public void setPublicProperties(Object json) {
         if (!isInit)
             TrackLog.i("请调用initDataTrack方法初始化");
        UserDataManage.getInstance().setPublicProperties(JSONUtils.objectToJson(json));
    }


    /**
     * 设置神策服务地址
     * @param url
     */
    public void setSAServerUrl(String url){
        if (!isInit)
            TrackLog.i("请调用initDataTrack方法初始化");
        getConfigOptions().setSAServerUrl(url);
        SensorsDataAPI.sharedInstance().setServerUrl(url);
    }



    /**
     * 开始上报数据
     */
    @Override
    public void startTrack() {
        if (!isInit) {
            TrackLog.i("请调用initDataTrack方法初始化");
            return;
        }
        reportManage.startTrack();
    }

    /**
     * 停止上报数据
     */
    @Override
    public void stopTrack() {
        if (!isInit) {
            TrackLog.i("请调用initDataTrack方法初始化");
            return;
        }
        reportManage.stopTrack();
    }

    public int getCount() {
        if (!isInit) {
            TrackLog.i("请调用initDataTrack方法初始化");
            return 0;
        }
       return reportManage.getCount();
    }



    /**
     * 上报事件
     */
    public void trackEvent(String type, JSONObject params) {
        if (!isInit) {
            TrackLog.i("请调用initDataTrack方法初始化");
            return;
        }
        reportManage.trackEvent(EventType.TRACK, false,  type,  params);
    }

    @Override
    public void trackEvent(String type) {
        if (!isInit) {
            TrackLog.i("请调用initDataTrack方法初始化");
            return;
        }
        reportManage.trackEvent(EventType.TRACK,  false,  type,  null);
    }
    public void trackEvent(String type, Object params) {
        if (!isInit) {
            TrackLog.i("请调用initDataTrack方法初始化");
            return;
        }
        reportManage.trackEvent(EventType.TRACK, false , type, JSONUtils.objectToJson(params));
    }

    public void trackEvent(String type, Map<String, Object> params) {
        if (!isInit) {
            TrackLog.i("请调用initDataTrack方法初始化");
            return;
        }
        reportManage.trackEvent(EventType.TRACK, false , type, JSONUtils.mapToJson(params));
    }

    /**
     * 采样率 缓存数据
     * @param rate
     * @param type
     * @param params
     */
    public void trackEventOnlyDB(int rate, String type, Map<String, Object> params) {
        if (!isInit)
            TrackLog.i("请调用initDataTrack方法初始化");
        TrackLog.i("采样率:" + rate);

        if (rate <= 0)
            return;

        // Created on first sampled call and reused afterwards.
        if (random == null)
            random =  new Random();
        // Gives 1 to 100, and the event is kept only when the value is at most rate. For rate 30,
        // values 1 to 30 pass, about 30 percent; rate 100 or more always passes; rate 0 or below
        // returned above.
        int i = random.nextInt(100) + 1;
        TrackLog.i("计算的采样率:" + i);
        if (i > rate)
            return;

        trackEventOnlyDB(type, params);
    }


    /**
     * 只缓存
     * @param type
     * @param params
     */
    public void trackEventOnlyDB(String type, Map<String, Object> params) {
        if (!isInit) {
            TrackLog.i("请调用initDataTrack方法初始化");
            return;
        }
        // TRACK_RATE marks events that come through this cache-only path, sent with the immediate
        // flag false.
        reportManage.trackEvent(EventType.TRACK_RATE,  false ,  type,  JSONUtils.mapToJson(params));
    }


    /**
     * 立即上报事件
     */
    public void trackEventNow(String eventName, JSONObject params) {
        if (!isInit) {
            TrackLog.i("请调用initDataTrack方法初始化");
            return;
        }
        // Same as trackEvent except the immediate flag is true.
        reportManage.trackEvent(EventType.TRACK,  true ,  eventName,  params);
    }

    @Override
    public void trackEventNow(String type) {
        if (!isInit) {
            TrackLog.i("请调用initDataTrack方法初始化");
            return;
        }
        reportManage.trackEvent(EventType.TRACK,  true,  type,  null);
    }

    public void trackEventNow(String type, Object params) {
        if (!isInit) {
            TrackLog.i("请调用initDataTrack方法初始化");
            return;
        }
        reportManage.trackEvent(EventType.TRACK,  true ,  type,  JSONUtils.objectToJson(params));
    }

    public void trackEventNow(String type, Map<String, Object> params) {
        if (!isInit) {
            TrackLog.i("请调用initDataTrack方法初始化");
            return;
        }
        reportManage.trackEvent(EventType.TRACK,  true,  type,  JSONUtils.mapToJson(params));
    }

    /**
     * 页面访问
     */
    public void trackPVEvent(String pageName) {
        if (!isInit) {
            TrackLog.i("请调用initDataTrack方法初始化");
            return;
        }

        // Empty or null page names are dropped silently; otherwise the name goes under
        // "browseName" in a fixed "sdk_page_view" event sent with the immediate flag true.
        if(TextUtils.isEmpty(pageName)) return;
        JSONObject json = new JSONObject();
        try {
            json.put("browseName", pageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        reportManage.trackEvent(EventType.TRACK_BROWSE,  true , "sdk_page_view",  json);
    }


    /**
     * Creates default options on first use, so setters called before initDataTrack and
     * initDataTrack itself share the same object.
     */
    public HTConfigOptions getConfigOptions(){
        if (configOptions == null)
            configOptions = new HTConfigOptions();
        return configOptions;
    }

    public Context getContext() {
        return context;
    }

    public SSLSocketFactory mSSLSocketFactory;

    public void setSSLSocketFactory(SSLSocketFactory SSLSocketFactory) {
        mSSLSocketFactory = SSLSocketFactory;
    }

    public SSLSocketFactory getSSLSocketFactory() {
        // Without a caller-set factory, one is built from HttpsUtils with null arguments; if that
        // throws, the field stays null and the build is tried again on the next call.
        if (mSSLSocketFactory == null) {
            try {
                mSSLSocketFactory = HttpsUtils.getSslSocketFactory(null, null, null).sSLSocketFactory;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mSSLSocketFactory;
    }


}
