/*
 * Groups three lists of VideoInfoBean, one per field, that are read and replaced through plain
 * accessors.
 */
package com.garvabex.scratchJr.bean;

import java.util.List;

/**
 * @description 各个栏目和列表
 */
public class ManyTypeVideoBean {

    /**
     * Package-private, so same-package code can bypass the accessors; each setter keeps the list
     * it is given rather than a copy, and a list that is never set stays null.
     */
    List<VideoInfoBean> magicclass;

    List<VideoInfoBean> thinkpicturebook;

    List<VideoInfoBean> science;

    public List<VideoInfoBean> getMagicclass() {
        return magicclass;
    }

    public void setMagicclass(List<VideoInfoBean> magicclass) {
        this.magicclass = magicclass;
    }

    public List<VideoInfoBean> getThinkpicturebook() {
        return thinkpicturebook;
    }

    public void setThinkpicturebook(List<VideoInfoBean> thinkpicturebook) {
        this.thinkpicturebook = thinkpicturebook;
    }

    public List<VideoInfoBean> getScience() {
        return science;
    }

    public void setScience(List<VideoInfoBean> science) {
        this.science = science;
    }
}
