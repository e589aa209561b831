/*
 * Forwards every click on its view to AboutActivity.checkForUpdate, whichever view was clicked.
 */
package cn.galrivo.wildflower.activity;

import android.view.View;

class AboutClickListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutClickListener(AboutActivity aboutActivity) {
		activity = aboutActivity;
	}

	public void onClick(View view) {
		activity.checkForUpdate();
	}
}
