/*
 * Builds a flat cell list once, in the constructor, from owner.plants and the owner.pending
 * sections. The grid is then served from that list with two view types: post cells, which show a
 * title and an image, and header or blank cells, which show a date text. Each section is placed
 * just before the plant at its firstPosition.
 */
package cn.galrivo.wildflower.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.customview.GridSection;
import cn.galrivo.wildflower.model.Sighting;

import java.util.ArrayList;

/**
 * The feed's grid: each day's header (owner.pending) above that day's posts (owner.plants). A
 * header starts a row of its own, padded with blank cells; headers and blanks have id -1, so taps
 * on them are ignored.
 */
class WorldSectionAdapter extends BaseAdapter {
    final FlowerWorldFragment owner;
    /**
     * Holds Sighting posts, GridSection headers and null blanks. It is filled only in the
     * constructor, so later changes to owner.plants do not show up here.
     */
    private final ArrayList cells = new ArrayList();
    private final WorldImageListener imageListener = new WorldImageListener();

    WorldSectionAdapter(FlowerWorldFragment fragment) {
        this.owner = fragment;
        int columns = fragment.getResources().getInteger(R.integer.world_columns);
        int section = 0;
        for (int i = 0; i < owner.plants.size(); i++) {
            // Only the next unplaced section is checked, so sections must be ordered by
            // firstPosition. A section whose firstPosition is never reached, or is a repeat, is
            // left out.
            if (section < owner.pending.size() && ((GridSection) owner.pending.get(section)).firstPosition == i) {
                // With 3 columns and 4 posts placed, two nulls bring the size to 6 and the header
                // goes at cell 6. Two more nulls bring the size to 9, so the day's first post
                // starts at cell 9.
                while (cells.size() % columns != 0) {
                    cells.add(null);
                }
                cells.add(owner.pending.get(section++));
                while (cells.size() % columns != 0) {
                    cells.add(null);
                }
            }
            cells.add(owner.plants.get(i));
        }
    }

    @Override
    public int getCount() {
        return cells.size();
    }

    @Override
    public Object getItem(int position) {
        return cells.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A post's id is its cell index, which stays valid because the cell list never changes.
        return cells.get(position) instanceof Sighting ? position : -1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 covers both headers and blanks, so a recycled view of either kind is a header
        // layout.
        return cells.get(position) instanceof Sighting ? 1 : 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Object cell = cells.get(position);
        if (cell instanceof Sighting) {
            if (view == null) {
                view = owner.getActivity().getLayoutInflater().inflate(R.layout.flower_world_item, parent, false);
            }
            Sighting post = (Sighting) cell;
            ((TextView) view.findViewById(R.id.tv_title)).setText(post.name);
            // The post's description field is passed as the image URI.
            owner.imageLoader.displayImage(post.description, (ImageView) view.findViewById(R.id.image), owner.displayOptions, imageListener);
        } else {
            if (view == null) {
                // Blank cells reuse the header layout and show empty text.
                view = owner.getActivity().getLayoutInflater().inflate(R.layout.grid_item_header, parent, false);
            }
            ((TextView) view.findViewById(R.id.tv_datetime)).setText(cell == null ? "" : ((GridSection) cell).title);
        }
        return view;
    }
}
