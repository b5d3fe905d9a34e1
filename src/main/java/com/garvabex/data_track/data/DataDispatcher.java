/*
 * Buffers incoming events in memory and moves the excess to the database. put places urgent events
 * at the head and others at the tail, then trims the queue to MAX_SIZE by handing tail entries to
 * DBHelper. get reads batches from DBHelper's queue rather than from this memory queue.
 */
package com.garvabex.data_track.data;

import com.garvabex.data_track.TrackLog;
import com.garvabex.data_track.bean.TackDataRequest;
import com.garvabex.data_track.db.DBHelper;

import java.util.ArrayDeque;
import java.util.List;

public class DataDispatcher {

    /**
     * 数据队列Queue最大容量
     */
    public int MAX_SIZE = 30;
    public ArrayDeque<TackDataRequest> cacheQueue = new ArrayDeque<>();

    /**
     * 根据size的大小，超出存入到数据库中
     *
     * @param size
     */
    private void trimToSize(int size) {
        // Each pass takes the lock and evicts one tail entry. With MAX_SIZE 30 and 32 queued, two
        // passes move two events to the database and the size check then returns. A failed
        // eviction is printed and the loop goes on.
        while (true) {
            synchronized (this) {
                //队列内存放的数据小于最大容纳大小直接返回
                if (cacheQueue.size() <= size) return; // Already within bounds.
                try {
                    TrackLog.i("内存队列数据量太多,部分数据入库" + cacheQueue.size());
                    //拿到队尾的数据，放入到数据库中
                    TackDataRequest toEvict = cacheQueue.pollLast();
                    if (toEvict != null) DBHelper.getInstance().addEvent(toEvict);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public List<TackDataRequest> get(int maxReturned) {
        return DBHelper.getInstance().getEvents(maxReturned);
    }

    public int getCount() {
        return cacheQueue == null ? 0 : cacheQueue.size();
    }

    /**
     * put data to queue,data over max size will put data to db
     *
     * @param data
     */
    public void put(TackDataRequest data) {
        if (data == null){
            return;
        }
        synchronized (this) {
            if (data.isTrackNow()){
                //立即上报的事件，直接到队首
                cacheQueue.addFirst(data);
            }else {
                //非立即上报的事件，放到队尾
                cacheQueue.addLast(data);
            }
        }
        trimToSize(MAX_SIZE);
    }

}
