/*
 * Shared Robolectric fixture in which each test gets a fresh DecorateImageActivity and drives its
 * photo picker through shadows. The helpers stand in for the camera by writing JPEG bytes to the
 * path the app uses. They also tap strip items, flush the main looper and background AsyncTasks,
 * and read back what a view drew as Robolectric's text description.
 */
package com.brasaza.mirrorgridart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.devsmart.android.ui.HorizontalListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the editor as the launcher does and plays the user and the device's apps.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class EditorTestBase {
	protected DecorateImageActivity activity;

	@Before
	public void startEditor() {
		// setup runs create, start and resume and makes the window visible, so the views are laid
		// out and the picker is showing.
		activity = Robolectric.buildActivity(DecorateImageActivity.class).setup().get();
	}

	protected AlertDialog latestDialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	protected void takePhoto(int w, int h) throws IOException {
		takePhoto(jpeg(w, h));
	}

	/** Picker item 0, then the camera writes the photo where it was told to and returns OK. */
	protected void takePhoto(byte[] photo) throws IOException {
		shadowOf(latestDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		// Utils.mOriginalPhotoPath is read after the click, so the bytes go wherever the click
		// left that path.
		write(Utils.mOriginalPhotoPath, photo);
		// The result Intent is empty, so the photo reaches the activity only through the file.
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
	}

	protected static byte[] jpeg(int w, int h) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	protected static void write(String path, byte[] bytes) throws IOException {
		FileOutputStream out = new FileOutputStream(path);
		out.write(bytes);
		out.close();
	}

	protected void click(int id) {
		activity.findViewById(id).performClick();
		// Runs what the click posted to the main looper before the caller asserts.
		idle();
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the AsyncTasks started so far finish, then runs what they posted. */
	protected void finishTasks() throws InterruptedException {
		final CountDownLatch latch = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs tasks one at a time in order, so this marker runs only after the
		// tasks queued before it.
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			public void run() {
				latch.countDown();
			}
		});
		// The timeout makes the test fail instead of hang if a task never finishes. idle then runs
		// onPostExecute, which AsyncTask posts to the main thread.
		assertTrue(latch.await(10, TimeUnit.SECONDS));
		idle();
	}

	/** A finger tap on strip item position, as the strip lays it out. */
	protected void tapStrip(int position) {
		idle();
		HorizontalListView strip = (HorizontalListView) activity.findViewById(R.id.gridviewdeco);
		// A child index, which equals the adapter position while the first item is the first
		// child.
		View item = strip.getChildAt(position);
		// Five pixels inside the item's top-left corner, in strip coordinates, so the hit lands on
		// that item.
		touch(strip, MotionEvent.ACTION_DOWN, item.getLeft() + 5, item.getTop() + 5);
		touch(strip, MotionEvent.ACTION_UP, item.getLeft() + 5, item.getTop() + 5);
	}

	protected static void touch(View view, int action, float x, float y) {
		// Down and event times are 0 with no meta state, and the event is recycled once dispatch
		// returns.
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	protected RelativeLayout canvas() {
		return (RelativeLayout) activity.findViewById(R.id.llimage);
	}

	protected GPUImageView photoView() {
		return (GPUImageView) activity.findViewById(R.id.gpuimage);
	}

	/** What the photo view draws, as Robolectric's legacy canvas records it. */
	protected String drawnPhoto() {
		Bitmap screen = Bitmap.createBitmap(Utils.width, Utils.height, Bitmap.Config.ARGB_8888);
		photoView().draw(new Canvas(screen));
		// The description lists each draw call as text, and callers search it for positions and
		// sizes.
		return shadowOf(screen).getDescription();
	}
}
