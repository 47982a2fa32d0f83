/*
 * Stand-in for ShareSDK's PlatformActionListener, which no registry here serves.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Hears how a platform action (e.g. a sign-in) ended.
 */
public interface PlatformActionListener {

    /**
     * Platform in these stubs only ever calls onComplete or onCancel, never onError.
     */
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
