package com.brasaza.mirrorgridart;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brasaza.mirrorgridart.touch.PhotoView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class OverlayTest extends EditorTestBase {
	@Before
	public void loadPhoto() throws Exception {
		takePhoto(640, 480);
	}

	private PhotoView addSticker(int button, int position) {
		click(button);
		tapStrip(position);
		return (PhotoView) canvas().getChildAt(canvas().getChildCount() - 1);
	}

	private List<View> textOverlays() {
		List<View> found = new ArrayList<View>();
		for (int i = 0; i < canvas().getChildCount(); i++)
			if ("text".equals(canvas().getChildAt(i).getTag()))
				found.add(canvas().getChildAt(i));
		return found;
	}

	private void confirmText(String text) {
		click(R.id.btnLoadTextFont);
		((EditText) activity.findViewById(R.id.edttext)).setText(text);
		click(R.id.imgok);
	}

	private int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	@Test
	public void everyStickerStripAddsASelectedOverlay() {
		int[] strips = { R.id.btnLoadSticker1, R.id.btnLoadSticker2, R.id.btnLoadSticker3, R.id.btnLoadTextSample1, R.id.btnLoadTextSample2, R.id.btnLoadTextAlpha };
		for (int i = 0; i < strips.length; i++) {
			PhotoView sticker = addSticker(strips[i], 1);
			assertEquals(i + 1, canvas().getChildCount());
			assertEquals(Utils.width / 2, sticker.getLayoutParams().width);
			assertEquals(1, sticker.getChildCount());
		}
	}

	@Test
	public void textIsAddedRecolouredChangedInFontAndRemovedWhenBlank() {
		confirmText("Hello");
		assertEquals(1, textOverlays().size());
		View text = textOverlays().get(0);
		assertTrue(text instanceof PhotoView);

		((LinearLayout) activity.findViewById(R.id.llcolor)).getChildAt(1).performClick();
		assertEquals(1, textOverlays().size());
		assertSame(text, textOverlays().get(0));
		((LinearLayout) activity.findViewById(R.id.llfont)).getChildAt(1).performClick();
		assertEquals(1, textOverlays().size());
		assertSame(text, textOverlays().get(0));

		confirmText("   ");
		assertEquals(0, textOverlays().size());
	}

	@Test
	public void controlButtonsActOnTheSelectedOverlayOnly() {
		PhotoView sticker = addSticker(R.id.btnLoadSticker1, 0);
		click(R.id.btnrotateright);
		click(R.id.btnrotateleft);
		click(R.id.btnrotateleft);
		assertEquals(-10f, sticker.getRotation(), 0.001f);
		click(R.id.btnzoomin);
		click(R.id.btnzoomin);
		click(R.id.btnzoomout);
		assertEquals(1.1f, sticker.getScaleX(), 0.001f);
		click(R.id.btnleft);
		click(R.id.btnup);
		click(R.id.btnup);
		click(R.id.btndown);
		assertEquals(40f, sticker.getTranslationX(), 0.001f);
		assertEquals(140f, sticker.getTranslationY(), 0.001f);
		click(R.id.btnright);
		assertEquals(50f, sticker.getTranslationX(), 0.001f);

		canvas().performClick();
		assertEquals(0, sticker.getChildCount());
		assertEquals(View.GONE, visibility(R.id.rlstickercontrol));
		assertEquals(View.GONE, visibility(R.id.rlcontrol));
		click(R.id.btnrotateright);
		click(R.id.btndeleteSticker);
		assertEquals(-10f, sticker.getRotation(), 0.001f);
		assertEquals(1, canvas().getChildCount());

		touch(sticker, MotionEvent.ACTION_DOWN, 5, 5);
		click(R.id.btndeleteSticker);
		assertEquals(0, canvas().getChildCount());
		click(R.id.btnDelete);
		assertEquals("finish all!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void touchSelectsDragsAndTwoFingersZoom() {
		PhotoView first = addSticker(R.id.btnLoadSticker1, 0);
		PhotoView second = addSticker(R.id.btnLoadSticker2, 0);
		assertEquals(0, first.getChildCount());

		touch(first, MotionEvent.ACTION_DOWN, 10, 10);
		assertEquals(1, first.getChildCount());
		assertEquals(0, second.getChildCount());
		assertEquals(View.VISIBLE, visibility(R.id.rlstickercontrol));
		assertEquals(View.GONE, visibility(R.id.rlcontrol));
		touch(first, MotionEvent.ACTION_MOVE, 40, 30);
		touch(first, MotionEvent.ACTION_UP, 40, 30);
		assertEquals(80f, first.getTranslationX(), 0.001f);
		assertEquals(170f, first.getTranslationY(), 0.001f);

		touch(first, MotionEvent.ACTION_DOWN, 10, 10);
		first.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
		first.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 150));
		assertEquals(1.5f, first.getScaleX(), 0.001f);
		assertEquals(1.5f, first.getScaleY(), 0.001f);
	}

	private static MotionEvent twoFingers(int action, float gap) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = 10 + i * gap;
			coords[i].y = 10;
		}
		return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void undoRemovesTheNewestOverlayFirst() {
		PhotoView first = addSticker(R.id.btnLoadSticker1, 0);
		confirmText("Hi");
		addSticker(R.id.btnLoadSticker3, 2);

		click(R.id.btnDelete);
		assertEquals(2, canvas().getChildCount());
		click(R.id.btnDelete);
		assertEquals(1, canvas().getChildCount());
		assertSame(first, canvas().getChildAt(0));
	}
}
