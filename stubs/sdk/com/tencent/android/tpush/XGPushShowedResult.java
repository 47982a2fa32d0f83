/*
 * Stand-in for XG push's XGPushShowedResult, which may not be used here.
 */
package com.tencent.android.tpush;

/**
 * A notification that was shown, handed to XGPushBaseReceiver.onNotifactionShowedResult.
 */
public class XGPushShowedResult {

    /**
     * XG push's result carries title, content and message id.
     */
    XGPushShowedResult() {
    }
}
