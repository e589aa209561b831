package cn.galrivo.wildflower.activity;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class PackageUpdateHandler extends Handler {
	final PackageActivity activity;

	PackageUpdateHandler(PackageActivity packageActivity) {
		activity = packageActivity;
	}

	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch(message.what) {
		// PackageQueryTask sends the fetched rows; they are added here, on the main thread,
		// and the list redraws.
		case 0:
			activity.packages.addAll((List) message.obj);
			((PackageAdapter)activity.listView.getAdapter()).notifyDataSetChanged();
			break;
		}
	}
}
