/*
 * Request body for study progress: a user id, a type, optional filters and showReport. Only
 * showReport starts at a non-default value. filterList stays null until setFilterList is called,
 * so it can be sent as null.
 */
package com.garvabex.scratchJr.bean;

import java.util.List;

/**
 * 学习进度查询条件（1283）：type 0 课程、2 活动课
 */
public class StudyProgressReqBean {
    private int userId;
    private int type;
    private List<Filter> filterList;
    private boolean showReport;

    /**
     * Starts showReport at true, so every request asks for the report unless setShowReport(false)
     * is called.
     */
    public StudyProgressReqBean() {
        showReport = true;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<Filter> getFilterList() {
        return filterList;
    }

    public void setFilterList(List<Filter> filterList) {
        this.filterList = filterList;
    }

    public boolean getShowReport() {
        return showReport;
    }

    public void setShowReport(boolean showReport) {
        this.showReport = showReport;
    }

    /**
     * One class and unit pair that narrows the query. Both ids are fixed at construction, because
     * there are no setters.
     */
    public static class Filter {
        private long classId;
        private long unitId;

        public Filter(long classId, long unitId) {
            this.classId = classId;
            this.unitId = unitId;
        }

        public long getClassId() {
            return classId;
        }

        public long getUnitId() {
            return unitId;
        }
    }
}
