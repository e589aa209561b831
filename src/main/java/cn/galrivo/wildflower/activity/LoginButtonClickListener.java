/*
 * Handles the submit button of the login/registration screen, branching on the activity's mode. In
 * both modes it first shows progress with a status text, disables the button and inputs, then
 * reads the trimmed fields. If a required field is empty it calls resetForm and shows a toast.
 * Otherwise it starts a background login handled by LoginDoneCallback or a sign-up handled by
 * SignUpDoneCallback.
 */
package cn.galrivo.wildflower.activity;

import android.view.View;

import com.avos.avoscloud.AVUser;
import com.github.johnpersano.supertoasts.SuperActivityToast;

import cn.galrivo.wildflower.R;

class LoginButtonClickListener implements View.OnClickListener {
	final LoginOrRegActivity activity;
	final SuperActivityToast toast;
	
	LoginButtonClickListener(LoginOrRegActivity activity, SuperActivityToast toast) {
		this.activity = activity;
		this.toast = toast;
	}
	
	@Override
	public void onClick(View view) {
		// A mode that is neither MODE_LOGIN nor MODE_REGISTER makes the click do nothing.
		if(activity.mode == LoginOrRegActivity.MODE_LOGIN) {
			activity.submitButton.setProgress(10);
			activity.submitButton.setCompleteText(activity.getText(R.string.action_logging_in));
			activity.submitButton.setEnabled(false);
			activity.usernameInput.setEnabled(false);
			activity.passwordInput.setEnabled(false);
			String username = activity.usernameInput.getText().toString().trim();
			String password = activity.passwordInput.getText().toString().trim();
			// The password is trimmed as well, so leading or trailing spaces never reach the login
			// call.
			if(!username.isEmpty() && !password.isEmpty()) {
				AVUser.logInInBackground(username, password, new LoginDoneCallback(this));
			} else {
				activity.resetForm();
				toast.setText("\u8bf7\u5c06\u4fe1\u606f\u5f55\u5165\u5b8c\u6574");
				toast.show();
			}
		} else if(activity.mode == LoginOrRegActivity.MODE_REGISTER) {
			activity.submitButton.setProgress(10);
			activity.submitButton.setCompleteText(activity.getText(R.string.action_creating_account));
			activity.submitButton.setEnabled(false);
			activity.usernameInput.setEnabled(false);
			activity.passwordInput.setEnabled(false);
			activity.confirmInput.setEnabled(false);
			String username = activity.usernameInput.getText().toString().trim();
			String password = activity.passwordInput.getText().toString().trim();
			// In register mode confirmInput holds the email address, the same field
			// ForgotPasswordClickListener reads for password resets.
			String email = activity.confirmInput.getText().toString().trim();
			// All three fields must be non-empty after trimming; for example, an email of only
			// spaces takes the resetForm branch.
			if(!username.isEmpty() && !password.isEmpty() && !email.isEmpty()) {
				AVUser user = new AVUser();
				user.setUsername(username);
				user.setPassword(password);
				user.setEmail(email);
				user.signUpInBackground(new SignUpDoneCallback(this));
			} else {
				activity.resetForm();
				toast.setText("\u8bf7\u5c06\u4fe1\u606f\u5f55\u5165\u5b8c\u6574");
				toast.show();
			}
		}
	}

}
