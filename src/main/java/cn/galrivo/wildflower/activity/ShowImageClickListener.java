/*
 * Opens SNSImagePagerActivity for the post whose image was tapped. The post's level, code and
 * description are passed as the extras fw_id, fw_straddr and fw_url.
 */
package cn.galrivo.wildflower.activity;

import android.content.Intent;
import android.view.View;

import cn.galrivo.wildflower.model.Sighting;

class ShowImageClickListener implements View.OnClickListener {
	final PostPagerAdapter adapter;
	final Sighting post;
	
	ShowImageClickListener(PostPagerAdapter adapter, Sighting post) {
		this.adapter = adapter;
		this.post = post;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.activity, SNSImagePagerActivity.class);
		intent.putExtra("fw_id", post.level);
		intent.putExtra("fw_straddr", post.code);
		// This is the same description value that PostPagerAdapter loads as the page image.
		intent.putExtra("fw_url", post.description);
		adapter.activity.startActivity(intent);
	}

}
