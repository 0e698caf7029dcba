/*
 * Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads). No ad service here: a
 * request carries nothing.
 */
package com.google.android.gms.ads;

public final class AdRequest {
	private AdRequest() {
	}

	public static final class Builder {
		public Builder() {
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
