package cn.galrivo.wildflower.activity;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.RequestPasswordResetCallback;

class PasswordResetCallback extends RequestPasswordResetCallback {
	final ForgotPasswordClickListener parent;
	
	PasswordResetCallback(ForgotPasswordClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void done(AVException e) {
		// The result of the reset request is not reported.
	}

}
