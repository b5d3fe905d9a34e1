/*
 * Retrofit endpoints in which every call takes its full target address through @Url. Upload, body,
 * form and query variants return RxJava Observables of the raw response body. The header probe and
 * the ranged download return Call objects that the caller executes or enqueues itself.
 */
package com.garvabex.network;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 默认的retrofit请求接口
 *
 */
public interface DefaultApiService {

    /***=====================upload start============================***/
    @Multipart
    @POST("")
    Observable<ResponseBody> uploadFileByParams(@Url String url, @Part MultipartBody.Part file, @PartMap Map<String, RequestBody> paramMap);

    /**
     * Sends a single file part with no extra fields.
     */
    @Multipart
    @POST("")
    Observable<ResponseBody> upLoadFile(@Url String url, @Part MultipartBody.Part file);

    /**
     * Each map entry becomes its own part beside the file, as in uploadFileByParams.
     */
    @Multipart
    @POST("")
    Observable<ResponseBody> upLoadFile(@Url String url, @Part MultipartBody.Part file,
                                        @PartMap Map<String, RequestBody> paramMap);
    /***=====================upload end============================***/

    @POST
    Observable<ResponseBody> executePostByBody(@Url String url, @Body RequestBody requestBody);

    @PUT
    Observable<ResponseBody> executePutByBody(@Url String url, @Body RequestBody requestBody);

    /**
     * Each map entry is sent as a url-encoded form field in the request body.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> executePost(@Url String url, @FieldMap Map<String, Object> paramMap);

    @POST
    Observable<ResponseBody> executePost(@Url String url);

    @GET
    Observable<ResponseBody> executeGet(@Url String url);

    /**
     * Each map entry is appended to the url as a query parameter.
     */
    @GET
    Observable<ResponseBody> executeGet(@Url String url, @QueryMap Map<String, Object> paramMap);

    /**
     * Sends valueMap as form fields in the body and queryMap as parameters on the url.
     */
    @FormUrlEncoded
    @POST("")
    Observable<ResponseBody> executePost(@Url String url, @FieldMap Map<String, String> valueMap,
                                         @QueryMap Map<String, String> queryMap);

    /**
     * HEAD fetches headers only, so the Void body stays empty.
     */
    @HEAD
    Call<Void> probe(@Url String url);

    /**断点下载*/
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Header("Range") String Range, @Url String url);

}
