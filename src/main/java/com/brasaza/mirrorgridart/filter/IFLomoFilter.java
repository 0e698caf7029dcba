/*
 * Boosts saturation and contrast strongly, then darkens the corners by up to 70%.
 */
package com.brasaza.mirrorgridart.filter;

import android.content.Context;

public class IFLomoFilter extends IFImageFilter {
	public IFLomoFilter(Context context) {
		super(context, "c = con(sat(c, 1.5), 1.4); c *= vig(0.7);");
	}
}
