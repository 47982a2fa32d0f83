/*
 * Shows a countdown in three text boxes split by colons, built in the constructor. start fixes an
 * end time on the elapsed-realtime clock and posts a tick every second. Each tick works the
 * seconds left from that end time rather than counting down, so late ticks do not drift. setTime
 * may change the value while running; stop, reaching zero or detaching remove the pending tick,
 * and attaching again re-posts it to catch up.
 */
package com.solrara.lib.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * A countdown shown as HH:MM:SS in three boxes. It ticks once a second after {@link #start()}
 * and stops by itself at 00:00:00.
 */
public class CountDownTimerView extends LinearLayout {

    private static final long TICK = 1000;

    private final TextView mHourView;
    private final TextView mMinuteView;
    private final TextView mSecondView;
    /**
     * Bound to the thread that builds the view, so ticks run on that thread.
     */
    private final Handler mHandler = new Handler();
    /** Seconds left. */
    private int mSeconds;
    private boolean mRunning;

    /** SystemClock.elapsedRealtime() at which a running countdown reaches zero. */
    private long mEndTime;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long left = mEndTime - SystemClock.elapsedRealtime();
            // Rounds up: 2500 ms left gives 3, so a second shows until it has fully passed and 0
            // only at the end.
            mSeconds = left > 0 ? (int) ((left + TICK - 1) / TICK) : 0;
            showTime();
            if (mSeconds > 0) {
                mHandler.postDelayed(this, TICK);
            } else {
                // Clears mRunning, so an attach afterwards does not restart it.
                stop();
            }
        }
    };

    public CountDownTimerView(Context context) {
        this(context, null);
    }

    public CountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mHourView = addBox(context);
        addColon(context);
        mMinuteView = addBox(context);
        addColon(context);
        mSecondView = addBox(context);
        // Shows 00:00:00 before any time is set.
        showTime();
    }

    private TextView addBox(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView box = new TextView(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFF333333);
        background.setCornerRadius(2 * density);
        box.setBackgroundDrawable(background);
        box.setTextColor(Color.WHITE);
        box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        box.setGravity(Gravity.CENTER);
        int padding = (int) (3 * density);
        box.setPadding(padding, 0, padding, 0);
        addView(box);
        return box;
    }

    private void addColon(Context context) {
        TextView colon = new TextView(context);
        colon.setText(":");
        colon.setTextColor(0xFF333333);
        colon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int padding = (int) (2 * context.getResources().getDisplayMetrics().density);
        colon.setPadding(padding, 0, padding, 0);
        addView(colon);
    }

    public void setTime(int hour, int minute, int second) {
        // Example: 1, 2, 5 gives 3725 seconds; a negative total becomes 0.
        mSeconds = Math.max(0, hour * 3600 + minute * 60 + second);
        if (mRunning) {
            // While running, the end time restarts from now, so the next tick counts down from the
            // new value; 0 makes that tick show zero and stop.
            mEndTime = SystemClock.elapsedRealtime() + mSeconds * TICK;
        }
        showTime();
    }

    public void start() {
        // Starting twice or with nothing to count does nothing.
        if (mRunning || mSeconds <= 0) {
            return;
        }
        mRunning = true;
        mEndTime = SystemClock.elapsedRealtime() + mSeconds * TICK;
        // First tick one second after start; the display already shows the full value.
        mHandler.postDelayed(mTick, TICK);
    }

    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    private void showTime() {
        // Example: 3725 shows 01, 02 (62 % 60) and 05; hours above 99 show more than two digits.
        mHourView.setText(String.format(Locale.US, "%02d", mSeconds / 3600));
        mMinuteView.setText(String.format(Locale.US, "%02d", mSeconds / 60 % 60));
        mSecondView.setText(String.format(Locale.US, "%02d", mSeconds % 60));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRunning) {
            // Removed first, so an attach never leaves two ticks queued.
            mHandler.removeCallbacks(mTick);
            mHandler.post(mTick);
        }
    }

    /**
     * Ticks pause while detached; the countdown keeps its end time and catches up on attach.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mTick);
    }
}
