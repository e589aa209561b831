/*
 * Animates a floating label in and out over 200 ms. showLabel slides the view up by half its
 * height at full opacity, and hideLabel slides it down by the same distance while fading it to
 * transparent. Both first clear any Y offset, cancel the running animation and restore alpha, so
 * the two calls can alternate freely.
 */
package cn.galrivo.wildflower.customview;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

class FadeLabelAnimator implements LabelAnimator {

	final FloatLabel label;

	FadeLabelAnimator(FloatLabel label) {
		this.label = label;
	}

	@Override
	public void showLabel(View view) {
		// The division is on ints before the float conversion, so a 41-pixel-high label moves 20
		// pixels.
		float moveY = view.getHeight() / 2;

		if (view.getY() != 0) {
			view.setY(0);
		}

		view.clearAnimation();

		view.setAlpha(1f);

		AnimationSet animationSet = new AnimationSet(true);

		TranslateAnimation animation = new TranslateAnimation(view.getX(), view.getX(), moveY, 0f);
		AlphaAnimation fadeAnimation = new AlphaAnimation(1f, 1f);

		animationSet.addAnimation(animation);
		animationSet.addAnimation(fadeAnimation);
		animationSet.setDuration(200);
		// Keeps the end state, so a hidden label stays transparent and lowered after the animation
		// finishes.
		animationSet.setFillAfter(true);
		view.startAnimation(animationSet);
	}

	@Override
	public void hideLabel(View view) {
		float moveY = view.getHeight() / 2;

		if (view.getY() != 0) {
			view.setY(0);
		}

		view.clearAnimation();

		view.setAlpha(1f);

		AnimationSet animationSet = new AnimationSet(true);

		TranslateAnimation animation = new TranslateAnimation(view.getX(), view.getX(), 0f, moveY);
		AlphaAnimation fadeAnimation = new AlphaAnimation(1f, 0f);

		animationSet.addAnimation(animation);
		animationSet.addAnimation(fadeAnimation);
		animationSet.setDuration(200);
		animationSet.setFillAfter(true);
		view.startAnimation(animationSet);
	}

}
