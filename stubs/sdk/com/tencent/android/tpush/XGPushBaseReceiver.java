/*
 * Stand-in for XG push's XGPushBaseReceiver, which may not be used here. It turns the broadcasts
 * it receives into its seven callbacks, so a push delivered to the app's receiver runs the app's
 * own code.
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives push broadcasts. {@link #ACTION_PUSH_MESSAGE} is a message pushed to the app
 * ({@link #onTextMessage}); {@link #ACTION_FEEDBACK} is the outcome of an operation or what
 * happened to a notification, chosen by the int extra {@link #EXTRA_FEEDBACK_TYPE}.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

    /** int extra of a feedback broadcast: one of the FEEDBACK_* values. */
    public static final String EXTRA_FEEDBACK_TYPE = "xg_feedback_type";
    /** int extra: the operation's error code, 0 for success (default 0). */
    public static final String EXTRA_ERROR_CODE = "xg_error_code";
    /** String extra: the tag a tag operation set or deleted. */
    public static final String EXTRA_TAG_NAME = "xg_tag_name";
    /** long extra: what the user did with a notification, 0 tapped, 2 cleared (default 0). */
    public static final String EXTRA_ACTION_TYPE = "xg_action_type";
    /** String extra: the custom content a notification carried. */
    public static final String EXTRA_CUSTOM_CONTENT = "xg_custom_content";

    public static final int FEEDBACK_REGISTER = 1;
    public static final int FEEDBACK_UNREGISTER = 2;
    public static final int FEEDBACK_SET_TAG = 3;
    public static final int FEEDBACK_DELETE_TAG = 4;
    public static final int FEEDBACK_NOTIFACTION_CLICKED = 5;
    public static final int FEEDBACK_NOTIFACTION_SHOWED = 6;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_PUSH_MESSAGE.equals(action)) {
            // The message carries nothing from the broadcast, unlike XG push's XGPushTextMessage,
            // which holds the pushed title, content and custom content.
            onTextMessage(context, new XGPushTextMessage());
            return;
        }
        if (!ACTION_FEEDBACK.equals(action)) {
            return;
        }
        int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
        switch (intent.getIntExtra(EXTRA_FEEDBACK_TYPE, 0)) {
            case FEEDBACK_REGISTER:
                onRegisterResult(context, errorCode, new XGPushRegisterResult());
                break;
            case FEEDBACK_UNREGISTER:
                onUnregisterResult(context, errorCode);
                break;
            case FEEDBACK_SET_TAG:
                onSetTagResult(context, errorCode, intent.getStringExtra(EXTRA_TAG_NAME));
                break;
            case FEEDBACK_DELETE_TAG:
                onDeleteTagResult(context, errorCode, intent.getStringExtra(EXTRA_TAG_NAME));
                break;
            case FEEDBACK_NOTIFACTION_CLICKED:
                onNotifactionClickedResult(context, new XGPushClickedResult(
                        intent.getLongExtra(EXTRA_ACTION_TYPE, 0L),
                        intent.getStringExtra(EXTRA_CUSTOM_CONTENT)));
                break;
            case FEEDBACK_NOTIFACTION_SHOWED:
                onNotifactionShowedResult(context, new XGPushShowedResult());
                break;
            default:
                break;
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode,
            XGPushRegisterResult registerResult);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage textMessage);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult showedResult);
}
