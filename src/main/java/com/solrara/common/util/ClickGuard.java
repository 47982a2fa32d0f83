/*
 * Debounces view clicks: guard reads each view's current click listener by reflection and puts a
 * wrapper in its place. The wrapper passes a click on only when at least WATCH_PERIOD_MILLIS have
 * passed since the last click it passed on. Each wrapper keeps its own last-click time, so views
 * guarded separately don't block one another. guard must run after setOnClickListener, and a
 * listener set later replaces the wrapper.
 */
package com.solrara.common.util;

import android.os.SystemClock;
import android.view.View;

import com.solrara.lib.log.SolraraLogger;

import java.lang.reflect.Field;

/**
 * 防止重复点击
 *
 * Wraps the click listener already set on a view so that a second click within
 * WATCH_PERIOD_MILLIS of the last one is ignored. Call guard after setOnClickListener: the
 * listener is read from the view and replaced by the guarded one.
 */
public class ClickGuard {

    private static final String TAG = ClickGuard.class.getSimpleName();

    public static final long WATCH_PERIOD_MILLIS = 1000L;

    public static void guard(View... views) {
        for (View view : views) {
            View.OnClickListener listener = getOnClickListener(view);
            // A view with no listener, or whose listener couldn't be read, is left alone. A
            // listener that is already wrapped is skipped, so guarding twice doesn't nest
            // wrappers.
            if (listener == null || listener instanceof GuardedOnClickListener) {
                continue;
            }
            view.setOnClickListener(new GuardedOnClickListener(listener));
        }
    }

    /**
     * View keeps its click listener in mListenerInfo.mOnClickListener and has no getter for it.
     */
    private static View.OnClickListener getOnClickListener(View view) {
        try {
            Field infoField = View.class.getDeclaredField("mListenerInfo");
            infoField.setAccessible(true);
            Object listenerInfo = infoField.get(view);
            // A null info object means there is no listener to wrap.
            if (listenerInfo == null) {
                return null;
            }
            Field listenerField = listenerInfo.getClass().getDeclaredField("mOnClickListener");
            listenerField.setAccessible(true);
            return (View.OnClickListener) listenerField.get(listenerInfo);
        } catch (Exception e) {
            // Any reflection failure is logged and treated as no listener, so guard leaves that
            // view unchanged.
            SolraraLogger.e(TAG, "getOnClickListener", e);
            return null;
        }
    }

    private static class GuardedOnClickListener implements View.OnClickListener {

        private final View.OnClickListener wrapped;
        /** -1 until the first click gets through */
        private long lastClickTime = -1;

        GuardedOnClickListener(View.OnClickListener wrapped) {
            this.wrapped = wrapped;
        }

        @Override
        public void onClick(View v) {
            long now = SystemClock.elapsedRealtime();
            // Example: clicks at 5000 and 5600 ms differ by 600, which is under 1000, so the
            // second is dropped. A click at 6000 gets through. Dropped clicks don't move
            // lastClickTime, so the window counts from the last click passed on.
            if (lastClickTime >= 0 && now - lastClickTime < WATCH_PERIOD_MILLIS) {
                return;
            }
            lastClickTime = now;
            wrapped.onClick(v);
        }
    }
}
