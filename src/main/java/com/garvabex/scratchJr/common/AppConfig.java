package com.garvabex.scratchJr.common;

/**
 * 服务器地址与H5页面地址，全部取自系统属性 app.server
 */
public class AppConfig {

    //服务器地址
    public static final String HOST = System.getProperty("app.server");

    //H5页面
    public static final String WEB = HOST + "/h5/";

    //老师主页，后接班级id
    public static final String TEACHER = WEB + "teacher?classId=";

    //注销账号，后接 &userId= &token=
    public static final String CANCELLATION = WEB + "cancellation?from=app";

    //用户服务协议
    public static final String PROTOCOL_SERVICE = WEB + "protocolService";

    //隐私政策
    public static final String PROTOCOL_PRIVACY = WEB + "privacy";

    //儿童隐私政策
    public static final String PROTOCOL_CHILD = WEB + "childrenPrivacy";
}
