/*
 * Stand-in for the Tencent push (TPNS) SDK's notification actions.
 */
package com.tencent.android.tpush;

public enum NotificationAction {
    clicked(0);

    private final int type;

    NotificationAction(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
