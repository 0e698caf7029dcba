/*
 * Stand-in for GPUImage's GPUImageSepiaFilter (jp.co.cyberagent.android.gpuimage, 1.x layout): keeps
 * its shader text; nothing renders.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSepiaFilter extends GPUImageFilter {
	private static final String SHADER = "varying highp vec2 textureCoordinate;\n"
			+ "uniform sampler2D inputImageTexture;\n"
			+ "void main() {\n"
			+ "    lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
			+ "    lowp float r = dot(c.rgb, vec3(0.393, 0.769, 0.189));\n"
			+ "    lowp float g = dot(c.rgb, vec3(0.349, 0.686, 0.168));\n"
			+ "    lowp float b = dot(c.rgb, vec3(0.272, 0.534, 0.131));\n"
			+ "    gl_FragColor = vec4(min(vec3(r, g, b), 1.0), c.a);\n"
			+ "}";

	public GPUImageSepiaFilter() {
		super(NO_FILTER_VERTEX_SHADER, SHADER);
	}
}
