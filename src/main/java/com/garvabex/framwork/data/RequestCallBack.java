/*
 * Callback interface that receives a finished request's RequestBean together with its
 * ResponseBean.
 */
package com.garvabex.framwork.data;

import com.garvabex.framwork.request.RequestBean;
import com.garvabex.framwork.request.ResponseBean;

public interface RequestCallBack {

    void onDataReturn(RequestBean request, ResponseBean response);
}
