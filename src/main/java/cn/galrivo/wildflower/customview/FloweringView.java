/*
 * Draws an image and, on top of it, an overlay drawable clipped to pie sectors, with one sector
 * for each run of consecutive set month bits. onMeasure makes the view square, works out the
 * center and radius, sizes the overlay and rebuilds the clip path. setFlowering and
 * setFloweringFromString rebuild the path from a new bitmask and request a redraw. The path
 * depends on centerX, centerY and radius, so it only reaches its real size once the view has been
 * measured.
 */
package cn.galrivo.wildflower.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.util.BitmapFiles;

/**
 *
 * FloweringView shows the flowering months as circle sectors drawn over the image.
 *
 */
@SuppressWarnings("RedundantCast")
public class FloweringView extends ImageView {
    /**
     * Union of all sector paths; onDraw clips the overlay drawing to it.
     */
    private Path flowerPath = new Path();
    private Paint paint;
    private float radius;

    /**
     * Month bitmask as built by setFloweringFromString, with month 1 in bit 0 through month 12 in
     * bit 11.
     */
    private int flowering;
    private float centerX;
    private float centerY;
    /**
     * Overlay from the floweringOverlay attribute; onMeasure and onDraw use it without a null
     * check, so the attribute has to be set.
     */
    private Drawable drawable;

    public FloweringView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FloweringView);

        Drawable d = a.getDrawable(R.styleable.FloweringView_floweringOverlay);
        drawable = d;

        // The default 0 sets no months, so no sectors are drawn.
        int r = a.getInteger(R.styleable.FloweringView_floweringMonths, 0);
        flowering = r;

        a.recycle();

        paint = new Paint();

        BitmapFiles.setHardwareAccelerated(this, false);
    }

    private int measureHeight(final int heightMeasureSpec) {
        final int mode = MeasureSpec.getMode(heightMeasureSpec);
        final int size = MeasureSpec.getSize(heightMeasureSpec);
        // Under UNSPECIFIED there is no size to take, so a fixed 240 pixels is used.
        if (mode != MeasureSpec.AT_MOST && mode != MeasureSpec.EXACTLY) {
            return 240;
        }
        return size;
    }

    /**
     * Angles are in degrees, clockwise from the positive x axis because canvas y grows downward.
     * The closed triangle covers center to chord, and the arc added as its own contour fills the
     * segment between chord and arc when the path is filled or used as a clip.
     */
    private Path createSectorPath(final float centerX, final float centerY, final float radius, final float startAngle, final float endAngle) {
        final Path sectorPath = new Path(); // New path

        sectorPath.moveTo(centerX, centerY); // Move to the center of the circle
        sectorPath.lineTo((float) (centerX + radius * Math.cos(startAngle * Math.PI / 180)), (float) (centerY + radius * Math.sin(startAngle * Math.PI / 180))); // Draw a line to the start of the sector
        sectorPath.lineTo((float) (centerX + radius * Math.cos(endAngle * Math.PI / 180)), (float) (centerY + radius * Math.sin(endAngle * Math.PI / 180))); // Draw a line to the end of the sector
        sectorPath.close(); // Close the path

        sectorPath.addArc(new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius), startAngle, endAngle - startAngle);

        return sectorPath;
    }

    private int measureWidth(final int widthMeasureSpec) {
        final int mode = MeasureSpec.getMode(widthMeasureSpec);
        final int size = MeasureSpec.getSize(widthMeasureSpec);
        if (mode != MeasureSpec.AT_MOST && mode != MeasureSpec.EXACTLY) {
            return 240;
        }
        return size;
    }

    private void setPathFromFlowering(final int flowering) {
        flowerPath.reset();
        int start = -1;
        boolean first = true;

        // Go through all months, check for start and stop
        for (int i = 0; i < 13; i++) {
            // A set bit opens a run if none is open; a clear bit closes the open run and adds its
            // sector. Checking bit 12 lets a run ending at bit 11 meet a clear bit and close.
            if (((1 << i) & flowering) != 0) {
                if (first) {
                    start = i;
                    first = false;
                }
            } else {
                if (first == false) {
                    // Each month spans 30 degrees, and bit 0 starts at 210. For example, bits 3 to
                    // 5 set give start 3, closed at i 6, so the sector runs from 300 to 390
                    // degrees.
                    final float startAngle = (float) (180 + 30 + start * 30);
                    final float endAngle = startAngle + (i - start) * 30.0f;

                    final Path a = createSectorPath(centerX, centerY, radius, startAngle, endAngle);
                    flowerPath.addPath(a);
                }
                first = true;
            }

        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {

        // Apply alpha to default image
        getDrawable().setAlpha((int) (getAlpha() * 255));
        super.onDraw(canvas);

        // Draw custom drawable
        int saveCount = canvas.getSaveCount();
        // Restoring to saveCount afterwards limits the clip to the overlay drawing.
        canvas.save();
        canvas.clipPath(flowerPath);

        // View alpha in 0 to 1 maps to 0 to 255, so 0.5 gives 127.
        drawable.setAlpha((int) (getAlpha() * 255));
        drawable.draw(canvas);

        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);

        // The view is squared to the smaller of the two sizes.
        if (width > height) {
            width = height;
        } else {
            height = width;
        }

        setMeasuredDimension(width, height);
        // Integer division: a 241 pixel side gives a center of 120.
        centerX = width / 2;
        centerY = height / 2;

        // After squaring, width equals height, so the else branch runs and the radius is half the
        // side.
        if (width > height) {
            radius = (float) (centerX);
        } else {
            radius = (float) (centerY);
        }

        drawable.setBounds(0, 0, width, height);

        // Rebuilt here because the sectors depend on the center and radius just derived.
        setPathFromFlowering(flowering);
    }

    /**
     * May run before measurement, while center and radius are still zero; the next onMeasure
     * rebuilds the path at full size.
     */
    public void setFlowering(final int flowering) {
        this.flowering = flowering;
        setPathFromFlowering(this.flowering);
        invalidate();
    }

    /**
     * Parses comma-separated month numbers 1 to 12, so "4,5,6" gives bits 3 to 5, value 56. Empty
     * pieces are skipped, null or empty input keeps the current months, and a non-numeric piece
     * makes Integer.parseInt throw NumberFormatException.
     */
    public void setFloweringFromString(final String monthsString) {
        if (monthsString == null || monthsString.isEmpty()) {
            return;
        }

        int flowering = 0;
        String[] months = monthsString.split(",");
        for (String monthString : months) {
            if (monthString.isEmpty()) {
                continue;
            }
            int month = Integer.parseInt(monthString);
            flowering |= (1 << (month - 1));
        }

        setFlowering(flowering);
    }

}
