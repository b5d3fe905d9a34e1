/*
 * Stand-in for the Tencent push (TPNS) SDK's notification-click result: the action and the
 * notification's custom content (JSON). The SDK puts it into the started activity's extras.
 */
package com.tencent.android.tpush;

import java.io.Serializable;

public class XGPushClickedResult implements Serializable {
    private final int actionType;
    private final String customContent;

    public XGPushClickedResult(int actionType, String customContent) {
        this.actionType = actionType;
        this.customContent = customContent;
    }

    public int getActionType() {
        return actionType;
    }

    public String getCustomContent() {
        return customContent;
    }
}
