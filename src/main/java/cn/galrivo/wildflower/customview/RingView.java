/*
 * Circular progress ring with centered text, drawn by an ImageView subclass. A full background
 * circle is covered by a foreground arc of ringDegrees that starts at the top. onMeasure fits the
 * ring to the smaller side of the view. onDraw paints the ring, then the text, then a radial glow
 * while the view is touched. A ProgressAnimation given through startAnimation drives ringDegrees
 * and rotation frame by frame from onDraw, and a second path can drive rotation from a
 * RotateProgressAnimation.
 */
package cn.galrivo.wildflower.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import cn.galrivo.wildflower.R;
import cn.galrivo.wildflower.animation.ProgressAnimation;
import cn.galrivo.wildflower.animation.RotateProgressAnimation;

public class RingView extends ImageView {
	private int foreColor, backColor;
	/**
	 * Sweep of the foreground arc in degrees; 360 closes the ring.
	 */
	public float ringDegrees;
	private Paint ringPaint;
	/**
	 * Canvas rotation applied before the arcs; 270 puts the arc's zero angle at the top.
	 */
	public float rotation;
	private boolean rotating = false;
	private RectF ringBounds;
	private float radius;
	private float sizeRatio;
	private float strokeRatio;
	private float strokeWidth;
	private boolean filled;
	private int centerX;
	private int centerY;
	private Paint textPaint;
	private int measuredWidth, measuredHeight;
	private float textSizeRatio;
	private int textHeight;
	private ProgressAnimation animation = null;
	private RotateProgressAnimation rotateAnimation;
	private String scoreText = "开始";
	private int[] gradientColors = { -2009871309, -2009871309, 3394611 };
	private Paint glowPaint;
	private RadialGradient gradient;
	private boolean pressed = false;
	Transformation transformation = new Transformation();

