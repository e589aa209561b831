/*
 * Completes a background login. A returned user sets the submit button's progress to 100, then the
 * activity saves the user and finishes. A null user resets the form and shows the exception's
 * message on the listener's toast.
 */
package cn.galrivo.wildflower.activity;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;

class LoginDoneCallback extends LogInCallback {
	final LoginButtonClickListener parent;
	
	LoginDoneCallback(LoginButtonClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void done(AVUser user, AVException e) {
		if(user != null) {
			parent.activity.submitButton.setProgress(100);
			parent.activity.saveUserAndFinish();
		} else {
			parent.activity.resetForm();
			parent.toast.setText(e.getMessage());
			parent.toast.show();
		}
	}

}
