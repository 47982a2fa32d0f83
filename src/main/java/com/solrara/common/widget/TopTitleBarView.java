/*
 * Builds a fixed-height title bar entirely in code: initView creates every child and keeps it in a
 * field, and the public setters only change text, icons, listeners or visibility on those
 * children. Back and close share one listener that finishes the hosting Activity until
 * setBackListen replaces the back one. The title sits in its own frame, centred in the full bar
 * width regardless of what shows on either side. The right side is one horizontal row holding the
 * second icon button, the first icon button and the text action, in that order from left to right.
 */
package com.solrara.common.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrara.common.R;

/**
 * 顶部标题栏
 * <p>
 * Back (and close) on the left, the title (with an optional arrow) in the centre, and on the
 * right two icon buttons and one text action. Back is shown by default; close, the icon buttons
 * and the text action stay hidden until a screen asks for them. Without a listener of their own,
 * back and close finish the hosting Activity.
 */
public class TopTitleBarView extends RelativeLayout {

    private static final int BAR_HEIGHT_DP = 48;

    private TextView backView;
    private TextView closeView;
    private FrameLayout titleLayout;
    private LinearLayout titleContent;
    private TextView titleTxt;
    private TextView arrowView;
    private ImageView actionBtn0;
    private ImageView actionBtn1;
    private TextView actionTxt;

    public TopTitleBarView(Context context) {
        this(context, null);
    }

    public TopTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        int textColor = getResources().getColor(R.color.widget_title_text);
        setBackgroundColor(getResources().getColor(R.color.widget_title_bg));
        // Every child is also given this height, so the bar stays 48dp tall even when its content
        // is short.
        setMinimumHeight(dp(BAR_HEIGHT_DP));

