/*
 * Stand-in for ShareSDK's ShareContentCustomizeCallback, which no registry here serves.
 */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * Edits what a share sends to one platform.
 */
public interface ShareContentCustomizeCallback {

    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
