package cn.galrivo.wildflower.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galrivo.wildflower.database.Plant;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class PackageContentAdapter extends BaseAdapter {
	private ImageLoadingListener imageLoader;
	final PackageContentActivity activity;

	PackageContentAdapter(PackageContentActivity  packageContentActivity) {
		imageLoader = new FadeInImageListener();
		activity = packageContentActivity;
	}

	/**
	 * A null plant list counts as empty.
	 */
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
			view = activity.getLayoutInflater().inflate(0x7f030043, null);
		Plant plant = (Plant)activity.plants.get(i);
		((TextView)view.findViewById(0x7f0a006d)).setText(plant.name);
		TextView textview = (TextView)view.findViewById(0x7f0a0078);
		// A null alias clears the text so a recycled row does not keep the previous plant's alias.
		if(plant.alias != null)
			textview.setText((new StringBuilder("别名：")).append(plant.alias).toString());
		else
			textview.setText("");
		android.widget.ImageView imageview = (ImageView)view.findViewById(0x7f0a006c);
		// The tag ties the view to the plant it currently shows.
		imageview.setTag(plant);
		// A negative lockLevel shows the bundled lock icon from assets instead of the plant image.
		if(plant.lockLevel < 0) {
			activity.imageLoader.displayImage("assets://icons/lock.png", imageview, activity.imageOptions, imageLoader);
		}
		else {
			String s = plant.thumbnailsPath;
			activity.imageLoader.displayImage(s, imageview, activity.imageOptions, imageLoader);
		}
		return view;
	}
}
