/*
 * Checks that the package's launch intent opens DecorateImageActivity, and that starting it shows
 * the photo picker. The picker must have its title and the two choices from resources, in order.
 */
package com.brasaza.mirrorgridart;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	@Test
	public void launcherStartsTheEditorWithThePhotoPicker() {
		// Resolved from the manifest's launcher entry, the same way a home screen would resolve
		// it.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.brasaza.mirrorgridart");
		assertEquals(DecorateImageActivity.class.getName(), launch.getComponent().getClassName());
		// The picker is expected to be showing as soon as setup finishes.
		DecorateImageActivity activity = Robolectric.buildActivity(DecorateImageActivity.class, launch).setup().get();

		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(picker.isShowing());
		ShadowAlertDialog shadow = shadowOf(picker);
		assertEquals(activity.getString(R.string.pick_a_photo), shadow.getTitle().toString());
		assertEquals(2, shadow.getItems().length);
		// Compares the item texts to the resource array, in order.
		assertArrayEquals(activity.getResources().getStringArray(R.array.select_photo), Arrays.asList(shadow.getItems()).toArray(new String[0]));
	}
}
