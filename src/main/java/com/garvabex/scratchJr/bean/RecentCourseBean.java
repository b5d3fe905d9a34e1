/*
 * The most recently studied course with its id, name, level and units. units is null until
 * setUnits is called, and the list passed in is stored as given, so later changes to that list
 * show through here.
 */
package com.garvabex.scratchJr.bean;

import java.util.List;

/**
 * 最近学习的课程（1284）
 */
public class RecentCourseBean {
    private int id;
    private String name;
    private int level;
    private List<UnitBean> units;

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

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<UnitBean> getUnits() {
        return units;
    }

    public void setUnits(List<UnitBean> units) {
        this.units = units;
    }
}
