/*
 * Checks the effect features after a 640x480 camera photo. Tapping effect strip items sets the
 * matching GPUImage filter on the photo view, delete with no overlays resets to NoneFilter, and
 * the colour, overlap and frame calls accept asset paths.
 */
package com.brasaza.mirrorgridart;

import android.widget.TextView;

import com.brasaza.mirrorgridart.filter.IFInkwellFilter;
import com.brasaza.mirrorgridart.filter.IFXprollFilter;
import com.brasaza.mirrorgridart.filter.NoneFilter;
import com.devsmart.android.ui.HorizontalListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import jp.co.cyberagent.android.gpuimage.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class EffectTest extends EditorTestBase {
	@Before
	public void loadPhoto() throws Exception {
		takePhoto(640, 480);
	}

	@Test
	public void effectStripSetsTheMappedFilter() throws Exception {
		click(R.id.btnLoadEffect);
		HorizontalListView strip = (HorizontalListView) activity.findViewById(R.id.gridviewdeco);
		// All 22 effect items are laid out, so child indices equal positions.
		assertEquals(22, strip.getChildCount());
		assertEquals("XPro II", ((TextView) strip.getChildAt(1).findViewById(R.id.text)).getText().toString());

		// Paired by index with filters: position 1 maps to IFXprollFilter and 19 to a tone curve.
		int[] positions = { 1, 7, 19, 20, 21 };
		Class<?>[] filters = { IFXprollFilter.class, IFInkwellFilter.class, GPUImageToneCurveFilter.class, GPUImageLookupFilter.class, GPUImageMonochromeFilter.class };
		for (int i = 0; i < positions.length; i++) {
			tapStrip(positions[i]);
			// Waits for background tasks and the results they post before reading the filter.
			finishTasks();
			assertEquals(filters[i], photoView().getFilter().getClass());
		}
	}

	@Test
	public void undoWithNoOverlayResetsTheEffect() throws Exception {
		click(R.id.btnLoadEffect);
		tapStrip(7);
		finishTasks();

		// With no overlay on the canvas, delete acts on the effect instead.
		click(R.id.btnDelete);

		assertTrue(photoView().getFilter() instanceof NoneFilter);
		assertEquals("finish all!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void colourOverlapAndFrameWorkWithAssetPaths() {
		activity.ApplyColor("sticker1/sticker1_01.png");
		assertTrue(photoView().getFilter() instanceof GPUImageColorBlendFilter);
		activity.ApplyOverlap("sticker1/sticker1_02.png");
		assertTrue(photoView().getFilter() instanceof GPUImageScreenBlendFilter);

		activity.ApplyFrame("sticker2/sticker2_01.png");
		assertEquals(1, canvas().getChildCount());
		// This frame asset removes the frame child rather than adding one, and shows no toast.
		activity.ApplyFrame("frames/frames_00000.png");
		assertEquals(0, canvas().getChildCount());
		// Null means no toast at all was shown during the test.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}
}
