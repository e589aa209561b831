/*
 * Supplies the guide pager's pages and tab titles. The page count and the titles come from
 * GuideFragment.tabTitles, and each built page is stored in the guide's pages array so that later
 * calls return the same instance.
 */
package cn.galrivo.wildflower;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.galrivo.wildflower.fragments.ExamRecordFlag;
import cn.galrivo.wildflower.fragments.FlowerWorldFragment;
import cn.galrivo.wildflower.fragments.PlanListFragment;
import cn.galrivo.wildflower.fragments.PlantListFragment;

class GuidePagerAdapter extends FragmentStatePagerAdapter 
{
	final GuideFragment guide;

	GuidePagerAdapter(GuideFragment guide, FragmentManager fm) 
	{
		super(fm);
		this.guide = guide;
	}

	@Override
	public int getCount() 
	{
		return GuideFragment.tabTitles.length;
	}

	@Override
	public Fragment getItem(int position) 
	{
		// Pages are created lazily and cached in the guide fragment
		if (guide.pages[position] == null)
		{
			Fragment fragment = null;
			// Positions 0 to 3 map to the four feature fragments, and any other position gets a
			// placeholder PageFragment labelled with its index.
			switch (position)
			{
				case 0:
					fragment = new PlantListFragment();
					break;
				case 1:
					fragment = new FlowerWorldFragment();
					break;
				case 2:
					fragment = new PlanListFragment();
					break;
				case 3:
					fragment = new ExamRecordFlag();
					break;
				default:
					fragment = new PageFragment(this, position);
					break;
			}
			guide.pages[position] = fragment;
		}
		return guide.pages[position];
	}

	@Override
	public CharSequence getPageTitle(int position) 
	{
		// The modulo keeps the lookup inside tabTitles even if a position past the count is passed
		// in.
		return GuideFragment.tabTitles[position % GuideFragment.tabTitles.length];
	}
}
