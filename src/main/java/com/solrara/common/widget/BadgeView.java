/*
 * Pill-shaped count label: a rounded background filled from a colour resource, white bold centred
 * text on one line, and a visibility that follows the count.
 */
package com.solrara.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.solrara.common.R;

/**
 * 角标: a round red label showing a count, e.g. the number of items in the cart.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        // A 9 dp radius is half the 18 dp minimum size, so one digit gives a circle and longer
        // counts stretch into a pill.
        background.setCornerRadius(9 * density);
        background.setColor(getResources().getColor(R.color.widget_badge_bg));
        setBackgroundDrawable(background);

        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setTypeface(Typeface.DEFAULT_BOLD);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        // Rounded to whole pixels, e.g. 18 dp at density 3 is 54 px.
        int minSize = (int) (18 * density + 0.5f);
        setMinWidth(minSize);
        setMinHeight(minSize);
        int padding = (int) (4 * density + 0.5f);
        setPadding(padding, 0, padding, 0);
    }

    /**
     * Shows the count; a count of 0 or less hides the badge.
     */
    public void setBadgeCount(int count) {
        // The text is set even when the badge is hidden, and GONE frees its space; e.g. 0 and -2
        // hide it, and 12 shows "12".
        setText(String.valueOf(count));
        setVisibility(count > 0 ? VISIBLE : GONE);
    }
}
