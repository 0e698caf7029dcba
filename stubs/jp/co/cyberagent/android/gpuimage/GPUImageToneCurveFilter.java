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

	private PointF[] mRgbCompositeControlPoints = identity();
	private PointF[] mRedControlPoints = identity();
	private PointF[] mGreenControlPoints = identity();
	private PointF[] mBlueControlPoints = identity();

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
			if (count > 0) {
				mRgbCompositeControlPoints = curves[0];
			}
			if (count > 1) {
				mRedControlPoints = curves[1];
			}
			if (count > 2) {
				mGreenControlPoints = curves[2];
			}
			if (count > 3) {
				mBlueControlPoints = curves[3];
			}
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
