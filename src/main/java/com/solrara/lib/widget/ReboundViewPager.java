/*
 * Lets the user drag the pages past the first or last page and springs them back on release.
 * onTouchEvent tracks each move's horizontal delta; at an end, or while already pulled, it adds
 * the pull to mOverscroll, clamps it to the set translation, moves every page child to match and
 * reports the share. Those moves are consumed, so the pager does not scroll during a pull. On up
 * or cancel the pull resets, the listener hears the release and each page animates back to zero.
 */
package com.solrara.lib.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager whose pages can be pulled past the first or the last page. The pages follow the
 * finger up to the overscroll translation, the listener hears the pull as a share of it, and on
 * release the pages spring back.
 */
public class ReboundViewPager extends ViewPager {

    private static final int ANIMATION_DURATION = 300;

    public interface OnReboundListener {
        /**
         * @param distance pull as a share of the overscroll translation, in [-1, 1]: positive
         *                 past the last page (finger moving left), negative before the first
         */
        void onPull(float distance);

        void onRelease();
    }

    private OnReboundListener mOnReboundListener;
    /**
     * Zero, the default, turns the pull off.
     */
    private int mOverscrollTranslation;
    /**
     * NaN means no finger position is known yet for this gesture.
     */
    private float mLastX = Float.NaN;
    /** Pixels pulled past an end, positive past the last page. */
    private float mOverscroll;

    public ReboundViewPager(Context context) {
        super(context);
    }

    public ReboundViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Greatest distance in pixels the pages move when pulled past an end.
     */
    public void setOverscrollTranslation(int overscrollTranslation) {
        mOverscrollTranslation = overscrollTranslation;
    }

    /**
     * Duration in milliseconds of the spring back after a release.
     */
    public int getOverscrollAnimationDuration() {
        return ANIMATION_DURATION;
    }

    public void setOnReboundListener(OnReboundListener listener) {
        mOnReboundListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                mOverscroll = 0;
                break;
            case MotionEvent.ACTION_MOVE: {
                // When no down was seen here, the first move only records the position, giving dx
                // 0.
                if (Float.isNaN(mLastX)) {
                    mLastX = ev.getX();
                }
                float dx = ev.getX() - mLastX;
                mLastX = ev.getX();
                // Finger moving left while the pager cannot scroll further right means a pull past
                // the last page.
                boolean pastLast = dx < 0 && !canScrollHorizontally(1);
                boolean beforeFirst = dx > 0 && !canScrollHorizontally(-1);
                if (mOverscrollTranslation > 0 && getAdapter() != null
                        && (mOverscroll != 0 || pastLast || beforeFirst)) {
                    // Example: translation 120, no pull yet, finger moves 30 px left: dx -30 gives
                    // 30, pages move to -30 and onPull gets 0.25.
                    float overscroll = mOverscroll - dx;
                    // A pull back towards the pages ends at zero; the pager scrolls again after.
                    if (mOverscroll != 0 && Math.signum(overscroll) != Math.signum(mOverscroll)) {
                        overscroll = 0;
                    }
                    mOverscroll = Math.max(-mOverscrollTranslation,
                            Math.min(mOverscrollTranslation, overscroll));
                    translatePages(-mOverscroll);
                    if (mOnReboundListener != null) {
                        mOnReboundListener.onPull(mOverscroll / mOverscrollTranslation);
                    }
                    // Consumed, so the pager itself does not scroll while pulled.
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastX = Float.NaN;
                if (mOverscroll != 0) {
                    mOverscroll = 0;
                    if (mOnReboundListener != null) {
                        mOnReboundListener.onRelease();
                    }
                    for (int i = 0; i < getChildCount(); i++) {
                        // Springs each page back; translatePages cancels this if a new pull starts
                        // first.
                        getChildAt(i).animate().translationX(0).setDuration(ANIMATION_DURATION);
                    }
                }
                break;
        }
        // Up and cancel still reach the pager, so it settles its own scroll after a release.
        return super.onTouchEvent(ev);
    }

    private void translatePages(float translationX) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Cancels a running spring back so it does not undo the new translation.
            child.animate().cancel();
            child.setTranslationX(translationX);
        }
    }
}
