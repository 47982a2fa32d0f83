/*
 * Lets the list scroll past its first and last rows by a fixed distance. init converts 60dp to
 * pixels once, and overScrollBy puts that value in place of whatever vertical limit ListView
 * passes in. The horizontal limit is left as given.
 */
package com.solrara.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that can be pulled past its ends by up to 60dp and springs back when released.
 */
public class MyReboundListView extends ListView {

    private static final int MAX_OVERSCROLL_DP = 60;

    private int maxOverScrollY;

    public MyReboundListView(Context context) {
        super(context);
        init();
    }

    public MyReboundListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Rounded to the nearest pixel, e.g. 60dp at density 3.0 gives 180px.
        maxOverScrollY = (int) (MAX_OVERSCROLL_DP * getResources().getDisplayMetrics().density + 0.5f);
        // ALWAYS lets the list over-scroll even when its rows do not fill it.
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, this.maxOverScrollY, isTouchEvent);
    }
}
