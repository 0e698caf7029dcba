/*
 * Stand-in for GPUImage's GPUImageColorInvertFilter (jp.co.cyberagent.android.gpuimage, 1.x layout):
 * keeps its shader text; nothing renders.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageColorInvertFilter extends GPUImageFilter {
	private static final String SHADER = "varying highp vec2 textureCoordinate;\n"
			+ "uniform sampler2D inputImageTexture;\n"
			+ "void main() {\n"
			+ "    lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
			+ "    gl_FragColor = vec4(vec3(1.0) - c.rgb, c.a);\n"
			+ "}";

	public GPUImageColorInvertFilter() {
		super(NO_FILTER_VERTEX_SHADER, SHADER);
	}
}
