/*
 * Holds one course category entry: package group and phase numbers, a locked flag and a display
 * name, each behind a plain accessor.
 */
package com.garvabex.scratchJr.bean;

public class CourseCategoryBean {

    private int packageGroup;
    private int packagePhase;
    /**
     * locked defaults to false, so an entry whose flag is never set reads as unlocked.
     */
    private boolean locked;
    private String categoryName;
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

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
