/*
 * Data holder for one page of videos plus a total count, set and read through plain accessors.
 */
package com.garvabex.scratchJr.entity;

import com.garvabex.scratchJr.bean.VideoInfoBean;
import java.util.List;

/**
 * 视频分页列表（258）
 */
public class VideoListEntity {
    /**
     * No default list is created, so this stays null until it is set.
     */
    private List<VideoInfoBean> list;
    private int total;

    public List<VideoInfoBean> getList() {
        return list;
    }

    public void setList(List<VideoInfoBean> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
