/*
 * Stand-in for GPUImage's GPUImageLookupFilter (jp.co.cyberagent.android.gpuimage, 1.x layout): the
 * lookup table is the second input (setBitmap). Keeps its shader text; nothing renders.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageLookupFilter extends GPUImageTwoInputFilter {
	// 512x512 table of 8x8 tiles, one tile per blue level.
	private static final String SHADER = "varying highp vec2 textureCoordinate;\n"
			+ "uniform sampler2D inputImageTexture;\n"
			+ "uniform sampler2D inputImageTexture2;\n"
			+ "void main() {\n"
			+ "    highp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
			+ "    highp float b = floor(c.b * 63.0 + 0.5);\n"
			+ "    highp vec2 tile = vec2(mod(b, 8.0), floor(b / 8.0));\n"
			+ "    highp vec2 p = (tile * 64.0 + c.rg * 63.0 + 0.5) / 512.0;\n"
			+ "    gl_FragColor = vec4(texture2D(inputImageTexture2, p).rgb, c.a);\n"
			+ "}";

	public GPUImageLookupFilter() {
		super(SHADER);
	}
}
