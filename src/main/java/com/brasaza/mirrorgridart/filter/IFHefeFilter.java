/*
 * Raises contrast, warms the image by cutting blue, boosts saturation and darkens the corners by
 * half.
 */
package com.brasaza.mirrorgridart.filter;

import android.content.Context;

public class IFHefeFilter extends IFImageFilter {
	public IFHefeFilter(Context context) {
		super(context, "c = sat(con(c, 1.3) * vec3(1.08, 1.0, 0.85), 1.15); c *= vig(0.5);");
	}
}
