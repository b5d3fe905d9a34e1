/*
 * Static helpers for measuring a view without constraints, forcing an https scheme on a URL and
 * reading the install channel. One helper also decides from remote config values whether the app
 * should behave as a review build.
 */
package com.garvabex.scratchJr.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import com.garvabex.configCenter.HTConfigManager;
import com.meituan.android.walle.WalleChannelReader;

public class CommonUtil {
    /**
     * 测量view长宽
     */
    public static void measureWidthAndHeight(View view) {
        // 宽的测量规则，未指定模式，长度为0
        int widthMeasureSpec =
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // 高的测量规则，未指定模式，长度为0
        int heightMeasureSpec =
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Both specs are UNSPECIFIED with size 0, so the view reports its natural size, readable
        // afterwards from getMeasuredWidth and getMeasuredHeight.
        view.measure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * 将url的协议补全为https
     */
    public static String checkScheme(String url) {
        //有些时候服务器返回的url属协议如下：
        //1.//www.xxx.xxx
        //2.www.xxx.xxxx
        if (!TextUtils.isEmpty(url) && !url.startsWith("https")) {
            if (url.startsWith("http")) {
                url = url.replaceFirst("http", "https");
            } else if (url.startsWith("//")) {
                url = "https:" + url;
            } else {
                url = "https://" + url;
            }
        }
        return url;
    }


    /**
     * 提审版本校验
     */
    public static boolean isReview(Context context) {

        // Each check can only return false. True is reached only when the channel is not
        // app_default and the installed versionName equals reviewVersion. The channel must also
        // appear in reviewChannel by substring test, or that value must be empty, and isReview
        // must be true. Any exception, such as a config value failing its cast, also gives false.
        try {
            //先判断渠道包是否为app_default
            String channel = getChannelName(context);
            if ("app_default".equals(channel)) {
                return false;
            }

            //特定版本号
            String versionName = "";
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                if (packageInfo != null) {
                    versionName = packageInfo.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String reviewVersion = (String) HTConfigManager.getInstance().getRealConfig("jr_review", "reviewVersion", "");
            if (!versionName.equals(reviewVersion)) {
                return false;
            }

            //特定的渠道
            String reviewChannel = (String) HTConfigManager.getInstance().getRealConfig("jr_review", "reviewChannel", "");
            if (!TextUtils.isEmpty(reviewChannel) && !reviewChannel.contains(channel)) {
                return false;
            }

            //配置在提审状态
            boolean review = (Boolean) HTConfigManager.getInstance().getRealConfig("jr_review", "isReview", false);
            if (!review) {
                return false;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 获取渠道包名称
     * 若未打walle包，获取为null，补齐规则为app_default
     */
    public static String getChannelName(Context context) {
        String channelName = WalleChannelReader.getChannel(context);
        // A missing or empty channel becomes app_default, which isReview treats as never in
        // review.
        if (TextUtils.isEmpty(channelName)) {
            channelName = "app_default";
        }
        return channelName;
    }
}
