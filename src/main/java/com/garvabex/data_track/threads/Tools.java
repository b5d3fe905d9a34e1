/*
 * Renames a thread and routes its uncaught exceptions to a Callback's onError, tagged with the
 * given name.
 */
package com.garvabex.data_track.threads;

/**
 * 线程工具
 */
public final class Tools {

    /**
     * 重置线程名，并将线程内未捕获的异常交给回调的 onError
     */
    public static void resetThread(Thread thread, final String name, final Callback callback) {
        thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // With a null callback the handler is still installed and does nothing with the
                // exception.
                if (callback != null) {
                    callback.onError(name, e);
                }
            }
        });
        // A null name leaves the thread's current name.
        if (name != null) {
            thread.setName(name);
        }
    }
}
