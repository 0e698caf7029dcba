/*
 * Lowers contrast and saturation, fades the shadows and highlights softly warm, and darkens the
 * corners by 40%.
 */
package com.brasaza.mirrorgridart.filter;

import android.content.Context;

public class IFSierraFilter extends IFImageFilter {
	public IFSierraFilter(Context context) {
		super(context, "c = sat(con(c, 0.85), 0.85); c = fade(c, vec3(0.1, 0.08, 0.06), vec3(0.95, 0.93, 0.9)); c *= vig(0.4);");
	}
}
