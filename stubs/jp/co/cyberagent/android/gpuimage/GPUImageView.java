/*
 * Stand-in for GPUImage's GPUImageView (jp.co.cyberagent.android.gpuimage, 1.x layout). The real view
 * renders through OpenGL ES, which can't run under Robolectric: this one holds the image and the
 * filter and draws the image scaled into its bounds, without applying the filter.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class GPUImageView extends View {
	// Set from worker threads (the mirror methods run in an AsyncTask), read when drawing.
	private volatile Bitmap mImage;
	private volatile GPUImageFilter mFilter;
	private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public GPUImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImage(Bitmap bitmap) {
		mImage = bitmap;
		postInvalidate();
	}

	public void setFilter(GPUImageFilter filter) {
		// Only stored: the filter is never initialised or run here.
		mFilter = filter;
		postInvalidate();
	}

	public GPUImageFilter getFilter() {
		return mFilter;
	}

	public void requestRender() {
		postInvalidate();
	}

	/** Drops the held image without recycling it: the caller owns its bitmaps. */
	public void EmptyBitmap() {
		mImage = null;
		postInvalidate();
	}

	/** A new copy of the image shown (the filter is not applied), or null with none. */
	public Bitmap getCurrent() {
		Bitmap image = mImage;
		if (image == null || image.isRecycled()) {
			return null;
		}
		Bitmap.Config config = image.getConfig();
		return image.copy(config != null ? config : Bitmap.Config.ARGB_8888, true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Bitmap image = mImage;
		if (image != null && !image.isRecycled()) {
			// Stretches the image to fill the view, unlike GPUImage, which keeps the image's
			// aspect ratio.
			canvas.drawBitmap(image, null, new Rect(0, 0, getWidth(), getHeight()), mPaint);
		}
	}
}
