/*
 * Leaves each pixel as the texture gives it, so the photo shows unfiltered.
 */
package com.brasaza.mirrorgridart.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Pass-through filter with GPUImage's default shaders.
 */
public class NoneFilter extends GPUImageFilter {
	public NoneFilter() {
		super();
	}
}
