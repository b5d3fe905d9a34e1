/*
 * Builds an event report payload with a basic section and a data section. Basic fills the user,
 * device, platform and project maps at construction from Build, AppUtil and the CodingJRApp
 * instance. setEvent then stamps the event name with the current time and an MD5-based id. Data
 * carries a ContextData snapshot of model and memory sizes taken when it is created.
 * CodingJRApp.getInstance() must return the running application before either part is built.
 */
package org.cocos2dx.javascript.reporter.bean;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.app.CodingJRApp;
import org.cocos2dx.javascript.utils.AppUtil;
import org.cocos2dx.javascript.utils.StrUtil;

public class KFKTrack {
    public Basic basic;
    public Data data;

    static class ContextData {
        public Map<String, String> jr = new HashMap<>();
        public long phoneMemoryTotalSize;    //手机总内存
        public long phoneMemoryFreeSize;     //手机可用内存

        public ContextData() {
            // Memory figures are read once at construction, so a Data object reports the values
            // from when it was created, not from when it is sent.
            jr.put("jrPlatform", Build.MODEL);
            phoneMemoryTotalSize = AppUtil.getPhoneMemeryTotalsize();
            phoneMemoryFreeSize  = AppUtil.getRealPhoneMemeryFreesize();
        }
    }

    public static class Basic {
        public String event;        //事件名称
        public long eventTime;      //事件上报时间（时间戳）
        public String eventId;      //唯一ID（md5（event + eventTime + random 拼接成的字符串））
        public Map<String, String> device = new HashMap<>();   //默认值：brand：deviceInfo.brand, deviceId：JR UUID ,model：deviceInfo.model
        public Map<String, String> platform = new HashMap<>(); //默认值：os：deviceInfo.os, platform：deviceInfo.platform, version：deviceInfo.version
        public Map<String, String>  project = new HashMap<>(); //默认值：project：'jr', version：appVersionInfo.versionName + "." + appVersionInfo.versionCode,
        public Map<String, Object>  user = new HashMap<>();    //默认值：userId（登陆用户id），
        public String env;      //默认值 product
        public String product;  //默认值 coding
        public String stack;    //默认值 frontend
        public String uuid;

        public Basic(String userId) {
            try {
                // A null, empty or non-numeric userId such as "abc" makes parseLong throw, and the
                // user is then recorded as -1.
                setUserId(Long.parseLong(userId));
            } catch(Exception e) {
                setUserId(-1);
            }
            this.env = "product";
            this.product = "coding";
            this.stack = "frontend";
            // uuid must be assigned before setDefault runs, because setDefault copies it into
            // device as deviceId.
            this.uuid = AppUtil.getUUID(CodingJRApp.getInstance().getApplicationContext());
            setDefault();
        }

        private void setDefault() {
            // Each map is cleared before it is filled, so running setDefault again replaces
            // entries rather than adding to them.
            device.clear();
            device.put("brand",    Build.BRAND);
            device.put("deviceId", uuid);
            device.put("model",    Build.MODEL);

            platform.clear();
            platform.put("os",       "android");
            platform.put("platform", AppUtil.isPad(CodingJRApp.getInstance()) ? "androidpad" : "android");
            platform.put("version",  Build.VERSION.RELEASE);

            project.clear();
            project.put("project",  "jr");
            // The version joins name and code with a dot; for example, name 1.2.0 and code 15 give
            // 1.2.0.15.
            project.put("version",  AppUtil.getAppVersionName(CodingJRApp.getInstance()) + "." +
                                    AppUtil.getAppVersionCode(CodingJRApp.getInstance()));
        }

        public void setEvent(String event) {
            this.event = event;
            this.eventTime = System.currentTimeMillis();
            // The id hashes the event name, the millisecond time and one random digit from 0 to 9.
            // For example, "login" at 1000 ms with digit 7 hashes "login10007", so only that digit
            // separates same-named events within one millisecond.
            this.eventId = StrUtil.strToMD5(event + this.eventTime + (int)(Math.random() * 10));
        }

        public void setUserId(long userId) {
            user.clear();
            // The id is stored boxed as a Long in the Object map, and any earlier user entry is
            // replaced.
            user.put("userId", userId);
        }
    }

    public static class Data {
        public ContextData context = new ContextData();
    }
}
