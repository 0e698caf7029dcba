/*
 * Lifts the shadows and pushes the highlights towards blue, then adds contrast and a light
 * vignette.
 */
package com.brasaza.mirrorgridart.filter;

import android.content.Context;

public class IFHudsonFilter extends IFImageFilter {
	public IFHudsonFilter(Context context) {
		super(context, "c = con(fade(c, vec3(0.0, 0.04, 0.1), vec3(0.92, 1.0, 1.08)), 1.1); c *= vig(0.25);");
	}
}
