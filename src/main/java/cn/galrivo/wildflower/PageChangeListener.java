package cn.galrivo.wildflower;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener 
{
	final GuideFragment guide;

	PageChangeListener(GuideFragment guide) 
	{
		this.guide = guide;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) 
	{
	}

	@Override
	public void onPageSelected(int arg0) 
	{
		if (guide.getActivity() != null && guide.getActivity() instanceof GuideUIActivity) 
		{
			GuideUIActivity guideActivity = (GuideUIActivity) guide.getActivity();
			guideActivity.setCurrentPage(arg0);
			guideActivity.invalidateOptionsMenu();
			switch (arg0)
			{
				case 0:
					// full-screen touch mode: the menu can be swiped open anywhere
					guideActivity.getSlidingMenu().setTouchModeAbove(1);
					break;
				default:
					// margin touch mode: only the edge opens the menu
					guideActivity.getSlidingMenu().setTouchModeAbove(0);
					break;
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) 
	{
	}
}
