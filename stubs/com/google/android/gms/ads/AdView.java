/*
 * Stand-in for the ad service's banner view, not the real library: a plain view that can stand in
 * a layout. Loading a request fetches nothing; it is written to the log under the tag "Ads".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

	/**
	 * Only the layout constructor; the real view can also be built from a Context alone.
	 */
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		Log.i("Ads", "banner loaded");
	}
}
