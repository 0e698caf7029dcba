/*
 * Stand-in for GPUImage's GPUImageTwoInputFilter (jp.co.cyberagent.android.gpuimage, 1.x layout):
 * a filter with a second input image. It keeps the image and its shader text; nothing renders.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageTwoInputFilter extends GPUImageFilter {
	private static final String VERTEX_SHADER = "attribute vec4 position;\n"
			+ "attribute vec4 inputTextureCoordinate;\n"
			+ "attribute vec4 inputTextureCoordinate2;\n"
			+ "varying vec2 textureCoordinate;\n"
			+ "varying vec2 textureCoordinate2;\n"
			+ "void main() {\n"
			+ "    gl_Position = position;\n"
			+ "    textureCoordinate = inputTextureCoordinate.xy;\n"
			+ "    textureCoordinate2 = inputTextureCoordinate2.xy;\n"
			+ "}";

	private Bitmap mBitmap;

	public GPUImageTwoInputFilter(String fragmentShader) {
		super(VERTEX_SHADER, fragmentShader);
	}

	public void setBitmap(Bitmap bitmap) {
		// Only stores the bitmap, unlike GPUImage, which also uploads it as the second texture on
		// a later draw.
		mBitmap = bitmap;
	}
}
