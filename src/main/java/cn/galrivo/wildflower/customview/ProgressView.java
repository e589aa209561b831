/*
 * Horizontal progress bar drawn beneath an ImageView's content. A background-colored rectangle is
 * covered by a foreground part whose width is the progress fraction. onMeasure sizes the bar's
 * rectangle and onDraw paints it. When a ProgressAnimation is given through startAnimation, onDraw
 * reads each frame's progress from the animation's matrix and redraws until the animation ends.
 * Colors, shader and progress are plain fields shared by the setters and onDraw.
 */
package cn.galrivo.wildflower.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.animation.ProgressAnimation;

/**
 * 进度条
 */
public class ProgressView extends ImageView {
	private int foregroundColor, backgroundColor;
	public float progress;
	private Rect progressRect;
	private Paint progressPaint;
	public float insetRatio; // Inset as a fraction of the measured width.
	private Shader shader = null;
	private float strokeRatio;
	private float sizeRatio;
	private int inset;
	private int measuredWidth, measuredHeight;
	private Paint textPaint;
	private ProgressAnimation animation = null;
	Transformation transformation = new Transformation();

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Attributes are read from the RingView styleable.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RingView);
		progress = a.getFloat(R.styleable.RingView_ringValue, 0.0f);
		foregroundColor = a.getColor(R.styleable.RingView_ringForeColor, Color.WHITE);
		backgroundColor = a.getColor(R.styleable.RingView_ringBackColor, Color.GRAY);
		sizeRatio = a.getFloat(R.styleable.RingView_ringSizeRatio, 0.80f);
		strokeRatio = a.getFloat(R.styleable.RingView_ringStrokeRatio, 0.13f);

		// Inset
		insetRatio = 0f;

		// Text
		textPaint = new Paint();
		textPaint.setColor(Color.rgb(27, 66, 125));
		textPaint.setTextSize(24);
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.CENTER);
		initPaints();
	}

	private void drawProgress(Canvas canvas, Rect bounds, Paint backgroundPaint) {
		// Works on a copy of bounds, so narrowing its right edge leaves the stored rectangle
		// intact for the next frame.
		Rect progressRect = new Rect();
		progressRect.set(bounds);
		canvas.save();
		backgroundPaint.setColor(backgroundColor);
		canvas.drawRect(progressRect, backgroundPaint);
		// The shader, if set, applies only to the foreground part and is removed afterwards, so
		// the paint's next background fill is a solid color.
		backgroundPaint.setShader(shader);
		backgroundPaint.setColor(foregroundColor);
		// progress is a fraction of the width. 0.25 on a 200-pixel-wide rect gives a right edge of
		// 50 past its left edge.
		progressRect.right = bounds.left + (int) (progress * bounds.width());
		canvas.drawRect(progressRect, backgroundPaint);
		backgroundPaint.setShader(null);
		canvas.restore();

	}

	/**
	 * 初始化画笔
	 */
	public void initPaints() {
		progressPaint = new Paint();
		progressPaint.setAntiAlias(true);
		// Starting bounds only; onMeasure replaces them with the view's inset size.
		progressRect = new Rect(20, 20, 180, 180);
	}

	/**
	 * @return 背景颜色
	 */
	public int getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * @return 当前比例
	 */
	public float getCurProgress() {
		return progress;
	}

	/**
	 * @return 前景颜色
	 */
	public int getForegroundColor() {
		return foregroundColor;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		long currentTime = SystemClock.uptimeMillis();
		// With no animation, the bar shows the stored progress as it is.
		if (animation == null) {
			drawProgress(canvas, progressRect, progressPaint);
		} else {
			if (!animation.isInitialized()) {
				// Initialized once, with the measured width passed for all four size arguments.
				animation.initialize(measuredWidth, measuredWidth, measuredWidth, measuredWidth);
			}
			boolean more = animation.getTransformation(currentTime, transformation);
			if (more) {
				float[] values = new float[] { 0, 0, 0, 0, 0, 0, 0, 0, 0 };
				// The animation carries its frame value in the first entry of the transformation
				// matrix, and that value becomes the new progress.
				transformation.getMatrix().getValues(values);
				progress = values[0];
				drawProgress(canvas, progressRect, progressPaint);
				invalidate(); // Invalidate immediately to force a new frame.
			} else {
				// Once finished, the animation is dropped; progress keeps the last frame's value
				// and is drawn as it is.
				animation = null;
				drawProgress(canvas, progressRect, progressPaint);
			}
		}
		// The ImageView's own drawable is drawn after the bar, so it appears on top of it.
		super.onDraw(canvas);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measuredWidth = getMeasuredWidth();
		measuredHeight = getMeasuredHeight();
		// An insetRatio of 0.1 on a 200-pixel width gives an inset of 20 on every side; the
		// default of 0 makes the bar fill the view.
		inset = (int) (insetRatio * measuredWidth);

		progressRect.set(inset, inset, measuredWidth - inset, measuredHeight - inset);
		invalidate();
	}

	@Override
	public void setAnimation(Animation animation) {
		// Any non-null animation must be a ProgressAnimation or the cast throws
		// ClassCastException; reset makes it start again from the beginning.
		this.animation = (ProgressAnimation) animation;
		if (animation != null) {
			this.animation.reset();
		}
	}

	/**
	 * @param backgroundColor
	 *            背景色
	 */
	public void setBackgroundColor(int backgroundColor) {
		// Overrides the View method, so only the bar's background color changes; with no
		// invalidate, the change shows on the next redraw.
		this.backgroundColor = backgroundColor;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		// Only the text paint's color changes: dark blue when enabled, gray when disabled.
		if (enabled) {
			textPaint.setColor(Color.rgb(27, 66, 125));
		} else {
			textPaint.setColor(Color.GRAY);
		}
	}

	/**
	 * @param foregroundColor
	 *            前景色
	 */
	public void setForegroundColor(int foregroundColor) {
		// There is no invalidate here, so the new color appears on the next redraw.
		this.foregroundColor = foregroundColor;
	}

	/**
	 * @param progress
	 *            当前比例
	 */
	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	public void setRendererShader(Shader shader) {
		// Used for the foreground part only; null draws that part in the plain foreground color.
		this.shader = shader;
	}

	@Override
	public void startAnimation(Animation animation) {
		// START_ON_FIRST_FRAME starts the animation clock at the first onDraw. super is not
		// called, so the view itself is never transformed; onDraw applies the animation to
		// progress instead.
		animation.setStartTime(Animation.START_ON_FIRST_FRAME);
		setAnimation(animation);
		invalidate(); // Force the ImageView to redraw.
	}

}
