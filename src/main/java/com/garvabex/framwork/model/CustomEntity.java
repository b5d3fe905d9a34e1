/*
 * Base for entities that parse a whole response themselves: parseJson reads the error code and
 * message the same way JsonEntity does, hands the data field to the subclass's deserialize, stores
 * the result in a new LiveData, and returns this for chaining.
 */
package com.garvabex.framwork.model;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CustomEntity <T extends CustomEntity> extends JsonEntity {
    public T parseJson(String json) throws JSONException {
        try {
            // Empty or null input marks failure with code -3 and leaves the stored JSON untouched.
            if (TextUtils.isEmpty(json)) {
                setCode(-3);
                setMsg("数据解析异常");
                return (T) this;
            }
            setJson(json);
            JSONObject jsonObject = new JSONObject(json);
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
            Object data = jsonObject.opt("data");
            MutableLiveData<Object> liveDataVar = new MutableLiveData<>();
            // opt returns null only for a missing key; a JSON null arrives as JSONObject.NULL and
            // still goes to deserialize.
            if (data != null) {
                liveDataVar.setValue(deserialize(data));
            }else{
                liveDataVar.setValue(Collections.EMPTY_MAP);
            }
            setLiveData(liveDataVar);
        } catch (Exception e) {
            e.printStackTrace();
            setCode(-3);
            setMsg("数据解析异常");
        }
        return (T) this;
    }
    public abstract T deserialize(Object data);
}
