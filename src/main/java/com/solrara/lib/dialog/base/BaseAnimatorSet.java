/*
 * Base for view animations whose subclasses fill a shared animator set. duration() stores the
 * length, then playOn rebuilds the set, lets the subclass fill it and starts it.
 */
package com.solrara.lib.dialog.base;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;

/**
 * An animation that a dialog plays on a view. Subclasses put their animators into
 * {@link #animatorSet} in {@link #setAnimation(View)}.
 */
public abstract class BaseAnimatorSet {

    protected long duration = 500;
    protected AnimatorSet animatorSet = new AnimatorSet();

    public abstract void setAnimation(View view);

    public BaseAnimatorSet duration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Builds the animation for this view on a fresh set, so a reused instance does not pile up
     * animators, and starts it.
     */
    public void playOn(View view) {
        animatorSet = new AnimatorSet();
        setAnimation(view);
        // Set after the subclass has added its animators, so this one duration applies to every
        // animator in the set.
        animatorSet.setDuration(duration);
        animatorSet.start();
    }
}
