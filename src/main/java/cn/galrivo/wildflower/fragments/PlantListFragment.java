/*
 * Shows plants from the local database in a list, narrowed by a text search or by filter
 * selections; both store the SQL selection and arguments they build so reloadPlants can repeat the
 * latest one. PlantAdapter reads the public plants field, so each method that replaces plants then
 * notifies the adapter. A context menu edits a plant in AddContentActivity or deletes it with its
 * image folder; onResume reloads once per needsRefresh and rereads the search mode.
 */
package cn.galrivo.wildflower.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.WildFlowerApplication;
import cn.galrivo.wildflower.activity.AddContentActivity;
import cn.galrivo.wildflower.activity.ImagePagerActivity;
import cn.galrivo.wildflower.database.GuideDatabase;
import cn.galrivo.wildflower.database.ListItem;
import cn.galrivo.wildflower.database.Plant;
import cn.galrivo.wildflower.util.BitmapFiles;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class PlantListFragment extends Fragment {
    /**
     * Static, so one flag covers every instance; onCreateView sets it and onResume clears it after
     * posting a reload.
     */
    public static boolean needsRefresh = true;
    DisplayImageOptions displayOptions;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    private ListView listView;
    private WildFlowerApplication app;
    public GuideDatabase dao;
    /**
     * Null until the first reload; PlantAdapter treats null as no rows.
     */
    public ArrayList plants;
    private Handler handler;
    /**
     * Read from preferences in onResume; 2 adds alias matching and 3 adds description matching in
     * search, any other value matches names only.
     */
    private int searchMode = 0;
    /**
     * WHERE clause and arguments from the last search or filter; both are null when no selection
     * is passed.
     */
    private String selection = null;
    private String[] selectionArgs = null;
    Plant selectedPlant = null;
    /**
     * Serve both as the context menu item ids and to tell the chosen item apart.
     */
    public final int editMenuId = 0;
    public final int deleteMenuId = 1;

    /**
     * Opens ImagePagerActivity for one plant, passing its id and name as plant_id and plant_name.
     */
    final void openPlantPager(int plantId, String title) {
        Intent intent = new Intent(this.getActivity(), ImagePagerActivity.class);
        intent.putExtra("plant_id", plantId);
        intent.putExtra("plant_name", title);
        this.startActivity(intent);
    }

    /**
     * The application's cached list would take precedence over a fresh query, but the
     * application keeps none (getCachedPlants gives null), so the current selection is queried.
     */
    public void reloadPlants() {
        this.plants = ((WildFlowerApplication) this.getActivity().getApplication()).getCachedPlants();
        // Falls back to the stored selection, so a reload keeps the current search or filter.
        if (this.plants == null) {
            this.plants = this.dao.queryPlantBriefs(this.selection, this.selectionArgs);
        }
        ((PlantAdapter) this.listView.getAdapter()).notifyDataSetChanged();
        ((WildFlowerApplication) this.getActivity().getApplication()).setCachedPlants(this.plants);
    }

    /**
     * Each page in the SparseArray holds ListItems; every item with nonzero selectedFlags adds one
     * clause, joined by AND, and one argument.
     */
    public void applyFilters(SparseArray filterPage) {
        int numPages = filterPage.size();
        StringBuilder newSelection = new StringBuilder();
        int numSelectedValues = 0;
        ArrayList<String> newSelectionArgs = new ArrayList<>();

        for (int i = 0; i < numPages; ++i) {
            ArrayList<ListItem> listItems = (ArrayList<ListItem>) filterPage.valueAt(i);
            for (ListItem item : listItems) {
                if (item.selectedFlags != 0) {
                    if (numSelectedValues != 0) {
                        newSelection.append(" AND ");
                    }

                    // Exact items match with =, others with LIKE wrapped in %. Example: an exact
                    // item on column c1 with value v1 and a fuzzy one on c2 with v2 give c1=? AND
                    // c2 LIKE ? with arguments v1 and %v2%.
                    if (item.exact) {
                        newSelection.append(item.column);
                        newSelection.append("=?");
                        newSelectionArgs.add(item.value);
                    } else {
                        newSelection.append(item.column);
                        newSelection.append(" LIKE ?");
                        newSelectionArgs.add("%" + item.value + "%");
                    }

                    ++numSelectedValues;
                }
            }
        }

        if (numSelectedValues > 0) {
            this.selection = newSelection.toString();
            // Each selected item adds exactly one argument, so this check holds whenever clauses
            // were added.
            if (newSelectionArgs.size() == numSelectedValues) {
                this.selectionArgs = (String[]) newSelectionArgs.toArray(new String[0]);
                this.plants = this.dao.queryPlantBriefs(this.selection, this.selectionArgs);
            }
        } else {
            this.selection = null;
            this.selectionArgs = null;
            this.plants = this.dao.queryPlantBriefs(this.selection, this.selectionArgs);
        }

        ((PlantAdapter) this.listView.getAdapter()).notifyDataSetChanged();
    }

    public void search(String query) {
        StringBuilder newSelection;
        ArrayList<String> newSelectionArgs;
        // A null or empty query clears the selection, as an empty filter does.
        if (query != null && !query.isEmpty()) {
            newSelection = new StringBuilder();
            newSelectionArgs = new ArrayList<>();
            newSelection.append("pl_name");
            // Example, mode 2 and query rose: the clause becomes pl_name LIKE ? OR pl_alias LIKE ?
            // with %rose% as both arguments.
            newSelection.append(" LIKE ? ");
            newSelectionArgs.add("%" + query + "%");
            // The search mode setting widens the match to aliases or descriptions
            switch (this.searchMode) {
                case 2:
                    newSelection.append(" OR pl_alias");
                    newSelection.append(" LIKE ?");
                    newSelectionArgs.add("%" + query + "%");
                    break;
                case 3:
                    newSelection.append(" OR pl_description");
                    newSelection.append(" LIKE ?");
                    newSelectionArgs.add("%" + query + "%");
            }

            // Search replaces any filter selection, since both write the same fields.
            this.selection = newSelection.toString();
            this.selectionArgs = ((String[]) newSelectionArgs.toArray(new String[0]));
            this.plants = this.dao.queryPlantBriefs(this.selection, this.selectionArgs);
        } else {
            this.selection = null;
            this.selectionArgs = null;
            this.plants = this.dao.queryPlantBriefs(this.selection, this.selectionArgs);
        }

        ((PlantAdapter) this.listView.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with RESULT_OK reloads the list.
        if (resultCode == Activity.RESULT_OK) {
            this.reloadPlants();
        }

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Only items of group 1, which onCreateContextMenu adds, are handled here.
        if (1 == item.getGroupId()) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            // Locked plants (negative lockLevel) get neither edit nor delete.
            if (((Plant) this.plants.get(info.position)).lockLevel < 0) {
                return super.onContextItemSelected(item);
            }

            Intent addContent;
            if (editMenuId == item.getItemId()) {
                addContent = new Intent(this.getActivity(), AddContentActivity.class);
                addContent.putExtra("pl_id", ((Plant) this.plants.get(info.position)).id);
                // Request code 1; a RESULT_OK return reloads the list through onActivityResult.
                this.startActivityForResult(addContent, 1);
                return true;
            } else if (deleteMenuId == item.getItemId()) {
                String localUrl = ((Plant) this.plants.get(info.position)).thumbnailsPath;
                if (localUrl != null && localUrl.startsWith("file://")) {
                    String dirPath = localUrl.substring(7, localUrl.lastIndexOf(File.separator));
                    BitmapFiles.deleteDirectory(new File(dirPath));
                }

                // The database row goes after the image folder step, then the list reloads; unlike
                // edit, this path returns the superclass result.
                this.dao.deletePlant(((Plant) this.plants.get(info.position)).id);
                this.reloadPlants();
            }
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Both items sit in group 1, which onContextItemSelected checks.
        menu.add(1, editMenuId, 0, R.string.action_bar_edit_with).setIcon(android.R.drawable.ic_menu_edit);
        menu.add(1, deleteMenuId, 0, R.string.action_bar_delete_with).setIcon(android.R.drawable.ic_menu_delete);
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.handler = new Handler();
        this.app = (WildFlowerApplication) this.getActivity().getApplication();
        this.dao = this.app.getDatabase();
        // Unlike FlowerWorldFragment, thumbnails here are cached in memory only.
        this.displayOptions = (new DisplayImageOptions.Builder()).showImageOnLoading(R.drawable.hold).showImageForEmptyUri(R.drawable.loading_fail).showImageOnFail(R.drawable.loading_failed).cacheInMemory(true).cacheOnDisk(false).considerExifParams(true).build();
        needsRefresh = true;
        this.listView = (ListView) inflater.inflate(R.layout.search_fragment, null);
        this.listView.setAdapter(new PlantAdapter(this));
        this.listView.setOnCreateContextMenuListener(this);
        this.listView.setOnItemClickListener(new PlantItemClickListener(this));
        return this.listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Defaults to 2, so searches include aliases while the setting is unset; the stored value
        // must parse as an integer.
        this.searchMode = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this.getActivity()).getString("settings_search_mode", "2"));
        if (needsRefresh) {
            // Posted rather than run directly, so the reload runs on a later main-thread message.
            this.handler.post(new ReloadRunnable(this));
            needsRefresh = false;
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
