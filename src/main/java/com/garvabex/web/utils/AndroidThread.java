package com.garvabex.web.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 主要负责 对Android 主线程 和 工作线程 的 切换管理.
 */
public class AndroidThread {
    /**
     * 懒汉式单例（双重检查锁）
     */
    public static volatile AndroidThread instance;
    /**
     * 主线程 Handler, 可以将实现 Runnable接口的对象 post 到 主线程进行执行
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * 获取 AndroidThread 单例 实例对象
     * @return the single instance.
     */
    public static AndroidThread getInstance() {
        if (instance == null) {
            synchronized (AndroidThread.class) {
                if (instance == null) {
                    instance = new AndroidThread();
                }
            }
        }
        return instance;
    }

    /**
     * run in main thread.
     *
     * @param task the task to be execute.
     */
    public void runOnMainThread(Runnable task) {
        if(Looper.getMainLooper() == Looper.myLooper()) { //如果当前是main looper, 立即执行该任务
            task.run();
        } else {
            mainHandler.post(task);
        }
    }
}
