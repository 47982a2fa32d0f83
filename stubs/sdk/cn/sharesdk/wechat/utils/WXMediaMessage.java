/*
 * Stand-in for ShareSDK's WeChat WXMediaMessage, which no registry here serves.
 */
package cn.sharesdk.wechat.utils;

/**
 * A message WeChat hands to the app.
 */
public class WXMediaMessage {

    /**
     * What a message carries.
     */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
}
