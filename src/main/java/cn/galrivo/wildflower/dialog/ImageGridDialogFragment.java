/*
 * Presents a titled grid of ListItem entries with a close button. Its state comes from setData
 * rather than from fragment arguments, so setData has to be called before the dialog is shown.
 * configure wires an ImageGridAdapter and an ImageGridItemClickListener, both of which read the
 * package-private fields directly. onActivityCreated prepares the inflater, image options and
 * selection listener those helpers depend on.
 */
package cn.galrivo.wildflower.dialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;

import cn.galrivo.wildflower.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ImageGridDialogFragment extends BaseDialogFragment {

	public static String listKey = "list";
	
	int requestCode;
	private String title;
	/**
	 * Raw list whose elements the adapter and the click listener cast to ListItem; any other
	 * element type throws ClassCastException there.
	 */
	ArrayList items;
	/**
	 * Chosen in onActivityCreated. While it is null, item clicks toggle the mark but leave the
	 * dialog open.
	 */
	SelectionListener itemListener;
	ActionListener dismissListener;

	LayoutInflater inflater;	
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions imageOptions;
	
	private boolean flagged = false;
	
	@Override
	public DialogViewBuilder configure(DialogViewBuilder builder ) {
		builder.setTitle(title);
		builder.setUseListView(false);
	    ImageGridAdapter adapter = new ImageGridAdapter(this);

	    builder.setListItems(adapter, 0,
	            new ImageGridItemClickListener(this, adapter));

	    builder.setNegativeButton(R.string.close, new ImageGridCloseListener(this));
	    return builder;
	}
	
	public void setData(int requestCode, String title, ArrayList items, ActionListener listener) {
		this.requestCode = requestCode;
		this.title = title;
		this.items = items;
		this.dismissListener = listener;
	}
	
	@Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );   
        // The inflater and imageOptions are set here because ImageGridAdapter reads both from this
        // fragment in getView.
        inflater = getActivity().getLayoutInflater();
        // Loading, empty-URI and failed loads each show their own drawable. Images are cached in
        // memory only, not on disk, and EXIF orientation is applied.
        imageOptions = new DisplayImageOptions.Builder()
        				.showImageOnLoading(R.drawable.gallery_placeholder_small)
        				.showImageForEmptyUri(R.drawable.loading_fail)
        				.showImageOnFail(R.drawable.loading_failed)
        				.cacheInMemory(true)
        				.cacheOnDisk(false)
        				.considerExifParams(true)
        				.build();
        
        Fragment targetFragment = getTargetFragment();
        // A target fragment that is not a SelectionListener still falls back to the activity. If
        // neither implements SelectionListener, itemListener stays null.
        if (targetFragment != null && targetFragment instanceof SelectionListener){
        	itemListener = (SelectionListener)targetFragment;
        }else if (getActivity() instanceof SelectionListener){
        	itemListener = (SelectionListener)getActivity();
        }
    }	
}
