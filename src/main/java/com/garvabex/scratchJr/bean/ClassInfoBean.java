/*
 * Plain data holder for a class record with an id, course group and phase. Fields start at zero,
 * and setters store values without checks.
 */
package com.garvabex.scratchJr.bean;

/**
 * 所在班级（1536）
 */
public class ClassInfoBean {
    private int id;
    private int courseGroup;
    private int phase;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCourseGroup() {
        return courseGroup;
    }

    public void setCourseGroup(int courseGroup) {
        this.courseGroup = courseGroup;
    }

    public int getPhase() {
        return phase;
    }

    public void setPhase(int phase) {
        this.phase = phase;
    }
}
