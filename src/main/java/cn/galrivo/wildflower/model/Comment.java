/*
 * A plain holder for a comment's text, the post object it belongs to, and the users who sent and
 * received it.
 */
package cn.galrivo.wildflower.model;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;

public class Comment		 
{						 
	public AVObject post;	 
    public String content;
    public AVUser   sender;
    public AVUser   recipient;
}
