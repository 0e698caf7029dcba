/*
 * Stand-in for GPUImage's GPUImageColorBlendFilter (jp.co.cyberagent.android.gpuimage, 1.x layout):
 * keeps its shader text; nothing renders.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageColorBlendFilter extends GPUImageTwoInputFilter {
	// Hue and saturation of the overlay, luminance of the base.
	private static final String SHADER = "varying highp vec2 textureCoordinate;\n"
			+ "varying highp vec2 textureCoordinate2;\n"
			+ "uniform sampler2D inputImageTexture;\n"
			+ "uniform sampler2D inputImageTexture2;\n"
			+ "const highp vec3 W = vec3(0.3, 0.59, 0.11);\n"
			+ "void main() {\n"
			+ "    highp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n"
			+ "    highp vec4 over = texture2D(inputImageTexture2, textureCoordinate2);\n"
			+ "    highp vec3 c = over.rgb + vec3(dot(base.rgb, W) - dot(over.rgb, W));\n"
			+ "    gl_FragColor = vec4(mix(base.rgb, clamp(c, 0.0, 1.0), over.a), base.a);\n"
			+ "}";

	public GPUImageColorBlendFilter() {
		super(SHADER);
	}
}
