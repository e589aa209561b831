package cn.galrivo.wildflower.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a value from one number to another for ProgressView and RingView. The views read the
 * value from entry 0 of the transformation matrix and RingView its rotation from entry 1.
 */
public class ProgressAnimation extends Animation {
    private final float from;
    private final float to;
    private final float rotation;

    public ProgressAnimation(float from, float to, float rotation) {
        this.from = from;
        this.to = to;
        this.rotation = rotation;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float[] values = { from + (to - from) * interpolatedTime, rotation, 0, 0, 0, 0, 0, 0, 1 };
        t.getMatrix().setValues(values);
    }
}
