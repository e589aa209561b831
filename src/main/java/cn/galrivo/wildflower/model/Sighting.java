/*
 * Plain data holder for one sighting, with public fields for its count, level, location, owner and
 * creation time.
 */
package cn.galrivo.wildflower.model;

import com.avos.avoscloud.AVGeoPoint;
import com.avos.avoscloud.AVUser;

import java.util.Date;

public class Sighting 
{
	public int    count;
	public String description;
	public int 	  level;
	public AVGeoPoint location;
	
	public String name;
	public long   timestamp;
	public String code;
	public AVUser owner;
	public Date   createdAt;
}
