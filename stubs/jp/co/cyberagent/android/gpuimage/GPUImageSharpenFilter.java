/*
 * Stand-in for GPUImage's GPUImageSharpenFilter (jp.co.cyberagent.android.gpuimage, 1.x layout):
 * keeps its parameter and shader text; nothing renders.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSharpenFilter extends GPUImageFilter {
	private static final String SHADER = "varying highp vec2 textureCoordinate;\n"
			+ "uniform sampler2D inputImageTexture;\n"
			+ "uniform highp vec2 texel;\n"
			+ "uniform highp float sharpness;\n"
			+ "void main() {\n"
			+ "    highp vec2 t = textureCoordinate;\n"
			+ "    mediump vec4 c = texture2D(inputImageTexture, t);\n"
			+ "    mediump vec3 n = texture2D(inputImageTexture, t - vec2(texel.x, 0.0)).rgb\n"
			+ "            + texture2D(inputImageTexture, t + vec2(texel.x, 0.0)).rgb\n"
			+ "            + texture2D(inputImageTexture, t - vec2(0.0, texel.y)).rgb\n"
			+ "            + texture2D(inputImageTexture, t + vec2(0.0, texel.y)).rgb;\n"
			+ "    gl_FragColor = vec4(c.rgb * (1.0 + 4.0 * sharpness) - n * sharpness, c.a);\n"
			+ "}";

	private float mSharpness;

	public GPUImageSharpenFilter() {
		super(NO_FILTER_VERTEX_SHADER, SHADER);
	}

	public void setSharpness(float sharpness) {
		mSharpness = sharpness;
	}
}
