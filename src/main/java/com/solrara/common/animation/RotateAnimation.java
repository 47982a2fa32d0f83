/*
 * Drives a half-second flip frame by frame. On each frame applyTransformation first reports
 * progress to the listener. It then turns a Camera about the Y axis and pushes it back along z,
 * and writes the result into the frame's matrix with the pivot moved to the given centre. The
 * camera exists only after initialize, which the framework runs before the first frame.
 */
package com.solrara.common.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * A 3D flip of a view around the vertical axis through (centerX, centerY). The view turns away to
 * edge-on in the first half and back to face the viewer in the second, so a content change made
 * past the halfway point (see InterpolatedTimeListener) appears while it comes back.
 */
public class RotateAnimation extends Animation {

    private static final long DURATION = 500;

    /**
     * How far the view is pushed back (camera z) at the edge-on midpoint.
     */
    private static final float DEPTH_Z = 310.0f;

    private final float centerX;
    private final float centerY;

    /**
     * true turns the view the other way (towards decreasing angles).
     */
    private final boolean rotateDecrease;

    private Camera camera;
    private InterpolatedTimeListener listener;

    public RotateAnimation(float centerX, float centerY, boolean rotateDecrease) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.rotateDecrease = rotateDecrease;
        setDuration(DURATION);
    }

    public void setInterpolatedTimeListener(InterpolatedTimeListener listener) {
        this.listener = listener;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (listener != null) {
            listener.interpolatedTime(interpolatedTime);
        }
        // 0 -> 90 degrees, then -90 -> 0, so the view is never shown mirrored.
        float degrees = 180.0f * interpolatedTime;
        // Worked values: at 0.25 the angle is 45. At exactly 0.5 it stays 90, edge-on. At 0.75 it
        // is 135 - 180 = -45, and at 1.0 it is back to 0.
        if (interpolatedTime > 0.5f) {
            degrees -= 180.0f;
        }
        if (rotateDecrease) {
            degrees = -degrees;
        }
        // Depth is 0 at both ends and largest at the midpoint: 0.25 gives 310 * 0.25 = 77.5, and
        // 0.5 gives 155.
        float depth = DEPTH_Z * (0.5f - Math.abs(interpolatedTime - 0.5f));

        Matrix matrix = t.getMatrix();
        // save and restore keep each frame's translate and rotate from adding to those of the
        // frame before.
        camera.save();
        camera.translate(0.0f, 0.0f, depth);
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // Moves the centre to the origin before the rotation and back after it, so the view turns
        // about (centerX, centerY) instead of its top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

    /**
     * Told the animation's progress (0 to 1) on every frame.
     */
    public interface InterpolatedTimeListener {
        void interpolatedTime(float interpolatedTime);
    }
}
