package cn.galrivo.wildflower.activity;

import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.RequestPasswordResetCallback;

import cn.galrivo.wildflower.R;

class PasswordResetCallback extends RequestPasswordResetCallback {
	final ForgotPasswordClickListener parent;
	
	PasswordResetCallback(ForgotPasswordClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void done(AVException e) {
		// The result of the reset request is shown in a toast.
		Toast.makeText(parent.activity, e == null ? parent.activity.getString(R.string.social_reset_sent) : e.getMessage(), Toast.LENGTH_SHORT).show();
	}

}
