/*
 * Keeps the two pages in one column whose position is mOffset, the top of the first page, and
 * moves them with a ViewDragHelper. onInterceptTouchEvent feeds each gesture to the helper and
 * lets it take a move only when canSlide accepts its direction. DragCallback clamps the drag and
 * moves the other page along. On release it picks a page and settles there, and computeScroll
 * drives that animation. mInBottomView records the chosen page, and onLayout rebuilds mOffset from
 * it whenever the helper is idle.
 */
package com.solrara.lib.widget.verticalslide;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Two pages stacked vertically, each as high as this layout: the first child on top, the second
 * under it. Dragging up at the end of the first page, where nothing in it can scroll further
 * down, slides to the second; dragging down at the start of the second slides back.
 */
public class SlideLayout extends ViewGroup {

    /** Share of the height a drag must pass for a release to switch pages. */
    private static final float SWITCH_SHARE = 0.25f;
    /** Speed in dp per second from which a release switches pages whatever the distance. */
    private static final int SWITCH_VELOCITY = 1000;

    /**
     * Created in the two-argument constructor with sensitivity 1; every drag and settle goes
     * through it.
     */
    private final ViewDragHelper mDragHelper;
    /**
     * Pixels per dp, used to turn SWITCH_VELOCITY into pixels per second.
     */
    private final float mDensity;
    /**
     * The first two children, read once in onFinishInflate; any further children are measured but
     * never laid out.
     */
    private View mFirstView;
    private View mSecondView;
    /** Top of the first page: 0 shows it, minus the height shows the second. */
    private int mOffset;
    /**
     * The page last chosen by slideTo or by a release. It decides both the resting layout and
     * which drag direction canSlide accepts.
     */
    private boolean mInBottomView;
    /**
     * Y of the ACTION_DOWN that began the gesture, the base of the dy given to canSlide.
     */
    private float mDownY;

    public SlideLayout(Context context) {
        this(context, null);
    }

    public SlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mDragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With fewer than two children, the missing page stays null and every later step skips it.
        mFirstView = getChildAt(0);
        mSecondView = getChildAt(1);
    }

    public boolean isInBottomView() {
        return mInBottomView;
    }

    public void slideToBottom() {
        slideTo(true);
    }

    public void slideToTop() {
        slideTo(false);
    }

    private void slideTo(boolean bottom) {
        // The page is set first, so a later layout places the pages there even when no animation
        // can run.
        mInBottomView = bottom;
        if (mFirstView == null) {
            return;
        }
        // Before the first layout there is no height to slide by, so the offset is reset and the
        // next layout places the pages from mInBottomView.
        if (getHeight() == 0) {
            mOffset = 0;
            requestLayout();
            return;
        }
        // Only the first page is animated; the second follows through onViewPositionChanged, and
        // computeScroll keeps the settle going frame by frame.
        if (mDragHelper.smoothSlideViewTo(mFirstView, 0, bottom ? -getHeight() : 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // Takes the spec sizes whatever their mode, so under an AT_MOST spec the layout claims the
        // whole limit before re-measuring every child at exactly that size.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));
        // Each page is as high as this layout.
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = getMeasuredHeight();
        // While a drag or settle runs, mOffset comes from onViewPositionChanged and must not be
        // reset, or a layout pass in mid-drag would snap the pages back.
        if (mDragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            mOffset = mInBottomView ? -height : 0;
        }
        if (mFirstView != null) {
            mFirstView.layout(0, mOffset, getMeasuredWidth(), mOffset + height);
        }
        if (mSecondView != null) {
            // The second page sits directly below the first: with a height of 800 and mOffset
            // -200, the first spans -200 to 600 and the second 600 to 1400.
            mSecondView.layout(0, mOffset + height, getMeasuredWidth(), mOffset + 2 * height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            // The helper needs the down event to record where the gesture starts, but down is
            // never intercepted, so the pages' children still receive it.
            mDragHelper.shouldInterceptTouchEvent(ev);
            return false;
        }
        // A move in the wrong direction, or one on a page that can still scroll that way, stays
        // with the children.
        if (action == MotionEvent.ACTION_MOVE && !canSlide(ev.getY() - mDownY)) {
            return false;
        }
        // True once the helper has passed its touch slop and captured a page; from then on
        // onTouchEvent receives the events.
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mDragHelper.processTouchEvent(ev);
        // Always true, so the rest of the gesture keeps arriving here, even when no child took the
        // down event.
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * A drag up slides from the first page once nothing in it can scroll further down; a drag
     * down slides from the second page once nothing in it can scroll further up.
     */
    private boolean canSlide(float dy) {
        // dy is the move since ACTION_DOWN: a finger going from y 500 to 420 gives -80, an upward
        // drag, which only the first page can start.
        if (!mInBottomView) {
            return dy < 0 && mFirstView != null && !canScrollVertically(mFirstView, 1);
        }
        return dy > 0 && mSecondView != null && !canScrollVertically(mSecondView, -1);
    }

    private static boolean canScrollVertically(View view, int direction) {
        // Hidden and gone views never block a slide.
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (ViewCompat.canScrollVertically(view, direction)) {
            return true;
        }
        // Walks the whole visible subtree, so a scrollable child nested deep inside a page keeps
        // the gesture while it can still scroll.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollVertically(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Either page may be grabbed, since after a switch the finger lands on the second
            // page.
            return child == mFirstView || child == mSecondView;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // The helper passes its touch slop only for a view whose drag range is positive, so
            // returning the height keeps both pages draggable.
            return getHeight();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            int height = getHeight();
            // Works in first-page coordinates so both pages keep the same range: with a height of
            // 800, dragging the second page to 900 gives firstTop 100, clamped to 0, so the second
            // page stays at 800.
            int firstTop = child == mFirstView ? top : top - height;
            firstTop = Math.max(-height, Math.min(0, firstTop));
            return child == mFirstView ? firstTop : firstTop + height;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // The other page moves along.
            View other = changedView == mFirstView ? mSecondView : mFirstView;
            if (other != null) {
                other.offsetTopAndBottom(dy);
            }
            // Whichever page moved, the first page's top becomes the offset that onLayout uses
            // while dragging.
            mOffset = mFirstView.getTop();
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int height = getHeight();
            // Converts dp per second to pixels per second: at density 3, a release faster than
            // 3000 px/s switches pages.
            float switchVelocity = SWITCH_VELOCITY * mDensity;
            boolean toBottom;
            if (!mInBottomView) {
                // On the first page, moving up past a quarter of the height or flinging up fast
                // goes down: with a height of 800, an offset of -250 passes -200 and switches.
                toBottom = mOffset < -height * SWITCH_SHARE || yvel < -switchVelocity;
            } else {
                // On the second page, a return needs the offset above -600 for a height of 800, so
                // dragging down by 250 to -550 goes back up; a fast downward fling also goes back.
                toBottom = !(mOffset > -height * (1 - SWITCH_SHARE) || yvel > switchVelocity);
            }
            mInBottomView = toBottom;
            int finalTop = toBottom ? -height : 0;
            // The captured page is the one that settles, so the second page's target is one height
            // below the first page's target.
            if (releasedChild == mSecondView) {
                finalTop += height;
            }
            if (mDragHelper.settleCapturedViewAt(0, finalTop)) {
                ViewCompat.postInvalidateOnAnimation(SlideLayout.this);
            }
        }
    }
}
