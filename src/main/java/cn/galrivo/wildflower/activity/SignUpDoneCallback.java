/*
 * Completes a background sign-up. With no exception it sets the submit button's progress to 100,
 * then the activity saves the user and finishes. Otherwise it resets the form and shows the
 * exception's message on the listener's toast.
 */
package cn.galrivo.wildflower.activity;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SignUpCallback;

class SignUpDoneCallback extends SignUpCallback {
	final LoginButtonClickListener parent;
	
	SignUpDoneCallback(LoginButtonClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void done(AVException e) {
		if(e == null) {
			parent.activity.submitButton.setProgress(100);
			parent.activity.saveUserAndFinish();
		} else {
			parent.activity.resetForm();
			parent.toast.setText(e.getMessage());
			parent.toast.show();
		}
	}

}
