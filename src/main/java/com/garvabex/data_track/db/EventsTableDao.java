/*
 * Declares the table operations DBHelper uses. getEvents returns the newest rows and getOldEvents
 * the oldest, and both skip rows with status 1.
 */
package com.garvabex.data_track.db;

import java.util.List;

/**
 * 基本操作：创建、插入、修改、查询、删除。
 */
public interface EventsTableDao {
    void inserts(EventsTable events);


    void inserts(List<EventsTable> list);

    void update(EventsTable events);


    void reset();

    void delete(String eventUUID);

    void delete(String[] eventUUIDS);


    void delete(List<EventsTable> list);


    List<EventsTable> getEvents(int size);


    /**
     * 递增顺序的方式获取
     *
     * @param size
     * @return
     */
    List<EventsTable> getOldEvents(int size);

    int getCount();

}
