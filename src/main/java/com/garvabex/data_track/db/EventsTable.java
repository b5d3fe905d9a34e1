/*
 * Maps one row of the events table: an id, the event JSON, the UUID used for deletes, the
 * insertion time in milliseconds, and a status. Status is 0 while the row waits and 1 once
 * DBHelper has copied it into its memory queue.
 */
package com.garvabex.data_track.db;

/**
 * 数据表映射
 * <p>
 * create_time 事件的创建事件
 * status      0 未处理
 * 1 处理中: 已经帮拿出去了
 */
public class EventsTable {
    /**
     * Stays 0 on new objects and is bound as NULL on insert; delete(List) matches rows by this
     * value.
     */
    public int id;
    public String dataJson;
    public String dataKey;
    public long createTime;
    public int status;

    public int getId() {
        return id;
    }

    public String getDataJson() {
        return dataJson;
    }

    public String getDataKey() {
        return dataKey;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getStatus() {
        return status;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDataJson(String dataJson) {
        this.dataJson = dataJson;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "event:"+this.dataJson+"\n"
                +"dataKey:"+this.dataKey+"\n"
                +"status:"+this.status+"\n"
                +"createTime:"+this.createTime;
    }
}
