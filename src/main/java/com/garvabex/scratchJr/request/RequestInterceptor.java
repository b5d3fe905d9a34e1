/*
 * Supplies the headers added to network requests. They identify platform, system, app version,
 * device id, distribution channel and the user's token.
 */
package com.garvabex.scratchJr.request;

import com.garvabex.network.interceptor.BaseRequestInterceptor;
import com.garvabex.scratchJr.base.BaseApplication;
import com.garvabex.scratchJr.utils.UserHelper;
import com.garvabex.utils.helper.PreferencesHelper;
import com.garvabex.utils.utils.PhoneUtils;
import com.meituan.android.walle.WalleChannelReader;

import java.util.HashMap;
import java.util.Map;

public class RequestInterceptor extends BaseRequestInterceptor {

  @Override
  protected Map<String, String> addHeaders() {
    //需要添加的请求头
    HashMap<String, String> headerParams = new HashMap<>();
    headerParams.put("HT_PLATFORM", "scratchJrApp");
    headerParams.put("HT_SYSTEM", "android");
    headerParams.put("HT_VERSION",
        PhoneUtils.getVersionName(BaseApplication.getContext()));
    headerParams.put("HT_DEVICENO",
        (String) PreferencesHelper.getSingle().getParam("Info", "deviceId", ""));
    headerParams.put("HT_CHANNEL", WalleChannelReader.getChannel(BaseApplication.getContext()));
    // Requires UserHelper to return a user; its token is sent as-is.
    headerParams.put("Authorization", UserHelper.getInstance().getUser().getToken());
    return headerParams;
  }

  @Override
  protected Map<String, String> addQueryParameter() {
    // Returns null rather than a map of query parameters.
    return null;
  }
}
