package cn.galrivo.wildflower.customview;

/**
 * Maps a position in the grid to another position.
 */
public interface PositionMapper {

	/**
	 * @param position of the item to be displayed
	 * @return the mapped position
	 */
	int mapPosition(int position);
}
