/*
 * Routes the add-photo popup menu to the activity: the camera item calls openCamera, the local
 * item calls openGallery, and any other item does nothing.
 */
package cn.galrivo.wildflower.activity;

import android.view.MenuItem;
import android.widget.PopupMenu;

import cn.galrivo.wildflower.R;

class AddContentMenuListener implements PopupMenu.OnMenuItemClickListener {
	final AddContentActivity activity;

	AddContentMenuListener(AddContentActivity activity) {
		this.activity = activity;
	}

	public boolean onMenuItemClick(MenuItem item) {
		if (item.getItemId() == R.id.photo_add_from_camera) {
			this.activity.openCamera();
		} else if (item.getItemId() == R.id.photo_add_from_local) {
			this.activity.openGallery();
		}
		// Returning false tells the popup menu that the click was not consumed here.
		return false;
	}
}
