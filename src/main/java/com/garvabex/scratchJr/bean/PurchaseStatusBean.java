/*
 * Wraps the enrollment term. term is null until set, so reading getTerm().courseSubject needs a
 * null check first.
 */
package com.garvabex.scratchJr.bean;

/**
 * 报名信息（1025）
 */
public class PurchaseStatusBean {
    private Term term;

    public Term getTerm() {
        return term;
    }

    public void setTerm(Term term) {
        this.term = term;
    }

    public static class Term {
        //学科，6 为本课程
        public int courseSubject;
        //课程组：1、4 入门，其余进阶
        public int courseGroup;
    }
}
