/*
 * Handles the popup menu for one image in the add-content grid, fixed to that image's position at
 * creation: show opens an image dialog on the stored path, and remove asks the activity to drop
 * that position.
 */
package cn.galrivo.wildflower.activity;

import android.view.MenuItem;
import android.widget.PopupMenu;

import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.dialog.ImageDialogFragment;

class ListItemMenuListener implements PopupMenu.OnMenuItemClickListener {
	final AddContentActivity activity;
	final int position;

	ListItemMenuListener(AddContentActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	public boolean onMenuItemClick(MenuItem item) {
		if (item.getItemId() == R.id.show_item) {
			ImageDialogFragment.builder(activity,
					this.activity.getSupportFragmentManager())
					.setImagePath(((ImageItem) this.activity.imageList
							.get(this.position)).path).show();
		} else if (item.getItemId() == R.id.remove_item) {
			this.activity.removeImage(this.position);
		}
		return false;
	}
}
