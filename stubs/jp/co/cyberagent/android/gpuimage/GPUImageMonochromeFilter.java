/*
 * Stand-in for GPUImage's GPUImageMonochromeFilter (jp.co.cyberagent.android.gpuimage, 1.x layout):
 * keeps its parameters and shader text; nothing renders.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageMonochromeFilter extends GPUImageFilter {
	private static final String SHADER = "varying highp vec2 textureCoordinate;\n"
			+ "uniform sampler2D inputImageTexture;\n"
			+ "uniform lowp float intensity;\n"
			+ "uniform vec3 filterColor;\n"
			+ "const mediump vec3 W = vec3(0.2125, 0.7154, 0.0721);\n"
			+ "void main() {\n"
			+ "    lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
			+ "    lowp vec3 tinted = dot(c.rgb, W) * filterColor;\n"
			+ "    gl_FragColor = vec4(mix(c.rgb, tinted, intensity), c.a);\n"
			+ "}";

	private final float mIntensity;
	private final float[] mColor;

	public GPUImageMonochromeFilter(float intensity, float[] color) {
		super(NO_FILTER_VERTEX_SHADER, SHADER);
		mIntensity = intensity;
		mColor = color;
	}
}
