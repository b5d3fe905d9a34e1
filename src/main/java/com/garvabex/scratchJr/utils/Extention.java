package com.garvabex.scratchJr.utils;

import android.text.TextUtils;

public class Extention {

    /**
     * 判断 URL 的协议，将其改造成 https 协议
     *
     * @param url 需要判断的 URL
     */
    public static String checkScheme(String url) {
        // 处理异常参数
        if (TextUtils.isEmpty(url)) {
            // Null and empty input return an empty string, unlike CommonUtil.checkScheme, which
            // returns its input.
            return "";
        }

        //有些时候服务器返回的url属协议如下：
        //1.//www.xxx.xxx
        //2.www.xxx.xxxx
        //3.img-data://www.xxx.xxxx
        if (url.startsWith("https")) {
            return url;
        } else if (url.startsWith("http")) {
            return url.replaceFirst("http", "https");
        }else if(url.startsWith("video")){
            return url.replaceFirst("video", "https");
        } else if(url.startsWith("img-data")){
            // image 有的时候这个字段会变成这样，需要重新将他改回来，不然就没有办法加载出图片
            return url.replaceFirst("img-data://", "");
        }else if(url.startsWith("img")){
            return url.replaceFirst("img", "https");
        }else {
            return (url.startsWith("//") ? "https:" : "https://") + url;
        }
    }

}
