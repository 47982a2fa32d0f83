/*
 * Extends XListView so that pulling down at the top of the list hands the gesture back to an
 * enclosing layout. The list handles each event first. A move whose y is larger than the previous
 * event's y, made while isAtTop holds, then lets the parents intercept again. mLastY carries the
 * previous y from one event to the next.
 */
package com.solrara.lib.widget.verticalslide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.solrara.lib.widget.list.XListView;

/**
 * An {@link XListView} for the lower page of a {@link SlideLayout}: while it shows its first row
 * from the top and is pulled down, it lets its parents take the gesture, so the layout can slide
 * back to the upper page.
 */
public class CustListView extends XListView {

    /**
     * Y of the previous event seen by dispatchTouchEvent, in this view's coordinates.
     */
    private float mLastY;

    public CustListView(Context context) {
        super(context);
    }

    public CustListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * True when the list cannot scroll further up.
     */
    public boolean isAtTop() {
        // An empty list counts as at the top. Otherwise the first row must be position 0 and its
        // top must not be above the top padding: with a padding of 10, a top of 10 is at the top
        // and a top of 4 is not.
        return getChildCount() == 0 || (getFirstVisiblePosition() == 0
                && getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The list handles the event first; the parent release below runs after it, so it
        // overrides any disallow-intercept request the list made while handling this event.
        boolean handled = super.dispatchTouchEvent(ev);
        // A downward step is a larger y than the previous event's; before any event has been seen,
        // mLastY is 0.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() > mLastY && isAtTop()) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }
        mLastY = ev.getY();
        return handled;
    }
}
