/*
 * Stand-in for GPUImage's GPUImageSaturationFilter (jp.co.cyberagent.android.gpuimage, 1.x layout):
 * keeps its parameter and shader text; nothing renders.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSaturationFilter extends GPUImageFilter {
	private static final String SHADER = "varying highp vec2 textureCoordinate;\n"
			+ "uniform sampler2D inputImageTexture;\n"
			+ "uniform lowp float saturation;\n"
			+ "const mediump vec3 W = vec3(0.2125, 0.7154, 0.0721);\n"
			+ "void main() {\n"
			+ "    lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
			+ "    gl_FragColor = vec4(mix(vec3(dot(c.rgb, W)), c.rgb, saturation), c.a);\n"
			+ "}";

	private final float mSaturation;

	public GPUImageSaturationFilter(float saturation) {
		super(NO_FILTER_VERTEX_SHADER, SHADER);
		mSaturation = saturation;
	}
}
