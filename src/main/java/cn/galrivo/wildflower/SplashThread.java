package cn.galrivo.wildflower;

import android.content.Intent;

class SplashThread extends Thread 
{
	final SplashScreen screen;

	SplashThread(SplashScreen screen) 
	{
		this.screen = screen;
	}

	@Override
	public void run() 
	{
		try 
		{
			synchronized (this) 
			{
				wait(3000);
			}
		} 
		catch (InterruptedException e) 
		{
			// The splash was left (SplashScreen.onDestroy), so the guide is not opened.
			return;
		}

		Intent i = new Intent();
		i.setClass(screen, GuideUIActivity.class);

		screen.startActivity(i);
		screen.finish();
	}
}
