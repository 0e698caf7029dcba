/*
 * Blends 60% towards a warm monochrome, fades the shadows and highlights warm, and darkens the
 * corners moderately.
 */
package com.brasaza.mirrorgridart.filter;

import android.content.Context;

public class IFEarlybirdFilter extends IFImageFilter {
	public IFEarlybirdFilter(Context context) {
		super(context, "c = tint(c, vec3(1.2, 1.0, 0.8), 0.6); c = fade(c, vec3(0.12, 0.08, 0.04), vec3(0.98, 0.92, 0.8)); c *= vig(0.45);");
	}
}
