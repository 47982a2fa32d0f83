/*
 * Flow layout: it measures children with their margins, packs them into lines with a dp spacing on
 * both axes, and places them in onLayout with the same line-break test, so the height from
 * onMeasure matches the lines drawn. Children that are GONE take no room, and an unbounded width
 * keeps everything on one line. The layout-params overrides give every child MarginLayoutParams,
 * which both passes cast to.
 */
package com.solrara.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行布局: lays its children out left to right and starts a new line when the next child
 * does not fit the width, e.g. the colour and size choices of a product.
 */
public class AutoViewLineLinearLayout extends ViewGroup {

    private static final int SPACING_DP = 10;

    private int spacing;

    public AutoViewLineLinearLayout(Context context) {
        super(context);
        init();
    }

    public AutoViewLineLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 10 dp rounded to pixels, e.g. density 1.5 gives 15 and density 2.75 gives 28.
        spacing = (int) (SPACING_DP * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean bounded = widthMode != MeasureSpec.UNSPECIFIED;

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // With zero used width and height, each child may take the full content size, less its
            // margins.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The first child of a line has no spacing before it.
            int needed = lineWidth == 0 ? childWidth : lineWidth + spacing + childWidth;
            // The lineWidth > 0 test keeps a child wider than the whole line from opening an empty
            // line; it sits alone on a line instead. E.g. with maxWidth 300, spacing 20 and widths
            // 120, 120, 80: the first two need 260, the third would need 360, so it wraps and
            // usedWidth keeps 260.
            if (bounded && lineWidth > 0 && needed > maxWidth) {
                // Wrap: close the current line and start the next one with this child.
                height += lineHeight + spacing;
                usedWidth = Math.max(usedWidth, lineWidth);
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth = needed;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        // Adds the last line, which the loop never closes; with no visible children, height and
        // width stay 0 apart from the padding.
        height += lineHeight;
        usedWidth = Math.max(usedWidth, lineWidth);

        // resolveSize takes the spec size under EXACTLY, the smaller of the two sizes under
        // AT_MOST, and the wanted size when the width is unspecified.
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same break rule as onMeasure: left is the padding plus the line so far plus the
            // spacing, so this test equals needed > maxWidth when the layout width is the width
            // that was measured.
            if (left > getPaddingLeft() && left + childWidth > maxRight) {
                left = getPaddingLeft();
                top += lineHeight + spacing;
                lineHeight = 0;
            }
            int childLeft = left + lp.leftMargin;
            int childTop = top + lp.topMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            left += childWidth + spacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * Params that fail this check are converted by generateLayoutParams(LayoutParams), so the
     * casts in onMeasure and onLayout hold.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
