/*
 * Decodes photos from files and assets into bitmaps sized for display. Both methods return null
 * rather than throw when decoding fails.
 */
package com.brasaza.mirrorgridart.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {
	/**
	 * Decodes the photo file, subsampled by a power of two only while it stays at least size[0] x
	 * size[1]. Null when the file can't be decoded.
	 */
	public static Bitmap load(Context context, int[] size, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions, into outWidth and outHeight.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Keeps doubling while one more halving still meets the target. For 640x480 with 140x140
		// the sample goes from 1 to 2, then stops because 480/4 is 120. An unreadable file leaves
		// outWidth at -1, so the sample stays 1 and the second decode returns null.
		while (options.outWidth / (sample * 2) >= size[0] && options.outHeight / (sample * 2) >= size[1])
			sample *= 2;
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Decodes the asset scaled to size[0] x size[1]; null when it can't be read.
	 */
	public static Bitmap loadFromAsset(Context context, int[] size, String assetPath) {
		try {
			InputStream in = context.getAssets().open(assetPath);
			Bitmap bm = BitmapFactory.decodeStream(in);
			in.close();
			// The result is exactly size[0] x size[1], whatever the aspect ratio.
			return bm == null ? null : Bitmap.createScaledBitmap(bm, size[0], size[1], true);
		} catch (IOException e) {
			return null;
		}
	}
}
