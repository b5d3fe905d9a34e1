/*
 * Room entity for the table json: each row has a generated id, a url kept unique by an index, the
 * stored text and a time value, and Room reads and writes the private fields through the getters
 * and setters.
 */
package com.garvabex.scratchJr.db;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * GET请求的缓存：每个url保留最新的一份返回内容
 */
@Entity(tableName = "json", indices = {@Index(value = {"url"}, unique = true)})
public class JsonTable {

    // With autoGenerate, an id of 0 on insert lets SQLite assign the next row id.
    @PrimaryKey(autoGenerate = true)
    private int id;

    // Because of the unique index, a second row with the same url fails to insert unless the
    // insert uses a conflict strategy such as REPLACE.
    private String url;

    private String json;

    private long time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
