/*
 * Holds one course unit's data: course and category identifiers, display text, lock state, timing
 * values, chapter counts, a TeacherInfoBean reference and several boolean flags. Nearly every
 * accessor reads or writes one field unchanged; the exception is id, which has two setters, one
 * taking long and one taking int, and both store into the same long field. ActivityCourseBean
 * holds an instance of this class through its unit field.
 */
package com.garvabex.scratchJr.bean;

public class UnitBean {

    private String cardStatus;

    private int courseLevel;
    private int courseId;
    private String courseName;
    private String courseTypeName;
    /**
     * classId and id are long here, unlike the int classId in ActivityCourseBean.
     */
    private long classId;
    private int packageGroup;
    private int packagePhase;
    private String description;
    private long id;
    private String knowledge;
    private boolean locked;
    private String lockedDesc;
    private String name;
    private long openTime;
    private String pdf;
    private int totalChapter;
    private int unitOrder;
    private String avatar;
    private int unitType;

    private int leftTime;
    private boolean tip;

    /**
     * ctegoryId is a separate int with its own accessors; nothing links it to packageGroup or
     * courseId.
     */
    private int ctegoryId;
    private int extendedLessonId;
    private TeacherInfoBean teacherInfoBean;
    /**
     * hasTeacherInfo is set on its own: setTeacherInfoBean does not update it, so it can read
     * false while a teacher record is present, or true while teacherInfoBean is null.
     */
    private boolean hasTeacherInfo = false;
    private long finishTime;

    /**
     * The field and the getter both carry the is prefix, while the setter is setShake; like
     * hasTeacherInfo, it starts false.
     */
    private boolean isShake = false;

    public boolean isShake() {
        return isShake;
    }

    public void setShake(boolean shake) {
        isShake = shake;
    }

    public boolean isTip() {
        return tip;
    }

    public void setTip(boolean tip) {
        this.tip = tip;
    }

    public int getCtegoryId() {
        return ctegoryId;
    }

    public void setCtegoryId(int ctegoryId) {
        this.ctegoryId = ctegoryId;
    }

    public int getExtendedLessonId() {
        return extendedLessonId;
    }

    public void setExtendedLessonId(int extendedLessonId) {
        this.extendedLessonId = extendedLessonId;
    }

    public TeacherInfoBean getTeacherInfoBean() {
        return teacherInfoBean;
    }

    public void setTeacherInfoBean(TeacherInfoBean teacherInfoBean) {
        this.teacherInfoBean = teacherInfoBean;
    }

    public boolean isHasTeacherInfo() {
        return hasTeacherInfo;
    }

    public void setHasTeacherInfo(boolean hasTeacherInfo) {
        this.hasTeacherInfo = hasTeacherInfo;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public int getCourseLevel() {
        return courseLevel;
    }

    public void setCourseLevel(int courseLevel) {
        this.courseLevel = courseLevel;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    /**
     * Stores a long id as given; together with setId(int) it lets callers pass either type, so a
     * literal call such as setId(7) picks the int overload while setId(7L) picks this one, and
     * both leave id at 7.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getId() {
        return id;
    }

    /**
     * Widens the int argument to long before storing it, so a negative int such as -1 is kept as
     * -1L.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getKnowledge() {
        return knowledge;
    }

    public void setKnowledge(String knowledge) {
        this.knowledge = knowledge;
    }

    /**
     * locked defaults to false, and lockedDesc is neither cleared nor checked when this flag
     * changes.
     */
    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public String getLockedDesc() {
        return lockedDesc;
    }

    public void setLockedDesc(String lockedDesc) {
        this.lockedDesc = lockedDesc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * openTime and finishTime are long, while leftTime is an int.
     */
    public long getOpenTime() {
        return openTime;
    }

    public void setOpenTime(long openTime) {
        this.openTime = openTime;
    }

    public String getPdf() {
        return pdf;
    }

    public void setPdf(String pdf) {
        this.pdf = pdf;
    }

    /**
     * No check keeps totalChapter or unitOrder positive; 0 is stored as given and is also the
     * value before any set.
     */
    public int getTotalChapter() {
        return totalChapter;
    }

    public void setTotalChapter(int totalChapter) {
        this.totalChapter = totalChapter;
    }

    public int getUnitOrder() {
        return unitOrder;
    }

    public void setUnitOrder(int unitOrder) {
        this.unitOrder = unitOrder;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public int getUnitType() {
        return unitType;
    }

    public void setUnitType(int unitType) {
        this.unitType = unitType;
    }

    public String getCourseTypeName() {
        return courseTypeName;
    }

    public void setCourseTypeName(String courseTypeName) {
        this.courseTypeName = courseTypeName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getPackageGroup() {
        return packageGroup;
    }

    public void setPackageGroup(int packageGroup) {
        this.packageGroup = packageGroup;
    }

    public int getPackagePhase() {
        return packagePhase;
    }

    public void setPackagePhase(int packagePhase) {
        this.packagePhase = packagePhase;
    }

    public int getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(int leftTime) {
        this.leftTime = leftTime;
    }
}
