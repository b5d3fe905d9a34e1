package com.garvabex.utils.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * Decodes base64 image data, with or without a "data:image/...;base64," prefix.
     *
     * @return the bitmap, or null when the data is empty or no image
     */
    public static Bitmap base64ToBitmap(String data) {
        if (TextUtils.isEmpty(data)) return null;
        int comma = data.indexOf("base64,");
        if (comma >= 0) data = data.substring(comma + "base64,".length());
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Saves the bitmap as PNG to path/fileName, making the folder when missing.
     *
     * @return whether the file was written
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, String fileName) {
        if (bitmap == null || !FileUtils.createDir(path)) return false;
        try (OutputStream out = new FileOutputStream(new File(path, fileName))) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
