/*
 * Declares the Retrofit endpoint that POSTs a prebuilt JSON body of batched events and returns a
 * Call for DataReportResBean.
 */
package org.cocos2dx.javascript.reporter.services;

import okhttp3.RequestBody;

import org.cocos2dx.javascript.reporter.bean.DataReportResBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DataReportService {
    @POST("eventdatatransfer/v1/post/jr")
    Call<DataReportResBean> reportData(@Body RequestBody dataReportParamsEntity);

}
