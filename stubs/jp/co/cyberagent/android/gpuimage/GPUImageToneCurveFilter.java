/*
 * Stand-in for GPUImage's GPUImageToneCurveFilter (jp.co.cyberagent.android.gpuimage, 1.x layout):
 * reads the curves' points from a Photoshop .acv stream and keeps them; nothing renders.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GPUImageToneCurveFilter extends GPUImageFilter {
	private static final String SHADER = "varying highp vec2 textureCoordinate;\n"
			+ "uniform sampler2D inputImageTexture;\n"
			+ "uniform sampler2D toneCurveTexture;\n"
			+ "void main() {\n"
			+ "    lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
			+ "    lowp float r = texture2D(toneCurveTexture, vec2(c.r, 0.0)).r;\n"
			+ "    lowp float g = texture2D(toneCurveTexture, vec2(c.g, 0.0)).g;\n"
			+ "    lowp float b = texture2D(toneCurveTexture, vec2(c.b, 0.0)).b;\n"
			+ "    gl_FragColor = vec4(r, g, b, c.a);\n"
			+ "}";

	// Composite, red, green and blue curves' points; x is the input, y the output, both 0..1.
	private final PointF[][] mCurves = { identity(), identity(), identity(), identity() };

	public GPUImageToneCurveFilter() {
		super(NO_FILTER_VERTEX_SHADER, SHADER);
	}

	/**
	 * .acv: big-endian 16-bit version, curve count, then per curve a point count and that many
	 * (output, input) pairs in 0..255. Curves in order: composite, red, green, blue.
	 */
	public void setFromCurveFileInputStream(InputStream input) {
		DataInputStream in = new DataInputStream(input);
		try {
			in.readUnsignedShort(); // version
			int count = in.readUnsignedShort();
			PointF[][] curves = new PointF[count][];
			for (int i = 0; i < count; i++) {
				int points = in.readUnsignedShort();
				curves[i] = new PointF[points];
				for (int j = 0; j < points; j++) {
					float y = in.readUnsignedShort() / 255.0f;
					float x = in.readUnsignedShort() / 255.0f;
					curves[i][j] = new PointF(x, y);
				}
			}
			System.arraycopy(curves, 0, mCurves, 0, Math.min(count, mCurves.length));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static PointF[] identity() {
		return new PointF[] { new PointF(0.0f, 0.0f), new PointF(0.5f, 0.5f), new PointF(1.0f, 1.0f) };
	}
}
