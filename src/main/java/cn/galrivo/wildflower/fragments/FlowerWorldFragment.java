/*
 * Shows a grid of recent posts fetched from the cloud FlowerWorld class, grouped into date
 * sections. loadPlants resets the shared lists and starts a background query whose
 * WorldQueryCallback fills plants, dateLabels, dateStarts and pending, then installs a new
 * WorldSectionAdapter. Loads are started from onResume, a delayed swipe refresh and a successful
 * activity result. onCreateView must run before onResume, because it creates the handler and grid
 * that loading uses.
 */
package cn.galrivo.wildflower.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.WildFlowerApplication;
import cn.galrivo.wildflower.activity.LoginOrRegActivity;
import cn.galrivo.wildflower.database.GuideDatabase;
import cn.galrivo.wildflower.dialog.ButtonClickListener;
import cn.galrivo.wildflower.fab.FloatingActionButton;
import cn.galrivo.wildflower.model.Sighting;
import cn.galrivo.wildflower.supperlistview.LoadMoreListener;
import cn.galrivo.wildflower.supperlistview.SuperGridview;

import com.avos.avoscloud.AVQuery;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FlowerWorldFragment extends Fragment implements OnRefreshListener, ButtonClickListener, LoadMoreListener {
    /**
     * Static, so one flag covers every instance; onResume clears it after posting a load.
     */
    public static boolean needsRefresh = true;
    DisplayImageOptions displayOptions;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Null until the first load; onResume treats null as needing a load.
     */
    public ArrayList plants = null;
    /**
     * Section headers rebuilt by WorldQueryCallback from the paired dateStarts and dateLabels
     * lists.
     */
    public ArrayList pending = new ArrayList();
    public List dateLabels = new ArrayList();
    public List dateStarts = new ArrayList();
    private WildFlowerApplication app;
    public GuideDatabase dao;
    private Handler handler;
    private View rootView;
    SuperGridview gridView;
    WorldSectionAdapter adapter;
    Sighting selectedItem = null;

    public FlowerWorldFragment() {
    }

    /**
     * Swipe-to-refresh waits 2000 ms on a Handler of the calling thread, then reloads through
     * DelayedLoadRunnable.
     */
    @Override
    public void onRefresh() {
        (new Handler()).postDelayed(new DelayedLoadRunnable(this), 2000L);
    }

    /**
     * Load-more requests are ignored; the query already caps results at 210.
     */
    @Override
    public void onLoadMore(int resId, int count, int position) {
    }

    public void loadPlants() {
        this.gridView.setVisibility(View.VISIBLE);
        Calendar.getInstance();
        this.plants = new ArrayList();
        // The callback appends to these lists, so they must be cleared before each query or
        // sections would repeat.
        this.dateLabels.clear();
        this.dateStarts.clear();
        AVQuery query = new AVQuery("FlowerWorld");
        // At most 210 posts, newest first.
        query.setLimit(210);
        query.orderByDescending("createdAt");
        query.findInBackground(new WorldQueryCallback(this));
    }

    /**
     * Handles the positive dialog button the same way for every request code: it opens
     * LoginOrRegActivity in register mode.
     */
    @Override
    public void onPositive(int requestCode) {
        Intent intent = new Intent(this.getActivity(), LoginOrRegActivity.class);
        intent.putExtra(LoginOrRegActivity.EXTRA_MODE, LoginOrRegActivity.MODE_REGISTER);
        this.getActivity().startActivity(intent);
    }

    @Override
    public void onNegative(int requestCode) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful result reloads the grid; other results leave it as is.
        if (resultCode == Activity.RESULT_OK) {
            this.loadPlants();
        }
    }

    @Override
    @SuppressLint({"ResourceAsColor"})
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.handler = new Handler();
        this.app = (WildFlowerApplication) this.getActivity().getApplication();
        this.dao = this.app.getDatabase();
        // Thumbnails are cached in memory and on disk, and EXIF orientation is taken into account.
        this.displayOptions = (new DisplayImageOptions.Builder()).showImageOnLoading(R.drawable.hold).showImageForEmptyUri(R.drawable.loading_fail).showImageOnFail(R.drawable.loading_failed).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
        needsRefresh = true;
        this.rootView = inflater.inflate(R.layout.fwsns_fragment, null);
        new ArrayList<>();
        this.gridView = (SuperGridview) this.rootView.findViewById(R.id.super_gridview);
        this.gridView.setRefreshListener(this);
        this.gridView.setRefreshingColors(R.color.refresh_color_1, R.color.refresh_color_2, R.color.refresh_color_3, R.color.refresh_color_4);
        this.gridView.setOnItemClickListener(new WorldItemClickListener(this));
        FloatingActionButton fab = (FloatingActionButton) this.rootView.findViewById(R.id.fab);
        // Both scroll listeners passed to the button only log.
        fab.attachToListView(this.gridView.getList(), new FabScrollListener(this), new LogScrollListener(this));
        fab.setOnClickListener(new WorldFabClickListener(this));
        needsRefresh = true;
        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting defers the query to a later main-thread message instead of running it inside
        // onResume.
        if (needsRefresh || this.plants == null) {
            this.handler.post(new WorldLoadRunnable(this));
            needsRefresh = false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
