/*
 * Fades the shadows and highlights warm, lowers saturation slightly, then adds a little contrast.
 */
package com.brasaza.mirrorgridart.filter;

import android.content.Context;

public class IFValenciaFilter extends IFImageFilter {
	public IFValenciaFilter(Context context) {
		super(context, "c = sat(fade(c, vec3(0.1, 0.06, 0.04), vec3(1.0, 0.95, 0.85)), 0.9); c = con(c, 1.05);");
	}
}
