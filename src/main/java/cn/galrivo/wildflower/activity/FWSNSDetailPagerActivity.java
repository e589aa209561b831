/*
 * Shows one social post of class "FlowerWorld" in a pager and lets the user reply to it, like it
 * and delete it or its comments. onCreate reads the post id and start page from the intent, sets
 * up image options and the pager, and then starts a LoadFeedRunnable on a new thread. onDataLoaded
 * counts down from 2 and builds the pager adapter only on the second call, so two loads must both
 * report back before anything is shown. loadComments fetches the post's comments asynchronously.
 * The dialog callbacks use the request code to choose between deleting a comment (0), deleting the
 * post (100) and opening registration (300).
 */
package cn.galrivo.wildflower.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.WildFlowerApplication;
import cn.galrivo.wildflower.customview.XGViewPager;
import cn.galrivo.wildflower.database.GuideDatabase;
import cn.galrivo.wildflower.dialog.ButtonClickListener;
import cn.galrivo.wildflower.dialog.DismissListener;
import cn.galrivo.wildflower.dialog.SelectionListener;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.DeleteCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class FWSNSDetailPagerActivity extends SherlockFragmentActivity implements SelectionListener, DismissListener, ButtonClickListener{

    private XGViewPager viewPager;
    ListView commentList;
    int position;
	
    DisplayImageOptions displayOptions;
    private final String tag="ImagePagerActivity";
    
    /**
     * Raw list that onDataLoaded hands to PostPagerAdapter; onCreate creates it empty, and the
     * adapter is built with whatever the list holds at that moment.
     */
    public ArrayList sightings;
    
    private GuideDatabase database;
    private int showMode;
    
    Handler handler;
    ImageLoader imageLoader=ImageLoader.getInstance();
	int fwId;
	private String title;

	private WildFlowerApplication app;

	MenuItem deletePostItem;
	MenuItem likeItem;
	int likeCount;

	View commentPanel;

	View replyPanel;

	AVUser replyTarget;

	EditText replyInput;

	public ArrayList replies;

	private void loadFlowerWorld(){
		AVQuery query=new AVQuery("FlowerWorld");
		// The query has no filter here; LoadFeedRunnable gets both the activity and the query and
		// runs off the UI thread.
		new Thread(new LoadFeedRunnable(this, query)).start();
	}
	
	/**
	 * Toggles the panel on its current visibility. Showing slides it up from one full own-height
	 * below (Y from 1.0 to 0.0) over 200 ms; hiding runs the reverse slide. replyMode is set to
	 * match, and onKeyDown reads it.
	 */
	final void toggleAnimatedView(View replyPanel){
        if(replyPanel.getVisibility()==View.GONE){
        	replyPanel.setVisibility(View.VISIBLE);
        	AnimationSet set=new AnimationSet(true);
        	TranslateAnimation fromBottom=new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, 
        			TranslateAnimation.RELATIVE_TO_SELF, 1.00f,TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        	fromBottom.setDuration(200);
        	set.addAnimation(fromBottom);
        	replyPanel.startAnimation(set);
        	replyMode=true;
        }
        else{
        	replyPanel.setVisibility(View.GONE);
        	AnimationSet set=new AnimationSet(true);
        	TranslateAnimation fromBottom=new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, 
        			TranslateAnimation.RELATIVE_TO_SELF, 0f,TranslateAnimation.RELATIVE_TO_SELF, 1f);
        	fromBottom.setDuration(200);
        	set.addAnimation(fromBottom);
        	replyPanel.startAnimation(set);
        	replyMode=false;
        }
    }	
	
	int currentPage=0;
	AVObject post=null;
	/**
	 * Starts at 2, one for each load that must finish; being atomic, decrements from different
	 * threads are not lost. Example: the first call goes 2 to 1 and does nothing, the second goes
	 * 1 to 0 and sets the adapter, and any later call goes below 0 and does nothing.
	 */
	private AtomicInteger pendingQueries=new AtomicInteger(2);
	
	final void onDataLoaded(){
    	if(pendingQueries.decrementAndGet()==0){ //两项数据都已到位
	      	PostPagerAdapter adapter=new PostPagerAdapter(this,sightings);
	        viewPager.setAdapter(adapter);
	    	adapter.notifyDataSetChanged();
	       	Log.d("xxxxx", isLiked ?"true":"false");
    	}
	}

	/**
	 * Matches comments on the current value of post, so call it only once post holds the loaded
	 * post. include pulls the fwc_user and fwc_sayto objects into each result, newest comments
	 * come first, and CommentFindCallback receives the list asynchronously.
	 */
	final void loadComments(){
    	AVQuery query=new AVQuery("FWComment");
    	query.whereEqualTo("fwc_post",post);
    	query.include("fwc_user");
    	query.include("fwc_sayto");
    	query.orderByDescending("createdAt");
		query.findInBackground(new CommentFindCallback(this));
    }
	
	//在外部有LoadFeedRunnable去load
    @Override
    public void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    	getSupportActionBar().setTitle(getString(R.string.navigate_title_detail));
    	setContentView(R.layout.fw_pager);
    	
    	Bundle bundle=getIntent().getExtras();
    	assert bundle!=null;
    	// Missing extras default to 0. A saved state restores only fwId; position and show_mode
    	// always come from the intent.
    	fwId=bundle.getInt("fw_id", 0);
    	position=bundle.getInt("position", 0);
    	showMode=bundle.getInt("show_mode", 0);
    	if(savedInstanceState!=null){
    		fwId=savedInstanceState.getInt("fw_id");
    	}
    	
    	if(title!=null) getSupportActionBar().setTitle(title);
        
        WildFlowerApplication wf=(WildFlowerApplication)this.getApplication();
    	database=wf.getDatabase();
        app=wf;
        
        sightings=new ArrayList();
        replies=new ArrayList();
        
        // A missing URI or a failed load shows a placeholder drawable. RGB_565 uses 2 bytes per
        // pixel instead of 4 for ARGB_8888, and images fade in over 300 ms.
        displayOptions=new DisplayImageOptions.Builder()
        	.showImageForEmptyUri(R.drawable.default_catalog_item)
        	.showImageOnFail(R.drawable.default_catalog_item_error)
            .resetViewBeforeLoading(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .considerExifParams(true)
            .displayer(new FadeInBitmapDisplayer(300))
            .build();
        
        handler=new Handler();
        
        getWindow().setBackgroundDrawableResource(android.R.color.black);
        viewPager=(XGViewPager)findViewById(R.id.ImagePager);
    	viewPager.setOnPageChangeListener(new PageIndexListener(this));
    	viewPager.setCurrentItem(position);
       	// Loading starts last, after the pager and its page listener are in place.
       	loadFlowerWorld();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        getSupportMenuInflater().inflate(R.menu.fw_pager_actions, menu);
        // deletePostItem is found under R.id.menu_like and opens a dialog through
        // ShowDialogMenuListener; likeItem starts hidden.
        deletePostItem=menu.findItem(R.id.menu_like);
        deletePostItem.setVisible(true);
        deletePostItem.setOnMenuItemClickListener(new ShowDialogMenuListener(this));
        likeItem=menu.findItem(R.id.menu_edit);
        likeItem.setVisible(false);
    	likeItem.setOnMenuItemClickListener(new LikeMenuClickListener(this));
        // The post may have loaded before the menu was made: its owner check applies here then.
        if (post != null) {
            AVUser user = AVUser.getCurrentUser();
            // With no logged-in user, the item is hidden.
            deletePostItem.setVisible(user != null && user.equals(post.getAVUser("fw_user")));
        }
        return true;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//拦截返回键事件,以便显示动画
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		if(replyMode){
    			toggleAnimatedView(replyPanel);
    			// The hint and the reply target are cleared, so a reopened panel starts with no
    			// one addressed.
    			replyInput.setHint("");
    			replyTarget=null;
    		}
    		else{
    			finish();
    		}
    	}
    	return false;
    }	
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem){
	   	// Up (home) closes the activity; every other item goes to super, which also decides the
	   	// return value.
	   	boolean handled=true;
    	switch(menuItem.getItemId()){
	        case android.R.id.home:{
	            finish();
	            break;
	        }
	        default:
	            handled=super.onOptionsItemSelected(menuItem);
	            break;
	    }
	    return handled;
	}  
	
    @Override
    protected void onPause(){
        // Page analytics report under the name in tag, which ImagePagerActivity also uses.
        super.onPause();
        //友盟-Start
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
        //友盟-end
    }

    @Override
    protected void onResume(){
        super.onResume();
        //友盟-Start
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
        //友盟-end
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        outState.putInt("fw_id", fwId);
    }
    
    /**
     * True only while toggleAnimatedView has the reply panel shown.
     */
    boolean replyMode=false;
    boolean isLiked=false;
    /**
     * onSelected dereferences this, so it must hold the chosen comment before the request-code-0
     * selection dialog returns.
     */
    AVObject selectedComment=null;
	@Override
	public void onSelected(int requestCode, String tag,int index) {
		// Only index 0 of the request-code-0 list acts, deleting the comment; any other index or
		// request code is ignored.
		if(requestCode==0){
    		switch(index){
    		case 0:
    			selectedComment.deleteInBackground(new DeleteDoneCallback(this));
    			break;
    		}
		}
	}
	@Override
	public void onNegative(int requestCode) {
		
		
	}
	@Override
	public void onPositive(int requestCode) {
		// RESULT_OK is returned and the activity closes once the post is removed; a failed delete
		// is shown and the activity stays.
		if(requestCode==100){
	    	post.deleteInBackground(new DeleteCallback() {
	    		@Override
	    		public void done(AVException e) {
	    			if (e != null) {
	    				Toast.makeText(FWSNSDetailPagerActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
	    				return;
	    			}
	    			setResult(RESULT_OK);
	    			finish();
	    		}
	    	});
		}
		else if(requestCode==300){
			// Request code 300 opens the form in register mode. This activity is not finished, so
			// the user comes back to the post.
			Intent intent=new Intent(this,LoginOrRegActivity.class);
			intent.putExtra(LoginOrRegActivity.EXTRA_MODE, LoginOrRegActivity.MODE_REGISTER);
			startActivity(intent);			
		}		
	}
	
	@Override
	public void onDismiss(int requestCode) {
		
	}	
}
