/*
 * When its menu item is tapped, it opens a report confirmation dialog on the detail activity with
 * request code 100. It returns false, so the click is not marked as consumed and the menu's normal
 * handling still runs.
 */
package cn.galrivo.wildflower.activity;

import com.actionbarsherlock.view.MenuItem;

import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.dialog.MessageDialogFragment;

class ShowDialogMenuListener implements MenuItem.OnMenuItemClickListener {
	final FWSNSDetailPagerActivity detailActivity;

	ShowDialogMenuListener(
			FWSNSDetailPagerActivity activity) {
		this.detailActivity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		MessageDialogFragment
				.builder(this.detailActivity,
						this.detailActivity.getSupportFragmentManager())
				.setTitle(R.string.dialog_report_title)
				.setMessage(R.string.dialog_report_msg)
				.setPositiveText(R.string.dialog_confirmation)
				.setRequestCode(100).setNegativeText(R.string.dialog_cancel).show();
		return false;
	}
}
