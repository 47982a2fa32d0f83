/*
 * Stand-in for the old WeChat SDK's IWXAPI, which may not be used here.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * The app's link to the WeChat app; {@link WXAPIFactory} makes one.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** The API level the installed WeChat app supports, 0 without one. */
    int getWXAppSupportAPI();

    /** Hands a request to WeChat; false when nothing took it. */
    boolean sendReq(BaseReq req);

    /** Passes the answer an Intent carries to the handler; false when it carries none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
