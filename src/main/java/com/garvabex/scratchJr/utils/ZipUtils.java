/*
 * Unpacks a zip bundled in the app's assets onto storage. unzipFile copies "<name>.zip" from
 * assets into the target folder, clears files left by an earlier extraction, writes out every
 * entry, and stores the outcome as a boolean preference. The copy must succeed before extraction
 * starts, and any exception along the way is stored as false. Entry names are re-decoded from
 * ISO-8859-1 to GB2312 to build the output paths.
 */
package com.garvabex.scratchJr.utils;

import android.content.Context;
import android.text.TextUtils;

import com.garvabex.scratchJr.base.BaseApplication;
import com.garvabex.utils.helper.PreferencesHelper;
import com.garvabex.utils.utils.FileUtils;
import com.garvabex.utils.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * describe ：ZIP工具类
 */

public class ZipUtils {


    /**
     * 解压文件
     *
     * @param fileName 文件名称
     */
    public static void unzipFile(String fileName, String formFilePath, String toFilePath) {
        try {
            // An empty source folder means the zip sits at the root of assets; otherwise a
            // separator is added, so "ide" and "web" read the asset "ide/web.zip".
            formFilePath = TextUtils.isEmpty(formFilePath) ? "" : formFilePath + File.separator;
            String toPath = toFilePath + File.separator;
            // With an empty destination nothing is copied and no result is stored.
            if (TextUtils.isEmpty(toFilePath)) {
                return;
            }
            FileUtils.createDir(toFilePath);
            // The zip is written inside the destination folder and stays there after extraction.
            boolean copyResult = copyZipFile((BaseApplication.getContext()), formFilePath + fileName, toPath);
            if (copyResult) {
                upZipFile(fileName, toPath);
                // The stored flag is true after a full extraction, and false after a failed copy
                // or any exception.
                sendUnzipError(true);
            } else {
                sendUnzipError(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendUnzipError(false);
        }
    }

    /**
     * 拷贝文件
     *
     * @param context
     * @param fileName 文件名称
     * @return boolean
     */
    private static boolean copyZipFile(Context context, String fileName, String toFilePath) {
        InputStream inputStream = null;
        OutputStream fileOutputStream = null;
        try {
            String zipFileName = fileName + ".zip";
            // Only the last path part of the asset name is kept, so "ide/web.zip" is written as
            // "web.zip" in the destination; an older copy is deleted first.
            File file = new File(toFilePath, new File(zipFileName).getName());

            if (file.exists()) {
                file.delete();
            }
            inputStream = context.getAssets().open(zipFileName);
            fileOutputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int length = 0;
            // Copies in 1 KB chunks until read returns -1. Any failure returns false, and both
            // streams are still closed in the finally block.
            while ((length = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, length);
            }
            fileOutputStream.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解压文件
     *
     * @param fileName   文件名称
     * @param folderPath 存放路径
     * @throws Exception 异常信息
     */
    private static void upZipFile(String fileName, String folderPath) throws Exception {
        // Expects the copy made by copyZipFile in the same folder. Before writing entries, it
        // removes the files under the folder named after the zip, recursing into subfolders but
        // keeping the folders themselves.
        File zipFile = new File(folderPath, fileName + ".zip");
        if (!zipFile.exists()) {
            throw new IOException("文件不存在");
        }
        //清空当前数据
        deleteOldData(folderPath + File.separator + fileName);

        ZipFile z = new ZipFile(zipFile);
        try {
            Enumeration<? extends ZipEntry> entries = z.entries();
            byte[] buffer = new byte[1024];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry.isDirectory()) {
                    String path = folderPath + entry.getName();
                    // Turns the name's characters back into ISO-8859-1 bytes and decodes them as
                    // GB2312. mkdir creates only this one level; file entries create their own
                    // parent folders through getRealFileName.
                    byte[] rawBytes = path.getBytes("8859_1");
                    path = new String(rawBytes, "GB2312");
                    File unzipFile = new File(path);
                    unzipFile.mkdir();
                    continue;
                }
                // getRealFileName creates the parent folders before the stream opens, so a file
                // listed before its directory entry is still written.
                OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(getRealFileName(folderPath, entry.getName())));
                InputStream inputStream = null;
                try {
                    inputStream = new BufferedInputStream(z.getInputStream(entry));
                    while (true) {
                        int readLength = inputStream.read(buffer, 0, 1024);
                        if (readLength == -1) {
                            break;
                        }
                        outputStream.write(buffer, 0, readLength);
                    }
                } finally {
                    // The nested finally blocks close the output stream even when closing the
                    // input throws, and the outer finally closes the ZipFile.
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } finally {
                        outputStream.close();
                    }
                }
            }
        } finally {
            z.close();
        }
    }

    /**
     * 给定根目录，返回一个相对路径所对应的实际文件名.
     *
     * @param baseDir     指定根目录
     * @param absFileName 相对路径名，来自于ZipEntry中的name
     * @return java.io.File 实际的文件
     */
    private static File getRealFileName(String baseDir, String absFileName) {
        String[] dirs = absFileName.split("/");
        File ret = new File(baseDir);
        String substr;
        // Every segment but the last is a folder, created with mkdirs; "img/a.png" under base
        // gives base/img and then base/img/a.png. A name with no slash is used as it is, without
        // re-decoding.
        if (dirs.length > 1) {
            for (int i = 0; i < dirs.length - 1; i++) {
                substr = dirs[i];
                try {
                    // If the conversion fails, the original segment is kept and the error only
                    // logged.
                    substr = new String(substr.getBytes("8859_1"), "GB2312");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ret = new File(ret, substr);
            }
            if (!ret.exists())
                ret.mkdirs();
            substr = dirs[dirs.length - 1];
            try {
                substr = new String(substr.getBytes("8859_1"), "GB2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            ret = new File(ret, substr);
        } else {
            ret = new File(ret, absFileName);
        }
        return ret;
    }

    /**
     * 清空数据
     *
     * @param folderPath 存放路径
     */
    private static void deleteOldData(String folderPath) {
        File folder = new File(folderPath);
        // Does nothing when the path is missing or is a plain file.
        if (folder.exists() && folder.isDirectory()) {
            File[] files = folder.listFiles();

            for (File file : files) {
                if (file.isDirectory()) {
                    deleteOldData(file.getAbsolutePath());
                } else {
                    file.delete();
                }
            }
        }

    }

    private static void sendUnzipError(boolean unzip) {
        // Logs the result and saves it under the key "unzipIDE" in the "Info" preferences; the
        // value is true on success and false on failure.
        LogUtils.i("IDE更新结果"+unzip);
        PreferencesHelper.getSingle().setParam("Info", "unzipIDE",unzip);
    }
}
