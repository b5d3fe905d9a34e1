/*
 * Persists overflow events in a Room table and keeps dbQueue, a memory queue refilled from that
 * table for upload. addEvent prunes the oldest rows once the table passes mMaxCacheSize, then
 * inserts on the IO executor. getEvents drains dbQueue and, once it holds half of mCacheBulkSize
 * or fewer, schedules a refill that marks fetched rows as status 1. deleteEvent removes rows by
 * UUID, reset returns status 1 rows to 0, and initDB must run before the database is used.
 */
package com.garvabex.data_track.db;

import android.content.Context;

import androidx.room.Room;

import com.garvabex.data_track.HTDataTrackKit;
import com.garvabex.data_track.TrackLog;
import com.garvabex.data_track.bean.TackDataRequest;
import com.garvabex.data_track.threads.ThreadManager;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DBHelper {
    /**
     * Drained by getEvents on the caller's thread and filled by the refill task on the IO
     * executor, hence a concurrent queue.
     */
    public volatile Queue<TackDataRequest> dbQueue = new ConcurrentLinkedQueue<>();
    /**
     * 内存队列Queue 拿到 数据库过来的数据置否
     */
    public boolean IS_EMPTY_DB = false;

    /**
     * 数据库里队列Queue是否还有数据的标识
     */
    public boolean IS_EMPTY_DB_CACHE = false;
    public HTDatabase database;

    //---------相关的状态------------
    //数据库中缓存队列的最大容量
    public int mMaxCacheSize;
    //批量缓存的大小
    public int mCacheBulkSize ;

    public static volatile DBHelper INSTANCE;

    /**
     * Builds the singleton on the first call; the class lock is taken on every call.
     */
    public static DBHelper getInstance() {
        synchronized (DBHelper.class) {
            if (INSTANCE == null) {
                INSTANCE = new DBHelper();
            }
            return INSTANCE;
        }
    }

    public DBHelper() {
        // With the bulk size fixed at 150, a refill is requested once dbQueue holds 75 or fewer
        // entries, and it asks for 75 rows.
        setMaxCacheSize(HTDataTrackKit.getInstance().getConfigOptions().getMaxCacheSize());
        setCacheBulkSize(150);
    }

    public void setMaxCacheSize(int maxCacheSize) {
        this.mMaxCacheSize = maxCacheSize;
    }

    public void setCacheBulkSize(int cacheBulkSize) {
        this.mCacheBulkSize = cacheBulkSize;
    }


    /**
     * 从数据库读取事件
     *
     * @param size
     * @return
     */
    public List<TackDataRequest> getEvents(int size) {
        // Takes up to size entries from the head of dbQueue. For example, size 50 with 20 queued
        // returns 20; a null poll ends the loop early.
        List<TackDataRequest> list = new ArrayList<>();
        //拿到size的数量的事件
        while (size > 0 && dbQueue.size() > 0) {
            TackDataRequest data = dbQueue.poll();
            if (data == null) {
                break;
            }
            list.add(data);
            --size;
        }

        TrackLog.i("数据库队列剩余数量:" + dbQueue.size());

        //如果阈值小于预设，则从数据库中继续读取到缓存队列中
        if (dbQueue.size() <= mCacheBulkSize / 2) {
            //缓存队列中的数据已经小于一半,不足时，从数据库中重新提取数据
            this.IS_EMPTY_DB_CACHE = true;
            // The refill is asynchronous, so the rows it loads reach only a later call, not this
            // returned list.
            trimToSize(mCacheBulkSize / 2);
        }
        return list;
    }

    /**
     * 判断从数据库读取的数据量是否小于所需数据
     *
     * @param size
     */
    private void trimToSize(final int size) {
        // No refill while dbQueue holds more than size entries. The IO task repeats this test
        // because the queue can change before the task runs.
        if (dbQueue.size() > size) {
            return;
        }
        TrackLog.i("数据库缓存队列不足，从数据库拉取:" + getCount());
        //如果当前内存队列中的数量小于一半，从数据库中重新提取数据
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                if (dbQueue.size() > size) {
                    return;
                }
                //从数据库中拿到size一样数量的数据
                List<EventsTable> eventsTables = database.eventsTableDao().getEvents(size);
                // The DAO returns the newest rows not marked 1, at most size of them; an empty or
                // null result sets IS_EMPTY_DB.
                if (eventsTables == null || eventsTables.size() < 1) {
                    //数据库中队列没有数据时，置否标识memory从数据库中拿不到数据
                    IS_EMPTY_DB = true;
                } else {
                    //数据库队列中有数据,存入内存队列中,并将status置为1处理中
                    for (EventsTable eventsTable : eventsTables) {
                        TackDataRequest request = new TackDataRequest();
                        request.setEventJson(eventsTable.getDataJson());
                        request.setTrackNow(false);
                        request.setEventUUID(eventsTable.getDataKey());
                        dbQueue.offer(request);
                        //status置1 不需要进行重新上传
                        eventsTable.setStatus(1);
                        // Status 1 keeps the row out of later getEvents and getOldEvents results
                        // until reset. update rewrites the whole row by its id.
                        database.eventsTableDao().update(eventsTable);
                    }
                    IS_EMPTY_DB = false;
                }
            }
        });
    }

    public void reset() {
        database.eventsTableDao().reset();
    }

    /**
     * Counting and pruning run on the calling thread; only the insert goes to the IO executor.
     */
    public void addEvent(final TackDataRequest event) {
        if (!isAvailable()) {
            return;
        }
        if (event == null) {
            return;
        }

        //超过最大缓存容量，将最老的数据删除掉
        if (belowMemThreshold()) {
            // Above the cap, the 100 oldest rows not marked 1 are deleted.
            List<EventsTable> events = database.eventsTableDao().getOldEvents(getDeleteNum(100));
            if (events != null && events.size() > 0) {
                database.eventsTableDao().delete(events);
            }
        }
        //有数据过来，出现数据库暂时不为空的情况
        IS_EMPTY_DB = false;
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                TrackLog.i("插入数据");
                EventsTable eventsTable = new EventsTable();
                eventsTable.setDataJson(event.getEventJson());
                eventsTable.setDataKey(event.getEventUUID());
                // The insertion time orders refills (newest first) and pruning (oldest first).
                eventsTable.setCreateTime(System.currentTimeMillis());
                eventsTable.setStatus(0);
                database.eventsTableDao().inserts(eventsTable);
            }
        });
    }


    /**
     * Prunes max(batch size, 100) old rows: 30 events delete up to 100, and 250 events delete up
     * to 250.
     */
    public void addEvent(final List<TackDataRequest> list) {
        if (!isAvailable()) {
            return;
        }
        if (list == null || list.size() < 1) {
            return;
        }

        if (belowMemThreshold()) {
            List<EventsTable> events = database.eventsTableDao().getOldEvents(getDeleteNum(list.size()));
            if (events != null && events.size() > 0) {
                database.eventsTableDao().delete(events);
            }
        }
        //有数据过来，出现数据库暂时不为空的情况
        IS_EMPTY_DB = false;
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                TrackLog.i("插入数据:" + list.size());
                List<EventsTable> eventsTables = new ArrayList<>();
                for (TackDataRequest request : list) {
                    EventsTable eventsTable = new EventsTable();
                    eventsTable.setDataJson(request.getEventJson());
                    eventsTable.setDataKey(request.getEventUUID());
                    eventsTable.setCreateTime(System.currentTimeMillis());
                    eventsTable.setStatus(0);
                    eventsTables.add(eventsTable);
                }
                database.eventsTableDao().inserts(eventsTables);
            }
        });
    }

    public void deleteEvent(TackDataRequest event) {
        if (!isAvailable()) {
            return;
        }
        database.eventsTableDao().delete(event.getEventUUID());
        TrackLog.i("成功删除数据:" + getCount());
    }

    public void deleteEvent(List<TackDataRequest> list) {
        if (list == null || list.size() < 1) {
            return;
        }
        if (!isAvailable()) {
            return;
        }

        // All UUIDs go into one IN (...) delete, so three events mean one statement with three
        // placeholders.
        String[] eventUUIDs = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            eventUUIDs[i] = list.get(i).getEventUUID();
        }
        database.eventsTableDao().delete(eventUUIDs);
        TrackLog.i("成功删除数据:" + getCount());

    }


    /**
     * 判断db是否可用
     *
     * @return
     */
    private boolean isAvailable() {
        return database != null;
    }

    /**
     * 获取数据库中事件的数量
     *
     * @return
     */
    public int getCount() {
        // Counts rows of every status, including those already copied into dbQueue.
        return database == null ? 0 : database.eventsTableDao().getCount();
    }

    public void initDB(Context context) {
        if (context == null) {
            return;
        }
        // allowMainThreadQueries lets the counts, prunes and deletes in this class run on whatever
        // thread calls them. A second initDB replaces the database object.
        database = Room.databaseBuilder(context.getApplicationContext(), HTDatabase.class, "htdatatrack.db")
                .allowMainThreadQueries()
                .build();
    }


    /**
     * 判断是否超过缓存数据的最大容量
     *
     * @return
     */
    private boolean belowMemThreshold() {
        // True only when the row count is strictly above the cap. With a cap of 1000, 1001 rows
        // trigger pruning and 1000 do not.
        int length = database.eventsTableDao().getCount();
        return length > mMaxCacheSize;
    }

    /**
     * 删除数量至少为100
     *
     * @return
     */
    private int getDeleteNum(int deleteCount) {
        return Math.max(deleteCount, 100);
    }


}
