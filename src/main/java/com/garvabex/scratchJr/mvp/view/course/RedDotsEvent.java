/*
 * Carries a position and whether the red dot there should be shown; both values can be changed
 * through setters.
 */
package com.garvabex.scratchJr.mvp.view.course;

public class RedDotsEvent {

    private int pos;
    private boolean isDisplay;

    public RedDotsEvent(int pos,boolean isDisplay) {
        this.pos = pos;
        this.isDisplay = isDisplay;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public boolean isDisplay() {
        return isDisplay;
    }

    public void setDisplay(boolean display) {
        isDisplay = display;
    }
}
