/*
 * Flattens the same report data into one object of top-level fields. The constructor reads brand,
 * model, device UUID, app version and memory sizes once, and parses the user id. setBase_event
 * stamps the event time and id when the event is named. env, project, product and stack get their
 * defaults from field initializers.
 */
package org.cocos2dx.javascript.reporter.bean;

import android.os.Build;

import org.cocos2dx.javascript.app.CodingJRApp;
import org.cocos2dx.javascript.utils.AppUtil;
import org.cocos2dx.javascript.utils.StrUtil;

public class SensorsTrack {
    public String env = "product";       //默认值 product
    public String project = "jr";        //默认值 jr
    public String product = "coding";    //默认值 coding
    public String stack = "frontend";    //默认值 frontend
    public String project_version;        //对应appVersionInfo --》 用于区分不同的版本 = appVersionInfo.versionName + "." + appVersionInfo.versionCode;

    public long userId;                   // 必传，解析失败时上报-1

    /* 基础信息 */
    public String basic_device_brand;            // 手机品牌，硬件信息中获取
    public String basic_device_deviceId;         // 设备ID
    public String basic_device_model;            // 手机型号
    public String uuid;
    public String base_event;               // 上报事件
    public long base_event_time;            // 上报时间
    public String base_event_id;            // 上报ID，md5(base_event + base_event_time + random)

    /* 公共信息 */
    public String data_context_jr_jrPlatform;       //手机型号
    public long data_context_phoneMemoryTotalSize;    //手机总内存
    public long data_context_phoneMemoryFreeSize;     //手机可用内存

    public SensorsTrack(String userID) {
        this.basic_device_brand = Build.BRAND;
        this.basic_device_deviceId = AppUtil.getUUID(CodingJRApp.getInstance().getApplicationContext());
        this.basic_device_model    = Build.MODEL;

        this.project_version = AppUtil.getAppVersionName(CodingJRApp.getInstance()) + "." +
                                AppUtil.getAppVersionCode(CodingJRApp.getInstance());
        try {
            // parseLong throws on null, empty or non-numeric input such as "12a", and the catch
            // turns every such case into -1.
            this.userId = Long.parseLong(userID);
        } catch(Exception e) {
            this.userId = -1;
        }

        // uuid repeats the device id read above, so the two fields hold the same value right after
        // construction.
        uuid = basic_device_deviceId;
        this.data_context_jr_jrPlatform = Build.MODEL;
        // Memory sizes are captured once here, not refreshed when the event is set later.
        this.data_context_phoneMemoryTotalSize = AppUtil.getPhoneMemeryTotalsize();
        this.data_context_phoneMemoryFreeSize = AppUtil.getRealPhoneMemeryFreesize();
    }

    public void setBase_event(String base_event) {
        this.base_event = base_event;
        this.base_event_time = System.currentTimeMillis();
        // Uses the same id scheme as KFKTrack: for example, event "open" at 5000 ms with random
        // digit 3 hashes "open50003".
        this.base_event_id = StrUtil.strToMD5(base_event + this.base_event_time + (int)(Math.random() * 10));
    }
}
