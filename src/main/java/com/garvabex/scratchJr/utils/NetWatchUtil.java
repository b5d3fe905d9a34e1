/*
 * Listens for connectivity-change broadcasts once startWatch registers its receiver, and reports
 * each change to up to two listeners. The connected listener learns whether the network came back
 * after a loss. The change listener is told which transport is currently connected. stopWatch
 * unregisters, and failures in either call are swallowed.
 */
package com.garvabex.scratchJr.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * @类名 NetWatchUtil
 * @描述 网络监听类
 */
public class NetWatchUtil {
  public interface NetConnectedListener {
    void onReNetConnected(boolean connect);

    void onNetUnConnected();
  }

  public interface NetChangeListener {
    void onWifiTo4G();

    void on4GToWifi();

    void onNetDisconnected();
  }

  private Context mContext;
  private IntentFilter mNetIntentFilter;
  private NetChangeListener mNetChangeListener = null;
  private NetConnectedListener mNetConnectedListener = null;

  public NetWatchUtil(Context context) {
    mContext = context;
    mNetIntentFilter = new IntentFilter();
    mNetIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
  }

  public void setNetChangeListener(NetChangeListener netChangeListener) {
    mNetChangeListener = netChangeListener;
  }

  public void setNetConnectedListener(NetConnectedListener netConnectedListener) {
    mNetConnectedListener = netConnectedListener;
  }

  /**
   * Set when a broadcast finds no active network, then passed as true to the next onReNetConnected
   * call before being cleared, so only the first connect after a loss is flagged.
   */
  private boolean isReconnect = false;

  private BroadcastReceiver mReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      //获得ConnectivityManager对象
      ConnectivityManager connMgr =
          (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      //获取ConnectivityManager对象对应的NetworkInfo对象
      //获取WIFI连接的信息
      NetworkInfo wifiNetworkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      //获取移动数据连接的信息
      NetworkInfo gprsNetworkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
      //获取当前活动网络的信息
      NetworkInfo info = connMgr.getActiveNetworkInfo();
      // Start as UNKNOWN so a missing wifi or mobile NetworkInfo counts as not connected below.
      NetworkInfo.State wifiState = NetworkInfo.State.UNKNOWN;
      NetworkInfo.State mobileState = NetworkInfo.State.UNKNOWN;

      if (wifiNetworkInfo != null) {
        wifiState = wifiNetworkInfo.getState();
      }
      if (gprsNetworkInfo != null) {
        mobileState = gprsNetworkInfo.getState();
      }
      if (mNetConnectedListener != null) {
        // A non-null but disconnected active network triggers neither callback and leaves
        // isReconnect unchanged.
        if (info != null && info.isConnectedOrConnecting()) {
          mNetConnectedListener.onReNetConnected(isReconnect);
          isReconnect = false;
        } else if (info == null) {
          isReconnect = true;
          mNetConnectedListener.onNetUnConnected();
        }
      }

      if (mNetChangeListener != null) {
        // Mobile data is checked first, so when both report CONNECTED, onWifiTo4G fires. These
        // callbacks report the current state on every broadcast, so each broadcast while on wifi
        // calls on4GToWifi.
        if (NetworkInfo.State.CONNECTED == mobileState) {
          mNetChangeListener.onWifiTo4G();
        } else if (NetworkInfo.State.CONNECTED == wifiState) {
          mNetChangeListener.on4GToWifi();
        } else {
          // 移动数据和WIFI都未连接，判定当前没有网络
          mNetChangeListener.onNetDisconnected();
        }
      }
    }
  };

  public void startWatch() {
    try {
      mContext.registerReceiver(mReceiver, mNetIntentFilter);
    } catch (Exception e) {
    }
  }

  public void stopWatch() {
    try {
      mContext.unregisterReceiver(mReceiver);
    } catch (Exception e) {
    }
  }
}
