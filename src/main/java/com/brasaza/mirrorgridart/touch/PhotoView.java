/*
 * A movable overlay view. Touching it selects it: the shared border moves into it, the editor's
 * panels switch to the sticker controls and the listener is told. After that, one finger drags the
 * view and two fingers pinch-scale it. setListener must run before any touch, because onTouchEvent
 * uses its fields without checking them.
 */
package com.brasaza.mirrorgridart.touch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A sticker or text overlay. Its picture is its background, so it fills the bounds and the only
 * child it ever has is the shared border, which marks it as selected.
 */
public class PhotoView extends RelativeLayout {
	public interface OnPhotoListener {
		void onModifyPhoto(PhotoView view);
	}

	private OnPhotoListener listener;
	private RelativeLayout rlcontrol;
	private RelativeLayout rltext;
	private RelativeLayout rladjust;
	private RelativeLayout rlstickercontrol;
	private ImageView border;
	/**
	 * The raw screen position from the previous event. It is updated after every action, so each
	 * drag step is relative to the last one.
	 */
	private float lastX;
	private float lastY;
	private float lastDistance;

	public PhotoView(Context context) {
		super(context);
	}

	public void setListener(OnPhotoListener listener, RelativeLayout rlcontrol, RelativeLayout rltext, RelativeLayout rladjust, RelativeLayout rlstickercontrol, ImageView border) {
		this.listener = listener;
		this.rlcontrol = rlcontrol;
		this.rltext = rltext;
		this.rladjust = rladjust;
		this.rlstickercontrol = rlstickercontrol;
		this.border = border;
	}

	public void setImage(Bitmap bitmap) {
		setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
	}

	public void setXY(int x, int y) {
		setTranslationX(x);
		setTranslationY(y);
	}

	public void RotateView(float degrees) {
		setRotation(getRotation() + degrees);
	}

	/**
	 * Adds step to both axes linearly, so 0.1 takes scale 2.0 to 2.1, not to 2.2.
	 */
	public void ZoomView(float step) {
		setScaleX(getScaleX() + step);
		setScaleY(getScaleY() + step);
	}

	public void MoveViewHorizontal(int dx) {
		setTranslationX(getTranslationX() + dx);
	}

	public void MoveViewVertical(int dy) {
		setTranslationY(getTranslationY() + dy);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Selects this overlay: the border moves here and the sticker controls show.
			if (border.getParent() != null)
				((ViewGroup) border.getParent()).removeView(border);
			// addView would throw while the border still had a parent, which is why it is detached
			// above.
			addView(border);
			rlstickercontrol.setVisibility(View.VISIBLE);
			rlcontrol.setVisibility(View.GONE);
			rltext.setVisibility(View.GONE);
			rladjust.setVisibility(View.GONE);
			listener.onModifyPhoto(this);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastDistance = distance(event);
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() > 1) {
				float d = distance(event);
				// A zero baseline is skipped because dividing by it would scale to infinity.
				if (lastDistance > 0) {
					// Scales by the ratio of the spacings: spreading the fingers from 100 to 120
					// px multiplies the scale by 1.2.
					setScaleX(getScaleX() * d / lastDistance);
					setScaleY(getScaleY() * d / lastDistance);
				}
				lastDistance = d;
			} else {
				// Raw coordinates: the view's own ones move with it.
				setTranslationX(getTranslationX() + event.getRawX() - lastX);
				setTranslationY(getTranslationY() + event.getRawY() - lastY);
			}
			break;
		}
		lastX = event.getRawX();
		lastY = event.getRawY();
		// Always returns true, so the view keeps receiving the rest of the gesture.
		return true;
	}

	private float distance(MotionEvent event) {
		// Reads pointer indices 0 and 1, so it is called only while two or more pointers are down.
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}
}
