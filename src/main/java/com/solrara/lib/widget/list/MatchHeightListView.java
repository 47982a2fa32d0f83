/*
 * Makes a ListView measure itself as tall as all of its rows together, so an enclosing scrolling
 * parent scrolls the whole list instead of the list scrolling inside a clipped area.
 */
package com.solrara.lib.widget.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView as high as all its rows, for use inside a ScrollView.
 */
public class MatchHeightListView extends ListView {

    public MatchHeightListView(Context context) {
        super(context);
    }

    public MatchHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MatchHeightListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size makes ListView measure every row and add up their heights. The
        // shift by two keeps the size within the bits that a measure spec leaves free of its mode
        // bits.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
