/*
 * Stand-in for the Tencent push (TPNS) SDK's worker: runs tasks one after another on a
 * background thread.
 */
package com.tencent.tpns.baseapi.base.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CommonWorkingThread {
    private static final CommonWorkingThread INSTANCE = new CommonWorkingThread();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "CommonWorkingThread");
        thread.setDaemon(true);
        return thread;
    });

    private CommonWorkingThread() {
    }

    public static CommonWorkingThread getInstance() {
        return INSTANCE;
    }

    public boolean execute(TTask task) {
        executor.execute(task);
        return true;
    }
}
