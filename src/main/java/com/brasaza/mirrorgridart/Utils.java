/*
 * Holds static values shared by the app's screens, such as the photo paths, sizes and a save flag,
 * plus helpers for bitmaps and views. The bitmap helpers always return new bitmaps, and they
 * recycle their input only where a flag or the method itself says so.
 */
package com.brasaza.mirrorgridart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class Utils {
	/**
	 * The working photo file: camera output, gallery copy and shared composite.
	 */
	public static String mOriginalPhotoPath;
	/**
	 * The folder that saved photos go to and the album lists.
	 */
	public static String targetPath;
	public static final String FolderSaved = "MirrorGridArt";
	public static int width;
	public static int height;
	public static int heightScreen;
	public static boolean isSave;

	public static int convertDpToPixel(float dp, Context context) {
		// Rounds to the nearest pixel: 70 dp at density 1.5 is 105.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * Returns a new w x h bitmap with the source scaled into it; recycle also frees the source.
	 */
	public static Bitmap resizeImage(Bitmap source, int w, int h, Bitmap.Config config, boolean recycle) {
		Bitmap out = Bitmap.createBitmap(w, h, config == null ? Bitmap.Config.ARGB_8888 : config);
		Paint paint = new Paint();
		paint.setFilterBitmap(true);
		// A null source rect draws the whole source stretched into w x h, so the aspect ratio is
		// not kept. A 640x480 source drawn into 200x200 is squeezed more across than down.
		new Canvas(out).drawBitmap(source, null, new Rect(0, 0, w, h), paint);
		// The source is recycled only after the draw, which still needs its pixels.
		if (recycle)
			source.recycle();
		return out;
	}

	/**
	 * Sets the typeface on a TextView, or on every TextView below a ViewGroup.
	 */
	public static void overrideFonts(Context context, View v, Typeface tf) {
		if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) v;
			for (int i = 0; i < vg.getChildCount(); i++)
				overrideFonts(context, vg.getChildAt(i), tf);
		} else if (v instanceof TextView) {
			((TextView) v).setTypeface(tf);
		}
	}

	/**
	 * A transparent bitmap just large enough for the text in that colour and typeface.
	 */
	public static Bitmap convertStringtoBitmap(String text, int color, Typeface tf) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setTypeface(tf);
		paint.setTextSize(80);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// An empty string measures 0 wide, which Bitmap.createBitmap rejects.
		int w = (int) Math.ceil(paint.measureText(text));
		// A font without metrics still gets a one-pixel-high bitmap.
		int h = Math.max(1, (int) Math.ceil(fm.descent - fm.ascent));
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// ascent is negative, so a baseline at -ascent puts the top of the tallest glyph at y 0.
		// An ascent of -74 and a descent of 19 give a bitmap 93 pixels high with the baseline at
		// 74.
		new Canvas(out).drawText(text, 0, -fm.ascent, paint);
		return out;
	}

	/**
	 * Removes every child tagged with the tag and recycles the bitmap it showed.
	 */
	public static void recycleImagesFromView(ViewGroup group, String tag) {
		// Walks backwards so that removing a child doesn't shift the indices still to visit.
		for (int i = group.getChildCount() - 1; i >= 0; i--) {
			View child = group.getChildAt(i);
			// Untagged children have a null tag and never match. The tag argument itself must not
			// be null.
			if (tag.equals(child.getTag())) {
				// The child is removed before its bitmap is recycled, so it is no longer drawn
				// with freed pixels.
				group.removeView(child);
				Drawable d = child.getBackground();
				if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null)
					((BitmapDrawable) d).getBitmap().recycle();
			}
		}
	}
}
