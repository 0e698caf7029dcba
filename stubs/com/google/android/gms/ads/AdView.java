/*
 * Stand-in for Google Mobile Ads' AdView (com.google.android.gms.ads): a banner view that never loads
 * or shows an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** No ad service here: nothing is loaded. */
	public void loadAd(AdRequest request) {
	}
}
