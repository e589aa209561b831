package cn.galrivo.wildflower.activity;

import android.os.Handler;
import android.os.Message;

class PackageUpdateHandler extends Handler {
	final PackageActivity activity;

	PackageUpdateHandler(PackageActivity packageactivity1) {
		activity = packageactivity1;
	}

	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch(message.what) {
		// PackageQueryTask sends this after appending fetched rows, so the list must redraw.
		case 0:
			((PackageAdapter)activity.listView.getAdapter()).notifyDataSetChanged();
			break;
		}
	}
}
