/*
 * Opens PackageContentActivity for the tapped package, passes its fields as intent extras, and
 * plays a custom transition.
 */
package cn.galrivo.wildflower.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.database.PackageInfo;

class PackageItemClickListener implements AdapterView.OnItemClickListener {
	final PackageActivity activity;

	PackageItemClickListener(PackageActivity packageActivity) {
		activity = packageActivity;
	}

	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		Intent intent = new Intent(activity, PackageContentActivity.class);
		// Position i indexes activity.packages directly, so the rows shown must map one to one
		// onto that list.
		PackageInfo packageInfo = (PackageInfo)activity.packages.get(i);
		// The keys are plain strings, so any reader of these extras must use the same spelling.
		intent.putExtra("pkgname", packageInfo.name);
		intent.putExtra("pkgauthor", packageInfo.author);
		intent.putExtra("pkgid", packageInfo.id);
		intent.putExtra("pkgtype", packageInfo.type);
		intent.putExtra("pkgdesc", packageInfo.description);
		intent.putExtra("pkgurl", packageInfo.url);
		activity.startActivity(intent);
		// Called right after startActivity so the animation applies to this transition.
		activity.overridePendingTransition(R.anim.from_outside, R.anim.to_inside);
	}
}
