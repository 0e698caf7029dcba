/*
 * Stand-in for GPUImage's GPUImageVignetteFilter (jp.co.cyberagent.android.gpuimage, 1.x layout):
 * keeps its parameters and shader text; nothing renders.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

public class GPUImageVignetteFilter extends GPUImageFilter {
	private static final String SHADER = "varying highp vec2 textureCoordinate;\n"
			+ "uniform sampler2D inputImageTexture;\n"
			+ "uniform lowp vec2 vignetteCenter;\n"
			+ "uniform lowp vec3 vignetteColor;\n"
			+ "uniform highp float vignetteStart;\n"
			+ "uniform highp float vignetteEnd;\n"
			+ "void main() {\n"
			+ "    lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
			+ "    lowp float d = distance(textureCoordinate, vignetteCenter);\n"
			+ "    lowp float p = smoothstep(vignetteStart, vignetteEnd, d);\n"
			+ "    gl_FragColor = vec4(mix(c.rgb, vignetteColor, p), c.a);\n"
			+ "}";

	private final PointF mCenter;
	private final float[] mColor;
	private final float mStart;
	private final float mEnd;

	public GPUImageVignetteFilter(PointF center, float[] color, float start, float end) {
		super(NO_FILTER_VERTEX_SHADER, SHADER);
		mCenter = center;
		mColor = color;
		mStart = start;
		// Only held: GPUImage passes these values to the shader's vignette uniforms when the
		// filter is initialised.
		mEnd = end;
	}
}
