/*
 * Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads). Its callbacks do nothing
 * unless overridden; the stand-in ads never call onAdLoaded().
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
