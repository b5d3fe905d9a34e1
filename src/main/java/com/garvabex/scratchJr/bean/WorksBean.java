/*
 * One saved work from the server: id, cover and file URL, commit time, unit id, type, status and
 * course info. courseInfo is kept as raw JSON text and is not parsed here. Turning it into
 * CourseInfoBean is a separate step, and a null or empty string gives nothing to parse.
 */
package com.garvabex.scratchJr.bean;

/**
 * 作品（1024/1028）；courseInfo 为 JSON 字符串(unit_name, course_level, unit_order)
 */
public class WorksBean {
    private long id;
    private String cover;
    private String url;
    private long commitTime;
    private long unitId;
    private int type;
    private String status;
    /**
     * Raw JSON with unit_name, course_level and unit_order. These keys match CourseInfoBean's
     * field names, so a parser can map them directly.
     */
    private String courseInfo;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getCommitTime() {
        return commitTime;
    }

    public void setCommitTime(long commitTime) {
        this.commitTime = commitTime;
    }

    public long getUnitId() {
        return unitId;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCourseInfo() {
        return courseInfo;
    }

    public void setCourseInfo(String courseInfo) {
        this.courseInfo = courseInfo;
    }
}