        // One instance serves both back and close, so replacing the back listener leaves close
        // still finishing the Activity.
        OnClickListener finishListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        };

        backView = new TextView(getContext());
        // Ids are set so siblings can anchor to them, as close does with RIGHT_OF back.
        backView.setId(R.id.widget_title_back);
        backView.setText("\u2039");
        backView.setTextColor(textColor);
        backView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        backView.setGravity(Gravity.CENTER);
        backView.setPadding(dp(14), 0, dp(14), 0);
        backView.setOnClickListener(finishListener);
        // The height equals the bar height, so the touch area spans the whole bar vertically.
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(BAR_HEIGHT_DP));
        backParams.addRule(ALIGN_PARENT_LEFT);
        backParams.addRule(CENTER_VERTICAL);
        addView(backView, backParams);

        closeView = new TextView(getContext());
        closeView.setId(R.id.widget_title_close);
        closeView.setText("\u00D7");
        closeView.setTextColor(textColor);
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        closeView.setGravity(Gravity.CENTER);
        closeView.setPadding(dp(6), 0, dp(6), 0);
        closeView.setOnClickListener(finishListener);
        closeView.setVisibility(GONE);
        LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(BAR_HEIGHT_DP));
        // Close sits directly right of back, so the two show side by side once close is made
        // visible.
        closeParams.addRule(RIGHT_OF, R.id.widget_title_back);
        closeParams.addRule(CENTER_VERTICAL);
        addView(closeView, closeParams);

        // Title text and arrow sit in one row, so a click on either reaches the arrow listener.
        titleTxt = new TextView(getContext());
        titleTxt.setId(R.id.widget_title_text);
        titleTxt.setTextColor(textColor);
        titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleTxt.setSingleLine(true);
        titleTxt.setEllipsize(TextUtils.TruncateAt.END);
        // A long title is cut to one line and ends in an ellipsis once it is wider than 200dp.
        titleTxt.setMaxWidth(dp(200));

        arrowView = new TextView(getContext());
        arrowView.setId(R.id.widget_title_arrow);
        arrowView.setText("\u25BE");
        arrowView.setTextColor(textColor);
        arrowView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        arrowView.setPadding(dp(4), 0, 0, 0);
        // Stays hidden until setOnArrowClickListener shows it.
        arrowView.setVisibility(GONE);

        titleContent = new LinearLayout(getContext());
        titleContent.setOrientation(LinearLayout.HORIZONTAL);
        titleContent.setGravity(Gravity.CENTER);
        titleContent.addView(titleTxt);
        titleContent.addView(arrowView);

        titleLayout = new FrameLayout(getContext());
        titleLayout.setId(R.id.widget_title_layout);
        titleLayout.addView(titleContent, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(BAR_HEIGHT_DP));
        // Centred in the whole bar rather than between back and the actions, so the title stays in
        // the middle whichever side buttons are visible.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleLayout, titleParams);

        LinearLayout actionLayout = new LinearLayout(getContext());
        actionLayout.setOrientation(LinearLayout.HORIZONTAL);
        actionLayout.setGravity(Gravity.CENTER_VERTICAL);

        // Added before btn0, so btn1 shows to the left of btn0. Both start hidden and become
        // visible through setActionBtn1 and setActionBtn0.
        actionBtn1 = newActionButton(R.id.widget_title_action_btn1);
        actionLayout.addView(actionBtn1, new LinearLayout.LayoutParams(dp(44), dp(BAR_HEIGHT_DP)));
        actionBtn0 = newActionButton(R.id.widget_title_action_btn0);
        actionLayout.addView(actionBtn0, new LinearLayout.LayoutParams(dp(44), dp(BAR_HEIGHT_DP)));

        actionTxt = new TextView(getContext());
        actionTxt.setId(R.id.widget_title_action_txt);
        actionTxt.setTextColor(textColor);
        actionTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        actionTxt.setGravity(Gravity.CENTER);
        actionTxt.setPadding(dp(12), 0, dp(14), 0);
        actionTxt.setVisibility(GONE);
        actionLayout.addView(actionTxt, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, dp(BAR_HEIGHT_DP)));

        // The whole row is pinned to the right edge, so the text action, being last, sits at the
        // edge, and hidden items close up the gap.
        LayoutParams actionParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(BAR_HEIGHT_DP));
        actionParams.addRule(ALIGN_PARENT_RIGHT);
        actionParams.addRule(CENTER_VERTICAL);
        addView(actionLayout, actionParams);
    }

    private ImageView newActionButton(int id) {
        ImageView button = new ImageView(getContext());
        button.setId(id);
        button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // A 44dp width with 10dp on each side leaves a 24 by 28dp box. CENTER_INSIDE scales a
        // larger icon down into it without cropping and does not enlarge a smaller one.
        button.setPadding(dp(10), dp(10), dp(10), dp(10));
        button.setVisibility(GONE);
        return button;
    }

    private int dp(float value) {
        // Converts dp to pixels and rounds to the nearest, e.g. 14dp at density 2.75 is 38.5, plus
        // 0.5 gives 39.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 设置标题文字
     */
    public void setTtileTxt(String title) {
        titleTxt.setText(title);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE. INVISIBLE keeps back's space, so close stays where it
     * was.
     */
    public void showBack(int visibility) {
        backView.setVisibility(visibility);
    }

    /**
     * Replaces the default back action, which finishes the Activity.
     */
    public void setBackListen(OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void showClose(int visibility) {
        closeView.setVisibility(visibility);
    }

    /**
     * Sets the icon and click of the first icon button and shows it.
     */
    public void setActionBtn0(int resId, OnClickListener listener) {
        actionBtn0.setImageResource(resId);
        actionBtn0.setOnClickListener(listener);
        // Any call makes the button visible, even if showActionBtn0 had hidden it.
        actionBtn0.setVisibility(VISIBLE);
    }

    public void showActionBtn0(int visibility) {
        actionBtn0.setVisibility(visibility);
    }

    /**
     * Sets the icon and click of the second icon button and shows it.
     */
    public void setActionBtn1(int resId, OnClickListener listener) {
        actionBtn1.setImageResource(resId);
        actionBtn1.setOnClickListener(listener);
        actionBtn1.setVisibility(VISIBLE);
    }

    public void showActionBtn1(int visibility) {
        actionBtn1.setVisibility(visibility);
    }

    /**
     * Sets the text action; the listener receives the action TextView itself. An empty text
     * hides the action.
     */
    public void setActionTxt(String text, OnClickListener listener) {
        actionTxt.setText(text);
        actionTxt.setOnClickListener(listener);
        // Visibility follows the text, so passing null or "" hides the action while still storing
        // the listener.
        actionTxt.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void showActionTxt(int visibility) {
        actionTxt.setVisibility(visibility);
    }

    /**
     * Shows the arrow beside the title; a click on the title or the arrow calls the listener.
     */
    public void setOnArrowClickListener(OnClickListener listener) {
        arrowView.setVisibility(VISIBLE);
        // Setting a click listener makes titleContent clickable; before this call a tap on the
        // title does nothing.
        titleContent.setOnClickListener(listener);
    }

    /**
     * Puts a custom view in place of the title text.
     */
    public void addTitleLayout(View view) {
        // Removes titleContent along with the title text and arrow, so setTtileTxt and the arrow
        // listener have no visible effect afterwards. The new view gets the bar height through
        // MATCH_PARENT.
        titleLayout.removeAllViews();
        titleLayout.addView(view, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }
}
