/*
 * Brightens with a gamma, lifts the shadows towards yellow and cuts blue in the highlights, then
 * desaturates slightly.
 */
package com.brasaza.mirrorgridart.filter;

import android.content.Context;

public class IFWaldenFilter extends IFImageFilter {
	public IFWaldenFilter(Context context) {
		super(context, "c = fade(pow(c, vec3(0.8)), vec3(0.08, 0.08, 0.0), vec3(1.0, 1.0, 0.85)); c = sat(c, 0.9);");
	}
}
