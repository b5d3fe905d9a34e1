/*
 * Data holder for one course work item. It combines display data (cover, title, time) with the
 * unit and course the item belongs to, the work file URL, and homework data kept as raw JSON text.
 * The type is fixed when the object is built and is only read afterwards. Every other field has a
 * plain setter with no checks.
 */
package com.garvabex.scratchJr.bean;

/**
 * 课程作品；type 2 本地较新，3 服务器版本
 */
public class ClassWorksBean {
    /**
     * Has no setter, so the kind of record chosen at construction cannot change later.
     */
    private int type;
    private long id;
    private String coverUrl;
    private String sjrUrl;
    private String title;
    private long time;
    private long unitId;
    private int courseType;
    private int courseLevel;
    private int unitOrder;
    /**
     * Stored as an unparsed string; whatever reads it must parse it.
     */
    private String homeworkJson;

    public ClassWorksBean(int type) {
        this.type = type;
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

    public long getUnitId() {
        return unitId;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public int getCourseLevel() {
        return courseLevel;
    }

    public void setCourseLevel(int courseLevel) {
        this.courseLevel = courseLevel;
    }

    public int getUnitOrder() {
        return unitOrder;
    }

    public void setUnitOrder(int unitOrder) {
        this.unitOrder = unitOrder;
    }

    public String getHomeworkJson() {
        return homeworkJson;
    }

    public void setHomeworkJson(String homeworkJson) {
        this.homeworkJson = homeworkJson;
    }
}
