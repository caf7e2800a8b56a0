/*
 * Stand-in for the ad service's interstitial, not the real library: no network and no ad screen.
 * A request loads at once; a loaded ad shows once, which is written to the log under the tag
 * "Ads", and its listener then hears it close.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

	private String adUnitId;
	private AdListener adListener;
	private boolean loaded;

	/**
	 * The context is ignored here, unlike the real ad, which needs it to show its screen.
	 */
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		Log.i("Ads", "interstitial shown: " + adUnitId);
		if (adListener != null) {
			adListener.onAdClosed();
		}
	}
}
