/*
 * Brightens with a 35% screen of each pixel with itself, warms the image, lifts the shadows a
 * little and adds a light vignette.
 */
package com.brasaza.mirrorgridart.filter;

import android.content.Context;

public class IFRiseFilter extends IFImageFilter {
	public IFRiseFilter(Context context) {
		super(context, "c = mix(c, 1.0 - (1.0 - c) * (1.0 - c), 0.35) * vec3(1.05, 1.0, 0.9); c = fade(c, vec3(0.06, 0.04, 0.02), vec3(1.0)); c *= vig(0.15);");
	}
}
