/*
 * Data holder for an engine hot-update manifest. It holds a version string, the package URL, the
 * URLs of the remote version and manifest files, and a map of asset entries. Getters and setters
 * return and store values as given. The map is neither copied nor checked and stays null until
 * set.
 */
package com.garvabex.scratchJr.bean;

import java.util.Map;

/**
 * 引擎热更新清单（version.manifest / project.manifest）
 */
public class CocosManifestsBean {
    private String version;
    private String packageUrl;
    private String remoteVersionUrl;
    private String remoteManifestUrl;
    /**
     * Holds one entry per string key, and each value gives that file's checksum, size and download
     * details.
     */
    private Map<String, Content> assets;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public String getRemoteVersionUrl() {
        return remoteVersionUrl;
    }

    public void setRemoteVersionUrl(String remoteVersionUrl) {
        this.remoteVersionUrl = remoteVersionUrl;
    }

    public String getRemoteManifestUrl() {
        return remoteManifestUrl;
    }

    public void setRemoteManifestUrl(String remoteManifestUrl) {
        this.remoteManifestUrl = remoteManifestUrl;
    }

    public Map<String, Content> getAssets() {
        return assets;
    }

    public void setAssets(Map<String, Content> assets) {
        this.assets = assets;
    }

    /**
     * 清单中的一个文件；url、filePath、fileName 为下载时填写
     */
    public static class Content {
        /**
         * md5 and size describe the expected file; url, filePath and fileName stay null until they
         * are set.
         */
        private String md5;
        private long size;
        private String url;
        private String filePath;
        private String fileName;

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }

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

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }
    }
}
