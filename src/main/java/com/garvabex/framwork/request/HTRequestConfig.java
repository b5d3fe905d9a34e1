package com.garvabex.framwork.request;

/**
 * @description BaseRequest配置
 */
public interface HTRequestConfig {
    /**
     * 请求优先级
     */
    enum RequestPolicy {
        /**
         * 优先网络
         */
        FIRST_NETWORK,
        /**
         * 优先数据库
         */
        FIRST_DATABASE,
        /**
         * 只访问网络
         */
        ONLY_NETWORK,
        /**
         * 只访问数据库
         */
        ONLY_DATABASE,
    }

    /**
     * 请求方式
     */
    enum Method {
        /**
         * get方式
         */
        GET,
        /**
         * post方式
         */
        POST,
        /**
         * put方式
         */
        PUT,
    }

    /**
     * 数据来源
     */
    enum DataSource {
        /**
         * 服务端返回
         */
        SERVICE,
        /**
         * 数据库返回
         */
        DATABASE,
    }
}
