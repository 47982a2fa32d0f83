/*
 * Each call works out start and end rectangles from the current image bounds and viewport. It
 * wraps them in a Transition that uses one accelerate-decelerate interpolator shared by every
 * transition.
 */
package com.solrara.common.animation;

import android.graphics.RectF;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.flaviofaria.kenburnsview.Transition;
import com.flaviofaria.kenburnsview.TransitionGenerator;

/**
 * A slow zoom into the centre of the image for the Ken Burns splash: from the largest centred
 * crop with the view's shape to a centred crop 80% of its size, in 3 seconds. Every transition
 * is the same one.
 */
public class ZoomTransitionGenerator implements TransitionGenerator {

    private static final long DURATION = 3000;

    private static final float END_SCALE = 0.8f;

    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();

    @Override
    public Transition generateNextTransition(RectF drawableBounds, RectF viewport) {
        // Both rects must keep the viewport's aspect ratio, or Transition refuses them.
        float viewRatio = viewport.width() / viewport.height();
        float width = drawableBounds.width();
        float height = drawableBounds.height();
        // Cuts the longer side down to the viewport's ratio. Example: a 1000 x 500 image in a 300
        // x 600 viewport (ratio 0.5) has ratio 2, so width becomes 500 * 0.5 = 250 and the start
        // crop is 250 x 500.
        if (width / height > viewRatio) {
            width = height * viewRatio;
        } else {
            height = width / viewRatio;
        }
        float cx = drawableBounds.centerX();
        float cy = drawableBounds.centerY();
        RectF src = new RectF(cx - width / 2, cy - height / 2, cx + width / 2, cy + height / 2);
        // The end crop keeps the same centre and ratio at 80% per side, 200 x 400 in that example.
        // The image therefore ends enlarged by 1 / 0.8 = 1.25.
        float endWidth = width * END_SCALE;
        float endHeight = height * END_SCALE;
        RectF dst = new RectF(cx - endWidth / 2, cy - endHeight / 2, cx + endWidth / 2, cy + endHeight / 2);
        return new Transition(src, dst, DURATION, interpolator);
    }
}
