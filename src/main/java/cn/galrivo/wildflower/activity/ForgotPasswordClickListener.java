/*
 * Sends a password-reset request for the address typed in confirmInput and hands the result to
 * PasswordResetCallback. An entry that is blank or only whitespace is ignored.
 */
package cn.galrivo.wildflower.activity;

import android.view.View;

import com.avos.avoscloud.AVUser;

class ForgotPasswordClickListener implements View.OnClickListener {
	final LoginOrRegActivity activity;
	
	ForgotPasswordClickListener(LoginOrRegActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		String email = activity.confirmInput.getText().toString().trim();
		if(!email.isEmpty()) {
			AVUser.requestPasswordResetInBackground(email, new PasswordResetCallback(this));
		}
	}

}
