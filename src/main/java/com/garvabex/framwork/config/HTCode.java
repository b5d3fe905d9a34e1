package com.garvabex.framwork.config;

/**
 * @desription 请求返回状态码
 */
public class HTCode {
    /**
     * 接口请求成功
     */
    public static final int BIZ_SUCCESS_CODE = 0;

    /**
     * 数据异常
     */
    public static final int DATA_ERROR_CODE = -1;
    /**
     * 数据格式化异常
     */
    public static final int DATA_FORMAT_CODE = -2;
    /**
     * json格式异常
     */
    public static final int JSON_EXCEPTION = -3;
}
