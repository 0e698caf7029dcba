/*
 * Stand-in for GPUImage's GPUImageScreenBlendFilter (jp.co.cyberagent.android.gpuimage, 1.x layout):
 * keeps its shader text; nothing renders.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageScreenBlendFilter extends GPUImageTwoInputFilter {
	private static final String SHADER = "varying highp vec2 textureCoordinate;\n"
			+ "varying highp vec2 textureCoordinate2;\n"
			+ "uniform sampler2D inputImageTexture;\n"
			+ "uniform sampler2D inputImageTexture2;\n"
			+ "void main() {\n"
			+ "    mediump vec4 a = texture2D(inputImageTexture, textureCoordinate);\n"
			+ "    mediump vec4 b = texture2D(inputImageTexture2, textureCoordinate2);\n"
			+ "    gl_FragColor = vec4(1.0) - (vec4(1.0) - a) * (vec4(1.0) - b);\n"
			+ "}";

	public GPUImageScreenBlendFilter() {
		super(SHADER);
	}
}
