/*
 * Event carrying whether the activity-course list came back empty.
 */
package com.garvabex.scratchJr.mvp.view.course;

/**
 * 活动课列表是否为空（为空时隐藏活动课tab）
 */
public class RemoveActivityCourseEvent {

    private boolean isEmpty;

    public RemoveActivityCourseEvent(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

    public boolean isEmpty() {
        return isEmpty;
    }
}
