/*
 * Bitmap helpers that each return a new ARGB_8888 bitmap the same size as the source.
 */
package com.brasaza.mirrorgridart.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

public class BitmapProcessing {
	/**
	 * A new copy of the source with the colour laid over it at alpha (0 to 255); recycle also
	 * frees the source.
	 */
	public static Bitmap overlaybitmap(Bitmap source, int color, int alpha, boolean recycle) {
		Bitmap out = source.copy(Bitmap.Config.ARGB_8888, true);
		// Only the colour's RGB is used, and drawColor blends it over the copy. Alpha 128 of red
		// over white gives about (255, 127, 127).
		new Canvas(out).drawColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
		if (recycle)
			source.recycle();
		return out;
	}

	/**
	 * A new copy of the source, mirrored left to right and/or top to bottom.
	 */
	public static Bitmap flip(Bitmap source, boolean horizontal, boolean vertical) {
		Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(out);
		// Scaling by -1 about the centre maps x to width - x, so at width 100 pixel 10 lands at 90
		// and drawing at 0,0 stays in bounds.
		c.scale(horizontal ? -1 : 1, vertical ? -1 : 1, source.getWidth() / 2f, source.getHeight() / 2f);
		c.drawBitmap(source, 0, 0, null);
		return out;
	}
}
