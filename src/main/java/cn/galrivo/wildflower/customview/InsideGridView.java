/*
 * Grid view that measures its full height instead of scrolling, so it can sit inside another
 * scrolling container.
 */
package cn.galrivo.wildflower.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class InsideGridView extends GridView {

    public InsideGridView(Context context) {
        super(context);
    }

    public InsideGridView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public InsideGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // Shifting by 2 keeps the size within the 30 bits that MeasureSpec leaves below its mode
        // bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
