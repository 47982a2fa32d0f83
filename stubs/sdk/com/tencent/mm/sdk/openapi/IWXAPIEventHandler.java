/*
 * Stand-in for the old WeChat SDK's IWXAPIEventHandler, which may not be used here.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Takes what {@link IWXAPI#handleIntent} finds in an Intent from WeChat.
 */
public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
