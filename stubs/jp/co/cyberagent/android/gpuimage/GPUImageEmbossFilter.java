/*
 * Stand-in for GPUImage's GPUImageEmbossFilter (jp.co.cyberagent.android.gpuimage, 1.x layout):
 * keeps its shader text; nothing renders.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageEmbossFilter extends GPUImageFilter {
	private static final String SHADER = "varying highp vec2 textureCoordinate;\n"
			+ "uniform sampler2D inputImageTexture;\n"
			+ "uniform highp vec2 texel;\n"
			+ "void main() {\n"
			+ "    highp vec2 t = textureCoordinate;\n"
			+ "    lowp vec4 c = texture2D(inputImageTexture, t);\n"
			+ "    lowp vec3 d = texture2D(inputImageTexture, t + texel).rgb\n"
			+ "            - texture2D(inputImageTexture, t - texel).rgb;\n"
			+ "    gl_FragColor = vec4(vec3(0.5) + d, c.a);\n"
			+ "}";

	public GPUImageEmbossFilter() {
		super(NO_FILTER_VERTEX_SHADER, SHADER);
	}
}
