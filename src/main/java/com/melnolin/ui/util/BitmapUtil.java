/*
 * Detaches and recycles an ImageView's bitmap, and makes a rounded-corner copy of a bitmap by
 * painting a rounded mask and compositing the source into it with SRC_IN. The two static methods
 * share no state.
 */
package com.melnolin.ui.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class BitmapUtil {
	/**
	 * Takes the cover's bitmap off the view and frees it.
	 */
	public static void releaseImage(ImageView iv) {
		// The view is cleared before recycling so it never draws a recycled bitmap; only
		// BitmapDrawable content is recycled, other drawables are just detached.
		Drawable drawable = iv.getDrawable();
		iv.setImageDrawable(null);
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}

	/**
	 * 转换成圆角bitmap
	 *
	 * @param source 所需要转换的图片
	 * @param saidPixels 圆角半径（像素），小于等于0时输出尺寸取原图尺寸
	 * @param width 输出宽度
	 * @param height 输出高度
	 * @return Bitmap 返回所需要的圆角bitmap，source为null时返回null
	 */
	public static Bitmap toRoundedBitmap(Bitmap source, float saidPixels,
			int width, int height) {
		Bitmap output = null;
		if (null == source) {
			return null;
		}
		int bitmapWidth = width;
		int bitmapHeight = height;
		int sourceX = source.getWidth();
		int sourceY = source.getHeight();
		int longerSide = 0;
		float pixels = saidPixels;

		if (pixels <= 0) {
			bitmapWidth = source.getWidth();
		}
		if (pixels <= 0) {
			bitmapHeight = source.getHeight();
		}
		// A source smaller than the corner diameter on either side is first scaled so its longer
		// side equals 2*pixels; e.g. a 50x40 source with pixels 40 gives scale 80/50 = 1.6, drawn
		// as 80x64.
		if (sourceX < pixels * 2 || sourceY < pixels * 2) {
			Bitmap resizeBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
					Bitmap.Config.ARGB_8888);
			longerSide = sourceX > sourceY ? sourceX : sourceY;
			float scale = pixels * 2 / longerSide;
			Matrix matrix = new Matrix();
			matrix.setScale(scale, scale);
			Canvas canvas = new Canvas(resizeBitmap);
			canvas.drawBitmap(source, matrix, new Paint());
			source = resizeBitmap;
		}

		output = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Rect rect = new Rect(0, 0, bitmapWidth, bitmapHeight);
		final RectF rectF = new RectF(rect);
		final float roundPx = pixels;

		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		// The mask's gray never shows: SRC_IN keeps the source's own colors only where the mask is
		// opaque, so the corners outside the rounded rectangle stay transparent.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The source is not scaled here; its top-left region of the output size is copied one to
		// one.
		canvas.drawBitmap(source, rect, rect, paint);

		return output;
	}
}
