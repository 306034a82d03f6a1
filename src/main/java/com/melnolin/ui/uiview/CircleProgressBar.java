/*
 * Draws a circular progress ring as two arcs: a gray arc for secondary progress and a colored arc
 * for progress. Both start at 12 o'clock and sweep clockwise in proportion to value/max. Callers
 * set stroke width, color, padding and max through setters before drawing. Those setters don't
 * invalidate, so their changes show at the next redraw. The arc rectangle is inset from the view
 * edges by ringPadding.
 */
package com.melnolin.ui.uiview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBar extends View{
	private static String TAG = CircleProgressBar.class.getSimpleName();
	private int progress;
	private int secondaryProgress;
	private int max;
	private int width = 0;
	private int height = 0;
	private float centerX;
	private float centerY;
	private float radius;
	private int progressColor;
	private float strokeWidth;
	private float ringPadding;
	/**
	 * While true, setProgress keeps the old value.
	 */
	private boolean locked;
	private Paint backgroundPaint;
	private Paint progressPaint;
	
	public CircleProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
		
		backgroundPaint = new Paint();
		backgroundPaint.setStyle(Paint.Style.STROKE);
		backgroundPaint.setAntiAlias(true);
		
		progressPaint = new Paint();
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setAntiAlias(true);
    }

	public void setRingPadding(float ringPadding) {
		this.ringPadding = ringPadding;
	}
	
	public void setProgress(int progress) {
		if (!locked) {
			this.progress = progress;
		}

		// Redraws only while the stored progress is within max; with max 100 a value of 120 is
		// stored but triggers no redraw.
		if (this.progress <= max) {
			invalidate();
		}
	}

	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

	public void setProgressColor(int progressColor) {
		this.progressColor = progressColor;
	}

	public void setMax(int max) {
		this.max = max;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Geometry is computed once, when the view first reports a size.
		if (width == 0 || height == 0) {
			width = this.getWidth();
			height = this.getHeight();
			
			centerX = width / 2;
			centerY = height / 2;
			radius = centerX - ringPadding - strokeWidth;
		}

		RectF rect = new RectF( ringPadding, ringPadding, width - ringPadding, height - ringPadding);

		// With max 0 nothing is drawn, so the sweep never divides by zero.
		if (max > 0) {
			backgroundPaint.setStrokeWidth(strokeWidth);
			backgroundPaint.setColor(Color.GRAY);
			// Start angle -90 is the top; sweep = secondaryProgress * 360 / max.
			canvas.drawArc(rect, -90, ( (float)(secondaryProgress*1.0) * 360 / (float)(max*1.0)), false, backgroundPaint);
			
			progressPaint.setStrokeWidth(strokeWidth);
			progressPaint.setColor(progressColor);
			// Progress 25 of max 100 sweeps 90 degrees, from the top to the 3 o'clock position.
			canvas.drawArc(rect, -90, ( (float)(progress*1.0) / (float)(max*1.0) ) * 360, false, progressPaint);
		}
	}
	
	public interface OnSeekBarChangeListener {
		
	}
}
