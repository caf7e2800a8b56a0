/*
 * Stand-in for the ad service's AdListener, not the real library: only the callback the app
 * overrides.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}
}
