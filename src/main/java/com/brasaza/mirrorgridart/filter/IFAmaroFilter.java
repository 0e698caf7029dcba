/*
 * Brightens the midtones with a gamma, warms the brighter areas more, lifts the shadows towards
 * purple and adds a light vignette.
 */
package com.brasaza.mirrorgridart.filter;

import android.content.Context;

public class IFAmaroFilter extends IFImageFilter {
	public IFAmaroFilter(Context context) {
		super(context, "c = pow(c, vec3(0.85)); c = mix(c, c * vec3(1.1, 1.03, 0.88), lum(c)); c = fade(c, vec3(0.05, 0.02, 0.08), vec3(1.0)); c *= vig(0.2);");
	}
}
