package com.garvabex.utils.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FileUtils {

    private FileUtils() {
    }

    /**
     * @return the file at path, or null for an empty path
     */
    public static File getFile(String path) {
        return TextUtils.isEmpty(path) ? null : new File(path);
    }

    /**
     * @return the file name inside dir (dir itself for an empty name), or null for an empty dir
     */
    public static File getFile(String dir, String name) {
        if (TextUtils.isEmpty(name)) return getFile(dir);
        return TextUtils.isEmpty(dir) ? null : new File(dir, name);
    }

    /**
     * Makes the directory and its parents when missing.
     *
     * @return whether the directory exists afterwards
     */
    public static boolean createDir(String path) {
        File dir = getFile(path);
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    public static boolean deleteFile(File file) {
        return file != null && file.isFile() && file.delete();
    }

    /**
     * Deletes the directory with everything in it.
     */
    public static boolean deleteDir(String path) {
        return deleteDir(getFile(path));
    }

    private static boolean deleteDir(File file) {
        if (file == null || !file.exists()) return false;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return file.delete();
    }

    /**
     * @return the whole file as UTF-8 text, or null when it can't be read
     */
    public static String readFile(String path) {
        File file = getFile(path);
        if (file == null || !file.isFile()) return null;
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int len;
            while (off < data.length && (len = in.read(data, off, data.length - off)) != -1) {
                off += len;
            }
            return new String(data, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies everything in the folder from into the folder to, replacing files of the same name.
     *
     * @return false when from is no folder or a copy fails
     */
    public static boolean copyFolder(String from, String to) {
        File src = getFile(from);
        File dest = getFile(to);
        if (src == null || dest == null || !src.isDirectory()) return false;
        try {
            copy(src, dest);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void copy(File src, File dest) throws IOException {
        if (src.isDirectory()) {
            if (!dest.isDirectory() && !dest.mkdirs()) throw new IOException("can't create " + dest);
            File[] children = src.listFiles();
            if (children == null) return;
            for (File child : children) {
                copy(child, new File(dest, child.getName()));
            }
            return;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
    }
}
