/*
 * Collects device and OS facts for tracking: identifiers, brand, manufacturer, model, screen size,
 * form factor and Harmony version. The model and all identifiers are computed once and then served
 * from PreferencesHelper, so later calls return the stored string even if the device facts change.
 * getDeviceId tries several sources in order of preference and hashes the first non-empty one into
 * a UUID. Reflection and shell calls reach properties the public SDK does not expose, and their
 * failures become defaults rather than exceptions.
 */
package com.garvabex.data_track.util;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.garvabex.data_track.TrackLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DeviceUtils {

    /**
     * Canonical spellings for manufacturer names: getManufacturer returns an entry in place of the
     * reported value when the two differ only in case. The list is public and mutable, so
     * additions change what getManufacturer reports.
     */
    public static final List<String> sManufacturer = new ArrayList<String>() {
        {
            add("HUAWEI");
            add("OPPO");
            add("vivo");
        }
    };

    /**
     * call system command
     */
    public static String exec(String command) {
        BufferedReader reader = null;
        InputStreamReader is = null;
        try {
            // Any failure here or while reading, including a command that cannot start, is
            // swallowed and the method returns null.
            Process process = Runtime.getRuntime().exec(command);
            is = new InputStreamReader(process.getInputStream());
            reader = new BufferedReader(is);
            StringBuilder builder = new StringBuilder();
            String data = null;
            while ((data = reader.readLine()) != null) {
                // Line breaks are dropped: output lines "a" and "b" come back as "ab".
                builder.append(data);
            }
            return builder.toString();
        } catch (Throwable e) {
        } finally {
            // Each reader is closed in its own try, so a failure closing one still lets the other
            // close.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Throwable e) {
                TrackLog.i(e.getMessage());
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                TrackLog.i(e.getMessage());
            }
        }
        return null;
    }

    public static String getAndroidId(Context context) {
        // Returns "" for a null context or when the lookup throws.
        if (context == null) {
            return "";
        }
        String androidId = "";
        try {
            ContentResolver cr = context.getContentResolver();
            androidId = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidId;
    }

    public static String getBrand() {
        String brand;
        // A null or empty Build.BRAND becomes "UNKNOWN"; otherwise surrounding whitespace is
        // trimmed.
        if (TextUtils.isEmpty(Build.BRAND)) {
            brand = "UNKNOWN";
        } else {
            brand = Build.BRAND.trim();
        }
        return brand;
    }

    public static String getDeviceId(Context context) {
        // A stored id always wins, so once written the id stays the same whatever sources become
        // available later.
        Object object = PreferencesHelper.getInstance().getParam(context, "DEVICE_ID", "");
        String deviceId = object.toString();
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        // Sources are tried in order: Android ID, then OAID, then IMEI (which is "" without
        // READ_PHONE_STATE). Each is used only if the earlier ones came back empty.
        String safeDeviceId = DeviceUtils.getAndroidId(context);
        if (TextUtils.isEmpty(safeDeviceId)) {
            safeDeviceId = OAIDUtils.getOAID(context);
        }
        if (TextUtils.isEmpty(safeDeviceId)) {
            safeDeviceId = getIMEI(context);
        }
        if (TextUtils.isEmpty(safeDeviceId)) {
            // Last-resort composite such as "13|Maker|Model|Brand", so devices sharing OS version,
            // manufacturer, model and brand get the same id.
            safeDeviceId = DeviceUtils.getOSVersion() + "|" + DeviceUtils.getManufacturer() + "|" + DeviceUtils.getModel(context) + "|" + DeviceUtils.getBrand();
        }

        // The UUID comes from the 32-bit hash alone: for a hash h the high long is h sign-extended
        // and the low long is h shifted into its upper half. For example, h = 1 gives 1 and
        // 4294967296, so equal hashes give equal ids.
        deviceId = new UUID(safeDeviceId.hashCode(), ((long) safeDeviceId.hashCode() << 32)).toString();
        PreferencesHelper.getInstance().setParam(context, "DEVICE_ID", deviceId);
        return deviceId;
    }

    /**
     * get actual device size
     */
    public static int[] getDeviceSize(Context context) {
        // Stays {0, 0} when the display query fails and there are no resources.
        int[] size = new int[2];

        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int rotation = display.getRotation();

            Point point = new Point();
            int widthPixels;
            int heightPixels;
            // API 17+ reports the full physical size via getRealSize; getSize and
            // getWidth/getHeight on older levels report the app's usable area, which can be
            // smaller.
            if (Build.VERSION.SDK_INT >= 17) {
                display.getRealSize(point);
                widthPixels = point.x;
                heightPixels = point.y;
            } else if (Build.VERSION.SDK_INT < 13) {
                widthPixels = display.getWidth();
                heightPixels = display.getHeight();
            } else {
                display.getSize(point);
                widthPixels = point.x;
                heightPixels = point.y;
            }

            // Sizes are turned back to natural orientation: 2400x1080 at ROTATION_90 becomes width
            // 1080, height 2400.
            size[0] = getNaturalWidth(rotation, widthPixels, heightPixels);
            size[1] = getNaturalHeight(rotation, widthPixels, heightPixels);
        } catch (Exception e) {
            // The fallback uses the current DisplayMetrics, which are not rotation-corrected.
            if (context.getResources() != null) {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                size[0] = dm.widthPixels;
                size[1] = dm.heightPixels;
            }
        }
        return size;
    }

    /**
     * get Harmony OS Version
     *
     * @return Harmony OS Version / null
     */
    public static String getHarmonyOSVersion() {
        // Non-Harmony devices get null. Harmony devices try the system property first and the
        // getprop shell command second, and can still get "" or null if both fail.
        if (isHarmonyOs()) {
            String harmonyVersion = getProp("hw_sc.build.platform.version", "");
            if (TextUtils.isEmpty(harmonyVersion)) {
                harmonyVersion = exec("getprop hw_sc.build.platform.version");
            }
            return harmonyVersion;
        }
        return null;
    }

    public static String getIMEI(Context context) {
        String imei = "";
        try {
            // Without READ_PHONE_STATE the method returns "" without touching TelephonyManager.
            if (!CommonUtils.checkHasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                return imei;
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // Above API 28 the IMEI is read only with carrier privileges, otherwise the result
                // stays "". Below API 26 getDeviceId is used, and API 26–28 use getImei.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {//android 10 and above
                    if (telephonyManager.hasCarrierPrivileges()) {
                        imei = telephonyManager.getImei();
                    } else {
                        TrackLog.d("Can not get IMEI info.");
                    }
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {//below android 8.0
                    imei = telephonyManager.getDeviceId();
                } else {
                    imei = telephonyManager.getImei();
                }
            }
        } catch (Exception e) {
            // Any exception from the telephony calls leaves the result as "".
            TrackLog.printStackTrace(e);
        }
        return imei;
    }

    public static String getManufacturer() {
        String manufacturer;
        // A null value becomes "UNKNOWN", but an empty one stays empty and skips the canonical
        // lookup.
        if (Build.MANUFACTURER == null) {
            manufacturer = "UNKNOWN";
        } else {
            manufacturer = Build.MANUFACTURER.trim();
        }
        try {
            if (!TextUtils.isEmpty(manufacturer)) {
                for (String item : sManufacturer) {
                    // The first case-insensitive match returns the list's spelling instead of the
                    // device's own casing.
                    if (item.equalsIgnoreCase(manufacturer)) {
                        return item;
                    }
                }
            }
        } catch (Exception e) {
            TrackLog.printStackTrace(e);
        }
        return manufacturer;
    }

    public static String getModel(Context context) {
        // The first model read is stored under DEVICE_MODEL and returned from then on; a null or
        // empty Build.MODEL is stored as "UNKNOWN".
        Object object = PreferencesHelper.getInstance().getParam(context, "DEVICE_MODEL", "");
        String deviceModel = object.toString();
        if (!TextUtils.isEmpty(deviceModel)) {
            return deviceModel;
        }
        if (TextUtils.isEmpty(Build.MODEL)) {
            deviceModel = "UNKNOWN";
        } else {
            deviceModel = Build.MODEL.trim();
        }
        PreferencesHelper.getInstance().setParam(context, "DEVICE_MODEL", deviceModel);
        return deviceModel;
    }

    /**
     * get actual screen height
     */
    public static int getNaturalHeight(int rotation, int realWidth, int realHeight) {
        // ROTATION_90 and ROTATION_270 swap the axes, so the height in natural orientation is the
        // current width.
        if (rotation == Surface.ROTATION_0
                || rotation == Surface.ROTATION_180) {
            return realHeight;
        } else {
            return realWidth;
        }
    }

    /**
     * get actual screen width
     */
    public static int getNaturalWidth(int rotation, int realWidth, int realHeight) {
        // Mirror of getNaturalHeight: in quarter-turn rotations the natural width is the current
        // height.
        if (rotation == Surface.ROTATION_0
                || rotation == Surface.ROTATION_180) {
            return realWidth;
        } else {
            return realHeight;
        }
    }

    public static String getOSType(Context context) {
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        // LARGE and XLARGE size classes count as "pad"; SMALL, NORMAL and undefined count as
        // "phone".
        boolean isTablet = (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        if (isTablet) {
            return "pad";
        }
        return "phone";
    }

    public static String getOSVersion() {
        String OSVersion = Build.VERSION.RELEASE;
        OSVersion = OSVersion == null ? "UNKNOWN" : OSVersion;
        return OSVersion;
    }

    public static String getProp(String name, String defVal) {
        try {
            // SystemProperties is a hidden platform class reached by reflection. Its get(String)
            // is static, so the receiver passed to invoke is ignored.
            Class clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", new Class[]{String.class});
            String value = (String) method.invoke(clazz, new Object[]{name});
            // Empty values and any reflection failure both yield defVal.
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        } catch (Throwable e) {
            return defVal;
        }
        return defVal;
    }

    public static String getUUID(Context context) {
        Object object = PreferencesHelper.getInstance().getParam(context, "UUID", "");
        String uuid = object.toString();
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        // Seeded from the current time in milliseconds and hashed into a UUID the same way as
        // getDeviceId. It is then stored, so it is generated only once until the preferences are
        // cleared.
        String id = String.valueOf(System.currentTimeMillis());
        uuid = new UUID(id.hashCode(), ((long) id.hashCode() << 32)).toString();
        PreferencesHelper.getInstance().setParam(context, "UUID", uuid);
        return uuid;
    }

    /**
     * check is Harmony OS
     */
    public static boolean isHarmonyOs() {
        try {
            // Where BuildEx is absent, Class.forName throws and the method returns false.
            // Otherwise the reported brand is compared case-insensitively with "harmony".
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            if (null == osBrand) {
                return false;
            }
            return "harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Exception e) {
            // do nothing
        }
        return false;
    }
}
