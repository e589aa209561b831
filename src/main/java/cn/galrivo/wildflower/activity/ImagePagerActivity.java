/*
 * Shows a plant's pictures from the local guide database in a full-screen pager under a
 * half-transparent action bar. onCreate loads the plant row and its image rows by plant id and
 * hands the images to ImagePagerAdapter. The about item shows either the picture's source link or
 * its license. The share item loads the current picture, stamps it in buildShareImage, and writes
 * it to the private file shared.jpg, which the share intent points at. Both actions read the
 * picture at currentIndex.
 */
package cn.galrivo.wildflower.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.WildFlowerApplication;
import cn.galrivo.wildflower.customview.FloweringView;
import cn.galrivo.wildflower.customview.XGViewPager;
import cn.galrivo.wildflower.database.ChoiceItem;
import cn.galrivo.wildflower.database.GuideDatabase;
import cn.galrivo.wildflower.database.Plant;
import cn.galrivo.wildflower.dialog.MessageDialogFragment;
import cn.galrivo.wildflower.dialog.MessageDialogBuilder;
import cn.galrivo.wildflower.util.BitmapFiles;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class ImagePagerActivity extends SherlockFragmentActivity{
	
    XGViewPager viewPager;
    private Plant plant;
    private int position;
	
    DisplayImageOptions imageOptions;
    private final String tag="ImagePagerActivity";
    /**
     * Image rows for this plant, read as ChoiceItem by currentIndex.
     */
    private ArrayList pictures;
    /**
     * Index into pictures that the about and share actions read; it starts at 0.
     */
    int currentIndex=0;
    private GuideDatabase database;
    private int showMode;
    
    private Handler handler;
    ImageLoader imageLoader=ImageLoader.getInstance();
	private int plantId;
	private String plantName;
	private WildFlowerApplication app;
	ShareActionProvider shareProvider;
    @Override
    public void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	
        // The overlay feature must be requested before setContentView. An alpha of 128 out of 255
        // makes the bar half-transparent over the image.
        requestWindowFeature(com.actionbarsherlock.view.Window.FEATURE_ACTION_BAR_OVERLAY);
        ColorDrawable bg=new ColorDrawable(Color.BLACK);
        bg.setAlpha(128);
        getSupportActionBar().setBackgroundDrawable(bg);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.image_pager);
        
        Bundle bundle=getIntent().getExtras();
        assert bundle!=null;
        plantId=bundle.getInt("plant_id", 0);
        position=bundle.getInt("position", 0);
        plantName=bundle.getString("plant_name");
        showMode=bundle.getInt("show_mode", 0);
        // A saved state replaces both the plant id and the page, while the intent supplies the
        // defaults.
        if(savedInstanceState!=null){
        	plantId=savedInstanceState.getInt("plant_id");
        	position=savedInstanceState.getInt("position");
        }
        
        if(plantName!=null) getSupportActionBar().setTitle(plantName);
        
        WildFlowerApplication wf=(WildFlowerApplication)this.getApplication();
        database=wf.getDatabase();
        app=wf;
        
        String[] selectionArgs={Integer.toString(plantId)};
        pictures=database.queryImages("im_pl_id=?", selectionArgs);
        
        // The same argument array is reused for the plant query. get(0) throws if no plant row
        // matches, so plant_id must name an existing plant.
        selectionArgs[0]=Integer.toString(plantId);
        plant=(Plant)database.queryPlantList("pl_id=?", selectionArgs).get(0);
        
        imageOptions=new DisplayImageOptions.Builder()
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
        PagerAdapter pagerAdapter=new ImagePagerAdapter(this,pictures);
        
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
        viewPager.setCurrentItem(position);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        getSupportMenuInflater().inflate(R.menu.pager_actions, menu);
	    MenuItem item=menu.findItem(R.id.menu_share);
	    // The share intent always points at shared.jpg; shareImage rewrites that file and then
	    // sets the intent again.
	    shareProvider=(ShareActionProvider)item.getActionProvider();
	    shareProvider.setShareIntent(createShareIntent());
	    shareProvider.setOnShareTargetSelectedListener(new ImagePagerShareTargetListener(this));
        return true;
    }

    private Intent createShareIntent(){
        Intent shareIntent=new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        Uri uri=Uri.fromFile(this.getFileStreamPath("shared.jpg"));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        return shareIntent;
    }

    /**
     * Draws the picture onto a new ARGB_8888 bitmap of the same size, adds the stamps and returns
     * it as in-memory JPEG bytes. It recycles both bitmaps, so the caller must not use the bitmap
     * it passed in afterwards.
     */
    private InputStream buildShareImage(Bitmap bitmap){
    	int newHeight=bitmap.getHeight();
    	int newWidth=bitmap.getWidth();
    	Bitmap result=Bitmap.createBitmap(newWidth,newHeight,Bitmap.Config.ARGB_8888);
    	Canvas canvas=new Canvas(result);
    	
    	Paint paint=new Paint();
    	paint.setAntiAlias(true);
    	paint.setTextAlign(Paint.Align.RIGHT);
    	
    	canvas.drawBitmap(bitmap, 0,0,new Paint());
    	// 水印：半透明白色文字，绘制在右下角
    	paint.setColor(0x99ffffff);
    	paint.setTextSize(24);
    	SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
    	String time=dateFormat.format(System.currentTimeMillis());
    	canvas.drawText(String.format("*%1$s*-%2$s",
    			 "花世界", time), 
    			 newWidth-15, newHeight-10, paint);
    	
    	paint.setTextAlign(Paint.Align.LEFT);
    	paint.setTypeface(Typeface.create("",0));
    	paint.setColor(0xeeffffff);
    	paint.setTextSize(32);
		Paint.FontMetrics metrics=paint.getFontMetrics();
		// The name's baseline is shifted by a quarter of its line height. For example, if descent
		// minus top is 37.2 px, textHeight is 38 + 2 = 40 and the baseline lands at y = 40 + 10 =
		// 50.
		int textHeight=(int)Math.ceil(metrics.descent-metrics.top)+2;
		// The icon covers x 15 to 65, so starting the name at x = 70 leaves a 5 px gap.
		canvas.drawText(String.format("%1$s", plant.name), 70, 40+textHeight/4, paint);
    	
    	FloweringView flowerView=(FloweringView)getLayoutInflater().inflate(R.layout.plant_item, null).findViewById(R.id.catalogFlowerIcon);
    	flowerView.setFloweringFromString(this.plant.florescence);
    	// The view is inflated without a parent, so it must be measured and laid out at exactly 50
    	// by 50 before it can draw. The translate inside save and restore places it at (15, 15)
    	// without moving later drawing.
    	flowerView.measure(View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY),View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
    	flowerView.layout(0, 0, 50, 50);
    	flowerView.setAlpha(0.9f);
    	canvas.save();
    	canvas.translate(15, 15);
    	flowerView.draw(canvas);
    	canvas.restore();
    	
    	canvas.save(Canvas.ALL_SAVE_FLAG);// 保存
    	canvas.restore();
    	
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		// JPEG quality is 80.
		result.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		ByteArrayInputStream bais=new ByteArrayInputStream(bos.toByteArray());
		bitmap.recycle();
		result.recycle();
		return bais;
    }    
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
    	boolean handled=true;
    	switch(item.getItemId()){
	        case android.R.id.home:{
	            finish();
	            break;
	        }
	        case R.id.menu_about:{
	        	// A non-empty source URL is shown as a link; otherwise the license text is shown.
	        	String sourceUrl=((ChoiceItem)pictures.get(currentIndex)).url;
	        	String text=(sourceUrl!=null && !sourceUrl.isEmpty()) ?
	        			String.format("<b>图片资源来自网络，版权所属链接如下：</b><br><a href=\"%1$s\">%2$s</a> ",
	        					((ChoiceItem)pictures.get(currentIndex)).url,((ChoiceItem)pictures.get(currentIndex)).url):
	        			String.format("<b>图片资源版权所属：</b><br>%1$s",
	        					((ChoiceItem)pictures.get(currentIndex)).license);
				((MessageDialogBuilder)MessageDialogFragment.builder(this,getSupportFragmentManager()).setMessage(text)
							.setTitle(R.string.dialog_text_and_details).setRequestCode(100)).show();
	            break;
	        }
	        case R.id.menu_share:{
	        	// This case has no break, so execution falls into default, and the value from
	        	// super is what gets returned.
	        	shareImage();
	        }
	        // 分享后仍交给默认处理
	        default:
	            handled=super.onOptionsItemSelected(item);
	            break;
	    }
	    return handled;
    }

    /**
     * Runs on the calling thread, and loadImageSync blocks until the image is loaded. A null
     * bitmap does nothing. Any IO error is swallowed, and the share intent is then left unchanged.
     */
    final void shareImage(){
    	String path=((ChoiceItem)pictures.get(currentIndex)).path;
    	Bitmap bitmap=path.startsWith("file://") ?
    			BitmapFiles.loadBitmap(path.substring(7),1024*1000):
    			imageLoader.loadImageSync(path);
    	
    	if(bitmap!=null){
        	FileOutputStream fos=null;
        	InputStream inputStream=null;
    		try{
    			inputStream=buildShareImage(bitmap);
    			// The old file is deleted first, so opening it in append mode writes a fresh copy
    			// instead of adding to the previous image.
    			deleteFile("shared.jpg");
    			fos=openFileOutput("shared.jpg", Context.MODE_APPEND);
    			byte[] bytes=new byte[1024]; //将合成后的图片写入共享文件
    			int count=0;
    			// read returns -1 at end of stream; each pass copies up to 1024 bytes.
    			while((count=inputStream.read(bytes))>0){
    			    fos.write(bytes,0,count);
    			}
    			
    			shareProvider.setShareIntent(this.createShareIntent());
    		}
    		catch(FileNotFoundException e){
    		}
    		catch(IOException e){}
    		finally{
    			if(inputStream!=null){
	    			try{
	    				inputStream.close();
	    			}catch(IOException e){}
    			}
    			if(fos!=null){
	    			try{
	    				fos.close();
	    			}catch(IOException e){}
    			}
    		}
    	}
	}
    @Override
    protected void onPause(){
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
        outState.putInt("plant_id", plantId);
        // The current pager item is saved, so a recreated activity reopens on the same page.
        outState.putInt("position", viewPager.getCurrentItem());
        super.onSaveInstanceState(outState);
    }    
}
