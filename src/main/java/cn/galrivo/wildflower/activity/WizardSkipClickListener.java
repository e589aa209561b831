/*
 * Skipping the wizard stores first_into as false in the default shared preferences, then opens
 * GuideUIActivity and finishes the wizard so that back does not return to it.
 */
package cn.galrivo.wildflower.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import cn.galrivo.wildflower.GuideUIActivity;

class WizardSkipClickListener implements View.OnClickListener {
	final WizardActivity activity;

	WizardSkipClickListener(WizardActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("first_into", false);
		// commit writes synchronously, so the flag is saved before the next activity starts.
		editor.commit();
		Intent intent = new Intent();
		intent.setClass(activity, GuideUIActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
