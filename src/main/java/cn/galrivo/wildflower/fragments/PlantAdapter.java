/*
 * Fills PlantListFragment's list from its plants field: each row shows name, binomial name and
 * alias, plus an image that is the thumbnail, or a lock icon for plants with a negative lockLevel.
 * The image is tagged with its Plant so PlantIconClickListener can act on taps.
 */
package cn.galrivo.wildflower.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.database.Plant;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class PlantAdapter extends BaseAdapter {
    final PlantListFragment owner;
    private ImageLoadingListener imageListener = new FadeInImageListener();

    PlantAdapter(PlantListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public int getCount() {
        // A null plants list counts as empty before the first reload.
        return this.owner.plants == null ? 0 : this.owner.plants.size();
    }

    @Override
    public Object getItem(int position) {
        return this.owner.plants.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The plant id, which PlantItemClickListener forwards to the detail screen.
        return ((Plant) this.owner.plants.get(position)).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.owner.getActivity().getLayoutInflater().inflate(R.layout.search_item, null);
        }

        Plant plant = (Plant) this.owner.plants.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(plant.name);
        TextView subtitleText = (TextView) convertView.findViewById(R.id.tv_latinname);
        TextView aliasText = (TextView) convertView.findViewById(R.id.tv_alias);
        subtitleText.setText("-" + plant.binomialNomenclature);
        // Clearing the alias matters for recycled rows that last showed another plant.
        if (plant.alias != null) {
            aliasText.setText("别名：" + plant.alias);
        } else {
            aliasText.setText("");
        }

        ImageView imageView = (ImageView) convertView.findViewById(R.id.grid_item_img);
        // A new click listener per bind; the tag carries the current plant, so recycled views act
        // on the right one.
        imageView.setTag(plant);
        imageView.setOnClickListener(new PlantIconClickListener(this));
        if (plant.lockLevel < 0) {
            this.owner.imageLoader.displayImage("assets://icons/lock.png", imageView, this.owner.displayOptions, this.imageListener);
        } else {
            this.owner.imageLoader.displayImage(plant.thumbnailsPath, imageView, this.owner.displayOptions, this.imageListener);
        }

        return convertView;
    }
}
