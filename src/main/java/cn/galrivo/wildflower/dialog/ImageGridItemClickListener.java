/*
 * Handles taps in the grid dialog: it flips the tapped item's mark, redraws the grid and reports
 * the selection.
 */
package cn.galrivo.wildflower.dialog;

import android.view.View;
import android.widget.AdapterView;

import cn.galrivo.wildflower.database.ListItem;

class ImageGridItemClickListener implements AdapterView.OnItemClickListener {
	final ImageGridDialogFragment dialog;
	final ImageGridAdapter adapter;

	ImageGridItemClickListener(ImageGridDialogFragment dialog, ImageGridAdapter adapter) {
		this.dialog = dialog;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		ListItem item = (ListItem) dialog.items.get(position);
		// XOR with 1 flips only bit 0. Flags 0 become 1, 1 becomes 0, and 2 becomes 3, which the
		// adapter still treats as checked.
		item.checkedFlags ^= 1;
		adapter.notifyDataSetChanged();
		// The dialog is dismissed only when a listener is present. Without one the grid stays
		// open, so further taps keep toggling items.
		if (dialog.itemListener != null) {
			dialog.itemListener.onSelected(dialog.requestCode, item.name, position);
			dialog.dismiss();
		}
	}
}