	public RingView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RingView);
		ringDegrees = a.getFloat(R.styleable.RingView_ringValue, 0.0f);
		foreColor = a.getColor(R.styleable.RingView_ringForeColor, Color.WHITE);
		backColor = a.getColor(R.styleable.RingView_ringBackColor, Color.GRAY);
		sizeRatio = a.getFloat(R.styleable.RingView_ringSizeRatio, 0.80f);
		strokeRatio = a.getFloat(R.styleable.RingView_ringStrokeRatio, 0.13f);
		textSizeRatio = a.getFloat(R.styleable.RingView_ringTextSizeRatio, 0.75f);
		a.recycle();

		// Text
		textPaint = new Paint();
		textPaint.setColor(0xFF272727);
		textPaint.setTextSize(24);
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTypeface(Typeface.create("", Typeface.NORMAL));

		glowPaint = new Paint();
		glowPaint.setColor(gradientColors[0]);
		glowPaint.setAntiAlias(true);
		initRing();
	}

	private void drawRing(Canvas canvas, RectF bounds, boolean useCenter, Paint paint) {
		canvas.save();
		// The bounds are centered on the origin, so the canvas is moved to the view center first.
		// Rotating 270 degrees clockwise turns the arc's start from the 3 o'clock position to 12
		// o'clock, and a ringDegrees of 90 then fills the top-right quarter.
		canvas.translate(centerX, centerY);
		canvas.rotate(rotation);
		paint.setColor(backColor);
		canvas.drawArc(bounds, 0, 360, useCenter, paint);
		paint.setColor(foreColor);
		canvas.drawArc(bounds, 0, ringDegrees, useCenter, paint);
		canvas.restore();
	}

	public void initRing() {
		ringPaint = new Paint();
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setAntiAlias(true);
		ringPaint.setStrokeWidth(30);
		ringPaint.setColor(0xff00ff00);
		filled = false;
		// Starting bounds only; onMeasure replaces them with a rectangle centered on the origin.
		ringBounds = new RectF(20, 20, 180, 180);
		centerX = (int) (ringBounds.left + ringBounds.width() / 2);
		centerY = (int) (ringBounds.top + ringBounds.height() / 2);
		rotation = 270;

	}

	public float getCurRingDegrees() {
		return ringDegrees;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		long currentTime = SystemClock.uptimeMillis();

		// Runs only while rotating is true and a RotateProgressAnimation is set; the first matrix
		// entry of each frame becomes the rotation.
		if (rotating && rotateAnimation != null) {
			if (!rotateAnimation.isPrepared()) {
				rotateAnimation.prepare();
			}
			boolean more = rotateAnimation.computeTransformation(currentTime, transformation);
			if (more) {
				float[] values = new float[] { 0, 0, 0, 0, 0, 0, 0, 0, 0 };
				transformation.getMatrix().getValues(values);
				rotation = values[0];
				drawRing(canvas, ringBounds, filled, ringPaint);
				invalidate(); // Invalidate immediately to force a new frame.
			} else {
				// When the rotation ends, the ring returns to its top start and the progress
				// animation is cleared as well.
				rotation = 270;
				animation = null;
				drawRing(canvas, ringBounds, filled, ringPaint);
			}
		}

		if (animation == null) {
			drawRing(canvas, ringBounds, filled, ringPaint);
		} else {
			if (!animation.isInitialized()) {
				// Initialized once, with the measured width passed for all four size arguments.
				animation.initialize(measuredWidth, measuredWidth, measuredWidth, measuredWidth);
			}
			boolean more = animation.getTransformation(currentTime, transformation);
			if (more) {
				float[] values = new float[] { 0, 0, 0, 0, 0, 0, 0, 0, 0 };
				transformation.getMatrix().getValues(values);
				// The first matrix entry is the sweep and the second is the rotation, so a single
				// animation moves both.
				ringDegrees = values[0];
				rotation = values[1];
				drawRing(canvas, ringBounds, filled, ringPaint);
				invalidate(); // Invalidate immediately to force a new frame.
			} else {
				rotation = 270;
				animation = null;
				drawRing(canvas, ringBounds, filled, ringPaint);
			}
		}
		// The text and glow are drawn after the ImageView content, so they sit on top of it.
		super.onDraw(canvas);

		canvas.save();
		canvas.translate(centerX, centerY);
		// The text is centered horizontally, and its baseline is placed a quarter of the text
		// height below the center to bring it roughly to the middle; a textHeight of 60 puts the
		// baseline 15 pixels down.
		canvas.drawText(scoreText, 0, textHeight / 4, textPaint);
		if (pressed) {
			if (gradient == null) {
				// The gradient is built on the first press and reused after that. Its radius,
				// radius / sizeRatio, is half of the view's smaller side, so the colors reach past
				// the drawn circle.
				gradient = new RadialGradient(0, 0, radius / sizeRatio, gradientColors, null, Shader.TileMode.CLAMP);
				glowPaint.setShader(gradient);
			}
			canvas.drawCircle(0, 0, radius, glowPaint);
		}
		canvas.restore();
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measuredWidth = getMeasuredWidth();
		measuredHeight = getMeasuredHeight();

		// Example: a 300 by 200 view gives 200 / 2 = 100, times the 0.80 size ratio = 80. The
		// bounds then run from -80 to 80, the stroke is 80 × 0.13 = 10.4, and the text size is
		// (int)(80 × 0.75) = 60.
		radius = (measuredWidth > measuredHeight) ? measuredHeight : measuredWidth;
		radius = radius / 2;
		// A zero size, as before layout, leaves the previous geometry unchanged.
		if (radius > 0) {
			centerX = measuredWidth / 2;
			centerY = measuredHeight / 2;
			radius = radius * sizeRatio;
			ringBounds.set(-radius, -radius, radius, radius);
			strokeWidth = radius * strokeRatio;
			textPaint.setTextSize((int) (radius * textSizeRatio));
			Paint.FontMetrics metrics = textPaint.getFontMetrics();
			textHeight = (int) Math.ceil(metrics.descent - metrics.ascent);
			ringPaint.setStrokeWidth(strokeWidth);
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean needsInvalidate = false;
		// Only the pressed state is tracked here: down shows the glow, while up, cancel and
		// outside hide it. The event still goes to the ImageView handler, whose result is
		// returned.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressed = true;
			needsInvalidate = true;
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			pressed = false;
			needsInvalidate = true;
			break;
		}
		if (needsInvalidate) {
			invalidate();
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setAnimation(Animation animation) {
		// Any non-null animation must be a ProgressAnimation or the cast throws
		// ClassCastException. The rotation resets to the top start even when the animation is
		// cleared.
		this.animation = (ProgressAnimation) animation;
		if (animation != null) {
			this.animation.reset();
		}
		rotation = 270;
	}

	public void setBackRingColor(int backRingColor) {
		backColor = backRingColor;
		invalidate();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		if (enabled) {
			textPaint.setColor(0xFF272727);
		} else {
			textPaint.setColor(0xFF272727);
		}
	}

	public void setForeRingColor(int foreRingColor) {
		foreColor = foreRingColor;
		invalidate();
	}

	public void setRingDegrees(float value) {
		ringDegrees = value;
		invalidate();
	}

	public void setScoreText(String text) {
		scoreText = text;
		invalidate();
	}

	@Override
	public void startAnimation(Animation animation) {
		// START_ON_FIRST_FRAME starts the animation clock at the first onDraw. super is not
		// called, so onDraw applies the animation to ringDegrees and rotation instead of
		// transforming the view.
		animation.setStartTime(Animation.START_ON_FIRST_FRAME);
		setAnimation(animation);
		invalidate(); // Force the ImageView to redraw.
	}

}
