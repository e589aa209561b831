/*
 * Keeps AboutActivity.hasResumed in step with visibility callbacks. It is true after onVisible and
 * false after onHidden, so the activity can tell whether it is shown.
 */
package cn.galrivo.wildflower.activity;

import cn.galrivo.wildflower.util.VisibilityListener;

class AboutVisibilityListener implements VisibilityListener
{
	final AboutActivity activity;

	AboutVisibilityListener(AboutActivity aboutActivity)
	{
		this.activity = aboutActivity;
	}

	@Override
	public void onVisible()
	{
		this.activity.hasResumed = true;
	}

	@Override
	public void onHidden()
	{
		this.activity.hasResumed = false;
	}
}
