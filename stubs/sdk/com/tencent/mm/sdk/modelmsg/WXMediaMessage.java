/*
 * Stand-in for the old WeChat SDK's WXMediaMessage, which may not be used here.
 */
package com.tencent.mm.sdk.modelmsg;

/**
 * A message to share through WeChat: a media object with its title, description and thumbnail.
 */
public class WXMediaMessage {

    /**
     * What a message shares, e.g. a web page.
     */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
