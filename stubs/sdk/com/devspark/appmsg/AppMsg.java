/*
 * Stand-in for the AppMsg library, which no registry here serves: a message is shown as a Toast
 * with its text.
 */
package com.devspark.appmsg;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * A short message shown over an activity.
 */
public class AppMsg {

    /**
     * How long a message shows and its background colour.
     */
    public static class Style {

        private final int duration;

        /**
         * @param duration milliseconds the message shows
         * @param background colour resource of its background, which a Toast does not show
         */
        public Style(int duration, int background) {
            this.duration = duration;
        }
    }

    /** A validation alert: 3 seconds on red. */
    public static final Style STYLE_ALERT = new Style(3000, android.R.color.holo_red_light);

    private final Activity context;
    private final CharSequence text;
    private final Style style;

    private AppMsg(Activity context, CharSequence text, Style style) {
        this.context = context;
        this.text = text;
        this.style = style;
    }

    public static AppMsg makeText(Activity context, CharSequence text, Style style) {
        return new AppMsg(context, text, style);
    }

    /** A Toast keeps its own place on screen. */
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
    }

    /** A Toast keeps its own animations. */
    public void setAnimation(int inAnimation, int outAnimation) {
    }

    /** Shows the text as a Toast, long for styles over 2 seconds. */
    public void show() {
        // AppMsg shows a message for exactly its style's duration, but a Toast has only two
        // lengths, so 3000 ms here becomes LENGTH_LONG.
        int length = style.duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast.makeText(context, text, length).show();
    }
}
