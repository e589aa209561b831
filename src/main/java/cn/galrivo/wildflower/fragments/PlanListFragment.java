/*
 * Fragment that lists the plants the user has collected, newest collection first. reloadItems
 * reads the collection rows, builds an 'in (?,?,...)' clause from their plant ids, loads those
 * plant briefs into items and notifies the list's FlowerAdapter. With no rows it hides the list
 * and clears items. onResume posts a reload to the handler only while the static shouldRefresh
 * flag is set; onCreateView sets the flag and onResume clears it.
 */
package cn.galrivo.wildflower.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.WildFlowerApplication;
import cn.galrivo.wildflower.database.Category;
import cn.galrivo.wildflower.database.GuideDatabase;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class PlanListFragment extends Fragment {
	private View rootView;
	private ListView listView;
	private Handler handler;
	
	public ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions displayOptions;

	public GuideDatabase dao;
	public ArrayList items;
	public ArrayList subItems;
	/**
	 * Static, so setting it from anywhere makes the next onResume of any instance reload.
	 */
	public static boolean shouldRefresh = true;
	
	/**
	 * Survives recreation through the 'mPos' key in the saved state.
	 */
	private int savedPosition = GridView.INVALID_POSITION;


    public void reloadItems() {
        subItems = dao.queryCollects(" order by co_datetime desc", null);

        StringBuilder sql = new StringBuilder();
        sql.append("pl_id in (");

        int size = subItems != null ? subItems.size() : 0;

        // For example, ids 5 and 9 give 'pl_id in (?,?)' with params {"5","9"}; the closing
        // parenthesis is added with the last id, so an empty list never builds a clause.
        if (size > 0) {
            listView.setVisibility(View.VISIBLE);

            String[] params = new String[size];

            for (int i = 0; i < size; ++i) {
                Category item = (Category) subItems.get(i);

                params[i] = Integer.toString(item.plantId);
                sql.append("?");

                if (i < size - 1) {
                    sql.append(",");
                } else {
                    sql.append(")");
                }
            }

            items = dao.queryPlantBriefs(sql.toString(), params);
        } else {
        	listView.setVisibility(View.INVISIBLE);

            // Cleared in place, so anything holding this same list sees it empty.
            if (items != null) {
                items.clear();
            }
        }

        // Requires onCreateView to have run first, since listView and its adapter are set there.
        FlowerAdapter adapter = (FlowerAdapter) listView.getAdapter();
        adapter.notifyDataSetChanged();
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A position already held in memory takes priority over the saved bundle.
        if (savedPosition == GridView.INVALID_POSITION && savedInstanceState != null) {
            savedPosition = savedInstanceState.getInt("mPos");
        }

        handler = new Handler();
        dao = ((WildFlowerApplication)getActivity().getApplication()).getDatabase();

        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.hold).showImageForEmptyUri(R.drawable.loading_fail).showImageOnFail(R.drawable.loading_failed)
                .cacheInMemory(true).cacheOnDisk(false).considerExifParams(true).build();

        rootView = inflater.inflate(R.layout.flower_list_layout, null);
		listView = (ListView)rootView.findViewById(R.id.flower_list_view);
		FlowerAdapter adapter = new FlowerAdapter(this);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FlowerItemClickListener(this));
        shouldRefresh = true;

        return rootView;
	}
    
    @Override
    public void onResume() {
    	super.onResume();

        if (shouldRefresh) {
            // Posted rather than run directly, so the reload happens after onResume returns.
            handler.post(new FlowerReloadRunnable(this));
            shouldRefresh = false;
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	outState.putInt("mPos", savedPosition);
    }
}
