/*
 * Adds to BaseEvent the context a screen is started from and its Intent flags. Both are plain
 * fields, null and 0 until they are set.
 */
package com.solrara.common.event.jump;

import android.content.Context;

import com.solrara.common.event.BaseEvent;

/**
 * 页面跳转事件基类
 *
 * BannerJump sets the context to start the screen from and the Intent flags before posting.
 */
public class BaseJumpEvent extends BaseEvent {

    private Context context;

    /**
     * 0 means no extra flags.
     */
    private int flags;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }
}
