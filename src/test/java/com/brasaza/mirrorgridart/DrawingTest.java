/*
 * Runs the draw feature end to end. Picking a colour on the strip adds a DrawingView over the
 * photo, finger events become one recorded path in that colour, and delete removes the view. An
 * unreadable colour name only shows a toast.
 */
package com.brasaza.mirrorgridart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DrawingTest extends EditorTestBase {
	@Test
	public void aDrawColourAddsACanvasThatTheFingerDrawsOn() throws Exception {
		takePhoto(640, 480);
		click(R.id.btnLoadDrawing);
		// The strip position of the red drawing asset.
		tapStrip(activity.itemList.indexOf("draw/red.png"));
		assertEquals(1, canvas().getChildCount());
		DrawingView drawing = (DrawingView) canvas().getChildAt(0);

		touch(drawing, MotionEvent.ACTION_DOWN, 10, 10);
		touch(drawing, MotionEvent.ACTION_MOVE, 60, 40);
		touch(drawing, MotionEvent.ACTION_UP, 90, 80);
		Canvas screen = new Canvas(Bitmap.createBitmap(Utils.width, Utils.height, Bitmap.Config.ARGB_8888));
		drawing.draw(screen);
		ShadowCanvas drawn = shadowOf(screen);
		// All strokes share one Path, so there is one drawPath call.
		assertEquals(1, drawn.getPathPaintHistoryCount());
		assertEquals(Color.RED, drawn.getDrawnPathPaint(0).getColor());
		// The down, move and up each add one point.
		assertEquals(3, shadowOf(drawn.getDrawnPath(0)).getPoints().size());

		click(R.id.btnDelete);
		assertEquals(0, canvas().getChildCount());
	}

	@Test
	public void aColourNameThatDoesNotParseOnlyToasts() throws Exception {
		takePhoto(640, 480);

		// Called directly with an asset name that isn't a colour, without going through the strip.
		activity.ApplyDraw("draw/notacolour.png");

		assertEquals("Couldn't add this color, please select other color.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, canvas().getChildCount());
	}
}
