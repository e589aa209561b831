package cn.galrivo.wildflower.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.galrivo.wildflower.GuideUIActivity;
import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.database.GuideDatabase;
import cn.galrivo.wildflower.database.ListItem;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The menu's three lists and their state: the main entries (a drag-sort list whose slot 2 holds
 * the entry whose categories are shown), the categories of that entry, and the sub items of the
 * current category. Category and sub item lists are cached by their parent's id. The subclass
 * loads the data, builds the drag controller and the adapters.
 */
public abstract class BaseDragFragment extends Fragment implements DragSortListView.DropListener {
	public GuideDatabase database;
	public Handler handler;
	public Context context;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	public DisplayImageOptions displayOptions;

	public ArrayList mainItems;
	public BaseAdapter mainAdapter;
	public ListView mainListView;
	public DragSortListView dragListView;

	public ArrayList categoryItems;
	public SparseArray categoryLists = new SparseArray();
	public ListView categoryListView;
	public ListItem currentCategory;
	public int selectedCategoryPosition = -1;

	public ArrayList subItems;
	public SparseArray subItemLists = new SparseArray();
	public ListView subItemListView;

	public abstract DragSortController buildController(DragSortListView listView);

	/**
	 * Puts the adapters on the three lists; runs once the data is loaded.
	 */
	public abstract void setupAdapters();

	public int getItemLayout() {
		return R.layout.master_menu_item;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		View rootView = inflater.inflate(R.layout.menu_fragment_main, container, false);
		dragListView = (DragSortListView) rootView.findViewById(R.id.master_menu_list);
		mainListView = dragListView;
		categoryListView = (ListView) rootView.findViewById(R.id.lv_submenu);
		subItemListView = (ListView) rootView.findViewById(R.id.lv_options);
		DragSortController controller = buildController(dragListView);
		dragListView.setFloatViewManager(controller);
		dragListView.setOnTouchListener(controller);
		dragListView.setDropListener(this);
		rootView.findViewById(R.id.iv_reset).setOnClickListener(new ResetSelectionAction(this));
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupAdapters();
	}

	/**
	 * Moves a main entry; the entry that lands in slot 2 shows its categories, none current yet.
	 */
	@Override
	public void drop(int from, int to) {
		mainItems.add(to, mainItems.remove(from));
		mainAdapter.notifyDataSetChanged();
		ListItem entry = (ListItem) mainItems.get(2);
		categoryItems = (ArrayList) categoryLists.get(entry.id);
		if (categoryItems == null) {
			categoryItems = database.queryMenus(entry.id);
			categoryLists.put(entry.id, categoryItems);
		}
		selectedCategoryPosition = -1;
		currentCategory = null;
		CategoryAdapter categoryAdapter = (CategoryAdapter) categoryListView.getAdapter();
		categoryAdapter.setItems(categoryItems);
		categoryAdapter.notifyDataSetChanged();
		categoryListView.startLayoutAnimation();
		subItems = null;
		SelectedItemsAdapter selectedItemsAdapter = (SelectedItemsAdapter) subItemListView.getAdapter();
		selectedItemsAdapter.setItems(subItems);
		selectedItemsAdapter.notifyDataSetChanged();
	}

	/**
	 * Sends the picks to the main screen, which filters the plant list by them.
	 */
	public void updateSelection(SparseArray subItemLists) {
		if (getActivity() instanceof GuideUIActivity) {
			((GuideUIActivity) getActivity()).showResults(subItemLists);
		}
	}
}
