/*
 * Plain holder for one playback source in four alternative forms, plus a cover URL. Only url and
 * filePath have setters here, so the other fields keep their defaults: null, or 0 for rawId.
 */
package com.garvabex.player;

/**
 * 播放资源：网络地址、本地文件、assets 路径或 raw 资源 id，按这个顺序取第一个有的；可带封面地址
 */
public class DataSource {

    private String url;
    private String filePath;
    private String assetsPath;
    private int rawId;
    private String coverUrl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getAssetsPath() {
        return assetsPath;
    }

    public int getRawId() {
        return rawId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
