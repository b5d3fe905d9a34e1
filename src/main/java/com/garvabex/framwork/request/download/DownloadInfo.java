package com.garvabex.framwork.request.download;

/**
 * One file download: its url, where it is saved, how many bytes are on disk (progress) and the
 * size the server reported (total, 0 when unknown).
 */
public class DownloadInfo {
    private final String url;
    private long progress;
    private long total;
    private String filePath;
    private String fileName;

    public DownloadInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
