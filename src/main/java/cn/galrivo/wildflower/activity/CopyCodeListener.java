/*
 * On a click, and only once the About activity has resumed, it reads the device's machine code in
 * upper case and stores it in the activity's salt field. It copies that code to the clipboard and
 * opens the unlock input dialog with request code 100 and the code as its text.
 */
package cn.galrivo.wildflower.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import cn.galrivo.wildflower.dialog.PackageInputDialog;
import cn.galrivo.wildflower.util.BitmapFiles;

class CopyCodeListener implements View.OnClickListener {
	final AboutActivity aboutActivity;

	CopyCodeListener(AboutActivity act) {
		this.aboutActivity = act;
	}

	@Override
	public void onClick(View v) {
		// Clicks that arrive before the activity has resumed are ignored.
		if (this.aboutActivity.hasResumed) {
			this.aboutActivity.salt = BitmapFiles
					.getMachineCode(this.aboutActivity).toUpperCase();
			ClipboardManager clipboard = (ClipboardManager) this.aboutActivity
					.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("code",
					this.aboutActivity.salt);
			clipboard.setPrimaryClip(clip);
			PackageInputDialog.showInputDialog(this.aboutActivity, 100,
					"解锁高级用户", this.aboutActivity.salt);
		}
	}
}
