/*
 * Builds a header frame at the top and a content frame placed below it, each filled from a layout
 * resource named in XML when one is given. show() measures the content at its natural height, then
 * animateHeight grows the content's layout height from zero to that value. hide() shrinks it from
 * its current height to zero. mOpened holds the target state, set before the animation starts.
 * mAnimating makes show and hide ignore calls until the running animation ends; at that point the
 * content returns to wrap-content and its visibility follows mOpened.
 */
package com.solrara.lib.widget.expandablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * A header with a content part under it that opens and closes by animating its height.
 * <p>
 * XML attributes (namespace res-auto): {@code el_headerLayout} and {@code el_contentLayout}, the
 * layouts inflated into the header and the content part. The content starts closed.
 */
public class ExpandableLayout extends RelativeLayout {

    /**
     * Length of the open and close animation, in milliseconds.
     */
    private static final int DURATION = 300;
    /** Id of the header part, which the content part is placed below. */
    private static final int HEADER_ID = 1;

    private final FrameLayout mHeaderLayout;
    private final FrameLayout mContentLayout;
    private boolean mOpened;
    private boolean mAnimating;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderLayout = new FrameLayout(context);
        // The content's BELOW rule finds the header only through this id, so the id must be set
        // before the content is added.
        mHeaderLayout.setId(HEADER_ID);
        mContentLayout = new FrameLayout(context);
        addView(mHeaderLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutParams contentParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(BELOW, HEADER_ID);
        addView(mContentLayout, contentParams);
        // The content starts gone, which matches mOpened starting false.
        mContentLayout.setVisibility(GONE);

        LayoutInflater inflater = LayoutInflater.from(context);
        // A result of 0 means the attribute is absent or not a resource reference, and then
        // nothing is inflated.
        int headerLayout = layoutAttribute(attrs, "el_headerLayout");
        if (headerLayout != 0) {
            inflater.inflate(headerLayout, mHeaderLayout, true);
        }
        int contentLayout = layoutAttribute(attrs, "el_contentLayout");
        if (contentLayout != 0) {
            inflater.inflate(contentLayout, mContentLayout, true);
        }
    }

    /**
     * Reads a layout reference by attribute name, so the view needs no generated R class.
     */
    private static int layoutAttribute(AttributeSet attrs, String name) {
        // attrs is null when the view is built from code through the one-argument constructor, so
        // both parts stay empty.
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if (name.equals(attrs.getAttributeName(i))) {
                    // getAttributeResourceValue returns the default 0 when the value at this index
                    // is not a resource reference.
                    return attrs.getAttributeResourceValue(i, 0);
                }
            }
        }
        return 0;
    }

    public FrameLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    public FrameLayout getContentLayout() {
        return mContentLayout;
    }

    public boolean isOpened() {
        return mOpened;
    }

    public void show() {
        // A call made during an animation is dropped, not queued, so show() right after hide()
        // does nothing until the hide finishes.
        if (mOpened || mAnimating) {
            return;
        }
        mOpened = true;
        View content = mContentLayout;
        // Measures the content before it is visible: width exactly this view's width, or the
        // screen width if this view has not been measured yet, and height unspecified so it
        // reports its full natural height, which becomes the animation's target.
        content.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() > 0 ? getMeasuredWidth()
                        : getResources().getDisplayMetrics().widthPixels, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // The height is set to 0 before the content turns visible, so it does not appear at full
        // size for a frame before the animation starts.
        content.getLayoutParams().height = 0;
        content.setVisibility(VISIBLE);
        animateHeight(0, content.getMeasuredHeight());
    }

    public void hide() {
        if (!mOpened || mAnimating) {
            return;
        }
        mOpened = false;
        // getHeight() is the laid-out height now on screen, which after a finished show is the
        // content's full wrapped height.
        animateHeight(mContentLayout.getHeight(), 0);
    }

    /**
     * Animates the content's height; at the end an open content wraps again and a closed one is
     * gone.
     */
    private void animateHeight(int from, int to) {
        // Cleared only in onAnimationEnd, which also runs when the animator is cancelled.
        mAnimating = true;
        final View content = mContentLayout;
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated value into the layout params, and requestLayout
                // makes the parent lay the content out at that height.
                content.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                content.requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimating = false;
                // Going back to WRAP_CONTENT lets an open content change size later. A closed
                // content is GONE, so its height no longer matters.
                content.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                content.setVisibility(mOpened ? VISIBLE : GONE);
                content.requestLayout();
            }
        });
        animator.start();
    }
}
