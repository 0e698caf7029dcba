/*
 * Stand-in for GPUImage's GPUImageFilter (jp.co.cyberagent.android.gpuimage, 1.x layout). GPUImage
 * renders with OpenGL ES, which can't run under Robolectric: a filter here only keeps its shader
 * text and parameters, and nothing renders.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
	public static final String NO_FILTER_VERTEX_SHADER = "attribute vec4 position;\n"
			+ "attribute vec4 inputTextureCoordinate;\n"
			+ "varying vec2 textureCoordinate;\n"
			+ "void main() {\n"
			+ "    gl_Position = position;\n"
			+ "    textureCoordinate = inputTextureCoordinate.xy;\n"
			+ "}";
	public static final String NO_FILTER_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
			+ "uniform sampler2D inputImageTexture;\n"
			+ "void main() {\n"
			+ "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
			+ "}";

	private final String mVertexShader;
	private final String mFragmentShader;

	public GPUImageFilter() {
		this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
	}

	public GPUImageFilter(String vertexShader, String fragmentShader) {
		mVertexShader = vertexShader;
		mFragmentShader = fragmentShader;
	}
}
