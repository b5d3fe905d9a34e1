/*
 * Hashes text and moves file contents in and out of Base64 strings. saveContentToFile decodes
 * Base64 into a private file in the activity's internal storage. getFileBase64 reads a path back
 * as Base64, and writeContentToFile writes UTF-8 text to a path, creating parent directories. md5
 * and bytesToHexString produce lowercase hex digests. getFileBase64 and writeContentToFile log or
 * print failures instead of throwing, while saveContentToFile lets IOException propagate.
 */
package org.cocos2dx.lib.io;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileIoManager {

    private static final char[] HEX_ARRAY = "0123456789abcdef".toCharArray();

    private Activity appActivity;

    public FileIoManager(Activity activity) {
        appActivity = activity;
    }

    public String md5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset (UTF-8 on Android), so the hash of
            // non-ASCII text depends on it.
            md.update(text.getBytes());
            return bytesToHexString(md.digest());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public static String bytesToHexString(byte[] bytes){
        char[] hexChars = new char[bytes.length * 2];
        int v;
        for(int j = 0; j < bytes.length; j++){
            // Masking with 0xFF turns the signed byte into 0..255, so byte -1 becomes 255 and
            // yields "ff"; the high nibble comes first, then the low one.
            v = bytes[j] & 0xFF;
            hexChars[j*2] = HEX_ARRAY[v>>>4];
            hexChars[j*2+1] = HEX_ARRAY[v&0x0f];
        }
        return new String(hexChars);
    }

    public String saveContentToFile(String name, String base64Content) throws IOException {
        if(appActivity==null) {return "";}
        // Invalid Base64 makes decode throw IllegalArgumentException, which is not caught here.
        byte[] data = Base64.decode(base64Content, Base64.NO_WRAP);
        // The name must be a plain file name without path separators; MODE_PRIVATE replaces any
        // existing file of that name.
        FileOutputStream fos = appActivity.openFileOutput(name, Context.MODE_PRIVATE);
        try{
            fos.write(data);
        } finally{
            fos.close();
        }
        // Returns the name, not a full path; an empty string means there was no activity.
        return name;
    }

    //读取
    public String getFileBase64(String filePath) {
        if(appActivity==null || TextUtils.isEmpty(filePath)) return "";
        InputStream inputStream = null;
        File file = new File(filePath);
        // A missing file, a null activity or an empty path all give an empty string, the same
        // result as a read error.
        if(!file.exists()) return "";
        try {
            inputStream = new FileInputStream(filePath);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n = 0;
            while ((n = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, n);
            }
            byteArrayOutputStream.close();
            byte[] cont = byteArrayOutputStream.toByteArray();
            return Base64.encodeToString(cont, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e("LM", "audioFile error1 " + e.getMessage());
        } finally {
            if (inputStream != null) {
                // The return inside this finally replaces a Base64 result that was already
                // computed, so a failed close gives an empty string.
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.e("LM", "audioFile error2 " + e.getMessage());
                    // 关闭失败时一律返回空串
                    return "";
                }
            }
        }
        return "";
    }

    /**
     * 保存数据
     * @param path
     * @param content
     */
    public void writeContentToFile(String path, String content) {
        // 文件路径(路径+文件名)
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        File dir = file.getParentFile(); //目录路径
        if (!dir.exists()) {//如果文件夹不存在
            dir.mkdirs();//创建文件夹
        }
        // 不存在则创建文件(此时连同父目录都创建成功)
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 输出流, 存在则覆盖 再写
        FileOutputStream outStream;
        try {
            outStream = new FileOutputStream(file);
            try {
                // The text is written as UTF-8 whatever the platform charset is.
                outStream.write(content.getBytes("utf-8"));
                outStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                outStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
