package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Google Mobile Ads banner, which Maven Central does not serve: a plain view
 * that layouts inflate. It shows no ads; the layout gives it its size and colour.
 */
public class AdView extends View {

	/**
	 * Only the inflation constructor exists here; the real banner also has a Context-only
	 * constructor.
	 */
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest adRequest) {
		// Nothing to fetch: the stand-in has no ad server behind it.
	}
}
