/*
 * Lifts the shadows towards pink and tints the highlights warm, then adds contrast by 1.1.
 */
package com.brasaza.mirrorgridart.filter;

import android.content.Context;

public class IFNashvilleFilter extends IFImageFilter {
	public IFNashvilleFilter(Context context) {
		super(context, "c = con(fade(c, vec3(0.18, 0.08, 0.15), vec3(1.0, 0.95, 0.82)), 1.1);");
	}
}
