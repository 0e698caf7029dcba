/*
 * Turns each pixel grey by its luminance, then raises contrast by 1.2.
 */
package com.brasaza.mirrorgridart.filter;

import android.content.Context;

public class IFInkwellFilter extends IFImageFilter {
	public IFInkwellFilter(Context context) {
		super(context, "c = con(vec3(lum(c)), 1.2);");
	}
}
