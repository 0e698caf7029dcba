/*
 * Stand-in for GPUImage's GPUImageSobelEdgeDetection (jp.co.cyberagent.android.gpuimage, 1.x layout):
 * keeps its shader text; nothing renders.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSobelEdgeDetection extends GPUImageFilter {
	private static final String SHADER = "varying highp vec2 textureCoordinate;\n"
			+ "uniform sampler2D inputImageTexture;\n"
			+ "uniform highp vec2 texel;\n"
			+ "float lum(vec2 p) {\n"
			+ "    return dot(texture2D(inputImageTexture, p).rgb, vec3(0.2125, 0.7154, 0.0721));\n"
			+ "}\n"
			+ "void main() {\n"
			+ "    vec2 t = textureCoordinate;\n"
			+ "    float tl = lum(t - texel), br = lum(t + texel);\n"
			+ "    float tr = lum(t + vec2(texel.x, -texel.y)), bl = lum(t + vec2(-texel.x, texel.y));\n"
			+ "    float l = lum(t - vec2(texel.x, 0.0)), r = lum(t + vec2(texel.x, 0.0));\n"
			+ "    float u = lum(t - vec2(0.0, texel.y)), d = lum(t + vec2(0.0, texel.y));\n"
			+ "    float h = -tl - 2.0 * u - tr + bl + 2.0 * d + br;\n"
			+ "    float v = -bl - 2.0 * l - tl + br + 2.0 * r + tr;\n"
			+ "    gl_FragColor = vec4(vec3(length(vec2(h, v))), 1.0);\n"
			+ "}";

	public GPUImageSobelEdgeDetection() {
		super(NO_FILTER_VERTEX_SHADER, SHADER);
	}
}
