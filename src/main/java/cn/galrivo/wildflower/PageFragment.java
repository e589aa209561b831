/*
 * Placeholder pager page that fills its container with a centred white 30sp "Page N" label. The
 * adapter's constructor writes the index into the arguments bundle, and onCreateView reads it from
 * there, so a page rebuilt through the no-argument constructor still shows its number.
 */
package cn.galrivo.wildflower;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class PageFragment extends Fragment
{
	final GuidePagerAdapter adapter;
	final int pageIndex;

	/**
	 * Used by the framework when it recreates a saved page; the index then comes from the
	 * arguments the other constructor wrote.
	 */
	public PageFragment()
	{
		this.adapter = null;
		// The value -1 only marks that no index was passed here, and the label never reads this
		// field.
		this.pageIndex = -1;
	}

	PageFragment(GuidePagerAdapter adapter, int pageIndex)
	{
		this.adapter = adapter;
		this.pageIndex = pageIndex;
		Bundle args = new Bundle();
		args.putInt("pageIndex", pageIndex);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState)
	{
		TextView tv = new TextView(getActivity());
		tv.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
		tv.setTextColor(0xffffffff);
		tv.setText("Page " + getArguments().getInt("pageIndex"));
		return tv;
	}
}
