/*
 * Warms the image by boosting red and cutting blue, lifts the shadows towards red, and adds
 * contrast and a vignette.
 */
package com.brasaza.mirrorgridart.filter;

import android.content.Context;

public class IFToasterFilter extends IFImageFilter {
	public IFToasterFilter(Context context) {
		super(context, "c = fade(c * vec3(1.12, 1.0, 0.82), vec3(0.15, 0.05, 0.0), vec3(1.0)); c = con(c, 1.1) * vig(0.55);");
	}
}
