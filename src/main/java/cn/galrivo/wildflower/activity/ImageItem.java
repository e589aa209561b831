/*
 * Holds one picked image's path, title, note and checked flag; the strings start empty rather than
 * null.
 */
package cn.galrivo.wildflower.activity;

class ImageItem {
	final AddContentActivity activity;
	public String path;
	public String title;
	public String note;
	public boolean checked;

	ImageItem(AddContentActivity activity) {
		this.activity = activity;
		this.path = "";
		this.title = "";
		this.note = "";
		this.checked = false;
	}
}
