/*
 * Runs fade-and-scale open and close animations on a zoomable image through the view's property
 * animator and reports their start and completion by type. animationIn resets alpha and scale to a
 * faded, shrunk state and grows it back; animationOut shrinks and fades from wherever the view is.
 * play cancels any running run before starting the next.
 */
package com.solrara.lib.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;

import com.alexvasilkov.gestures.views.GestureImageView;

/**
 * A zoomable image that fades and zooms in when a preview opens ({@link #animationIn()}) and
 * fades out before it closes ({@link #animationOut()}).
 */
public class FadingGestureImageView extends GestureImageView {

    /** Animation type of {@link #animationIn()}. */
    public static final int ANIMATION_IN = 1;
    /** Animation type of {@link #animationOut()}. */
    public static final int ANIMATION_OUT = 2;

    /**
     * Milliseconds for each run.
     */
    private static final long DURATION = 300;
    /**
     * Scale the view grows from on open and shrinks to on close.
     */
    private static final float SMALL_SCALE = 0.8f;

    public interface AnimationListener {
        void onAnimationStart(int animationType);

        void onAnimationComplete(int animationType);
    }

    private AnimationListener mAnimationListener;

    public FadingGestureImageView(Context context) {
        super(context);
    }

    public FadingGestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnAnimationListener(AnimationListener listener) {
        mAnimationListener = listener;
    }

    public void animationIn() {
        // Start values are set before play, so the open always begins faded and small.
        setAlpha(0f);
        setScaleX(SMALL_SCALE);
        setScaleY(SMALL_SCALE);
        play(ANIMATION_IN, 1f, 1f);
    }

    public void animationOut() {
        play(ANIMATION_OUT, 0f, SMALL_SCALE);
    }

    private void play(final int type, float alpha, float scale) {
        // Cancels a run in progress; its listener marks itself cancelled, so the interrupted run
        // does not report completion.
        animate().cancel();
        animate().alpha(alpha).scaleX(scale).scaleY(scale).setDuration(DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    // One flag per run, since each play creates a new listener.
                    private boolean mCancelled;

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        mCancelled = true;
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (mAnimationListener != null) {
                            mAnimationListener.onAnimationStart(type);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Only a run that finished without cancel reports completion.
                        if (!mCancelled && mAnimationListener != null) {
                            mAnimationListener.onAnimationComplete(type);
                        }
                    }
                }).start();
    }
}
