/*
 * Stand-in for ShareSDK's WechatHandlerActivity, which no registry here serves. There is no
 * WeChat app here to start it; an Intent carrying the extra EXTRA_EXT_INFO is taken as WeChat
 * showing a message for the app and goes to onShowMessageFromWXReq.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The activity WeChat starts to hand the app a message. It finishes once the message is handed.
 */
public class WechatHandlerActivity extends Activity {

    /** String extra: the extInfo of a WXAppExtendObject message to show. */
    public static final String EXTRA_EXT_INFO = "wechat_ext_info";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(EXTRA_EXT_INFO)) {
            WXAppExtendObject obj = new WXAppExtendObject();
            obj.extInfo = intent.getStringExtra(EXTRA_EXT_INFO);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = obj;
            onShowMessageFromWXReq(msg);
        }
        finish();
    }

    /** WeChat asks the app for a message to send. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat shows a message for the app. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
