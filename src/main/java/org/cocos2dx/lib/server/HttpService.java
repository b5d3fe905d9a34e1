/*
 * Runs the local HTTP server for as long as this Android service lives: onCreate starts it and
 * onDestroy stops it. Binding returns a binder that hands back this service instance.
 */
package org.cocos2dx.lib.server;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

public class HttpService extends Service {

    private static final String TAG = "MyService";
    private HttpBinder binder = new HttpBinder();


    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    class HttpBinder extends Binder{
        HttpService getService(){
             return HttpService.this;
        }
    }
    @Override
    public void onCreate() {
        Log.i(TAG, "start httpService-->onCreate");
        super.onCreate();
        NanoHTTPDServer.startHttpServer(this);
    }

    @Override
    public void onDestroy() {
        NanoHTTPDServer.stopHttpServer();
        Log.i(TAG, "服务被中断了");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG,"start service onStartCommand");
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate and restarts the server.
        return START_STICKY;
    }

}
