/*
 * Desaturates and darkens with a gamma, tints towards purple by cutting green, then adds contrast
 * and a heavy vignette.
 */
package com.brasaza.mirrorgridart.filter;

import android.content.Context;

public class IFSutroFilter extends IFImageFilter {
	public IFSutroFilter(Context context) {
		super(context, "c = pow(sat(c, 0.6), vec3(1.25)) * vec3(1.0, 0.85, 1.05); c = con(c, 1.15) * vig(0.8);");
	}
}
