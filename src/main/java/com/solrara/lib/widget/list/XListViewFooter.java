/*
 * Builds a fixed-height footer row that holds a small spinner and a hint text, and switches them
 * by a load-more state. Its owner drives it through setState, setContentShown and the
 * bottom-margin pair. The pull-up distance is stored as the content row's bottom margin, so
 * setBottomMargin and getBottomMargin act as the footer's extra height. The owner's touch and
 * scroll-back code reads and writes them together.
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

/**
 * The load-more footer of {@link XListView} and {@link XScrollView}. Pulling up past the end
 * raises its bottom margin; the hint tells whether releasing will load more.
 */
class XListViewFooter extends LinearLayout {

    /**
     * States are plain ints compared by value; any value other than READY, LOADING or END shows
     * the normal hint.
     */
    static final int STATE_NORMAL = 0;
    static final int STATE_READY = 1;
    static final int STATE_LOADING = 2;
    /** The end was reached: nothing more to load. */
    static final int STATE_END = 3;

    private final LinearLayout mContent;
    private final ProgressBar mProgressBar;
    private final TextView mHintView;
    /**
     * Starts at -1, which matches no state, so the first setState from the constructor is never
     * skipped.
     */
    private int mState = -1;

    XListViewFooter(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setOrientation(VERTICAL);
        mContent = new LinearLayout(context);
        mContent.setOrientation(HORIZONTAL);
        mContent.setGravity(Gravity.CENTER);
        mProgressBar = new ProgressBar(context);
        // Sizes are given in dp and turned into pixels by the screen density, e.g. 20 dp at
        // density 2 gives a 40-pixel spinner.
        int progressSize = (int) (20 * density);
        mContent.addView(mProgressBar, new LayoutParams(progressSize, progressSize));
        mHintView = new TextView(context);
        mHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mHintView.setTextColor(0xFF666666);
        mHintView.setPadding((int) (8 * density), 0, 0, 0);
        mContent.addView(mHintView);
        // The content row is 48 dp tall, and its layout params are the LinearLayout kind that the
        // margin methods cast to.
        addView(mContent, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (48 * density)));
        setState(STATE_NORMAL);
    }

    void setState(int state) {
        // Repeating the current state returns at once, so callers may call this on every move
        // event without resetting the text.
        if (state == mState) {
            return;
        }
        mState = state;
        // The spinner shows only while loading.
        mProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        if (state == STATE_READY) {
            mHintView.setText("松开载入更多");
        } else if (state == STATE_LOADING) {
            mHintView.setText("正在加载...");
        } else if (state == STATE_END) {
            mHintView.setText("已经到底了");
        } else {
            mHintView.setText("查看更多");
        }
    }

    /**
     * Shows or hides the footer's content; a hidden footer takes no height.
     */
    void setContentShown(boolean shown) {
        mContent.setVisibility(shown ? VISIBLE : GONE);
    }

    void setBottomMargin(int height) {
        LayoutParams params = (LayoutParams) mContent.getLayoutParams();
        // Negative heights are clamped to zero, so the margin never goes below the plain footer
        // height.
        params.bottomMargin = Math.max(0, height);
        mContent.setLayoutParams(params);
    }

    int getBottomMargin() {
        return ((LayoutParams) mContent.getLayoutParams()).bottomMargin;
    }
}
