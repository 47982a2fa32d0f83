/*
 * Claims every touch gesture for this layout while a flag is set, so none reaches its children;
 * with the flag cleared, RelativeLayout's own interception decides.
 */
package com.solrara.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that can take every touch for itself, so its children get none, e.g. while a
 * drawer is open over it.
 */
public class InterceptRelativeLayout extends RelativeLayout {

    private boolean interceptTouchEvent;

    public InterceptRelativeLayout(Context context) {
        super(context);
    }

    public InterceptRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterceptTouchEvent(boolean intercept) {
        this.interceptTouchEvent = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (interceptTouchEvent) {
            // Returning true sends the gesture to this layout's onTouchEvent and cancels any child
            // that was already handling it.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
