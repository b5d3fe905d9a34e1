/*
 * Holds a study progress result: class and unit ids, the completed chapter count and a homework
 * id, each behind a plain accessor.
 */
package com.garvabex.scratchJr.bean;

public class StudyProgressResBean {
    /**
     * The ids are long here, while ActivityCourseBean keeps classId and unitId as int, so copying
     * from this bean into that one needs a narrowing cast.
     */
    private long classId;
    private long unitId;
    private int completeChapter;
    private int homeworkId;

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public long getUnitId() {
        return unitId;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    public int getCompleteChapter() {
        return completeChapter;
    }

    public void setCompleteChapter(int completeChapter) {
        this.completeChapter = completeChapter;
    }

    public int getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(int homeworkId) {
        this.homeworkId = homeworkId;
    }
}
