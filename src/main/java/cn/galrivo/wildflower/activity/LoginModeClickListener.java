/*
 * Switches LoginOrRegActivity between register and login modes on each click, then calls
 * applyModeUi so the screen matches.
 */
package cn.galrivo.wildflower.activity;

import android.view.View;

class LoginModeClickListener implements View.OnClickListener {
	final LoginOrRegActivity activity;

	LoginModeClickListener(LoginOrRegActivity loginOrRegActivity) {
		activity = loginOrRegActivity;
	}

	public void onClick(View view) {
		// Any mode other than these two is left unchanged, but the UI is still reapplied.
		if(activity.mode == LoginOrRegActivity.MODE_REGISTER)
			activity.mode = LoginOrRegActivity.MODE_LOGIN;
		else if(activity.mode == LoginOrRegActivity.MODE_LOGIN)
			activity.mode = LoginOrRegActivity.MODE_REGISTER;
		activity.applyModeUi();
	}
}
