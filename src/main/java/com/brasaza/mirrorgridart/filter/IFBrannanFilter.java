/*
 * Halves saturation, raises contrast strongly and warms slightly, then lifts the shadows and dims
 * the highlights towards yellow.
 */
package com.brasaza.mirrorgridart.filter;

import android.content.Context;

public class IFBrannanFilter extends IFImageFilter {
	public IFBrannanFilter(Context context) {
		super(context, "c = con(sat(c, 0.5), 1.35) * vec3(1.02, 1.0, 0.92); c = fade(c, vec3(0.08, 0.08, 0.04), vec3(0.95, 0.95, 0.9));");
	}
}
