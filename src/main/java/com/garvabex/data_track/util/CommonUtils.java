/*
 * Reads device and environment details for tracking, using reflection so it needs neither the
 * support library nor AndroidX at compile time. Permission checks go through checkHasPermission
 * before IMEI or MAC lookups. Every failure becomes an empty result instead of an exception.
 * getMacAddress falls back to getMacAddressByInterface when Wi-Fi reports the fixed placeholder
 * address. The static tables and shared-preference key constants are plain constants.
 */
package com.garvabex.data_track.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.garvabex.data_track.TrackLog;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonUtils {
    public static final String TAG = "SA.SensorsDataUtils";

    /**
     * Maps operator code strings to carrier display names. It is filled once in the static block
     * below and never changed afterwards.
     */
    public static final Map<String, String> sCarrierMap = new HashMap<>();
    public static final String SHARED_PREF_EDITS_FILE = "sensorsdata";
    public static final String SHARED_PREF_APP_VERSION = "sensorsdata.app.version";
    public static final String SHARED_PREF_REQUEST_TIME = "sensorsdata.request.time";
    public static final String SHARED_PREF_DEVICE_ID_KEY = "sensorsdata.device.id";
    public static final String SHARED_PREF_USER_AGENT_KEY = "sensorsdata.user.agent";
    public static final String SHARED_PREF_REQUEST_TIME_RANDOM = "sensorsdata.request.time.random";

    static {
        // 中国移动
        sCarrierMap.put("46000", "中国移动");
        sCarrierMap.put("46002", "中国移动");
        sCarrierMap.put("46007", "中国移动");
        sCarrierMap.put("46008", "中国移动");
        // 中国联通
        sCarrierMap.put("46001", "中国联通");
        sCarrierMap.put("46006", "中国联通");
        sCarrierMap.put("46009", "中国联通");
        // 中国电信
        sCarrierMap.put("46003", "中国电信");
        sCarrierMap.put("46005", "中国电信");
        sCarrierMap.put("46011", "中国电信");
        // 中国卫通
        sCarrierMap.put("46004", "中国卫通");
        // 中国铁通
        sCarrierMap.put("46020", "中国铁通");
    }

    public static final List<String> mInvalidAndroidId = new ArrayList<String>() {
        {
            add("9774d56d682e549c");
            add("0123456789abcdef");
        }
    };
    /**
     * Fixed placeholder MAC address; getMacAddress treats a Wi-Fi report equal to it as unusable.
     */
    public static final String marshmallowMacAddress = "02:00:00:00:00:00";

    /**
     * Returns the AppCompatActivity class from the support library if present, otherwise from
     * AndroidX. It returns null when neither is on the classpath.
     */
    public static Class<?> compatActivity() {
        Class<?> aClass = null;
        try {
            aClass = Class.forName("android.support.v7.app.AppCompatActivity");
        } catch (Exception e) {
            //ignored
        }
        if (aClass == null) {
            try {
                aClass = Class.forName("androidx.appcompat.app.AppCompatActivity");
            } catch (Exception e) {
                //ignored
            }
        }
        return aClass;
    }

    /**
     * Looks up ContextCompat in the same order as compatActivity. If neither class exists, the
     * permission is assumed granted.
     */
    public static boolean checkHasPermission(Context context, String permission) {
        Class<?> aClass = null;
        try {
            aClass = Class.forName("android.support.v4.content.ContextCompat");
        } catch (Exception e) {
            //ignored
        }
        if (aClass == null) {
            try {
                aClass = Class.forName("androidx.core.content.ContextCompat");
            } catch (Exception e) {
                //ignored
            }
        }
        if (null == aClass) {
            return true;
        }
        try {
            Method checkSelfPermissionMethod = aClass.getMethod("checkSelfPermission", Context.class, String.class);
            // Calls the static checkSelfPermission reflectively. The null receiver works because
            // the method is static.
            int result = (int) checkSelfPermissionMethod.invoke(null, context, permission);
            // A denial logs a manifest hint and returns false. Reflection errors are logged at the
            // catch below and fall through to true.
            if (result != PackageManager.PERMISSION_GRANTED) {
                TrackLog.i("You can fix this by adding the following to your AndroidManifest.xml file:\n" +
                        "<uses-permission android:name=\"" + permission + "\" />");
                return false;
            }
            return true;
        } catch (Exception e) {
            TrackLog.i(e.toString());
        }
        return true;
    }

    /**
     * 获取 IMEI
     * 小于 26 直接调用 deviceId() 方法
     * 大于等于 26 调用 imei() 方法
     *
     * @param context Context
     * @return IMEI
     */
    public static String getIMEI(Context context) {
        // Stays empty when permission is missing, no TelephonyManager exists, or any call throws.
        String imei = "";
        try {
            if (!checkHasPermission(context, "android.permission.READ_PHONE_STATE")) {
                return "";
            }

            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // Above API 28 the IMEI is only read with carrier privileges. Below 26 getDeviceId
                // is used, otherwise getImei. For example, API 27 takes the getImei branch.
                if (android.os.Build.VERSION.SDK_INT > 28 && !tm.hasCarrierPrivileges()) {
                    TrackLog.d("Can not get IMEI info.");
                } else if (android.os.Build.VERSION.SDK_INT < 26) {
                    imei = tm.getDeviceId();
                } else {
                    imei = tm.getImei();
                }
            }
        } catch (Exception e) {
            TrackLog.printStackTrace(e);
        }
        return imei;
    }

    /**
     * Returns "" on a missing permission, a missing WifiManager or WifiInfo, or any exception.
     */
    public static String getMacAddress(Context context) {
        try {
            if (!checkHasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
                return "";
            }
            String marshmallowWifiMac = "";

            Context appContext = context.getApplicationContext();

            WifiManager wifiMan = (WifiManager) appContext.getSystemService(
                    Context.WIFI_SERVICE);
            if (wifiMan == null) {
                return "";
            }

            WifiInfo wifiInfo = wifiMan.getConnectionInfo();
            if (wifiInfo == null) {
                return "";
            }

            // 返回占位地址时改从 wlan0 网络接口读取
            if (marshmallowMacAddress.equals(wifiInfo.getMacAddress())) {
                try {
                    marshmallowWifiMac = getMacAddressByInterface();
                    // A null from getMacAddressByInterface means no wlan0 interface or a failure,
                    // so the placeholder itself is returned. A wlan0 interface without a hardware
                    // address yields "", which is returned as is.
                    if (null != marshmallowWifiMac) {
                        return marshmallowWifiMac;
                    }
                } catch (Exception e) {
                }

                return marshmallowMacAddress;
            }

            return null != wifiInfo.getMacAddress() ? wifiInfo.getMacAddress() : "";
        } catch (Exception e) {
        }

        return "";
    }

    /**
     * Scans network interfaces for one named wlan0, ignoring case. It returns null when none is
     * found or enumeration throws.
     */
    public static String getMacAddressByInterface() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if ("wlan0".equalsIgnoreCase(nif.getName())) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }

                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        // Each byte becomes two uppercase hex digits and a colon. A negative byte
                        // still gives two digits, so (byte)-1 formats as "FF". Bytes {0x0A, 0xFF}
                        // build "0A:FF:".
                        res1.append(String.format("%02X:", b));
                    }

                    // Drops the trailing colon, turning "0A:FF:" into "0A:FF". The length check
                    // guards an empty address array.
                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    return res1.toString();
                }
            }
        } catch (Exception e) {
            //ignore
        }
        return null;
    }
}
