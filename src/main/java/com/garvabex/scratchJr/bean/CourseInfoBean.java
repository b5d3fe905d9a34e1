/*
 * Read-only course details of a work. There are no setters or constructor, so fields keep their
 * defaults (null or 0) unless a JSON parser writes them directly.
 */
package com.garvabex.scratchJr.bean;

/**
 * 作品的课程信息（WorksBean.courseInfo 的 JSON 字符串）
 */
public class CourseInfoBean {
    private String unit_name;
    private int course_level;
    private int unit_order;

    public String getUnit_name() {
        return unit_name;
    }

    public int getCourse_level() {
        return course_level;
    }

    public int getUnit_order() {
        return unit_order;
    }
}
