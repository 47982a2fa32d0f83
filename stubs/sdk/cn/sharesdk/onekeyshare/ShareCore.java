/*
 * Stand-in for ShareSDK's ShareCore, which no registry here serves.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;

/**
 * What each platform can do.
 */
public class ShareCore {

    /** True for the platforms ShareSDK knows, all of which sign users in. */
    public static boolean canGetUserInfo(Context context, String platform) {
        return ShareSDK.getPlatform(platform) != null;
    }
}
