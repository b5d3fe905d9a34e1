/*
 * Holds one course card's data as plain mutable fields: card status and category, chapter counts,
 * off-shelf countdown values, a nested UnitBean alongside its own unit and class ids, and several
 * timestamps. Each getter returns its field unchanged and each setter overwrites it without
 * checks, so a field that is never set reads as null, 0 or false.
 */
package com.garvabex.scratchJr.bean;

public class ActivityCourseBean {
    private String cardStatus;
    private String categoryName;
    /**
     * ctime, attendTime and finishTime are long, while offShelvesTime is an int, so a caller
     * holding a long value must narrow it before storing it there.
     */
    private long ctime;
    private int categoryId;
    /**
     * Nothing here ties completeChapter to totalChapter; a card can hold 12 completed against 10
     * total, so any progress figure has to be bounded by the code that reads it.
     */
    private int completeChapter;
    private int id;
    private int offShelvesDaysCountDown;
    private int offShelvesTime;
    private boolean showCountDown;
    private int totalChapter;
    /**
     * The nested unit and the unitId field are set separately, so setUnit does not change unitId
     * and the two can disagree.
     */
    private UnitBean unit;
    private int unitId;
    private int classId;
    private long attendTime;
    private long finishTime;

    public String getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getCompleteChapter() {
        return completeChapter;
    }

    public void setCompleteChapter(int completeChapter) {
        this.completeChapter = completeChapter;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOffShelvesDaysCountDown() {
        return offShelvesDaysCountDown;
    }

    public void setOffShelvesDaysCountDown(int offShelvesDaysCountDown) {
        this.offShelvesDaysCountDown = offShelvesDaysCountDown;
    }

    public int getOffShelvesTime() {
        return offShelvesTime;
    }

    public void setOffShelvesTime(int offShelvesTime) {
        this.offShelvesTime = offShelvesTime;
    }

    public boolean isShowCountDown() {
        return showCountDown;
    }

    public void setShowCountDown(boolean showCountDown) {
        this.showCountDown = showCountDown;
    }

    public int getTotalChapter() {
        return totalChapter;
    }

    public void setTotalChapter(int totalChapter) {
        this.totalChapter = totalChapter;
    }

    public UnitBean getUnit() {
        return unit;
    }

    public void setUnit(UnitBean unit) {
        this.unit = unit;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public long getAttendTime() {
        return attendTime;
    }

    public void setAttendTime(long attendTime) {
        this.attendTime = attendTime;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }
}
