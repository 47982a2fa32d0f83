/*
 * Grows the first header and the last footer under an overscrolling finger, and on release starts
 * a refresh or a load more. onTouchEvent turns raw y moves into the header's visible height at the
 * top, or the footer's bottom margin at the end. A release compares these against their thresholds
 * and may start a refresh or load; resetHeaderHeight and resetFooterHeight then start the
 * Scroller, which computeScroll applies frame by frame to whichever view mScrollBack names.
 * mPullRefreshing and mPullLoading stay set until the caller's stop methods run. The list is its
 * own scroll listener: it forwards events to the caller's listener and drives the back-to-top
 * view.
 */
package com.solrara.lib.widget.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * A ListView with pull-to-refresh and pull-up-to-load-more.
 * <p>
 * It adds one header (the refresh header) before any header of the caller, so click positions
 * include it, and one footer (load more) when the adapter is set. Pulling the header down past
 * its height and releasing calls {@link IXListViewListener#onRefresh()}; pulling up at the end
 * past a threshold, or tapping the footer, calls {@link IXListViewListener#onLoadMore()}. The
 * spinners run until {@link #stopRefresh()} / {@link #stopLoadMore()}.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** Pull distance divided by this is the header or footer growth. */
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * Duration of the scroll back, in milliseconds.
     */
    private static final int SCROLL_DURATION = 400;
    /** First visible row from which the back-to-top view shows. */
    private static final int TOP_BTN_POSITION = 10;
    /**
     * Says which view computeScroll moves: the header's visible height or the footer's bottom
     * margin.
     */
    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;

    private final Scroller mScroller;
    private final XListViewHeader mHeaderView;
    private final XListViewFooter mFooterView;
    /** Footer margin beyond which a release loads more. */
    private final int mPullLoadMoreDelta;
    /**
     * -1 means there is no previous y. It is reset on release, so the first event of the next
     * gesture gives a delta of 0.
     */
    private float mLastY = -1;
    private int mScrollBack;
    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;
    private View mTopBtn;

    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    /** The end of the data was reached: the footer says so and load more is off. */
    private boolean mPullEnd;
    /**
     * Set once the footer has been added, so a second setAdapter does not add it again.
     */
    private boolean mIsFooterReady;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // Registers through super so this class stays the platform's listener, while the override
        // below only stores the caller's listener.
        super.setOnScrollListener(this);
        // 50 dp in pixels; at density 3 this is 150 px.
        mPullLoadMoreDelta = (int) (50 * context.getResources().getDisplayMetrics().density);

        mHeaderView = new XListViewHeader(context);
        // Added in the constructor, so it is position 0, ahead of any caller header; the top
        // checks rely on that. The false makes it not selectable.
        addHeaderView(mHeaderView, null, false);

        mFooterView = new XListViewFooter(context);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap loads more under the same conditions as a pull.
                if (canLoadMore()) {
                    startLoadMore();
                }
            }
        });
        // With the defaults (load off, end not reached) the footer content starts hidden.
        updateFooter();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, after the caller's footers added before the adapter.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // While a refresh runs the header is left showing; stopRefresh collapses it afterwards.
        if (!enable && !mPullRefreshing) {
            mHeaderView.setVisibleHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        updateFooter();
    }

    /**
     * While shown, the footer tells that there is no more data and nothing loads more.
     */
    public void setPullEndShowHint(boolean show) {
        mPullEnd = show;
        updateFooter();
    }

    /**
     * Shows the header refreshing and calls {@link IXListViewListener#onRefresh()}, as a pull
     * would. Does nothing while a refresh runs.
     */
    public void startRefresh() {
        if (mPullRefreshing) {
            return;
        }
        // With pull refresh off, the header is not shown, but the listener still gets onRefresh.
        if (mEnablePullRefresh) {
            setSelection(0);
            // Jumps to the top, then shows the header at full height at once, with no animation.
            mHeaderView.setVisibleHeight(mHeaderView.mContentHeight);
        }
        startPullRefresh();
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            // Cleared before resetHeaderHeight, so the header scrolls back to 0 instead of staying
            // at its content height.
            mPullRefreshing = false;
            mHeaderView.setState(XListViewHeader.STATE_NORMAL);
            mHeaderView.markRefreshTime();
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            // updateFooter shows the end state instead if setPullEndShowHint was turned on during
            // the load.
            updateFooter();
        }
    }

    /**
     * A view that shows once the list is scrolled down and brings it back to the top on a tap.
     */
    public void setTopBtn(View topBtn) {
        mTopBtn = topBtn;
        // Stays hidden until the next onScroll reaches the threshold row.
        mTopBtn.setVisibility(GONE);
        mTopBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelection(0);
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // The caller's listener is stored rather than registered with ListView;
        // onScrollStateChanged and onScroll forward to it.
        mScrollListener = listener;
    }

    private boolean canLoadMore() {
        // Also false during a refresh, so a pull or a footer tap cannot start loading while a
        // refresh runs.
        return mEnablePullLoad && !mPullEnd && !mPullLoading && !mPullRefreshing;
    }

    private void updateFooter() {
        // The end hint takes priority over the load-enable flag.
        if (mPullEnd) {
            mFooterView.setContentShown(true);
            mFooterView.setState(XListViewFooter.STATE_END);
        } else if (mEnablePullLoad) {
            mFooterView.setContentShown(true);
            mFooterView.setState(mPullLoading ? XListViewFooter.STATE_LOADING
                    : XListViewFooter.STATE_NORMAL);
        } else {
            mFooterView.setContentShown(false);
        }
    }

    private void startPullRefresh() {
        mPullRefreshing = true;
        mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        mPullLoading = true;
        mFooterView.setState(XListViewFooter.STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private void updateHeaderHeight(float delta) {
        mHeaderView.setVisibleHeight((int) delta + mHeaderView.getVisibleHeight());
        if (!mPullRefreshing) {
            // Pulled past the header's content height means READY, so a release refreshes. The
            // state is left alone during a refresh so the spinner keeps showing.
            mHeaderView.setState(mHeaderView.getVisibleHeight() > mHeaderView.mContentHeight
                    ? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
        }
        // Keeps the list at the top, so the growing header pushes rows down instead of scrolling
        // them away.
        setSelection(0);
    }

    /**
     * Scrolls the header back: to its full height while refreshing, else out of sight.
     */
    private void resetHeaderHeight() {
        int height = mHeaderView.getVisibleHeight();
        // Example during a refresh with content height 60: visible height 100 scrolls back to 60,
        // while 40 stays as it is.
        if (height == 0 || (mPullRefreshing && height <= mHeaderView.mContentHeight)) {
            return;
        }
        int finalHeight = mPullRefreshing ? mHeaderView.mContentHeight : 0;
        mScrollBack = SCROLLBACK_HEADER;
        // Scrolls from the current height by finalHeight minus height; for example, 150 down to 0
        // is a dy of -150.
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        // The redraw calls computeScroll, which starts applying the scroller's values.
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // Pulling up makes delta positive, because the caller negates deltaY.
        int height = mFooterView.getBottomMargin() + (int) delta;
        mFooterView.setState(height > mPullLoadMoreDelta ? XListViewFooter.STATE_READY
                : XListViewFooter.STATE_NORMAL);
        mFooterView.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = mFooterView.getBottomMargin();
        // A footer already at rest needs no scroll.
        if (bottomMargin > 0) {
            mScrollBack = SCROLLBACK_FOOTER;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers a gesture whose down never reached here, so the first move measures from its own
        // y.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE: {
                // Raw screen y is used, so the list's own movement does not distort the delta. The
                // delta is positive when the finger moves down.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // At the top, the header grows on a downward move. While the header is still out,
                // an upward move shrinks it before the list scrolls.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (canLoadMore() && getLastVisiblePosition() == getCount() - 1
                        && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
                    // The footer branch needs canLoadMore and the footer row visible; pulling up
                    // (negative deltaY) grows the margin.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            }
            default:
                // Any other action, such as up or cancel, ends the pull.
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    if (mEnablePullRefresh && !mPullRefreshing
                            && mHeaderView.getVisibleHeight() > mHeaderView.mContentHeight) {
                        startPullRefresh();
                    }
                    resetHeaderHeight();
                }
                // getCount includes the header and footer, so this checks that the footer row is
                // visible.
                if (getLastVisiblePosition() == getCount() - 1) {
                    if (canLoadMore() && mFooterView.getBottomMargin() > mPullLoadMoreDelta) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // The event always reaches ListView too, so normal scrolling and row clicks keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Returns true only while a scroll started by a reset is running.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLLBACK_HEADER) {
                mHeaderView.setVisibleHeight(mScroller.getCurrY());
            } else {
                mFooterView.setBottomMargin(mScroller.getCurrY());
            }
            // Asks for another frame, which runs computeScroll again until the scroller finishes.
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        if (mTopBtn != null) {
            // firstVisibleItem counts the refresh header, so the view shows from the tenth visible
            // position onward, counting from 0.
            mTopBtn.setVisibility(firstVisibleItem >= TOP_BTN_POSITION ? VISIBLE : GONE);
        }
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
