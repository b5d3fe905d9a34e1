/*
 * Holds a parsed response: error code, message, raw JSON and a LiveData carrying the typed data.
 * parseJson fills these from a body whose errcode or errCode, errmsg or errMsg, and data fields it
 * reads, converting data with Gson into the given class.
 */
package com.garvabex.framwork.model;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonEntity {
    /**
     * -2 means never parsed, -3 a parse failure, and -1 an error field that is present but not a
     * number.
     */
    private int code = -2;
    private String msg;
    private String json;
    private MutableLiveData<Object> liveData;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setLiveData(MutableLiveData<Object> liveData) {
        this.liveData = liveData;
    }

    public MutableLiveData<Object> getLiveData() {
        return liveData;
    }

    public void parseJson(boolean isArray, Class<?>cls,String data) {
        try {
            if (TextUtils.isEmpty(data)) {
                setCode(-3);
                setMsg("数据解析异常");
                return;
            }
            setJson(data);
            JSONObject jsonObject = new JSONObject(data);
            // The lowercase key is checked first, so when both spellings exist the camel-case one
            // is ignored.
            if (jsonObject.has("errcode")) {
                setCode(jsonObject.optInt("errcode", -1));
            }else if (jsonObject.has("errCode")) {
                setCode(jsonObject.optInt("errCode", -1));
            }
            if (jsonObject.has("errmsg")) {
                setMsg(jsonObject.optString("errmsg"));
            } else if (jsonObject.has("errMsg")){
                setMsg(jsonObject.optString("errMsg"));
            }
            Object jsonData = jsonObject.opt("data");
            // A fresh LiveData is created on each parse, so observers of an earlier one see no new
            // value.
            liveData = new MutableLiveData<>();
            if (jsonData instanceof JSONArray || jsonData instanceof JSONObject) {
                Gson gson = new Gson();
                if (jsonData instanceof JSONArray) {
                    Type listType = new TypeToken<List<Object>>() {}.getType();
                    List<Object> dataArray = gson.fromJson(jsonData.toString(), listType);
                    List<Object> arrayList = new ArrayList<>();
                    // Array elements pass through plain Gson maps and only JSON objects are kept,
                    // so data [{id:1}, 5] yields a one-element list of cls.
                    for (Object object : dataArray) {
                        if (object instanceof Map<?, ?>) {
                            String objectJson = gson.toJson(object);
                            Object jsonBean = gson.fromJson(objectJson, cls);
                            arrayList.add(jsonBean);
                        }
                    }
                    liveData.setValue(arrayList);
                } else {
                    Object jsonBean = gson.fromJson(jsonData.toString(), cls);
                    liveData.setValue(jsonBean);
                }
            } else{
                // Missing, null or primitive data still leaves a value: an empty list for array
                // actions, otherwise a no-argument instance of cls, or an empty map when that
                // instance cannot be made.
                try {
                    if (isArray) {
                        liveData.setValue(Collections.EMPTY_LIST);
                    }else{
                        Object object = cls.newInstance();
                        liveData.setValue(object);
                    }
                }catch (Exception e){
                    liveData.setValue(Collections.EMPTY_MAP);
                }
            }
        } catch (Exception e) {
            // Malformed JSON, or a setValue call off the main thread, which LiveData rejects, ends
            // here with code -3.
            e.printStackTrace();
            setCode(-3);
            setMsg("数据解析异常");
        }
    }
}
