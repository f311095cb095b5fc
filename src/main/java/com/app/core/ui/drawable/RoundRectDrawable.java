/*
 * Draws a rounded rectangle with radii rx and ry over its bounds using one Paint. It is filled by
 * default and only outlined once setStrokeWidth gets a positive width.
 */
package com.app.core.ui.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Rounded rectangle filled with one colour, or only outlined when a stroke width is set.
 */
public class RoundRectDrawable extends Drawable {
	private final float mRx;
	private final float mRy;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundRectDrawable(float rx, float ry, int color) {
		mRx = rx;
		mRy = ry;
		mPaint.setColor(color);
	}

	public void setStrokeWidth(int width) {
		mPaint.setStyle(width > 0 ? Paint.Style.STROKE : Paint.Style.FILL);
		mPaint.setStrokeWidth(width);
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		// A stroke is centred on the path, so insetting by half its width keeps it inside the
		// bounds. Width 4 insets by 2 on each side, and fill mode, with width 0, insets by 0.
		float inset = mPaint.getStrokeWidth() / 2;
		RectF rect = new RectF(getBounds());
		rect.inset(inset, inset);
		canvas.drawRoundRect(rect, mRx, mRy, mPaint);
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		mPaint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
