/*
 * Writes a Retrofit request body as JSON with the factory's Gson (nulls included) and the
 * adapter of the parameter's type.
 */
package org.cocos2dx.javascript.network.http;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    /**
     * Every body carries this JSON media type. Because it names UTF-8, RequestBody.create encodes
     * the string in that charset.
     */
    private static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
    private final Gson mGson;
    private final TypeAdapter<T> mAdapter;

    /**
     * Package-private, so only classes in this package can create it.
     */
    GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        mGson = gson;
        mAdapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        StringWriter out = new StringWriter();
        // newJsonWriter applies this Gson's settings, such as null serialisation, to the writer.
        JsonWriter jsonWriter = mGson.newJsonWriter(out);
        mAdapter.write(jsonWriter, value);
        // close throws an IOException if the adapter left the JSON document incomplete.
        jsonWriter.close();
        return RequestBody.create(out.toString(), MEDIA_TYPE);
    }
}
