/*
 * Fades to warm shadows and orange-tinted highlights, then boosts saturation slightly.
 */
package com.brasaza.mirrorgridart.filter;

import android.content.Context;

public class IFLordKelvinFilter extends IFImageFilter {
	public IFLordKelvinFilter(Context context) {
		super(context, "c = sat(fade(c, vec3(0.2, 0.12, 0.05), vec3(1.0, 0.92, 0.72)), 1.1);");
	}
}
