/*
 * Maps an overlay type number to a new view, and every type other than 0 yields null.
 */
package com.brasaza.mirrorgridart.touch;

import android.content.Context;
import android.view.View;

public class ComponentFactory {
	/**
	 * The overlay view of that type: 0 is a PhotoView.
	 */
	public static View create(int type, Context context) {
		if (type == 0)
			return new PhotoView(context);
		return null;
	}
}
