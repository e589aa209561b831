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
	 * at least one child; itemOffsets is filled by computeScrollY when it does not fit the adapter.
	 */
	public int getComputedScrollY() {

		int firstVisible = getFirstVisiblePosition();
		if (itemOffsets == null || itemOffsets.length != getAdapter().getCount()) {
			computeScrollY();
		}
		View c = getChildAt(0);
		int top = c.getTop();
		int yPosition = itemOffsets[firstVisible] - top;
		return yPosition;
	}

	/**
	 * Measures every row at the list's width and stores each row's top offset (dividers included)
	 * in itemOffsets and the total in listHeight.
	 */
	public void computeScrollY() {
		int itemCount = getAdapter().getCount();
		int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
		itemOffsets = new int[itemCount];
		listHeight = 0;
		for (int i = 0; i < itemCount; i++) {
			View row = getAdapter().getView(i, null, this);
			row.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemOffsets[i] = listHeight;
			listHeight += row.getMeasuredHeight() + getDividerHeight();
		}
	}

}
