/*
 * Strategy for revealing and hiding a label view.
 */
package cn.galrivo.wildflower.customview;

import android.view.View;

public interface LabelAnimator {
	public void showLabel(View view);

	public void hideLabel(View view);
}
