/*
 * One group in the course list: a Course header, its units and two flags, expanded and activity.
 * Both flags start false and change only through their setters. units stays null until setUnits is
 * called, so readers should check it before iterating.
 */
package com.garvabex.scratchJr.bean;

import java.util.List;

/**
 * 课程列表的一组（1280），activity 为活动课组
 */
public class CourseListBean {
    private Course course;
    private List<UnitBean> units;
    /**
     * Plain open/closed flag for the group. It is not tied to units, so toggling it leaves the
     * list untouched.
     */
    private boolean expanded;
    /**
     * Marks an activity group as opposed to a normal course group. It is set separately from the
     * Course data, so the header carries no such marker itself.
     */
    private boolean activity;

    public Course getCourse() {
        return course;
    }

    public void setCourse(Course course) {
        this.course = course;
    }

    public List<UnitBean> getUnits() {
        return units;
    }

    public void setUnits(List<UnitBean> units) {
        this.units = units;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isActivity() {
        return activity;
    }

    public void setActivity(boolean activity) {
        this.activity = activity;
    }

    /**
     * Header of a group: id, name, avatar and level, plus the flags locked and location, which are
     * false until their setters run.
     */
    public static class Course {
        private int id;
        private String name;
        private String avatar;
        private int level;
        private boolean locked;
        //当前学习位置所在的课程
        private boolean location;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public boolean isLocked() {
            return locked;
        }

        public void setLocked(boolean locked) {
            this.locked = locked;
        }

        public boolean isLocation() {
            return location;
        }

        public void setLocation(boolean location) {
            this.location = location;
        }
    }
}
