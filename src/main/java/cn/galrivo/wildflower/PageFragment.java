package cn.galrivo.wildflower;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

class PageFragment extends Fragment
{
	final GuidePagerAdapter adapter;
	final int pageIndex;

	PageFragment(GuidePagerAdapter adapter, int pageIndex)
	{
		this.adapter = adapter;
		this.pageIndex = pageIndex;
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
		tv.setText("Page " + pageIndex);
		return tv;
	}
}
