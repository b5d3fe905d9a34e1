/*
 * Event carrying the path and name of a downloaded install package. Both values are set once in
 * the constructor and have no setters.
 */
package com.garvabex.scratchJr.bean;

/**
 * 安装包下载完成（AppUpdateServer 发出，MainActivity 安装）
 */
public class AppInstallEvent {

    private String path;
    private String name;

    public AppInstallEvent(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }
}
