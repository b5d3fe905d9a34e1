/*
 * Holds mutable relative paths for images, pictures, temp files and downloads, all under a fixed
 * root.
 */
package com.garvabex.framwork.config;

public class HTConfig {
    /**
     * 根路径
     */
    private static String rootDir = "garvabex";

    /**
     * 图片路径
     */
    public static String IMAGE_PATH = rootDir + "/image/";
    public static String PICTURE_PATH = rootDir + "/pic/";
    public static String TMP_PATH = rootDir + "/tmp/";
    public static String DOWNLOAD_PATH = rootDir + "/download/";

    /**
     * projectDir is appended to the root with no separator, so passing "/app" gives
     * "garvabex/app/image/" and so on for all four paths.
     */
    public static void setRootDir(String projectDir){
        IMAGE_PATH = rootDir+projectDir+"/image/";
        PICTURE_PATH = rootDir+projectDir+"/pic/";
        TMP_PATH = rootDir+projectDir+"/tmp/";
        DOWNLOAD_PATH = rootDir+projectDir+"/download/";
    }
}
