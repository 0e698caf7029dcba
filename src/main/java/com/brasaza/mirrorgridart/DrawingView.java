/*
 * Records finger strokes into one Path and draws it with a round-capped stroke in a single colour.
 * onCanvasInitialization must run before the first draw or touch, because onDraw and onTouchEvent
 * use paint and path without checking them.
 */
package com.brasaza.mirrorgridart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * A transparent canvas that the finger draws on in one colour.
 */
public class DrawingView extends View {
	private Paint paint;
	/**
	 * Every stroke so far; each starts with its own moveTo.
	 */
	private Path path;

	public DrawingView(Context context) {
		super(context);
	}

	/**
	 * Sets up the brush; a name that Color.parseColor can't read throws.
	 */
	public void onCanvasInitialization(String colorName) {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.parseColor(colorName));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		// The stroke is 4 dp wide, so at density 1.5 it rounds to 6 px.
		paint.setStrokeWidth(Utils.convertDpToPixel(4, getContext()));
		path = new Path();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawPath(path, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			path.moveTo(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
		// UP also adds a segment, so a down, a move and an up give three points.
		case MotionEvent.ACTION_UP:
			path.lineTo(event.getX(), event.getY());
			break;
		default:
			// Other actions are not consumed. getAction isn't masked, so multi-touch pointer
			// actions also end up here.
			return false;
		}
		// Redraws the whole path after every consumed event.
		invalidate();
		return true;
	}
}
