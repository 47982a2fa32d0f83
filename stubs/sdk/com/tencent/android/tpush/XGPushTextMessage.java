/*
 * Stand-in for XG push's XGPushTextMessage, which may not be used here.
 */
package com.tencent.android.tpush;

/**
 * A message pushed to the app, handed to XGPushBaseReceiver.onTextMessage.
 */
public class XGPushTextMessage {

    /**
     * XG push's message carries title and content.
     */
    XGPushTextMessage() {
    }
}
