/*
 * Stand-in for XG push's XGPushManager, which may not be used here. The push service cannot be
 * reached from here, so a registration answers failed through the app's callback; a tapped
 * notification reaches an activity as extras of the Intent that started it.
 */
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Registers the device for push and tells an activity which notification started it.
 */
public class XGPushManager {

    /** Error code a registration answers with: no push service here. */
    private static final int ERROR_NO_SERVICE = -1;

    private XGPushManager() {
    }

    /**
     * The tapped notification whose extras (XGPushBaseReceiver.EXTRA_ACTION_TYPE, a long, and
     * EXTRA_CUSTOM_CONTENT) the activity's Intent carries, or null if it carries neither.
     */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null || !(intent.hasExtra(XGPushBaseReceiver.EXTRA_ACTION_TYPE)
                || intent.hasExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT))) {
            return null;
        }
        return new XGPushClickedResult(
                intent.getLongExtra(XGPushBaseReceiver.EXTRA_ACTION_TYPE, 0L),
                intent.getStringExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT));
    }

    /** Nothing is kept per activity, so there is nothing to release. */
    public static void onActivityStoped(Activity activity) {
    }

    /** Registers the device under the account; answers failed at once (no push service). */
    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        callback.onFail(null, ERROR_NO_SERVICE, "push service not reachable");
    }

    /** Registers the device; answers failed at once (no push service). */
    public static void registerPush(Context context, XGIOperateCallback callback) {
        callback.onFail(null, ERROR_NO_SERVICE, "push service not reachable");
    }
}
