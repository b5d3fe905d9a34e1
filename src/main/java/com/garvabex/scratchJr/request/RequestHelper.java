/*
 * Process-wide entry point that builds a RequestBean from call arguments and hands it to one
 * HTRequestManage. That manager is wired once with the database source and the HTTP source.
 */
package com.garvabex.scratchJr.request;

import com.garvabex.framwork.model.IModel;
import com.garvabex.framwork.request.HTRequestConfig;
import com.garvabex.framwork.request.HTRequestManage;
import com.garvabex.framwork.request.RequestBean;

import java.util.Map;

public class RequestHelper {
  private final HTRequestManage requestManage;

  /**
   * volatile makes sure other threads see a fully constructed helper under double-checked locking.
   */
  private static volatile RequestHelper helper;

  private RequestHelper() {
    requestManage = new HTRequestManage(new DBRequest(), new HttpRequest());
  }

  public static RequestHelper getInstance() {
    // The first check avoids locking once the instance exists; the second, inside the lock, stops
    // two threads both creating one.
    if (helper == null) {
      synchronized (RequestHelper.class) {
        if (helper == null) {
          helper = new RequestHelper();
        }
      }
    }
    return helper;
  }

  public void request(HTRequestConfig.Method method, int requestId, String url,
                      Map<String, Object> params, HTRequestConfig.RequestPolicy requestPolicy,
                      IModel model) {
    RequestBean bean = new RequestBean();
    bean.setRequestId(requestId);
    bean.setMap(params);
    bean.setMethod(method);
    bean.setRequestPolicy(requestPolicy);
    bean.setUrl(url);
    bean.setModel(model);
    // All requests, whatever their policy, go through this one manager.
    requestManage.executeRequest(bean);
  }
}
