/*
 * Stand-in for GPUImage's GPUImageGrayscaleFilter (jp.co.cyberagent.android.gpuimage, 1.x layout):
 * keeps its shader text; nothing renders.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageGrayscaleFilter extends GPUImageFilter {
	private static final String SHADER = "varying highp vec2 textureCoordinate;\n"
			+ "uniform sampler2D inputImageTexture;\n"
			+ "void main() {\n"
			+ "    lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
			+ "    gl_FragColor = vec4(vec3(dot(c.rgb, vec3(0.2125, 0.7154, 0.0721))), c.a);\n"
			+ "}";

	public GPUImageGrayscaleFilter() {
		super(NO_FILTER_VERTEX_SHADER, SHADER);
	}
}
