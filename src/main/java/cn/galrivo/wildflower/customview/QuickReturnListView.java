package cn.galrivo.wildflower.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class QuickReturnListView extends ListView {

	private int listHeight;
	private int[] itemOffsets;
	private boolean quickReturnEnabled = false;

	public QuickReturnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getListHeight() {
		return listHeight;
	}

	/**
	 * Scroll offset is the stored offset of the first visible item minus that child's top. Needs
	 * at least one child and itemOffsets filled for that position.
	 */
	public int getComputedScrollY() {

		int firstV = getFirstVisiblePosition();
		View c = getChildAt(0);
		int top = c.getTop();
		int yPosition = itemOffsets[firstV] - top;
		return yPosition;
	}

}
