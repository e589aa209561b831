/*
 * Chains animations: when the watched animation ends, the stored view becomes visible and starts
 * the activity's overshootAnim. Start and repeat events are ignored.
 */
package cn.galrivo.wildflower.activity;

import android.view.View;
import android.view.animation.Animation;

class ShowViewAnimationListener implements Animation.AnimationListener {
	final AddContentActivity activity;
	final View view;

	ShowViewAnimationListener(AddContentActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		this.view.setVisibility(View.VISIBLE);
		this.view.startAnimation(this.activity.overshootAnim);
	}
}
