/*
 * Stand-in for the ad service's AdRequest, not the real library: the ad service is not rebuilt
 * here, and this holds only what the app calls. A request carries nothing and fetches nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static final String DEVICE_ID_EMULATOR = "emulator";

	private AdRequest() {
	}

	public static class Builder {

		/**
		 * The device id is ignored here, unlike the real builder.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
