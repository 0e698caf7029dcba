package com.brasaza.mirrorgridart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: launches the app as the launcher would and prints the screen.
 * Its name doesn't end in Test, so a plain `mvn test` skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.brasaza.mirrorgridart");
		Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		System.out.println("Started " + launch.getComponent().getShortClassName() + " over view/view_edit.jpg");
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		System.out.println("Dialog: " + shadowOf(picker).getTitle());
		for (CharSequence item : shadowOf(picker).getItems())
			System.out.println("  - " + item);
		ViewGroup bar = (ViewGroup) ((HorizontalScrollView) activity.findViewById(R.id.hsvcontrol)).getChildAt(0);
		StringBuilder buttons = new StringBuilder("Buttons:");
		for (int i = 0; i < bar.getChildCount(); i++) {
			View button = bar.getChildAt(i);
			buttons.append(" [").append(button.getContentDescription()).append(']');
		}
		System.out.println(buttons);
	}
}
