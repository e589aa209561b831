/*
 * Grid adapter over PackageContentActivity.plants that shows each plant's name, an alias line and
 * a thumbnail, loaded through the activity's image loader. Locked plants get a fixed lock icon
 * from assets instead of their thumbnail.
 */
package cn.galrivo.wildflower.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.database.Plant;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class PackageContentAdapter extends BaseAdapter {
	private ImageLoadingListener imageListener;
	final PackageContentActivity activity;

	PackageContentAdapter(PackageContentActivity  packageContentActivity) {
		// Each adapter gets one FadeInImageListener, but its URI record is static, so a thumbnail
		// fades in only the first time it loads in any adapter.
		imageListener = new FadeInImageListener();
		activity = packageContentActivity;
	}

	public int getCount() {
		return activity.plants != null ? activity.plants.size() : 0;
	}

	public Object getItem(int i) {
		return activity.plants.get(i);
	}

	public long getItemId(int i) {
		return (long)((Plant)activity.plants.get(i)).id;
	}

	public View getView(int i, View view, ViewGroup viewgroup) {
		if(view == null)
			view = activity.getLayoutInflater().inflate(R.layout.packagecontent_item, null);
		Plant plant = (Plant)activity.plants.get(i);
		((TextView)view.findViewById(R.id.tv_title)).setText(plant.name);
		TextView textView = (TextView)view.findViewById(R.id.tv_alias);
		// A null alias clears the text, so a recycled row does not keep the previous plant's
		// alias.
		if(plant.alias != null)
			textView.setText((new StringBuilder("别名：")).append(plant.alias).toString());
		else
			textView.setText("");
		ImageView imageView = (ImageView)view.findViewById(R.id.grid_item_img);
		imageView.setTag(plant);
		// A negative lockLevel counts as locked; zero and above load thumbnailsPath through the
		// same options and listener.
		if(plant.lockLevel < 0) {
			activity.imageLoader.displayImage("assets://icons/lock.png", imageView, activity.imageOptions, imageListener);
		}
		else {
			activity.imageLoader.displayImage(plant.thumbnailsPath, imageView, activity.imageOptions, imageListener);
		}
		return view;
	}
}
