/*
 * Wraps a single vertical LinearLayout that holds the header, a content slot filled by setView,
 * and the footer. It turns over-pulls at the top or bottom into refresh and load-more requests.
 * onTouchEvent grows the header's visible height or the footer's bottom margin by the finger
 * movement divided by OFFSET_RADIO and picks the READY or NORMAL hint. On release it starts a
 * refresh or a load and animates the header or footer back. That animation runs through one
 * Scroller, whose target is chosen by mScrollBack and applied frame by frame in computeScroll. The
 * listener must call stopRefresh or stopLoadMore when its work ends, or the flags keep blocking
 * further pulls.
 */
package com.solrara.lib.widget.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

/**
 * A ScrollView with pull-to-refresh and pull-up-to-load-more around the view given to
 * {@link #setView(View)}, with the same header, footer and rules as {@link XListView}.
 */
public class XScrollView extends ScrollView {

    public interface XScrollViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Divides finger travel so the header or footer grows at 1/1.8 of the pull; a 90-pixel move
     * adds 50 pixels.
     */
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * Length in milliseconds of each scroll-back animation.
     */
    private static final int SCROLL_DURATION = 400;
    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;

    private final Scroller mScroller;
    private final LinearLayout mLayout;
    private final LinearLayout mContentLayout;
    private final XListViewHeader mHeaderView;
    private final XListViewFooter mFooterView;
    /**
     * A pull-up must push the footer margin past 50 dp to arm a load; at density 2 that is 100
     * pixels.
     */
    private final int mPullLoadMoreDelta;
    /**
     * -1 marks no tracked touch; onTouchEvent resets to it when a gesture ends and re-seeds it
     * from the next event.
     */
    private float mLastY = -1;
    /**
     * Tells computeScroll whether the running Scroller animation drives the header height or the
     * footer margin; each reset restarts the same Scroller, so only the last one started runs.
     */
    private int mScrollBack;
    private XScrollViewListener mListener;

    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing;
    /**
     * Load-more starts disabled, and the constructor hides the footer content to match.
     */
    private boolean mEnablePullLoad;
    private boolean mPullLoading;

