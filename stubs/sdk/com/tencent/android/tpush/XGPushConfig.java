/*
 * Stand-in for XG push's XGPushConfig, which may not be used here.
 */
package com.tencent.android.tpush;

import android.content.Context;

/**
 * Push settings.
 */
public class XGPushConfig {

    private XGPushConfig() {
    }

    /** The stand-in writes no debug log, so there is nothing to turn on or off. */
    public static void enableDebug(Context context, boolean debugMode) {
    }

    /** The device's push token; null, since no registration succeeds here. */
    public static String getToken(Context context) {
        return null;
    }
}
