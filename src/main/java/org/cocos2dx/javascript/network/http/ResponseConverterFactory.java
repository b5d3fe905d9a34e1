/*
 * Supplies Retrofit with request and response converters built around one Gson instance. create()
 * builds that Gson with serializeNulls, so null fields are written into request JSON.
 * requestBodyConverter uses the Gson adapter for the parameter type. responseBodyConverter does
 * not use the Gson field at all and returns a GsonResponseBodyConverter, which does its own
 * parsing.
 */
package org.cocos2dx.javascript.network.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class ResponseConverterFactory extends Converter.Factory {

    private final Gson mGson;

    /**
     * The constructor is private and rejects a null Gson, so instances come only through the
     * static create methods.
     */
    private ResponseConverterFactory(Gson gson) {
        if (gson == null) throw new NullPointerException("gson == null");
        mGson = gson;
    }

    /**
     * Create an instance using a default {@link Gson} instance for conversion.
     */
    public static ResponseConverterFactory create() {
        return create(new GsonBuilder().serializeNulls().create());
    }

    /**
     * Create an instance using {@code gson} for conversion.
     */
    private static ResponseConverterFactory create(Gson gson) {
        return new ResponseConverterFactory(gson);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The TypeAdapter is resolved from the declared parameter type on every call, then handed
        // together with the Gson instance to GsonRequestBodyConverter.
        TypeAdapter<?> adapter = mGson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(mGson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations, Retrofit retrofit) {
            // The annotations and the Retrofit instance are not consulted, so every response type
            // gets the same kind of converter, differing only in its Type.
            return new GsonResponseBodyConverter<>(type);
    }
}
