/*
 * Holds a text view and a toggle view in a vertical column. setText marks that the line count must
 * be checked again; the next onMeasure measures the full text, and only when it runs past three
 * lines does it cut the text (if collapsed) and show the toggle. onClick flips between three lines
 * and all lines without checking again, since the toggle is visible only for long texts.
 */
package com.solrara.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrara.common.R;

/**
 * A text that is cut to a few lines when long, with a toggle below it that expands and collapses
 * it. Short texts show in full and without the toggle.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final int MAX_COLLAPSED_LINES = 3;

    private TextView textView;
    private TextView toggleView;

    /**
     * Starts collapsed and stays as the user left it across later setText calls.
     */
    private boolean collapsed = true;

    /**
     * Set when the text changes, so the next measure decides again whether the toggle is needed.
     */
    private boolean relayout;

    public ExpandableTextView(Context context) {
        super(context);
        initView();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);

        textView = new TextView(getContext());
        textView.setId(R.id.widget_expandable_text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        toggleView = new TextView(getContext());
        toggleView.setId(R.id.widget_expand_collapse);
        toggleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        toggleView.setText(R.string.widget_expand);
        toggleView.setGravity(Gravity.RIGHT);
        int padding = (int) (6 * getResources().getDisplayMetrics().density + 0.5f);
        toggleView.setPadding(0, padding, 0, padding);
        toggleView.setVisibility(GONE);
        toggleView.setOnClickListener(this);
        addView(toggleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        relayout = true;
        textView.setText(text);
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        collapsed = !collapsed;
        toggleView.setText(collapsed ? R.string.widget_expand : R.string.widget_collapse);
        textView.setMaxLines(collapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // While the view is GONE the flag stays set, so the check waits until the view is shown
        // and measured.
        if (!relayout || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        relayout = false;

        // Measure the full text first to learn how many lines it takes.
        toggleView.setVisibility(GONE);
        textView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The line count comes from the measure just done; e.g. 5 lines are cut to 3 with the
        // toggle shown, while 2 lines stay whole with no toggle.
        if (textView.getLineCount() <= MAX_COLLAPSED_LINES) {
            return;
        }
        if (collapsed) {
            textView.setMaxLines(MAX_COLLAPSED_LINES);
        }
        toggleView.setVisibility(VISIBLE);
        // Measured again because both the line limit and the toggle's visibility have changed.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
