/*
 * Builds the dialog's entire view tree in the constructor and keeps handles to the pieces the
 * fluent setters change; each setter returns this so calls can be chained. The window is sized
 * later, in onCreate, which Dialog runs when it is first shown, so widthScale must be set before
 * that. Clicks on the two buttons go through fixed listeners that read the current OnBtnClickL
 * fields at click time. That lets setPositiveButton and setNegativeButton be called before or
 * after showing.
 */
package com.solrara.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrara.lib.dialog.listener.OnBtnClickL;

/**
 * A centred dialog: a title with a line under it, a text or a custom view as content, and a row
 * of two buttons (negative left, positive right).
 * <p>
 * A button with a listener only calls it; the listener dismisses the dialog when it should. A
 * button without a listener dismisses the dialog.
 */
public class GeneralDialog extends Dialog {

    private static final int COLOR_ACCENT = 0xFF61AEDC;
    private static final int COLOR_TEXT = 0xFF383838;
    private static final int COLOR_BUTTON = 0xFF8A8A8A;
    private static final int COLOR_DIVIDER = 0xFFDCDCDC;

    private final float mDensity;
    private final TextView mTitleView;
    private final View mTitleLine;
    private final FrameLayout mContentLayout;
    private final TextView mContentView;
    private final TextView mNegativeBtn;
    private final TextView mPositiveBtn;
    private OnBtnClickL mNegativeListener;
    private OnBtnClickL mPositiveListener;
    /** Share of the screen width; 0 wraps the content. */
    private float mWidthScale;

    public GeneralDialog(Context context) {
        super(context);
        // Must come before setContentView below, because Android requires window features to be
        // requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDensity = context.getResources().getDisplayMetrics().density;

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(3));
        // White with 3dp rounded corners; onCreate clears the window background so these corners
        // are what shows.
        layout.setBackgroundDrawable(background);

        mTitleView = new TextView(context);
        // Default title text; setTitle replaces it.
        mTitleView.setText("温馨提示");
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setTextColor(COLOR_ACCENT);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        layout.addView(mTitleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        mTitleLine = new View(context);
        mTitleLine.setBackgroundColor(COLOR_ACCENT);
        layout.addView(mTitleLine, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(1)));

        mContentLayout = new FrameLayout(context);
        mContentView = new TextView(context);
        mContentView.setGravity(Gravity.CENTER);
        mContentView.setTextColor(COLOR_TEXT);
        mContentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The minimum height keeps the content area at least 68dp tall, even for a one-line
        // message.
        mContentView.setMinHeight(dp(68));
        mContentView.setPadding(dp(15), dp(10), dp(15), dp(10));
        mContentLayout.addView(mContentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The frame holds mContentView until setContent(View) replaces it.
        layout.addView(mContentLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View divider = new View(context);
        divider.setBackgroundColor(COLOR_DIVIDER);
        // The height is a raw 1 pixel, not converted from dp, so the line stays one pixel thick on
        // every screen.
        layout.addView(divider, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        mNegativeBtn = createButton(context, "取消", COLOR_BUTTON);
        mPositiveBtn = createButton(context, "确定", COLOR_ACCENT);
        // Zero width with weight 1 on both buttons splits the row evenly around the 1px divider.
        buttons.addView(mNegativeBtn, new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT, 1));
        View buttonDivider = new View(context);
        buttonDivider.setBackgroundColor(COLOR_DIVIDER);
        buttons.addView(buttonDivider, new LinearLayout.LayoutParams(1,
                ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(mPositiveBtn, new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT, 1));
        layout.addView(buttons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(45)));

        mNegativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so a listener set after the dialog is shown still applies.
                if (mNegativeListener != null) {
                    mNegativeListener.onBtnClick();
                } else {
                    dismiss();
                }
            }
        });
        mPositiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPositiveListener != null) {
                    mPositiveListener.onBtnClick();
                } else {
                    dismiss();
                }
            }
        });
        setContentView(layout);
    }

    private TextView createButton(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return button;
    }

    private int dp(float dp) {
        // Rounds to the nearest pixel, e.g. 45dp at density 1.5 is 67.5, plus 0.5 gives 68.
        return (int) (dp * mDensity + 0.5f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // A transparent window background lets the rounded layout show without the default dialog
        // frame behind it.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Width is a share of the screen, truncated to pixels: e.g. 0.8 of a 1080px screen gives
        // 864px, and 0 leaves the width to the content.
        window.setLayout(mWidthScale == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (getContext().getResources().getDisplayMetrics().widthPixels * mWidthScale),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public GeneralDialog isTitleShow(boolean isTitleShow) {
        mTitleView.setVisibility(isTitleShow ? View.VISIBLE : View.GONE);
        mTitleLine.setVisibility(isTitleShow ? View.VISIBLE : View.GONE);
        return this;
    }

    public GeneralDialog widthScale(float widthScale) {
        mWidthScale = widthScale;
        return this;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Overridden so the title goes into mTitleView; the window has no title bar of its own
        // since FEATURE_NO_TITLE was requested.
        mTitleView.setText(title);
    }

    public GeneralDialog setContent(String content) {
        // Has no visible effect once setContent(View) has removed mContentView from the frame.
        mContentView.setText(content);
        return this;
    }

    /**
     * Shows this view in place of the content text.
     */
    public GeneralDialog setContent(View view) {
        // Removes mContentView or an earlier custom view, so only the newest view is shown.
        mContentLayout.removeAllViews();
        mContentLayout.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public GeneralDialog setTitleHeight(float dp) {
        // These are the LinearLayout params set when the view was added; editing them in place
        // needs requestLayout before the new height applies.
        mTitleView.getLayoutParams().height = dp(dp);
        mTitleView.requestLayout();
        return this;
    }

    public GeneralDialog setTitleLineHeight(float dp) {
        mTitleLine.getLayoutParams().height = dp(dp);
        mTitleLine.requestLayout();
        return this;
    }

    public GeneralDialog setTitleLineColor(int color) {
        mTitleLine.setBackgroundColor(color);
        return this;
    }

    public GeneralDialog setTitleTextColor(int color) {
        mTitleView.setTextColor(color);
        return this;
    }

    public GeneralDialog setTitleTextSize(float sp) {
        // The size is in sp, so it follows the user's font-size setting.
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public GeneralDialog setPositiveButton(String text, OnBtnClickL listener) {
        mPositiveBtn.setText(text);
        // Passing null restores the default click, which dismisses the dialog.
        mPositiveListener = listener;
        return this;
    }

    public GeneralDialog setNegativeButton(String text, OnBtnClickL listener) {
        mNegativeBtn.setText(text);
        mNegativeListener = listener;
        return this;
    }
}
