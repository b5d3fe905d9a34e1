/*
 * Stand-in for the Tencent push (TPNS) SDK's task: a Runnable whose work is TRun.
 */
package com.tencent.tpns.baseapi.base.util;

public abstract class TTask implements Runnable {
    public abstract void TRun();

    @Override
    public final void run() {
        TRun();
    }
}
