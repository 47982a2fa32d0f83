/*
 * Puts a strip of TextView tabs inside a horizontal scroll view and keeps it in step with a
 * ViewPager. setViewPager registers a page listener and builds one tab per page title. The
 * listener passes each scroll position and fraction to the strip, which redraws its indicator
 * between two tabs, and to scrollToTab, which keeps the moving indicator centred. A tap finds the
 * tab's index and sets the pager's current item, and the pager reports that change back through
 * the same listener. The strip draws a bottom line, dividers and the indicator itself.
 */
package com.solrara.lib.widget.tablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrollable row of tabs for a ViewPager: one tab per page title, an indicator under the
 * current page that follows the pager's scrolling, and a tap on a tab shows its page.
 */
public class SmartTabLayout extends HorizontalScrollView {

    private static final int COLOR_SELECTED = 0xFF333333;
    private static final int COLOR_NORMAL = 0xFF999999;

    private final SmartTabStrip mTabStrip;
    /**
     * One listener instance is kept so it can be removed from the old pager when setViewPager is
     * called again.
     */
    private final InternalViewPagerListener mPageListener = new InternalViewPagerListener();
    private final float mDensity;
    private ViewPager mViewPager;

    private final OnClickListener mTabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Finds the tapped tab by identity in the strip; the pager then reports the change
            // back through mPageListener.
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                if (v == mTabStrip.getChildAt(i)) {
                    mViewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    };

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        setHorizontalScrollBarEnabled(false);
        // A few tabs share the whole width; many scroll.
        setFillViewport(true);
        mTabStrip = new SmartTabStrip(context, mDensity);
        addView(mTabStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds one tab per page title of the pager's adapter and follows the pager from now on.
     * Calling it again rebuilds the tabs.
     */
    public void setViewPager(ViewPager viewPager) {
        // Old tabs are cleared even when the new pager is null or has no adapter, which leaves an
        // empty strip.
        mTabStrip.removeAllViews();
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        // Without an adapter the pager is stored but neither followed nor shown as tabs.
        if (viewPager != null && viewPager.getAdapter() != null) {
            viewPager.addOnPageChangeListener(mPageListener);
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        PagerAdapter adapter = mViewPager.getAdapter();
        // The current page is read before building, so its tab starts selected and the indicator
        // starts under it.
        int current = mViewPager.getCurrentItem();
        ColorStateList textColor = new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{COLOR_SELECTED, COLOR_NORMAL});
        int padding = (int) (16 * mDensity);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setTextColor(textColor);
            tab.setPadding(padding, 0, padding, 0);
            tab.setSelected(i == current);
            tab.setOnClickListener(mTabClickListener);
            // Wrap-content width with weight 1: when the tabs are narrower than the view,
            // fillViewport stretches the strip and the weight shares the spare width; otherwise
            // each tab keeps its text width and the row scrolls.
            mTabStrip.addView(tab, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Offset 0 puts the indicator exactly under the current tab.
        mTabStrip.onViewPagerPageChanged(current, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Re-centres the current tab whenever this view's size changes.
        if (mViewPager != null) {
            scrollToTab(mViewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Scrolls so that the tab, moved on by the share of the way to the next one, is centred.
     */
    private void scrollToTab(int tabIndex, float positionOffset) {
        View selected = mTabStrip.getChildAt(tabIndex);
        if (selected == null) {
            return;
        }
        float left = selected.getLeft();
        float width = selected.getWidth();
        View next = mTabStrip.getChildAt(tabIndex + 1);
        // Interpolation happens only when a next tab exists, so at the last tab that tab itself is
        // centred.
        if (next != null && positionOffset > 0) {
            left += positionOffset * (next.getLeft() - selected.getLeft());
            width += positionOffset * (next.getWidth() - selected.getWidth());
        }
        // E.g. halfway (0.5) from a tab at left 0, width 100 to one at left 100, width 140: left
        // 50, width 120; on a 300-pixel view this scrolls to 50 - 90 = -40, which
        // HorizontalScrollView clamps to 0.
        scrollTo((int) (left - (getWidth() - width) / 2), 0);
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {

        /**
         * Last scroll state reported by the pager; it starts at 0, the value of SCROLL_STATE_IDLE.
         */
        private int mScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Ignores pages that have no tab, as when the adapter reports more pages than tabs
            // were built.
            if (position >= mTabStrip.getChildCount()) {
                return;
            }
            mTabStrip.onViewPagerPageChanged(position, positionOffset);
            scrollToTab(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                mTabStrip.getChildAt(i).setSelected(i == position);
            }
            // During a drag or settle, onPageScrolled already moves the indicator and scroll, so
            // the jump is done here only when the pager is idle.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mTabStrip.onViewPagerPageChanged(position, 0);
                scrollToTab(position, 0);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollState = state;
        }
    }

    /**
     * The row of tab views. It draws a line along the bottom, dividers between tabs and the
     * indicator under the selected tab, coloured by its {@link TabColorizer}.
     */
    private static class SmartTabStrip extends LinearLayout {

        private final Paint mPaint = new Paint();
        private final float mDensity;
        /**
         * Both colours are fixed here, so every divider looks the same and the blend in onDraw
         * mixes two equal colours.
         */
        private final TabColorizer mTabColorizer = new TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return COLOR_SELECTED;
            }

            @Override
            public int getDividerColor(int position) {
                return 0x1A000000;
            }
        };
        private int mSelectedPosition;
        /**
         * Fraction from 0 to 1 of the way from mSelectedPosition to the next tab, as given by the
         * pager.
         */
        private float mSelectionOffset;

        SmartTabStrip(Context context, float density) {
            super(context);
            mDensity = density;
            setWillNotDraw(false);
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            mSelectedPosition = position;
            mSelectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int height = getHeight();
            int childCount = getChildCount();

            mPaint.setColor(mTabColorizer.getDividerColor(0));
            canvas.drawRect(0, height - mDensity, getWidth(), height, mPaint);

            // Dividers cover the middle half of the height, e.g. at 48 pixels from 12 down to 36.
            int dividerTop = height / 4;
            // One divider follows each tab except the last, drawn one dp wide at the tab's right
            // edge.
            for (int i = 0; i < childCount - 1; i++) {
                View child = getChildAt(i);
                mPaint.setColor(mTabColorizer.getDividerColor(i));
                canvas.drawRect(child.getRight(), dividerTop, child.getRight() + mDensity,
                        height - dividerTop, mPaint);
            }

            View selected = getChildAt(mSelectedPosition);
            if (selected == null) {
                return;
            }
            float left = selected.getLeft();
            float right = selected.getRight();
            int color = mTabColorizer.getIndicatorColor(mSelectedPosition);
            View next = getChildAt(mSelectedPosition + 1);
            // During a swipe both indicator edges move linearly toward the next tab; e.g. offset
            // 0.25 from edges 0–100 toward 100–250 gives 25–137.5.
            if (next != null && mSelectionOffset > 0) {
                left += mSelectionOffset * (next.getLeft() - left);
                right += mSelectionOffset * (next.getRight() - right);
                // The next tab's colour is weighted by the offset, so the indicator takes that
                // colour fully as the swipe completes.
                color = blend(mTabColorizer.getIndicatorColor(mSelectedPosition + 1), color,
                        mSelectionOffset);
            }
            mPaint.setColor(color);
            canvas.drawRect(left, height - 2 * mDensity, right, height, mPaint);
        }

        /**
         * Mixes two colours: ratio 1 gives the first, 0 the second.
         */
        private static int blend(int color1, int color2, float ratio) {
            float inverse = 1f - ratio;
            // The unsigned shift keeps a high alpha byte from being sign-extended into a negative
            // value.
            int a = (int) (((color1 >>> 24) * ratio) + ((color2 >>> 24) * inverse));
            int r = (int) ((((color1 >> 16) & 0xFF) * ratio) + (((color2 >> 16) & 0xFF) * inverse));
            int g = (int) ((((color1 >> 8) & 0xFF) * ratio) + (((color2 >> 8) & 0xFF) * inverse));
            int b = (int) (((color1 & 0xFF) * ratio) + ((color2 & 0xFF) * inverse));
            // E.g. opaque red as color1 and opaque black as color2 at ratio 0.5 give alpha 255 and
            // red 127, since 127.5 is truncated.
            return (a << 24) | (r << 16) | (g << 8) | b;
        }
    }
}
