/*
 * On any click, starts the activity's showAnim on the stored view and sets that view gone in the
 * same step.
 */
package cn.galrivo.wildflower.activity;

import android.view.View;

class HideViewOnClickListener implements View.OnClickListener {
	final AddContentActivity activity;
	final View view;

	HideViewOnClickListener(AddContentActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	public void onClick(View v) {
		this.view.startAnimation(activity.showAnim);
		this.view.setVisibility(View.GONE);
	}
}
