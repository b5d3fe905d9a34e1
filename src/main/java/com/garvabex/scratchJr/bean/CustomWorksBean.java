/*
 * One entry in the custom works list. Its kind is fixed by the constructor, because type has no
 * setter. The other fields (id, URLs, title, time, service, delete) are filled later through
 * setters and default to 0, null or false.
 */
package com.garvabex.scratchJr.bean;

/**
 * 自制作品；type 0 添加作品，1 模版，2 本地，3 服务器；service 表示服务器上也有
 */
public class CustomWorksBean {
    private int type;
    private long id;
    private String coverUrl;
    private String sjrUrl;
    private String title;
    private long time;
    /**
     * True when the server also has this work. It is separate from type, so a local work (type 2)
     * can carry it too.
     */
    private boolean service;
    private boolean delete;

    /**
     * Leaves title null, which suits kinds that need no text, such as the add-work entry (type 0).
     */
    public CustomWorksBean(int type) {
        this.type = type;
    }

    /**
     * Sets the kind and the title together, e.g. type 1 with a template's name.
     */
    public CustomWorksBean(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getSjrUrl() {
        return sjrUrl;
    }

    public void setSjrUrl(String sjrUrl) {
        this.sjrUrl = sjrUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isService() {
        return service;
    }

    public void setService(boolean service) {
        this.service = service;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
