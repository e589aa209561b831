/*
 * Wraps Animation's protected calls so that a view can check, prepare and step it.
 */
package cn.galrivo.wildflower.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns RingView's ring; the angle is carried in matrix entry 0.
 */
public class RotateProgressAnimation extends Animation {

    public boolean isPrepared() {
        return isInitialized();
    }

    public void prepare() {
        // Zero sizes, since only the transformation value is read; afterwards isPrepared is true.
        initialize(0, 0, 0, 0);
    }

    public boolean computeTransformation(long currentTime, Transformation transformation) {
        return getTransformation(currentTime, transformation);
    }
}
