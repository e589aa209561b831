/*
 * Receives the FlowerWorld query results, turns each cloud object into a Sighting appended to the
 * fragment's plants, and groups consecutive posts sharing a formatted date into sections. It then
 * rebuilds the fragment's pending section list and installs a fresh WorldSectionAdapter on the
 * grid. It relies on loadPlants having replaced plants with a new list and cleared the date lists
 * first. On error it only logs, leaving those lists as loadPlants left them.
 */
package cn.galrivo.wildflower.fragments;

import android.util.Log;
import android.widget.BaseAdapter;

import cn.galrivo.wildflower.customview.GridSection;
import cn.galrivo.wildflower.model.Sighting;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.FindCallback;

import java.text.DateFormat;
import java.util.Iterator;
import java.util.List;

class WorldQueryCallback extends FindCallback {
    final FlowerWorldFragment owner;

    WorldQueryCallback(FlowerWorldFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void done(List avObjects, AVException avException) {
        DateFormat formatter;
        int count;
        int lastItem;
        String lastDate;
        String currentDate;
        int idx;
        if (avException == null) {
            Log.d("成功", "查询到" + avObjects.size() + " 条符合条件的数据");
            // Posts are grouped by this formatted date string in the default
            // locale and time zone.
            formatter = DateFormat.getDateInstance(DateFormat.FULL);
            count = 0;
            lastDate = "";
            currentDate = "";
            lastItem = -1;

            // Group posts by day; each section starts at the first post of its date
            Sighting item;
            // count is the index of the current object; it advances after each iteration.
            for (Iterator iterator = avObjects.iterator(); iterator.hasNext(); ++count) {
                AVObject avObject = (AVObject) iterator.next();
                item = new Sighting();
                item.createdAt = avObject.getCreatedAt();
                item.location = avObject.getAVGeoPoint("fw_local");
                item.level = avObject.getInt("fw_id");
                item.count = avObject.getInt("fw_type");
                item.description = avObject.getString("fw_url");
                item.name = avObject.getString("fw_comment");
                item.timestamp = avObject.getLong("fw_userid");
                item.code = avObject.getString("fw_addr");
                this.owner.plants.add(item);
                currentDate = formatter.format(item.createdAt);
                // A date change closes the previous section. Example with dates A, A, B: index 0
                // opens A, index 2 records (A, 0) and opens B, and the step after the loop records
                // (B, 2).
                if (!lastDate.equals(currentDate)) {
                    // Nothing is recorded at index 0, since no section is open yet.
                    if (count > 0) {
                        this.owner.dateLabels.add(lastDate);
                        this.owner.dateStarts.add(Integer.valueOf(lastItem));
                    }

                    lastItem = count;
                    lastDate = currentDate;
                }
            }

            // Closes the last section; an empty result adds none.
            if (count > 0) {
                this.owner.dateLabels.add(currentDate);
                this.owner.dateStarts.add(Integer.valueOf(lastItem));
            }

            this.owner.pending.clear();

            for (idx = 0; idx < this.owner.dateStarts.size(); ++idx) {
                // dateStarts and dateLabels are appended together, so equal indexes pair a start
                // with its label.
                this.owner.pending.add(new GridSection(((Integer) this.owner.dateStarts.get(idx)).intValue(), (CharSequence) this.owner.dateLabels.get(idx)));
            }

            this.owner.adapter = new WorldSectionAdapter(this.owner);
            this.owner.gridView.setAdapter(this.owner.adapter);
            ((BaseAdapter) this.owner.gridView.getAdapter()).notifyDataSetChanged();
        } else {
            Log.d("失败", "查询错误: " + avException.getMessage());
        }

    }
}
