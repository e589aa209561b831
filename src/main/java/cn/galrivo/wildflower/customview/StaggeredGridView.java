package cn.galrivo.wildflower.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Host of the staggered grid helpers (RecycleBin, PendingItemClick, WindowAttachChecker,
 * OnItemLongClickListener): the state they read and the calls they make.
 */
public class StaggeredGridView extends ViewGroup {
	ListAdapter adapter;
	boolean dataChanged;
	int itemCount;
	int firstPosition;

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Widened so WindowAttachChecker can compare attach counts.
	 */
	@Override
	protected int getWindowAttachCount() {
		return super.getWindowAttachCount();
	}

	/**
	 * Plays the click sound for the item's view; no item click listener is kept.
	 */
	public boolean performItemClick(View view, int position, long id) {
		view.playSoundEffect(SoundEffectConstants.CLICK);
		return false;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}

	/**
	 * Child layout params with the adapter position and view type of the child.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		int position;
		int viewType;

		public LayoutParams(int height) {
			super(MATCH_PARENT, height);
		}
	}
}
