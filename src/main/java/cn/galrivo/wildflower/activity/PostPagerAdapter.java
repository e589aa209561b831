/*
 * Builds one detail page per Sighting in posts for the post pager. Each page fills in the poster,
 * date, name and code rows, the like count and like icon, and loads the post's image with a
 * spinner. It also wires listeners for comment taps, the reply arrow, the like button, the send
 * button and the image. Along the way it writes the page's comment panel, comment list, reply
 * panel and reply input into activity fields. Those fields therefore point at the most recently
 * instantiated page, and the other listeners act on that page.
 */
package cn.galrivo.wildflower.activity;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.ArrayList;

import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.model.Sighting;

class PostPagerAdapter extends PagerAdapter {
	final FWSNSDetailPagerActivity activity;
	
	private LayoutInflater inflater;
	/**
	 * Held by reference to the list the activity passed in; each element is cast to Sighting when
	 * its page is built.
	 */
	private ArrayList posts;
	
	private float offset = 0.0F;
	
	PostPagerAdapter(FWSNSDetailPagerActivity activity, ArrayList posts) {
		this.activity = activity;
		this.posts = posts;
		inflater = activity.getLayoutInflater();
	}
	
	@Override
	public void destroyItem(ViewGroup viewgroup, int i, Object obj) {
		viewgroup.removeView((View)obj);
	}

	@Override
	public int getCount() {
		return posts.size();
	}
	
	@Override
	public Object instantiateItem(ViewGroup viewgroup, int i) {
		View imageLayout = inflater.inflate(R.layout.view_sighting_detail, viewgroup, false);
		// The page is inflated without attaching to the container, so that addView at the end adds
		// it exactly once.
		assert imageLayout != null;

		View codeRow = imageLayout.findViewById(R.id.sighting_code);
		
		Sighting post = (Sighting)posts.get(i);
		// The code row is shown only for a non-null, non-empty code; for example, a code of ""
		// hides it.
		if(post.code != null && !post.code.isEmpty())
			codeRow.setVisibility(View.VISIBLE);
		else
			codeRow.setVisibility(View.GONE);
		((TextView)imageLayout.findViewById(R.id.poster)).setText("@" + post.owner.getString("username"));
		((TextView)imageLayout.findViewById(R.id.post_date)).setText(DateFormat.getDateTimeInstance().format(post.createdAt));

		View nameRow = imageLayout.findViewById(R.id.sighting_name);
		// The name row follows the same rule as the code row: it is hidden when name is null or
		// empty.
		if(post.name != null && !post.name.isEmpty())
			nameRow.setVisibility(View.VISIBLE);
		else
			nameRow.setVisibility(View.GONE);

		activity.commentPanel = imageLayout.findViewById(R.id.bottom_panel);
		activity.commentList = (ListView)imageLayout.findViewById(R.id.comment_list);
		// Each page's list gets its own CommentItemClickListener, and every one of them works
		// through this adapter's activity.
		activity.commentList.setOnItemClickListener(new CommentItemClickListener(this));
		final TextView countView = (TextView)imageLayout.findViewById(R.id.like_count);
		// The like count shown is activity.likeCount, which LikeButtonClickListener changes as
		// the like toggles.
		countView.setText(String.valueOf(activity.likeCount));
		
		((TextView)imageLayout.findViewById(R.id.sighting_type)).setText(post.name);
		((TextView)imageLayout.findViewById(R.id.sighting_science)).setText((post.code != null)? post.code : "");
		// replyPanel is the view that ReplyClickListener, CommentItemClickListener and
		// ReenableSendRunnable toggle.
		activity.replyPanel = imageLayout.findViewById(R.id.reply_panel);
		imageLayout.findViewById(R.id.reply_arrow).setOnClickListener(new ReplyClickListener(this));
		ImageView likeIcon = ((ImageView)imageLayout.findViewById(R.id.like_button));
		// Drawable level 1 shows the liked icon and level 0 the unliked one, matching isLiked.
		if(activity.isLiked) {
			likeIcon.getDrawable().setLevel(1);
		} else {
			likeIcon.getDrawable().setLevel(0);
		}
		// The icon and count view are passed in so the like listener can update this page's views
		// directly.
		likeIcon.setOnClickListener(new LikeButtonClickListener(this, likeIcon, countView));
		
		View sendButton = imageLayout.findViewById(R.id.comment_send);
		activity.replyInput = ((EditText)imageLayout.findViewById(R.id.comment_input));
		// The send button is passed in so the listener can disable it until ReenableSendRunnable
		// enables it again after the save.
		sendButton.setOnClickListener(new CommentSendClickListener(this, sendButton));
		final ImageView imageView = (ImageView)imageLayout.findViewById(R.id.image);
		// The post is captured per page, so tapping an image opens the viewer for that page's own
		// post.
		imageView.setOnClickListener(new ShowImageClickListener(this, post));
		final ProgressBar spinner = (ProgressBar)imageLayout.findViewById(R.id.loading);
		// post.description is loaded as the image URI; ShowImageClickListener forwards the same
		// value as fw_url.
		activity.imageLoader.displayImage(
				post.description,
				imageView, activity.displayOptions, 
				new PostImageLoadListener(this, spinner));
		// The page view itself is returned as the key that isViewFromObject and destroyItem
		// expect.
		viewgroup.addView(imageLayout, 0);
		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view.equals(obj);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		
	}

	@Override
	public Parcelable saveState() {
		return null;
	}
	
}