    public XScrollView(Context context) {
        this(context, null);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context, new DecelerateInterpolator());
        mPullLoadMoreDelta = (int) (50 * context.getResources().getDisplayMetrics().density);
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mHeaderView = new XListViewHeader(context);
        mLayout.addView(mHeaderView);
        mContentLayout = new LinearLayout(context);
        mContentLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.addView(mContentLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFooterView = new XListViewFooter(context);
        // A tap on the footer starts a load under the same rules as a pull-up release.
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canLoadMore()) {
                    startLoadMore();
                }
            }
        });
        mLayout.addView(mFooterView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // ScrollView takes only one direct child, so header, content and footer all live in
        // mLayout.
        addView(mLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mFooterView.setContentShown(false);
    }

    /**
     * Puts the content between the refresh header and the load-more footer.
     */
    public void setView(View content) {
        // Any earlier content is removed first, so repeated calls replace the view rather than
        // stack views.
        mContentLayout.removeAllViews();
        mContentLayout.addView(content, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setXScrollViewListener(XScrollViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // While a refresh is still running the header stays open; stopRefresh collapses it later.
        if (!enable && !mPullRefreshing) {
            mHeaderView.setVisibleHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mFooterView.setContentShown(enable);
        // Showing the footer again restores the hint that matches a load still in progress.
        if (enable) {
            mFooterView.setState(mPullLoading ? XListViewFooter.STATE_LOADING
                    : XListViewFooter.STATE_NORMAL);
        }
    }

    public void stopRefresh() {
        // Does nothing unless a refresh is running, so extra calls change nothing.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderView.setState(XListViewHeader.STATE_NORMAL);
            // The refresh time appears only once a refresh finishes.
            mHeaderView.markRefreshTime();
            // With mPullRefreshing already false, this animates the header from its open height
            // down to zero.
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    private boolean canLoadMore() {
        // A load is refused while another load or a refresh is running.
        return mEnablePullLoad && !mPullLoading && !mPullRefreshing;
    }

    private boolean isAtTop() {
        return getScrollY() == 0;
    }

    private boolean isAtBottom() {
        // True once the viewport's bottom reaches the bottom of mLayout; the >= also covers
        // content shorter than the view.
        return getScrollY() + getHeight() >= mLayout.getHeight();
    }

    private void startLoadMore() {
        mPullLoading = true;
        mFooterView.setState(XListViewFooter.STATE_LOADING);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If no DOWN reached this method, the first event seeds the last position so the first
        // delta is zero.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE: {
                // Raw screen coordinates keep the delta independent of this view's own scrolling.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header branch is tried first: at the top, a downward move, or any move while
                // the header is open, resizes it, so an upward move shrinks an open header before
                // the content scrolls.
                if (mEnablePullRefresh && isAtTop()
                        && (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
                    // E.g. header at 40 px and a 36 px downward move: 40 + 36/1.8 = 60 px;
                    // setVisibleHeight clamps anything below zero.
                    mHeaderView.setVisibleHeight(mHeaderView.getVisibleHeight()
                            + (int) (deltaY / OFFSET_RADIO));
                    // While refreshing, the hint keeps the refreshing text whatever the height.
                    if (!mPullRefreshing) {
                        mHeaderView.setState(mHeaderView.getVisibleHeight()
                                > mHeaderView.mContentHeight ? XListViewHeader.STATE_READY
                                : XListViewHeader.STATE_NORMAL);
                    }
                    // Consuming the event keeps ScrollView from scrolling while the header is
                    // pulled.
                    return true;
                } else if (canLoadMore() && isAtBottom()
                        && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
                    // Upward moves have a negative deltaY, so -deltaY grows the margin; e.g.
                    // margin 90 plus a 36 px upward move gives 110, past a 100 px threshold, so
                    // READY.
                    int height = mFooterView.getBottomMargin() + (int) (-deltaY / OFFSET_RADIO);
                    mFooterView.setState(height > mPullLoadMoreDelta
                            ? XListViewFooter.STATE_READY : XListViewFooter.STATE_NORMAL);
                    mFooterView.setBottomMargin(height);
                    return true;
                }
                break;
            }
            // Every action other than DOWN and MOVE, such as a release or a cancel, ends the
            // gesture here.
            default:
                mLastY = -1;
                if (isAtTop()) {
                    if (mEnablePullRefresh && !mPullRefreshing
                            && mHeaderView.getVisibleHeight() > mHeaderView.mContentHeight) {
                        // The flag is set before onRefresh, so a listener that calls stopRefresh
                        // at once finds it set.
                        mPullRefreshing = true;
                        mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    }
                    // Animates to the content height while refreshing, or to zero otherwise.
                    resetHeaderHeight();
                }
                // A release with the footer pulled past the threshold starts a load; the margin is
                // animated back either way.
                if (canLoadMore() && mFooterView.getBottomMargin() > mPullLoadMoreDelta) {
                    startLoadMore();
                }
                resetFooterHeight();
                break;
        }
        // The event is always passed on afterwards, so ScrollView still handles ordinary scrolling
        // and flings.
        return super.onTouchEvent(ev);
    }

    private void resetHeaderHeight() {
        int height = mHeaderView.getVisibleHeight();
        // Nothing to animate when closed; while refreshing, a header at or under its content
        // height is left where it is rather than pulled open.
        if (height == 0 || (mPullRefreshing && height <= mHeaderView.mContentHeight)) {
            return;
        }
        // E.g. refreshing at height 150 with a content height of 120: the Scroller runs from 150
        // by -30 to 120.
        int finalHeight = mPullRefreshing ? mHeaderView.mContentHeight : 0;
        mScrollBack = SCROLLBACK_HEADER;
        // The Scroller's y value carries a height, not a scroll position; computeScroll copies it
        // to the view.
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void resetFooterHeight() {
        int bottomMargin = mFooterView.getBottomMargin();
        if (bottomMargin > 0) {
            mScrollBack = SCROLLBACK_FOOTER;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        // Each frame advances the Scroller; while it runs, the current value is applied and
        // another frame is requested.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLLBACK_HEADER) {
                mHeaderView.setVisibleHeight(mScroller.getCurrY());
            } else {
                mFooterView.setBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
        }
        // super keeps ScrollView's own fling scrolling going.
        super.computeScroll();
    }
}
