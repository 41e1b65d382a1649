package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads request, which Maven Central does not serve; it carries
 * nothing, since the stand-in AdView loads no ads.
 */
public class AdRequest {

	/**
	 * Only build() here; the real Builder also takes keywords and extras.
	 */
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
