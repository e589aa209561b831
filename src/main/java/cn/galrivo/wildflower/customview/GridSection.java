package cn.galrivo.wildflower.customview;

/**
 * A section header of a grid: its title and the position of the first item under it.
 */
public class GridSection {
	public final int firstPosition;
	public final CharSequence title;

	public GridSection(int firstPosition, CharSequence title) {
		this.firstPosition = firstPosition;
		this.title = title;
	}
}
