/*
 * Stand-in for ShareSDK's CustomPlatform, which no registry here serves.
 */
package cn.sharesdk.framework;

import android.content.Context;

/**
 * A platform an app adds itself. None is added here.
 */
public abstract class CustomPlatform extends Platform {

    protected CustomPlatform(Context context) {
        super(context);
    }
}
