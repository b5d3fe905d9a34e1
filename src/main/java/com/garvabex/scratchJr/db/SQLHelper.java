/*
 * Stores per-user data and hot-update settings as rows of a key/value `data` table, reached
 * through a single shared instance. Each user's CocosIDEBean list is kept as one JSON array under
 * the key "sjrData_" plus the current user id. getList reads and parses that array. delete reads
 * the whole list through getList, drops one entry, and writes the whole array back.
 * updateHotUpdateSearchPaths writes two fixed keys: a JSON list of search paths and a quoted
 * version string.
 */
package com.garvabex.scratchJr.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvabex.scratchJr.base.BaseApplication;
import com.garvabex.scratchJr.bean.CocosIDEBean;
import com.garvabex.scratchJr.utils.UserHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SQLHelper {
    private DatabaseHelper helper;
    /**
     * volatile lets the double-checked lock in getSingle publish a fully built instance to other
     * threads.
     */
    private static volatile SQLHelper HELPER;

    private SQLHelper(Context context){
        helper = new DatabaseHelper(context);
    }

    /**
     * The context is used only by the first call. Later calls return the existing instance and
     * ignore their argument.
     */
    public static SQLHelper getSingle(Context context){
        if (HELPER==null){
            synchronized (SQLHelper.class){
                if (HELPER==null){
                    HELPER = new SQLHelper(context);
                }
            }
        }
        return HELPER;
    }

    public SQLiteDatabase getDB(){
        return helper.getWritableDatabase();
    }

    /**
     * 数据库中取出的数据
     */
    public List<CocosIDEBean> getList() {
        List<CocosIDEBean> list = new ArrayList<>();
        SQLiteDatabase db = getDB();
        Cursor cursor = null;
        try {
            // The key depends on the logged-in user, so each user sees only their own list.
            cursor = db.query("data", null, "key=?",
                    new String[]{"sjrData_" + UserHelper.getInstance().getUser().getUserId()}, null, null, null);
            // Only the first row for the key is read.
            if (cursor != null && cursor.moveToNext()) {
                String value = cursor.getString(cursor.getColumnIndex("value"));
                if (!TextUtils.isEmpty(value)) {
                    List<CocosIDEBean> dataList = new Gson().fromJson(value, new TypeToken<List<CocosIDEBean>>() {
                    }.getType());
                    list.addAll(dataList);
                }
            }
        } catch (Exception e) {
            // Any failure, such as a bad query, a missing user or unparsable JSON, is logged, and
            // the list built so far (empty) is returned.
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    /**
     * 删除一个值
     */
    public void delete(long id){
        List<CocosIDEBean> list = getList();
        Iterator<CocosIDEBean> iterator = list.iterator();
        while (iterator.hasNext()){
            CocosIDEBean data = iterator.next();
            // Only the first entry with a matching sjrId is removed. Breaking right after
            // list.remove stops the iterator from being used on the changed list.
            if (data.getSjrId()==id){
                list.remove(data);
                break;
            }
        }
        SQLiteDatabase db = getDB();
        ContentValues values= new ContentValues();
        values.put("key","sjrData_"+UserHelper.getInstance().getUser().getUserId());
        values.put("value",new Gson().toJson(list));
        // The whole list is rewritten under the user's key. If getList fell back to an empty list,
        // the stored value becomes "[]".
        db.replace("data",null,values);
    }

    public void updateHotUpdateSearchPaths(String data) {
        SQLiteDatabase db = getDB();
        ContentValues dataValues = new ContentValues();
        dataValues.put("key", "HotUpdateSearchPaths");
        List<String> hotupdateDirs = new ArrayList<>();
        // Paths are written in order: the app's hotupdate folder first, then two asset locations.
        String hotupdate = BaseApplication.getContext().getFilesDir().getAbsoluteFile() + "/hotupdate";
        hotupdateDirs.add(hotupdate + "/");
        hotupdateDirs.add("@assets/res/raw-assets/f2/");
        hotupdateDirs.add("@assets/");
        dataValues.put("value", new Gson().toJson(hotupdateDirs));
        db.replace("data", null, dataValues);
        dataValues = new ContentValues();
        dataValues.put("key", "hotUpVersion");
        // The version is wrapped in double quotes, so "abc" is stored as "\"abc\"".
        dataValues.put("value", "\"" + data + "\"");
        db.replace("data", null, dataValues);
    }

}
