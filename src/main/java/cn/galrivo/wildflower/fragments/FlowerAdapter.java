/*
 * Backs a list in PlanListFragment whose rows are the fragment's subItems records, each joined to
 * the plant in its items list that has the same id. A row shows the plant's name and alias, the
 * record's timestamp, a thumbnail loaded through the fragment's image loader with a first-load
 * fade, and the plant's flowering period.
 */
package cn.galrivo.wildflower.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.customview.FloweringView;
import cn.galrivo.wildflower.database.Category;
import cn.galrivo.wildflower.database.Plant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class FlowerAdapter extends BaseAdapter {
    final PlanListFragment owner;
    private ImageLoadingListener imageListener = new FavoriteImageListener();

    FlowerAdapter(PlanListFragment fragment) {
        this.owner = fragment;
    }

    /**
     * Linear scan returning the first plant whose id matches, or null when none does or the list
     * is empty.
     */
    private Plant findPlantById(ArrayList items, int id) {
        Iterator iterator = items.iterator();

        Plant item;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            item = (Plant) iterator.next();
        } while (item.id != id);

        return item;
    }

    @Override
    public int getCount() {
        // A null subItems list counts as empty, so the adapter can be attached before data
        // arrives.
        return this.owner.subItems == null ? 0 : this.owner.subItems.size();
    }

    @Override
    public Object getItem(int position) {
        Category sub = (Category) this.owner.subItems.get(position);
        // May return null when no plant has the record's id.
        return this.findPlantById(this.owner.items, sub.id);
    }

    @Override
    public long getItemId(int position) {
        // The record's id, which FlowerItemClickListener forwards as the plant id.
        return ((Category) this.owner.subItems.get(position)).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; every field below is rewritten, so no stale data survives.
        if (convertView == null) {
            convertView = this.owner.getActivity().getLayoutInflater().inflate(R.layout.collect_item, null);
        }

        Category sub = (Category) this.owner.subItems.get(position);
        Plant item = this.findPlantById(this.owner.items, sub.id);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.name);
        ((TextView) convertView.findViewById(R.id.tv_subject)).setText("-" + item.alias);
        ((TextView) convertView.findViewById(R.id.tv_datetime)).setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.valueOf(sub.timestamp)));
        ImageView imageView = (ImageView) convertView.findViewById(R.id.grid_item_img);
        this.owner.imageLoader.displayImage(item.thumbnailsPath, imageView, this.owner.displayOptions, this.imageListener);
        FloweringView flowering = (FloweringView) convertView.findViewById(R.id.flowering);
        flowering.setFloweringFromString(item.florescence);
        return convertView;
    }
}
