/*
 * Runs an Android service that other processes bind to over AIDL. It tracks joined clients by
 * their binder tokens and relays every string sent through the stub to all registered receiver
 * callbacks. Clients call join with a token and then registerCallback, and each sendMessage is
 * broadcast through onSuccessCallBack to every live callback. Client death recipients watch each
 * token, and the service stops itself once the last client leaves. On API 26 and above it runs in
 * the foreground under a low-importance notification channel.
 */
package com.garvabex.scratchjr.library.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.garvabex.scratchjr.library.aidl.IReceiverAidlInterface;
import com.garvabex.scratchjr.library.aidl.ISenderAidlInterface;
import com.garvabex.scratchjr.library.manager.HTScratchjrServiceManager;
import com.garvabex.scratchjrService.library.R;

import java.util.ArrayList;
import java.util.List;

public class HTScratchjrAidlService extends Service {
    private static final String TAG = "ICallService";
    /**
     * Joined clients in join order. The stub methods and binderDied change it, and findClient
     * returns indexes into it.
     */
    private List<Client>    mClients    = new ArrayList<>();

    /**
     * Receiver callbacks for broadcasts. RemoteCallbackList drops an entry by itself when the
     * callback's process dies, separately from the Client tracking.
     */
    private RemoteCallbackList<IReceiverAidlInterface> mCallbacks = new RemoteCallbackList<>();

    /**
     * The binder handed out by onBind, so every bound client talks to this single instance.
     */
    private final ISenderAidlInterface.Stub mBinder = new ISenderAidlInterface.Stub() {
        @Override
        public synchronized void join(IBinder iBinder) throws RemoteException {
            // Tokens are matched by reference, so a second join with the same binder is ignored
            // and the list never holds duplicates.
            int position = findClient(iBinder);
            if (position >= 0) {
                Log.d(TAG, iBinder + " already joined , client size " + mClients.size());
                return;
            }

            Client client;
            try {
                client = new Client(iBinder);
                // A null token gets no entry, so joining with null leaves the list unchanged.
                if (iBinder != null) {
                    if (mClients != null) {
                        // The death link is made before adding, so if linkToDeath throws because
                        // the token is already dead, the client is never added.
                        iBinder.linkToDeath(client, 0);
                        mClients.add(client);
                        Log.d(TAG, iBinder + " join , client size " + mClients.size());
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public synchronized void leave(IBinder iBinder) throws RemoteException {
            // A null or unknown token gives -1 and returns here.
            int position = findClient(iBinder);
            if (position < 0) {
                Log.d(TAG, iBinder + " already left , client size " + mClients.size());
                return;
            }

            Client client;
            if (mClients != null) {
                client = mClients.get(position);
                if (client != null) {
                    mClients.remove(client);
                    if (client.mToken != null) {
                        client.mToken.unlinkToDeath(client, 0);
                        Log.d(TAG, iBinder + " left , client size " + mClients.size());
                    }
                    // 当没有客户端的时候关闭service
                    if (mClients.size() == 0) {
                        HTScratchjrAidlService.this.stopSelf();
                    }
                }
            }
        }

        public void sendMessage(String content) throws RemoteException {
            Log.d(TAG, " sendMessage :" + content);
            // Delivery is not filtered by sender: every registered callback, including the
            // caller's own, receives the content.
            onSuccessCallBack(content);
        }

        @Override
        public void registerCallback(IReceiverAidlInterface cb) throws RemoteException {
            Log.d(TAG, "registerCallback " + cb);
            if (mCallbacks != null) {
                // RemoteCallbackList.register returns false for a callback already registered, so
                // registering twice does not deliver twice.
                mCallbacks.register(cb);
            }
        }

        @Override
        public void unregisterCallback(IReceiverAidlInterface cb) throws RemoteException {
            Log.d(TAG, "unregisterCallback " + cb);
            if (mCallbacks != null) {
                mCallbacks.unregister(cb);
            }
        }
    };

    private Notification mHTMathAidlNotification;

    public HTScratchjrAidlService() {
        Log.e(TAG, "HTMathAidlService launched");
    }

    @Override
    public void onCreate() {
        Log.e(TAG, "HTMathAidlService onCreate");
        super.onCreate();
        NotificationManager notificationManager = (NotificationManager) getApplication()
                .getSystemService(NOTIFICATION_SERVICE);
        // The channel and foreground start happen only on API 26 and above. Below that the
        // notification stays null and onStartCommand skips startForeground.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if (notificationManager != null) {
                NotificationChannel channel = new NotificationChannel("HTSCRATCHJR_SERVICE",
                        getApplication().getString(R.string.app_name),
                        NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(channel);
                mHTMathAidlNotification = new Notification.Builder(getApplication(), "HTSCRATCHJR_SERVICE")
                        .setSmallIcon(com.garvabex.scratchJr.R.drawable.ic_relay_notification).build();
                // Notification id 1 is also used in onStartCommand, so repeated calls update the
                // same foreground notification instead of adding one.
                startForeground(1, mHTMathAidlNotification);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "HTMathAidlService onStartCommand");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if (mHTMathAidlNotification != null) {
                // Repeats startForeground on each start request, using the notification built in
                // onCreate.
                startForeground(1, mHTMathAidlNotification);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e(TAG, "HTScratchjrAidlService onBind");
        return mBinder;
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "HTScratchjrAidlService onDestroy");
        super.onDestroy();
        if (mCallbacks != null) {
            // kill unregisters every callback and makes later register calls fail, so no broadcast
            // reaches a client after destruction.
            mCallbacks.kill();
        }
    }

    /**
     * A linear scan with reference equality. Entries with a null token never match, so a null
     * argument always gives -1.
     */
    private int findClient(IBinder iBinder) {
        if (mClients != null) {
            for (int i = 0; i < mClients.size(); i++) {
                Client client = mClients.get(i);
                if (client != null && client.mToken != null && client.mToken == iBinder) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Ties one client token to its death notification. The same object is both the list entry and
     * the DeathRecipient, which lets binderDied remove itself.
     */
    private final class Client implements IBinder.DeathRecipient {
        private final IBinder mToken;

        private Client(IBinder token) {
            mToken = token;
        }

        @Override
        public void binderDied() {
            boolean died = false;
            synchronized (mBinder) {
            // The indexOf check skips the work when leave has already removed this client.
            if (mClients != null && mClients.indexOf(this) >= 0) {
                Log.d(TAG, "client died");
                mClients.remove(this);
                if (mToken != null) {
                    mToken.unlinkToDeath(this, 0);
                    Log.d(TAG, mToken + " left , client size " + mClients.size());
                    died = true;
                }
            }
            }
            if (died) {
                // After a client dies, this asks HTScratchjrServiceManager to start and bind
                // the service again.
                HTScratchjrServiceManager.getInstance().startAndBindService();
            }
        }
    }

    private synchronized void onSuccessCallBack(String result) {
        if (mCallbacks != null) {
            // beginBroadcast takes a snapshot of the callbacks and must be paired with
            // finishBroadcast below. A second broadcast cannot begin until this one ends.
            int N = mCallbacks.beginBroadcast();
            for (int i = 0; i < N; i++) {
                try {
                    IReceiverAidlInterface callback = mCallbacks.getBroadcastItem(i);
                    if (callback != null) {
                        callback.receiveMessage(result);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            mCallbacks.finishBroadcast();
        }

    }
}
