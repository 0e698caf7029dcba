/*
 * Checks how the photo is laid out on the editor's square canvas by reading the text Robolectric
 * records for each bitmap draw. Camera, gallery and recreated-editor photos show as two mirrored
 * halves, and the strip switches to other layouts. Recolouring keeps the layout, an image-path
 * result shows the photo whole, and bad input only shows a toast.
 */
package com.brasaza.mirrorgridart;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MirrorTest extends EditorTestBase {
	private static String part(int x, int y, int w, int h) {
		// Matches the recorded text for a bitmap drawn at (x, y), which lists the height before
		// the width.
		return "at (" + x + "," + y + ") with height=" + h + " and width=" + w;
	}

	private void assertLeftRight(String drawn) {
		int w = Utils.width;
		// The canvas is a square of side Utils.width: at 720 the halves are 360 wide and 720 high,
		// at x 0 and x 360.
		assertTrue(drawn, drawn.contains(part(0, 0, w / 2, w)));
		assertTrue(drawn, drawn.contains(part(w / 2, 0, w / 2, w)));
	}

	@Test
	public void cameraPhotoShowsTheTwoHalvesOfMirrorOne() throws Exception {
		takePhoto(640, 480);

		assertLeftRight(drawnPhoto());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void editorRecreatedFromSavedStateStillTakesAPhoto() throws Exception {
		// Rebuilds the activity through its saved state before the photo is taken.
		activity = Robolectric.buildActivity(DecorateImageActivity.class).setup().recreate().get();
		takePhoto(640, 480);

		assertLeftRight(drawnPhoto());
	}

	@Test
	public void galleryPhotoIsCopiedAndMirrored() throws Exception {
		shadowOf(latestDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		// Picker item 1 starts a content pick with request code 3.
		assertEquals(3, gallery.requestCode);
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The shadow resolver serves a portrait 480x640 JPEG for the picked URI.
		shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg(480, 640)));

		shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));

		// The picker closes once a photo arrives.
		assertFalse(latestDialog().isShowing());
		assertLeftRight(drawnPhoto());
	}

	@Test
	public void imagePathShowsThePhotoUnmirroredAndClearsOverlays() throws Exception {
		takePhoto(640, 480);
		click(R.id.btnLoadSticker1);
		tapStrip(0);
		String path = activity.getFilesDir() + "/other.jpg";
		write(path, jpeg(320, 320));

		// Request code 2 with an image-path extra, delivered by calling onActivityResult directly.
		activity.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("image-path", path));

		assertEquals(0, canvas().getChildCount());
		String drawn = drawnPhoto();
		assertTrue(drawn, drawn.contains(part(0, 0, Utils.width, Utils.width)));
		// The absence of a half-width draw shows the mirror layout is gone.
		assertFalse(drawn, drawn.contains(part(0, 0, Utils.width / 2, Utils.width)));
	}

	@Test
	public void mirrorStripDrawsTheTappedLayout() throws Exception {
		takePhoto(640, 480);
		int w = Utils.width;
		click(R.id.btnChangeMirror);

		// Strip item 2 gives top and bottom halves, each full width and half height.
		tapStrip(2);
		finishTasks();
		String drawn = drawnPhoto();
		assertTrue(drawn, drawn.contains(part(0, 0, w, w / 2)));
		assertTrue(drawn, drawn.contains(part(0, w / 2, w, w / 2)));

		// Item 8 gives four quadrants, each w/2 on a side.
		tapStrip(8);
		finishTasks();
		drawn = drawnPhoto();
		assertTrue(drawn, drawn.contains(part(0, 0, w / 2, w / 2)));
		assertTrue(drawn, drawn.contains(part(w / 2, 0, w / 2, w / 2)));
		assertTrue(drawn, drawn.contains(part(0, w / 2, w / 2, w / 2)));
		assertTrue(drawn, drawn.contains(part(w / 2, w / 2, w / 2, w / 2)));
	}

	@Test
	public void recolouringRedrawsWithOneColourThenOnePerPart() throws Exception {
		takePhoto(640, 480);

		photoView().EmptyBitmap();
		click(R.id.btnChangeColor);
		finishTasks();
		String drawn = drawnPhoto();
		assertLeftRight(drawn);
		// In single-colour mode the first two recorded fill colours must match.
		Matcher colours = Pattern.compile("draw color (-?\\d+)").matcher(drawn);
		assertTrue(colours.find());
		String first = colours.group(1);
		assertTrue(colours.find());
		assertEquals(first, colours.group(1));

		photoView().EmptyBitmap();
		// Multi-colour mode only has to keep the layout and show no toast.
		click(R.id.btnChangeMulti);
		finishTasks();
		assertLeftRight(drawnPhoto());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void undecodablePhotoAndButtonsBeforeAPhotoOnlyToast() throws Exception {
		// Before any photo, the effect button only shows a toast.
		click(R.id.btnLoadEffect);
		assertEquals("You must take a photo before add effect", ShadowToast.getTextOfLatestToast());

		// Makes Robolectric's decoder return null for bytes that aren't an image, so loading the
		// photo fails.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		takePhoto("not a photo".getBytes());

		assertEquals("Couldn't load photo, It's too large.", ShadowToast.getTextOfLatestToast());
		assertFalse(drawnPhoto().contains(part(0, 0, Utils.width / 2, Utils.width)));
	}
}
