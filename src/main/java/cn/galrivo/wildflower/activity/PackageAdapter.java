/*
 * List adapter that renders PackageActivity.packages. It reads the activity's list live on each
 * call, so additions there show after notifyDataSetChanged. Each row shows a storage-location icon
 * level, the package name, and either a size in MB or plant and image counts.
 */
package cn.galrivo.wildflower.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.database.PackageInfo;

class PackageAdapter extends BaseAdapter {
	final PackageActivity activity;

	PackageAdapter(PackageActivity packageActivity) {
		activity = packageActivity;
	}

	public int getCount() {
		// A null list reads as empty instead of failing.
		return activity.packages != null ? activity.packages.size() : 0;
	}

	public Object getItem(int i) {
		return (PackageInfo)activity.packages.get(i);
	}

	public long getItemId(int i) {
		// The package id serves as the row id.
		return (long)((PackageInfo)activity.packages.get(i)).id;
	}

	public View getView(int i, View view, ViewGroup viewgroup) {
		if(view == null)
			view = activity.getLayoutInflater().inflate(R.layout.io_package_item, null);
		PackageInfo packageInfo = (PackageInfo)activity.packages.get(i);
		ImageView imageView = (ImageView)view.findViewById(R.id.iv_storelocation);
		// Types 0, 1 and 2 map to drawable levels of the same number; PackageQueryTask sets 1 for
		// every cloud result.
		switch(packageInfo.type) {
		case 0:
			imageView.getDrawable().setLevel(0);
			break;

		case 1:
			imageView.getDrawable().setLevel(1);
			break;

		case 2:
			imageView.getDrawable().setLevel(2);
			break;
		}
		((TextView)view.findViewById(R.id.tv_pkname)).setText(packageInfo.name);
		TextView textView = (TextView)view.findViewById(R.id.tv_size);
		// Size 0 shows plant/image counts instead, e.g. 3/10; otherwise bytes become MB, e.g.
		// 3145728 gives 3.00MB.
		if(packageInfo.size == 0L)
			textView.setText(String.format("%1$d/%2$d", new Object[] {
				Integer.valueOf(packageInfo.plantCount), Integer.valueOf(packageInfo.imageCount)
			}));
		else
			textView.setText(String.format("%.2fMB", new Object[] {
				Float.valueOf((float)packageInfo.size / 1048576F)
			}));
		return view;
	}
}
