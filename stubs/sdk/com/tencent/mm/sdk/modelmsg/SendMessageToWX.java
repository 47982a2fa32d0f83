/*
 * Stand-in for the old WeChat SDK's SendMessageToWX, which may not be used here.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Sending a message to WeChat.
 */
public class SendMessageToWX {

    /**
     * Asks WeChat to send {@link #message} to a chat or to the timeline.
     */
    public static class Req extends BaseReq {

        /** Scene: a chat. */
        public static final int WXSceneSession = 0;
        /** Scene: the user's timeline. */
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        /** {@link #WXSceneSession} or {@link #WXSceneTimeline}. */
        public int scene;
    }
}
