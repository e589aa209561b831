package cn.galrivo.wildflower.animation;

import android.view.animation.Transformation;

/**
 * Turns RingView's ring from one angle to another; the angle is carried in matrix entry 0.
 */
public class RotateProgressAnimation extends ProgressAnimation {

    public RotateProgressAnimation(float fromDegrees, float toDegrees) {
        super(fromDegrees, toDegrees, 0);
    }

    public boolean isPrepared() {
        return isInitialized();
    }

    public void prepare() {
        initialize(0, 0, 0, 0);
    }

    public boolean computeTransformation(long currentTime, Transformation transformation) {
        return getTransformation(currentTime, transformation);
    }
}
