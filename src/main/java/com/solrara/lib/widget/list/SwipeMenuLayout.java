/*
 * Lays out a list row as two children side by side: the content fills the row's width, and the
 * menu sits just past its right edge. A single offset, clamped between 0 and the menu's width,
 * shifts both children to the left, which reveals the menu. Finger moves set the offset directly,
 * while smoothOpenMenu and smoothCloseMenu animate it. The owning list feeds touch events in
 * through onSwipe and reads isOpen to decide whether menu clicks count. mOpen holds the target of
 * the last open or close, not whether the menu is fully out.
 */
package com.solrara.lib.widget.list;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

/**
 * A list row of {@link SwipeMenuXListView}: the adapter's row with its menu to the right of it.
 * Swiping left pulls the menu in; on release it opens when more than half is out.
 */
class SwipeMenuLayout extends FrameLayout {

    /**
     * Length of the open and close slide, in milliseconds.
     */
    private static final int ANIMATION_DURATION = 250;

    private View mContentView;
    private final SwipeMenuView mMenuView;
    private int mPosition;
    private boolean mOpen;
    /** Pixels the row is moved to the left, from 0 to the menu's width. */
    private int mOffset;
    /**
     * mDownX and mDownOffset hold the finger x and the offset at touch down. Moves are measured
     * from these, so a swipe can also start on a row that is already open.
     */
    private float mDownX;
    private int mDownOffset;
    private ValueAnimator mAnimator;

    SwipeMenuLayout(Context context, View contentView, SwipeMenuView menuView) {
        super(context);
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mMenuView = menuView;
        // Gives the menu a reference back to this row, so its clicks can check isOpen and report
        // getPosition.
        mMenuView.setLayout(this);
        setContentView(contentView);
        addView(mMenuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    View getContentView() {
        return mContentView;
    }

    void setContentView(View contentView) {
        if (mContentView != null) {
            removeView(mContentView);
        }
        mContentView = contentView;
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        // Index 0 keeps the content before the menu in child order. The width always matches the
        // row; the height comes from the view's own params when it has some, else wrap content.
        addView(contentView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.height));
    }

    /** Position of this row in the wrapped adapter. */
    int getPosition() {
        return mPosition;
    }

    void setPosition(int position) {
        mPosition = position;
    }

    boolean isOpen() {
        return mOpen;
    }

    boolean hasMenu() {
        // The menu view holds one button per menu item, so an empty menu means the row cannot be
        // swiped.
        return mMenuView.getChildCount() > 0;
    }

    /**
     * Follows a swipe; the event's x is in the list's coordinates.
     */
    void onSwipe(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownOffset = mOffset;
                break;
            case MotionEvent.ACTION_MOVE:
                cancelAnimation();
                // Example: down at x=300 with offset 0, then a move to x=250, gives offset 50.
                // Moving right past the down point gives a negative value, which setOffset clamps
                // to 0.
                setOffset((int) (mDownX - ev.getX()) + mDownOffset);
                break;
            default:
                // Any other action, such as up or cancel, settles the row. With a 200 px menu, an
                // offset of 120 opens it, while an offset of 100 closes it.
                if (mOffset > mMenuView.getWidth() / 2) {
                    smoothOpenMenu();
                } else {
                    smoothCloseMenu();
                }
                break;
        }
    }

    void smoothOpenMenu() {
        mOpen = true;
        animateOffset(mMenuView.getWidth());
    }

    void smoothCloseMenu() {
        mOpen = false;
        animateOffset(0);
    }

    /**
     * Closes at once, for a recycled row.
     */
    void closeMenu() {
        cancelAnimation();
        mOpen = false;
        setOffset(0);
    }

    private void animateOffset(int target) {
        // Cancelling first keeps two animators from writing the offset on the same frame.
        cancelAnimation();
        mAnimator = ValueAnimator.ofInt(mOffset, target);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private void setOffset(int offset) {
        // Before the menu has been laid out its width is 0, so the offset stays at 0.
        mOffset = Math.max(0, Math.min(offset, mMenuView.getWidth()));
        // Only positions change, not sizes, so the children are placed again directly without a
        // full layout pass.
        layoutChildren();
    }

    /**
     * The row is as high as its content; the menu takes that height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The row's height is always the content's measured height, whatever mode the height spec
        // has.
        measureChild(mContentView, widthMeasureSpec, heightMeasureSpec);
        int height = mContentView.getMeasuredHeight();
        setMeasuredDimension(resolveSize(mContentView.getMeasuredWidth(), widthMeasureSpec), height);
        // The menu is measured with unspecified width, so it takes the sum of its buttons' widths,
        // and with exactly the row's height, so its buttons fill the row.
        mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutChildren();
    }

    private void layoutChildren() {
        int width = getMeasuredWidth();
        // Example: width 1080 and offset 200 put the content at -200..880 and the menu starting at
        // 880.
        mContentView.layout(-mOffset, 0, width - mOffset, mContentView.getMeasuredHeight());
        mMenuView.layout(width - mOffset, 0, width - mOffset + mMenuView.getMeasuredWidth(),
                getMeasuredHeight());
    }
}
