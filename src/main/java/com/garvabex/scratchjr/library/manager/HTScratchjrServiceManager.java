/*
 * One per process: binds HTScratchjrAidlService, joins it with this process's token, registers a
 * receiver and hands relayed messages to the listener. sendMessage goes to every client the
 * service has, this one included. Received messages arrive on the thread the service calls from
 * (a binder thread when the service is in another process).
 */
package com.garvabex.scratchjr.library.manager;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.garvabex.scratchjr.library.aidl.IReceiverAidlInterface;
import com.garvabex.scratchjr.library.aidl.ISenderAidlInterface;
import com.garvabex.scratchjr.library.service.HTScratchjrAidlService;

public class HTScratchjrServiceManager {
    private static final String TAG = "HTScratchjrService";
    private static volatile HTScratchjrServiceManager sInstance;

    public interface OnReceiveMessageListener {
        void onReceiveMessage(String message);
    }

    /** This process's token; the service watches it to learn when this process dies. */
    private final IBinder mToken = new Binder();
    private Application mApplication;
    private String mPackageName;
    private boolean mBound;
    private volatile ISenderAidlInterface mSender;
    private volatile OnReceiveMessageListener mListener;

    private final IReceiverAidlInterface.Stub mReceiver = new IReceiverAidlInterface.Stub() {
        @Override
        public void receiveMessage(String message) {
            OnReceiveMessageListener listener = mListener;
            if (listener != null) {
                listener.onReceiveMessage(message);
            }
        }
    };

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ISenderAidlInterface sender = ISenderAidlInterface.Stub.asInterface(service);
            if (sender == null) {
                return;
            }
            try {
                sender.join(mToken);
                sender.registerCallback(mReceiver);
                mSender = sender;
            } catch (RemoteException e) {
                Log.e(TAG, "join failed", e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The binding stays; the system reconnects when the service runs again.
            mSender = null;
        }
    };

    public static HTScratchjrServiceManager getInstance() {
        if (sInstance == null) {
            synchronized (HTScratchjrServiceManager.class) {
                if (sInstance == null) {
                    sInstance = new HTScratchjrServiceManager();
                }
            }
        }
        return sInstance;
    }

    synchronized void init(Application application, String packageName, IHTScratchjrService.ServiceType type) {
        mApplication = application;
        mPackageName = packageName;
        if (type == IHTScratchjrService.ServiceType.AIDL) {
            startAndBindService();
        }
    }

    /** Starts the relay (in the foreground) and binds it, unless this process is already bound. */
    public synchronized void startAndBindService() {
        if (mApplication == null || mBound) {
            return;
        }
        Intent intent = new Intent().setComponent(new ComponentName(mPackageName, HTScratchjrAidlService.class.getName()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mApplication.startForegroundService(intent);
        } else {
            mApplication.startService(intent);
        }
        mBound = mApplication.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    public void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        mListener = listener;
    }

    /** Relays content to every client; false while the service is not connected. */
    public boolean sendMessage(String content) {
        ISenderAidlInterface sender = mSender;
        if (sender == null) {
            return false;
        }
        try {
            sender.sendMessage(content);
            return true;
        } catch (RemoteException e) {
            Log.e(TAG, "sendMessage failed", e);
            return false;
        }
    }

    synchronized void recycle() {
        ISenderAidlInterface sender = mSender;
        mSender = null;
        if (sender != null) {
            try {
                sender.unregisterCallback(mReceiver);
                sender.leave(mToken);
            } catch (RemoteException e) {
                Log.e(TAG, "leave failed", e);
            }
        }
        if (mBound) {
            mApplication.unbindService(mConnection);
            mBound = false;
        }
        // After recycle a dead client's startAndBindService does nothing until init runs again.
        mApplication = null;
    }
}
