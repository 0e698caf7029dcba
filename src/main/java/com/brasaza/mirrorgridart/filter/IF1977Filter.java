/*
 * Raises contrast and lowers saturation, then lifts the shadows towards red and dims the green and
 * blue highlights.
 */
package com.brasaza.mirrorgridart.filter;

import android.content.Context;

public class IF1977Filter extends IFImageFilter {
	public IF1977Filter(Context context) {
		super(context, "c = sat(con(c, 1.1), 0.85); c = fade(c, vec3(0.2, 0.08, 0.12), vec3(1.0, 0.9, 0.9));");
	}
}
