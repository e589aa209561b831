package cn.galrivo.wildflower.animation;

import android.view.animation.Animation;

/**
 * The animation type that ProgressView and RingView accept; they read its value from entry 0 of
 * the transformation matrix.
 */
public class ProgressAnimation extends Animation {
}
