/*
 * About screen that also handles the premium unlock. onCreate sets up the action bar, the content
 * and premium-button listeners and the UnlockManager. onResume clears hasResumed and starts the
 * manager with a visibility listener, and onStop stops it. When a code entered through
 * onInputConfirmed matches the value derived from salt, the stored settings are replaced with a
 * premium user level and the three list fragments are flagged to refresh.
 */
package cn.galrivo.wildflower.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.Toast;

import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.WildFlowerApplication;
import cn.galrivo.wildflower.database.AppSettings;
import cn.galrivo.wildflower.dialog.InputListener;
import cn.galrivo.wildflower.util.CodeHasher;
import cn.galrivo.wildflower.util.UnlockManager;
import cn.galrivo.wildflower.fragments.ExamRecordFlag;
import cn.galrivo.wildflower.fragments.PlanListFragment;
import cn.galrivo.wildflower.fragments.PlantListFragment;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.umeng.update.UmengUpdateAgent;

public class AboutActivity extends SherlockFragmentActivity implements InputListener
{
	private UnlockManager unlockManager;
	boolean hasResumed = false;
	String salt;

	final void checkForUpdate()
	{
		UmengUpdateAgent.setDefault();
		UmengUpdateAgent.forceUpdate(this);
	}
	
	@Override
	public void onInputConfirmed(int requestCode, String otherData) 
	{
		// The expected code is derived from the salt; a match unlocks premium
		String noonce = salt+salt.replace("8", "");
		String premiumCode = CodeHasher.hash(noonce);
		// Characters 6 through 21 of the hash are kept and lowercased, so a matching code has 16
		// characters and must be entered in lowercase, because equals is case-sensitive.
		premiumCode = premiumCode.substring(6, 22).toLowerCase();

		if (otherData.equals(premiumCode))
		{
			WildFlowerApplication wildFlowerApplication = ((WildFlowerApplication) getApplication());
			// The stored settings are deleted before the changed object is saved again.
			wildFlowerApplication.getDatabase().deleteSettings();
			
			AppSettings settings = wildFlowerApplication.settings;
			
			settings.userLevel = 1;
			settings.key = otherData;
		
			wildFlowerApplication.getDatabase().saveSettings(settings);

			// These static flags mark the plant list, exam record and plan list fragments for a
			// reload after the level change.
			PlantListFragment.needsRefresh = true;
			ExamRecordFlag.needsRefresh = true;
			PlanListFragment.shouldRefresh = true;
			
			Toast.makeText(this, "成功解锁全部植物，并且升级为高级用户。", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().setDisplayShowHomeEnabled(false);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		getSupportActionBar().setTitle(getString(R.string.hint_about));

		setContentView(R.layout.activity_about);
		
		findViewById(R.id.about_content).setOnClickListener(new CopyCodeListener(this));
		
		unlockManager = new UnlockManager(this);
		
		((Button) findViewById(R.id.about_premium)).setOnClickListener(new AboutClickListener(this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (KeyEvent.KEYCODE_BACK == keyCode)
		{
			finish();
			this.overridePendingTransition(R.anim.move_in_left, R.anim.move_out_right);

			// Returning false reports the key as unhandled, but the activity has already been
			// finished.
			return false;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) 
		{	           
			case android.R.id.home:
				finish();
				overridePendingTransition(R.anim.move_in_left, R.anim.move_out_right);
	       
				return true;
	        default:
	        	return super.onOptionsItemSelected(item);
	    }
    }
	  
	
	@Override
	protected void onResume() 
	{
		hasResumed = false;
		super.onResume();
	
		unlockManager.start(new AboutVisibilityListener(this));
	}

	@Override
	protected void onStop() 
	{
		super.onStop();
		if (unlockManager != null) 
		{
			unlockManager.stop();
		}
	}
}
