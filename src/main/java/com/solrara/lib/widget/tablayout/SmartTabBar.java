/*
 * Lays out one equal-width TextView per title in a horizontal row and tracks a single selected
 * index. setDataProvider rebuilds the tabs and selects the first. A tap goes through the shared
 * click listener, which selects the tapped tab by its child index and then tells the
 * OnTabClickListener. onDraw draws a thin bottom line and a thicker bar under the child at
 * mSelectedPosition, so selection and drawing share that field.
 */
package com.solrara.lib.widget.tablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs of equal width without a ViewPager. The selected tab is highlighted with an
 * indicator under it; a tap on another tab selects it and tells the listener.
 */
public class SmartTabBar extends LinearLayout {

    /**
     * Selected text and the indicator share this colour.
     */
    private static final int COLOR_SELECTED = 0xFF333333;
    private static final int COLOR_NORMAL = 0xFF999999;
    private static final int COLOR_LINE = 0x1A000000;

    public interface OnTabClickListener {
        void onClick(View view, int position);
    }

    private final Paint mPaint = new Paint();
    private final float mDensity;
    private OnTabClickListener mOnTabClickListener;
    private int mSelectedPosition;

    private final OnClickListener mTabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The position is the tapped view's child index.
            int position = indexOfChild(v);
            // A tap on the tab already selected does nothing and does not call the listener.
            if (position == mSelectedPosition) {
                return;
            }
            select(position);
            if (mOnTabClickListener != null) {
                mOnTabClickListener.onClick(v, position);
            }
        }
    };

    public SmartTabBar(Context context) {
        this(context, null);
    }

    public SmartTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default; this turns it on so the line and indicator are
        // drawn.
        setWillNotDraw(false);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        mOnTabClickListener = listener;
    }

    /**
     * Replaces the tabs with one per title and selects the first, without calling the listener.
     */
    public void setDataProvider(String[] titles) {
        removeAllViews();
        // Text colour follows the selected state, so select only has to flip setSelected on each
        // child.
        ColorStateList textColor = new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{COLOR_SELECTED, COLOR_NORMAL});
        for (String title : titles) {
            TextView tab = new TextView(getContext());
            tab.setText(title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setTextColor(textColor);
            tab.setOnClickListener(mTabClickListener);
            // Width 0 with weight 1 splits the row equally, e.g. four tabs on a 400-pixel row get
            // 100 pixels each.
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // With an empty array there is no child 0, so nothing is marked and onDraw finds no
        // selected view.
        select(0);
    }

    private void select(int position) {
        mSelectedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        // Redraws so the indicator moves to the new tab.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        mPaint.setColor(COLOR_LINE);
        // A one-dp line along the bottom edge.
        canvas.drawRect(0, height - mDensity, getWidth(), height, mPaint);
        View selected = getChildAt(mSelectedPosition);
        if (selected != null) {
            mPaint.setColor(COLOR_SELECTED);
            // The indicator is two dp tall and spans the selected child from its left edge to its
            // right edge.
            canvas.drawRect(selected.getLeft(), height - 2 * mDensity, selected.getRight(), height,
                    mPaint);
        }
    }
}
