/*
 * Adapts the activity's replies list into comment rows for a ListView. The adapter keeps no copy
 * of the data: getCount, getItem and getView read activity.replies on every call, so the rows
 * follow whatever list the activity last stored. Each row's text is the sender's name, an optional
 * reply marker with the recipient's name, a full-width colon and then the content. That name
 * prefix is coloured link_blue.
 */
package cn.galrivo.wildflower.activity;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;

import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.model.Comment;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class CommentListAdapter extends BaseAdapter {
	final FWSNSDetailPagerActivity activity;
	private ImageLoadingListener imageListener = new FadeInImageListener();
	
	CommentListAdapter(FWSNSDetailPagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		// A null replies list counts as zero rows instead of failing.
		return activity.replies == null? 0 : activity.replies.size();
	}

	@Override
	public Object getItem(int i) {
		return activity.replies.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		// A recycled row is reused as it is; its text is always overwritten below, so no earlier
		// comment's text carries over.
		if(view == null)
			view = activity.getLayoutInflater().inflate(R.layout.list_item_comment, null);
			
		Comment comment = (Comment)activity.replies.get(position);
		
		TextView commentText = (TextView)view.findViewById(R.id.comment_text);
		StringBuilder text = new StringBuilder();
		AVUser addresser = comment.sender;
		if(addresser != null) {
			String adString = addresser.getString("username");
			text.append(adString);
			AVUser addressee = comment.recipient;
			if(addressee != null) {
				String adTo = addressee.getString("username");
				text.append(" 回复 ").append(adTo);
			}
			text.append("：");
		}
		// nameLength is where the coloured prefix ends. For example, sender "ann" replying to "bo"
		// gives 3 + 4 (the spaced reply marker) + 2 + 1 (colon) = 10 characters. With no sender it
		// is 0 and nothing is coloured.
		int nameLength = text.toString().length();
		text.append(comment.content);
		SpannableString spannableText = new SpannableString(text.toString());
		spannableText.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.link_blue)), 0, nameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		commentText.setText(spannableText);
		
		return view;
	}

}
