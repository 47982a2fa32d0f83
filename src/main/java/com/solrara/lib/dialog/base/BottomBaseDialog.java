/*
 * Shows subclass content in a borderless dialog window pinned to the bottom edge, sized as a share
 * of the screen and optionally dimming what lies behind. The subclass builds its view once in
 * onCreate and rebinds it in onStart, where the content also slides up from below. The scale and
 * dim setters are read only in onCreate, so they must be called before the first show. An optional
 * animate view gets the subclass's in and out animator sets, the out one started just before the
 * window closes. The generic self type lets the chained setters return the subclass.
 */
package com.solrara.lib.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * A dialog that slides up from the bottom of the screen.
 * <p>
 * Its content comes from {@link #onCreateView()} when the dialog is first shown, and
 * {@link #setUiBeforShow()} runs each time it is shown. When an animate view is given (usually
 * the screen behind), {@link #getWindowInAs()} is played on it on show and
 * {@link #getWindowOutAs()} on dismiss.
 */
public abstract class BottomBaseDialog<T extends BottomBaseDialog<T>> extends Dialog {

    /**
     * Milliseconds for the content's slide up from below.
     */
    private static final long SLIDE_DURATION = 300;

    protected Context context;
    /**
     * Null means no window in or out animation is ever played.
     */
    private View mAnimateView;
    private View mContentView;
    /** Share of the screen width; 0 wraps the content. */
    private float mWidthScale = 1;
    /** Share of the screen height; 0 wraps the content. */
    private float mHeightScale;
    private boolean mDimEnabled = true;

    public BottomBaseDialog(Context context) {
        this(context, null);
    }

    public BottomBaseDialog(Context context, View animateView) {
        super(context);
        this.context = context;
        mAnimateView = animateView;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Builds the dialog's content. Called once, when the dialog is first shown.
     */
    public abstract View onCreateView();

    /**
     * Binds the content, called each time the dialog is shown.
     */
    public abstract void setUiBeforShow();

    /**
     * Animation played on the animate view when the dialog shows; none by default.
     */
    protected BaseAnimatorSet getWindowInAs() {
        return null;
    }

    /**
     * Animation played on the animate view when the dialog is dismissed; none by default.
     */
    protected BaseAnimatorSet getWindowOutAs() {
        return null;
    }

    @SuppressWarnings("unchecked")
    public T widthScale(float widthScale) {
        // Read only in onCreate, so changing it after the first show does not resize the window.
        mWidthScale = widthScale;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T heightScale(float heightScale) {
        mHeightScale = heightScale;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T dimEnabled(boolean dimEnabled) {
        mDimEnabled = dimEnabled;
        return (T) this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentView = onCreateView();
        setContentView(mContentView);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Window window = getWindow();
        // Transparent window background, so only the content view's own background shows around
        // the content.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        // Example: a 1080 px wide screen with width scale 0.9 gives 972 px; height scale 0 leaves
        // the height to WRAP_CONTENT.
        window.setLayout(mWidthScale == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (dm.widthPixels * mWidthScale),
                mHeightScale == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (dm.heightPixels * mHeightScale));
        if (mDimEnabled) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setUiBeforShow();
        // Y goes from 1 to 0 of the content's own height, so it starts one full height below its
        // place and slides up into it.
        Animation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        slideIn.setDuration(SLIDE_DURATION);
        mContentView.startAnimation(slideIn);
        BaseAnimatorSet windowIn = getWindowInAs();
        if (mAnimateView != null && windowIn != null) {
            windowIn.playOn(mAnimateView);
        }
    }

    @Override
    public void dismiss() {
        BaseAnimatorSet windowOut = getWindowOutAs();
        // The isShowing check stops a dismiss on an already closed dialog from playing the out
        // animation again.
        if (isShowing() && mAnimateView != null && windowOut != null) {
            windowOut.playOn(mAnimateView);
        }
        super.dismiss();
    }
}
