/*
 * Turns a Retrofit response body into the requested type. It reads the body as text, logs it, and
 * parses it with JSONUtils against the stored Type. If that parse yields null, it re-parses the
 * same text with a fresh Gson as BaseHttpResult and returns that object in place of T.
 */
package org.cocos2dx.javascript.network.http;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.cocos2dx.javascript.network.base.BaseHttpResult;
import org.cocos2dx.javascript.utils.JSONUtils;
import org.cocos2dx.javascript.utils.Logger;

import retrofit2.Converter;

public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private static final String TAG = "GsonResponseBodyConverter";
    private static final String MESSAGE = "t == null";
    private final Type mType;

    GsonResponseBodyConverter(Type type) {
        mType = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        T t = null;
        if(value!=null) {
            // value.string() consumes the body, so the text is kept in response and reused for the
            // fallback parse instead of being read a second time.
            String response = value.string();
            Logger.i(TAG, response);
            t = JSONUtils.fromJson(response, mType);
            if (t == null) {
                Logger.e(TAG, MESSAGE);
                BaseHttpResult result = new Gson().fromJson(response, BaseHttpResult.class);
                if (result != null) {
                    return (T) result;
                }
            }
        }
        // A null body gives null here, and so does a failed parse whose BaseHttpResult fallback is
        // also null.
        return t;
    }
}
