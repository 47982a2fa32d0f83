/*
 * Builds the pull-to-refresh header: a container whose height is the visible part of the header,
 * holding a fixed-height row with a spinner, a hint and an optional last-refresh time. The owner
 * grows and shrinks the container through setVisibleHeight, reads it back with getVisibleHeight
 * and compares it with mContentHeight to choose the state. It calls setState and markRefreshTime
 * as a refresh starts and ends. The container starts at height zero, so the header is hidden until
 * pulled.
 */
package com.solrara.lib.widget.list;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The pull-to-refresh header of {@link XListView} and {@link XScrollView}. Its visible height
 * follows the pull; the hint tells whether releasing will refresh.
 */
class XListViewHeader extends LinearLayout {

    static final int STATE_NORMAL = 0;
    static final int STATE_READY = 1;
    static final int STATE_REFRESHING = 2;

    /** Height of the content; a pull beyond it makes a release refresh. */
    final int mContentHeight;
    /** Holds the content; its height is the header's visible height. */
    private final LinearLayout mContainer;
    private final LinearLayout mContent;
    private final ProgressBar mProgressBar;
    private final TextView mHintView;
    private final TextView mTimeView;
    /**
     * -1 matches no state, so the constructor's setState(STATE_NORMAL) always sets the hint.
     */
    private int mState = -1;

    XListViewHeader(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // 60 dp in pixels; at density 3 this is 180, and a pull past it arms a refresh.
        mContentHeight = (int) (60 * density);
        mContainer = new LinearLayout(context);
        // Bottom gravity pins the content to the container's bottom edge, so while the container
        // is shorter than the content only its lower part shows, sliding in from above.
        mContainer.setGravity(Gravity.BOTTOM);

        mContent = new LinearLayout(context);
        mContent.setOrientation(HORIZONTAL);
        mContent.setGravity(Gravity.CENTER);
        mProgressBar = new ProgressBar(context);
        int progressSize = (int) (24 * density);
        mContent.addView(mProgressBar, new LayoutParams(progressSize, progressSize));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER);
        texts.setPadding((int) (10 * density), 0, 0, 0);
        mHintView = new TextView(context);
        mHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mHintView.setTextColor(0xFF666666);
        texts.addView(mHintView);
        mTimeView = new TextView(context);
        mTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        mTimeView.setTextColor(0xFF999999);
        // Hidden until the first markRefreshTime, so a header that was never refreshed shows only
        // the hint.
        mTimeView.setVisibility(GONE);
        texts.addView(mTimeView);
        mContent.addView(texts);
        mContainer.addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, mContentHeight));
        // Height zero: the header starts collapsed.
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        setState(STATE_NORMAL);
    }

    void setState(int state) {
        // Same-state calls return early, since the owner sets the state on every move of a pull.
        if (state == mState) {
            return;
        }
        mState = state;
        mProgressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
        if (state == STATE_READY) {
            mHintView.setText("松开刷新数据");
        } else if (state == STATE_REFRESHING) {
            mHintView.setText("正在加载...");
        } else {
            mHintView.setText("下拉刷新");
        }
    }

    /**
     * Shows the time of the last refresh under the hint.
     */
    void markRefreshTime() {
        mTimeView.setText("最后更新: "
                + new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(new Date()));
        mTimeView.setVisibility(VISIBLE);
    }

    void setVisibleHeight(int height) {
        ViewGroup.LayoutParams params = mContainer.getLayoutParams();
        // Clamped at zero, so a negative height from an upward move or a scroll-back never reaches
        // the layout params.
        params.height = Math.max(0, height);
        mContainer.setLayoutParams(params);
    }

    int getVisibleHeight() {
        // Reads the stored layout height, not the measured one, so it returns the last value set
        // even before a layout pass.
        return mContainer.getLayoutParams().height;
    }
}
