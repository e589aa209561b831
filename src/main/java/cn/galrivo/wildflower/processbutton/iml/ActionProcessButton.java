/*
 * Keeps a progress value and a mode. setProgress swaps the button text between the remembered
 * normal text and the complete text. onDraw paints a bar over the bottom tenth of the button, and
 * the button's own drawing goes on top of it. In ENDLESS mode the bar is a quarter-width block
 * placed by the clock, and onDraw schedules its own next frame while progress stays between 1 and
 * 99.
 */
package cn.galrivo.wildflower.processbutton.iml;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that shows the progress of the operation it started. Progress 0 is the normal state,
 * 1 to 99 is running (a bar along the bottom), 100 is done and shows the complete text.
 */
public class ActionProcessButton extends Button {
    private static final int SWEEP_MS = 1200;

    private Mode mode = Mode.PROGRESS;
    private int progress;
    private CharSequence normalText;
    private CharSequence completeText;
    private final Paint barPaint = new Paint();

    public ActionProcessButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(0xAAFFFFFF);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setMode(ProgressMode mode) {
        // The conversion matches constants by name, so the two enums must keep the same constant
        // names.
        setMode(Mode.valueOf(mode.name()));
    }

    public void setCompleteText(CharSequence completeText) {
        this.completeText = completeText;
    }

    /**
     * Leaving 0 remembers the text shown; coming back to 0 restores it.
     */
    public void setProgress(int progress) {
        // The text is captured only when leaving 0, so text set while running is not remembered.
        if (this.progress == 0 && progress != 0) {
            normalText = getText();
        }
        this.progress = progress;
        // Any value of 100 or more counts as done. Without a complete text, the current text
        // stays.
        if (progress >= 100 && completeText != null) {
            setText(completeText);
        } else if (progress == 0 && normalText != null) {
            setText(normalText);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (progress > 0 && progress < 100) {
            int width = getWidth();
            // The bar takes the bottom tenth of the height: with a height of 50, the top is at 45.
            int top = getHeight() - getHeight() / 10;
            if (mode == Mode.ENDLESS) {
                float phase = (SystemClock.uptimeMillis() % SWEEP_MS) / (float) SWEEP_MS;
                // This is a triangle wave: phases 0.25 and 0.75 both give 0.5. Scaling it by three
                // quarters of the width keeps the quarter-wide bar inside the button: at width
                // 400, left runs from 0 to 300 and back.
                float left = (phase < 0.5f ? phase * 2 : 2 - phase * 2) * width * 3 / 4;
                canvas.drawRect(left, top, left + width / 4, getHeight(), barPaint);
                // Another frame is requested about every 16 ms. The requests stop once progress
                // leaves 1 to 99, because this branch is then skipped.
                postInvalidateDelayed(16);
            } else {
                // Integer arithmetic: at width 333 and progress 50 the bar is 166 pixels wide.
                canvas.drawRect(0, top, width * progress / 100, getHeight(), barPaint);
            }
        }
        super.onDraw(canvas);
    }
}
