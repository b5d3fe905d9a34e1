/*
 * Pairs a subject id with a type string. The type is stored exactly as received, so any check for
 * ScratchJr depends on matching the exact text and case.
 */
package com.garvabex.scratchJr.bean;

/**
 * 已开通的学科（1026），type 为 ScratchJr 表示拥有本课程
 */
public class CourseStatusBean {
    private String type;
    private int subjectId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }
}
