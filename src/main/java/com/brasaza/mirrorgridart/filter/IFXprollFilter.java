/*
 * Raises contrast by 1.5, tints the shadows blue and the highlights yellow, then boosts saturation
 * and adds a vignette.
 */
package com.brasaza.mirrorgridart.filter;

import android.content.Context;

public class IFXprollFilter extends IFImageFilter {
	public IFXprollFilter(Context context) {
		super(context, "c = fade(con(c, 1.5), vec3(0.0, 0.0, 0.1), vec3(1.0, 1.0, 0.85)); c = sat(c, 1.2) * vig(0.6);");
	}
}
