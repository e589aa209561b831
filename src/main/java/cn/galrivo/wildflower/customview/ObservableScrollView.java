/*
 * Scroll view that passes each scroll position change on to one registered listener.
 */
package cn.galrivo.wildflower.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A {@link ScrollView} that allows external classes to register a {@link ScrollListener}
 * which will be notified of scroll events.
 *
 */
public class ObservableScrollView extends ScrollView {

    private ScrollListener scrollListener;

    public ObservableScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    @Override
    public void draw(final Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    protected void onScrollChanged(final int x, final int y, final int oldX, final int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // With no listener set, the change is only handled by ScrollView itself.
        if (scrollListener != null) {
            scrollListener.onScrollChanged(x, y, oldX, oldY);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setCallbacks(final ScrollListener listener) {
        scrollListener = listener;
    }


}
