/*
 * In debug mode, logs each request's url, method and headers, and each response's url, code and
 * any textual body, through HttpLog. Reading a body consumes it, so the text is buffered and the
 * response is rebuilt around a fresh body holding that text.
 */
package com.garvabex.network.interceptor;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

public class LogInterceptor implements Interceptor {

    private boolean isDebug;

    /**
     * Also sets the process-wide HttpLog flag, affecting every HttpLog caller.
     */
    public LogInterceptor(boolean debug) {
        HttpLog.setShow(debug);
        this.isDebug = debug;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Outside debug mode, the request passes through untouched and nothing is buffered.
        if (!isDebug) {
            return chain.proceed(request);
        }
        logForRequest(request);
        Response response = chain.proceed(request);
        return logForResponse(response);
    }

    private void logForRequest(Request request) {
        String url = request.url().toString();
        Headers headers = request.headers();
        HttpLog.i("======request-start======");
        HttpLog.i("url:" + url);
        HttpLog.i("method :" + request.method());
        if (headers != null && headers.size() > 0) {
            for (int i = 0; i < headers.size(); i++)
                HttpLog.i(headers.name(i) + " " + headers.value(i));
        }
        HttpLog.i("======request-end======");
    }

    private Response logForResponse(Response response) {
        HttpLog.i("======response-start======");
        Response.Builder builder = response.newBuilder();
        Response clone = builder.build();
        HttpLog.i("url:" + clone.request().url());
        HttpLog.i("code:" + clone.code());
        // Responses without a body log their status message instead.
        if (HttpHeaders.hasBody(clone)) {
            ResponseBody body = clone.body();
            if (body == null) {
                return response;
            }

            if (isText(body.contentType())) {
                try {
                    // peekBody with Long.MAX_VALUE buffers the entire body, so a large text
                    // response is held fully in memory.
                    String resp = response.peekBody(Long.MAX_VALUE).string();
                    body.close();
                    HttpLog.i("response:"+'\n'+resp);
                    // The fresh body keeps the original content type, so later consumers can still
                    // read the text.
                    body =  ResponseBody.create(body.contentType(), resp);
                    return response.newBuilder().body(body).build();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            HttpLog.i("errorMessage:"+clone.message());
        }
        HttpLog.i("======response-end======");
        return response;
    }

    private boolean isText(MediaType type) {
        if (type == null) {
            return false;
        }

        if (type.type() != null && type.type().equals("text")) {
            return true;
        }

        String subtype = type.subtype();
        if (subtype != null) {
            subtype = subtype.toLowerCase();
            if (subtype.contains("x-www-form-urlencoded") ||
                    subtype.contains("json") ||
                    subtype.contains("xml") ||
                    subtype.contains("html")) {
                return true;
            }
        }

        return false;
    }
}
