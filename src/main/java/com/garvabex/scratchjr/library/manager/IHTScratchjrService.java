/*
 * Entry of the relay library. The app calls init once at start (LauncherActivity.next) and
 * recycle on exit (MainActivity.onBackClick). The engine process uses the same two calls; both
 * sides then send and receive through HTScratchjrServiceManager.getInstance().
 */
package com.garvabex.scratchjr.library.manager;

import android.app.Application;

public interface IHTScratchjrService {

    /** How the relay is reached; AIDL binds HTScratchjrAidlService. */
    enum ServiceType {
        AIDL
    }

    /**
     * Starts and binds the relay service of the given package, joins it and registers this
     * process's receiver.
     */
    static void init(Application application, String packageName, ServiceType type) {
        HTScratchjrServiceManager.getInstance().init(application, packageName, type);
    }

    /** Unregisters the receiver, leaves the relay and unbinds; the service stops with its last client. */
    static void recycle() {
        HTScratchjrServiceManager.getInstance().recycle();
    }
}
