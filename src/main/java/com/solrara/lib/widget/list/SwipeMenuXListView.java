/*
 * Adds swipe menus to XListView rows by wrapping the caller's adapter and routing touches. On
 * every touch down, the row under the finger becomes the touch view, and any other open row
 * closes. Later moves are classified once per gesture, as a horizontal swipe or a vertical scroll,
 * by their distance from the down point. Once the gesture is a swipe, the list intercepts it from
 * the row's children and feeds moves and the release to the row; the list's own handling gets a
 * cancel instead, so no row click fires. Menu buttons call back into this class, and the
 * listener's return value decides whether the row closes.
 */
package com.solrara.lib.widget.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;

import com.solrara.lib.widget.list.swipmenu.SwipeMenu;
import com.solrara.lib.widget.list.swipmenu.SwipeMenuCreator;

/**
 * An {@link XListView} whose rows reveal a menu of buttons when swiped left. The menu of each
 * row is made by the {@link SwipeMenuCreator}; a tap on a button reaches the
 * {@link OnMenuItemClickListener} with the row's position in the caller's adapter.
 */
public class SwipeMenuXListView extends XListView {

    public interface OnMenuItemClickListener {
        /**
         * @param position row position in the caller's adapter (headers not counted)
         * @param index    index of the tapped button in the menu
         * @return true to keep the menu open
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * The gesture state starts undecided on every touch down, until updateTouchState fixes it as X
     * (swipe) or Y (scroll).
     */
    private static final int TOUCH_STATE_NONE = 0;
    private static final int TOUCH_STATE_X = 1;
    private static final int TOUCH_STATE_Y = 2;

    /** Horizontal move that starts a swipe. */
    private final int mMaxX;
    /** Vertical move that makes the gesture a scroll. */
    private final int mMaxY;
    private float mDownX;
    private float mDownY;
    private int mTouchState;
    private SwipeMenuLayout mTouchView;
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    public SwipeMenuXListView(Context context) {
        this(context, null);
    }

    public SwipeMenuXListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuXListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        // The dp thresholds become pixels: at density 2 they are 6 px for a swipe and 10 px for a
        // scroll.
        mMaxX = (int) (3 * density);
        mMaxY = (int) (5 * density);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The wrapper then goes through XListView.setAdapter. A null adapter stays null rather
        // than being wrapped.
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter, this));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    void createMenu(SwipeMenu menu) {
        if (mMenuCreator != null) {
            // Without a creator every menu stays empty, so hasMenu is false and rows never swipe.
            mMenuCreator.create(menu);
        }
    }

    /**
     * Called by a row's menu button; the menu closes unless the listener keeps it open.
     */
    void onMenuItemClick(SwipeMenuLayout layout, SwipeMenu menu, int index) {
        boolean keepOpen = false;
        if (mOnMenuItemClickListener != null) {
            // getPosition is the index in the caller's adapter, set when the row was bound, so
            // list headers are not counted.
            keepOpen = mOnMenuItemClickListener.onMenuItemClick(layout.getPosition(), menu, index);
        }
        if (!keepOpen) {
            layout.smoothCloseMenu();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Handling the down here, before it is dispatched to children, means every gesture start
        // is seen even when a child consumes it.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mTouchState = TOUCH_STATE_NONE;
            // pointToPosition counts headers, and the child index is relative to the first visible
            // position. Header and footer views are not SwipeMenuLayouts, so they never become the
            // touch view.
            int position = pointToPosition((int) mDownX, (int) mDownY);
            View view = position == INVALID_POSITION ? null
                    : getChildAt(position - getFirstVisiblePosition());
            // A touch on another row closes the open menu.
            if (mTouchView != null && mTouchView.isOpen() && view != mTouchView) {
                mTouchView.smoothCloseMenu();
            }
            mTouchView = view instanceof SwipeMenuLayout && ((SwipeMenuLayout) view).hasMenu()
                    ? (SwipeMenuLayout) view : null;
            if (mTouchView != null) {
                mTouchView.onSwipe(ev);
            }
        }
        // The down still goes through normal dispatch, so scrolling and the pull handling in
        // XListView see it.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Takes the gesture from a row's child once it turns into a horizontal swipe.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only moves are checked. Returning true once the gesture is a swipe sends the row's
        // children a cancel and routes later events to onTouchEvent.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && updateTouchState(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // After a Y decision, or when there is no touch view, moves fall through to the
                // normal scroll and pull handling.
                if (updateTouchState(ev)) {
                    mTouchView.onSwipe(ev);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == TOUCH_STATE_X) {
                    // The release goes to the row first, so it settles open or closed.
                    mTouchView.onSwipe(ev);
                    // The list itself sees a cancel, so the swipe is no row click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    // XListView's handling of the cancel also resets its last y and scrolls back
                    // any header or footer pulled out.
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    // Reset here as well as on the next down.
                    mTouchState = TOUCH_STATE_NONE;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Decides from a move whether the gesture is a swipe; true while it is one.
     */
    private boolean updateTouchState(MotionEvent ev) {
        // The state is decided only once per gesture; after X or Y it stays fixed until the next
        // down.
        if (mTouchState == TOUCH_STATE_NONE && mTouchView != null) {
            float dx = Math.abs(ev.getX() - mDownX);
            float dy = Math.abs(ev.getY() - mDownY);
            // At density 2: dx=8, dy=3 makes a swipe; dx=4, dy=12 makes a scroll; dx=4, dy=3 stays
            // undecided. A swipe also needs dx greater than dy.
            if (dx > mMaxX && dx > dy) {
                mTouchState = TOUCH_STATE_X;
            } else if (dy > mMaxY) {
                mTouchState = TOUCH_STATE_Y;
            }
        }
        return mTouchState == TOUCH_STATE_X;
    }
}
