/*
 * Builds a GPUImage fragment shader by wrapping a GLSL snippet between PREFIX and SUFFIX, and
 * pairs it with GPUImage's pass-through vertex shader. Each subclass passes only its snippet,
 * which may call the helper functions that PREFIX declares.
 */
package com.brasaza.mirrorgridart.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Base of the IF look filters: a per-filter body edits vec3 c (the pixel colour) between the
 * shared prefix and suffix; the result is clamped and keeps the source alpha.
 */
class IFImageFilter extends GPUImageFilter {
	/**
	 * Opens main() with tex and c in scope. con pushes each channel away from 0.5 and clamps it,
	 * so 0.7 at k 1.1 becomes 0.72.
	 */
	static final String PREFIX = "precision mediump float;\n"
			+ "varying highp vec2 textureCoordinate;\n"
			+ "uniform sampler2D inputImageTexture;\n"
			+ "float lum(vec3 c) { return dot(c, vec3(0.2125, 0.7154, 0.0721)); }\n"
			// s < 1 desaturates, s > 1 boosts colour
			+ "vec3 sat(vec3 c, float s) { return mix(vec3(lum(c)), c, s); }\n"
			+ "vec3 con(vec3 c, float k) { return clamp((c - 0.5) * k + 0.5, 0.0, 1.0); }\n"
			// maps black to lo and white to hi per channel: lifted, tinted shadows and highlights
			+ "vec3 fade(vec3 c, vec3 lo, vec3 hi) { return mix(lo, hi, c); }\n"
			// blends towards a monochrome of colour t (e.g. sepia) by amount a
			+ "vec3 tint(vec3 c, vec3 t, float a) { return mix(c, lum(c) * t, a); }\n"
			// 1.0 in the middle, down to 1.0 - s in the corners
			+ "float vig(float s) { vec2 d = textureCoordinate - 0.5;"
			+ " return 1.0 - s * smoothstep(0.2, 1.0, 2.0 * dot(d, d)); }\n"
			+ "void main() {\n"
			+ "vec4 tex = texture2D(inputImageTexture, textureCoordinate);\n"
			+ "vec3 c = tex.rgb;\n";
	/**
	 * The body must end with a complete statement. fade with a highlight above 1.0 can push c past
	 * 1, which is why the result is clamped.
	 */
	static final String SUFFIX = "\ngl_FragColor = vec4(clamp(c, 0.0, 1.0), tex.a);\n}";

	IFImageFilter(Context context, String body) {
		super(NO_FILTER_VERTEX_SHADER, buildShader(body));
	}

	static String buildShader(String body) {
		return PREFIX + body + SUFFIX;
	}
}
