/*
 * Serves requests from JSON cached in a local table keyed by request url, and writes new responses
 * into that table. runTask answers through the task's callback: with the stored JSON when present,
 * or with code -1 and an error message otherwise. When the database is full, cacheData trims old
 * rows instead of storing the new one.
 */
package com.garvabex.scratchJr.request;

import android.database.sqlite.SQLiteFullException;
import android.text.TextUtils;

import com.garvabex.framwork.data.Task;
import com.garvabex.framwork.data.local.TasksLocalDataSource;
import com.garvabex.framwork.request.HTRequestConfig;
import com.garvabex.framwork.request.ResponseBean;
import com.garvabex.scratchJr.db.DBHelper;
import com.garvabex.scratchJr.db.JsonTable;
import com.garvabex.scratchJr.db.JsonTableDao;

public class DBRequest extends TasksLocalDataSource {
  @Override
  public void runTask(Task task) {
    // The superclass runs first; the table lookup and callback happen after it returns.
    super.runTask(task);
    JsonTable jsonTable = DBHelper.getInstance().getJsonTable()
                                  .getJson(task.getRequestBean().getUrl());
    ResponseBean bean = new ResponseBean(HTRequestConfig.DataSource.DATABASE);
    bean.setRequestId(task.getTaskId());
    // A missing row and a row with empty JSON both count as a miss.
    if (jsonTable != null && TextUtils.isEmpty(jsonTable.getJson()) == false) {
      bean.setResponse(jsonTable.getJson());
      if (task.getCallBack() != null) {
        task.getCallBack().onDataReturn(task.getRequestBean(), bean);
      }
    } else {
      // Both branches report through the same callback; the caller tells them apart by code -1 and
      // the error message.
      bean.setResponseCode(-1);
      bean.setErrorMsg("获取数据失败");
      if (task.getCallBack() != null) {
        task.getCallBack().onDataReturn(task.getRequestBean(), bean);
      }
    }
  }

  @Override
  public void cacheData(String url, String json) {
    try {
      JsonTable jsonTable = new JsonTable();
      jsonTable.setJson(json);
      jsonTable.setUrl(url);
      jsonTable.setTime(System.currentTimeMillis());
      DBHelper.getInstance().getJsonTable().inserts(jsonTable);
    } catch (SQLiteFullException exception) {
      // database full: drop the oldest 40% of cached entries
      JsonTableDao jsonTableDao = DBHelper.getInstance().getJsonTable();
      // With 250 rows, (int) (250 * 0.4) = 100 rows are deleted. The JSON that hit the full
      // database is not inserted again.
      jsonTableDao.deleteOldData((int) (jsonTableDao.getCount() * 0.4));
    }
  }

}
