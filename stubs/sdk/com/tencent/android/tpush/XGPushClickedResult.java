/*
 * Stand-in for XG push's XGPushClickedResult, which may not be used here.
 */
package com.tencent.android.tpush;

/**
 * What the user did with a notification, with the custom content the push carried.
 */
public class XGPushClickedResult {

    private final long actionType;
    private final String customContent;

    /**
     * XG push's result also carries the title, content and message id.
     */
    XGPushClickedResult(long actionType, String customContent) {
        this.actionType = actionType;
        this.customContent = customContent;
    }

    /** 0 when the notification was tapped, 2 when it was cleared. */
    public long getActionType() {
        return actionType;
    }

    /** The push's custom content, or null. */
    public String getCustomContent() {
        return customContent;
    }
}
