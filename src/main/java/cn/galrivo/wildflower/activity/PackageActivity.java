/*
 * Lists plant packages. On each onResume, loadPackages rebuilds the packages list in order: the
 * hand-entered local collection, the built-in package for users at level 1, then every package
 * stored in the local database. It then starts a worker thread that queries the cloud for packages
 * not already stored. onCreate must run before loadPackages because it sets dataManager, settings
 * and handler, and it gives the list view a PackageAdapter and an item click listener.
 */
package cn.galrivo.wildflower.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.WildFlowerApplication;
import cn.galrivo.wildflower.database.AppSettings;
import cn.galrivo.wildflower.database.GuideDatabase;
import cn.galrivo.wildflower.database.PackageInfo;
import cn.galrivo.wildflower.dialog.ButtonClickListener;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.avos.avoscloud.AVQuery;

import java.util.ArrayList;
import java.util.List;

public class PackageActivity extends SherlockFragmentActivity implements
		ButtonClickListener {

	public GuideDatabase dataManager;
	/**
	 * Holds PackageInfo entries; loadPackages clears and refills it on every resume.
	 */
	public ArrayList packages = new ArrayList();
	public Handler handler;
	public final int localType = 0;
	public final int systemType = 1;
	private final int defaultId = 0;
	ListView listView;
	private AppSettings settings;
	private TextView emptyView;

	@Override
	public void onPositive(int requestCode) {

	}

	@Override
	public void onNegative(int requestCode) {
		// do nothing
	}

	public void loadPackages() {
		// Clearing first keeps entries from doubling, since loadPackages runs on each onResume.
		packages.clear();
		// countByPackage(1) gives the local collection, whose display text is set below. A null
		// result leaves it out of the list and leaves the add button's state unchanged.
		PackageInfo localPackage = this.dataManager.countByPackage(1);
		if (localPackage != null) {
			// An empty local collection disables the add button; a filled one enables it
			// again.
			if (localPackage.plantCount == 0)
				((Button) findViewById(R.id.fw_btn_add))
						.setEnabled(false);
			else
				((Button) findViewById(R.id.fw_btn_add)).setEnabled(true);
			localPackage.name = "本地收集花卉包";
			localPackage.description = "自己手工录入的植物信息包，可以选择导出分享给他人。";
			localPackage.status = 0;
			packages.add(localPackage);
		}
		// Only users at level 1 get the built-in package, read with countByPackage(0).
		if (((WildFlowerApplication) this.getApplication()).settings.userLevel == 1) {
			PackageInfo nativePackage = this.dataManager
					.countByPackage(0);
			nativePackage.name = "原生包";
			nativePackage.description = "系统内部集成包";
			nativePackage.status = 0;
			packages.add(nativePackage);
		}

		// Stored package ids are collected so the cloud query can leave them out.
		ArrayList dbPackages = this.dataManager.queryPackages(null, null);
		List pkgIds = new ArrayList<Integer>();
		if (dbPackages != null) {
			for (PackageInfo pkg : (ArrayList<PackageInfo>) dbPackages) {
				pkgIds.add(pkg.id);
			}
			packages.addAll(dbPackages);
		}
		AVQuery query = new AVQuery("FWPackage");
		query.setLimit(200);
		query.orderByDescending("updatedAt");
		// With no stored ids the filter is left off, so the query simply returns the 200 most
		// recently updated packages.
		if (pkgIds.size() > 0) {
			query.whereNotContainedIn("pkgID", pkgIds);
		}
		// The cloud query runs on a named worker thread, so loadPackages returns before any cloud
		// results are in.
		new Thread(new PackageQueryTask(this, query), "FindFWPackage").start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {

		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(this.getString(R.string.menuPkgLabel));

		setContentView(R.layout.activity_package);

		emptyView = (TextView) findViewById(R.id.pkg_status_info);
		handler = new PackageUpdateHandler(this);
		WildFlowerApplication app = (WildFlowerApplication) getApplication();
		dataManager = app.getDatabase();
		this.settings = app.settings;
		WildFlowerApplication.globalOption = settings.globalOption;

		this.listView = (ListView) findViewById(R.id.pkg_list);
		// Registering the activity makes a long press on a row build its menu in
		// onCreateContextMenu.
		this.listView.setOnCreateContextMenuListener(this);
		this.listView.setAdapter(new PackageAdapter(this));
		this.listView
				.setOnItemClickListener(new PackageItemClickListener(this));
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Item 0 is delete. Item 1, sync, is added only for userLevel 1. A chosen item reaches
		// onContextItemSelected, which just passes it to the superclass.
		menu.add(Menu.FIRST, 0, Menu.NONE, R.string.custom_msgDelete)
				.setIcon(android.R.drawable.ic_menu_delete);
		if (this.settings.userLevel == 1) {
			menu.add(Menu.FIRST, 1, Menu.NONE, R.string.custom_msgSync)
					.setIcon(android.R.drawable.ic_menu_compass);
		}
		super.onCreateContextMenu(menu, view, menuInfo);
	}

	/**
	 * Back finishes with the enter/outto transition and returns false. Every other key goes to the
	 * superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// 处理当用户已经按了返回按钮后将要做的操作
			this.finish();
			this.overridePendingTransition(R.anim.enter, R.anim.outto);
			flag = false;
		} else {
			// 扔给父类OnKeyDown去处理，因为有很多的键是需要父类来处理的。
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * The up button closes the screen with the same transition as the back key.
	 */
	public boolean onOptionsItemSelected(
			com.actionbarsherlock.view.MenuItem item) {
		boolean flag = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.enter, R.anim.outto);
			break;
		default:
			flag = super.onOptionsItemSelected(item);
			break;
		}
		return flag;
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.loadPackages();
		// The check runs right after loadPackages returns, so it counts only local and stored
		// packages, not cloud results still being fetched.
		if (packages.size() == 0)
			emptyView.setVisibility(View.VISIBLE);
		else
			emptyView.setVisibility(View.INVISIBLE);
		PackageAdapter adapter = (PackageAdapter) this.listView.getAdapter();
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
