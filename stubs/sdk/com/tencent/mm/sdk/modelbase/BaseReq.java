/*
 * Stand-in for the old WeChat SDK's BaseReq, which may not be used here.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * A request the app sends to WeChat.
 */
public abstract class BaseReq {

    /** Tells this request's answer from others. */
    public String transaction;
}
