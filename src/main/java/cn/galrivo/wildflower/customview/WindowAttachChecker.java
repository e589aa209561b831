/*
 * Snapshot of the grid's window attach count, which saveAttachCount must record first.
 * isStillAttached is true only while the grid has window focus and has not been re-attached since.
 */
package cn.galrivo.wildflower.customview;

class WindowAttachChecker {
	private int attachCount;

	final StaggeredGridView grid;

	WindowAttachChecker(StaggeredGridView grid) {
		this.grid = grid;
	}

	public void saveAttachCount() {
		attachCount = grid.getWindowAttachCount();
	}

	public boolean isStillAttached() {
		return grid.hasWindowFocus() && grid.getWindowAttachCount() == attachCount;
	}
}
