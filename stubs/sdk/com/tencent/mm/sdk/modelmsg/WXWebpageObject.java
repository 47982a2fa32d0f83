/*
 * Stand-in for the old WeChat SDK's WXWebpageObject, which may not be used here.
 */
package com.tencent.mm.sdk.modelmsg;

/**
 * A web page to share.
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}
