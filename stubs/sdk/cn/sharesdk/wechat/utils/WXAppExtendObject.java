/*
 * Stand-in for ShareSDK's WeChat WXAppExtendObject, which no registry here serves.
 */
package cn.sharesdk.wechat.utils;

/**
 * A message for the app itself, with the app's own info.
 */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
}
