/*
 * Data holder for a page of works items plus a total count, filled through plain setters.
 */
package com.garvabex.scratchJr.entity;

import com.garvabex.scratchJr.bean.WorksBean;
import java.util.List;

/**
 * 作品分页列表（1024/1028）
 */
public class WorksEntity {
    /**
     * No default list is created, so this stays null until it is set.
     */
    private List<WorksBean> homeworks;
    private int totalCount;

    public List<WorksBean> getHomeworks() {
        return homeworks;
    }

    public void setHomeworks(List<WorksBean> homeworks) {
        this.homeworks = homeworks;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
