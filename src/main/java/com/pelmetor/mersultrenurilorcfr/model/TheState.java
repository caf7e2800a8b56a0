/*
 * Keeps app-wide state in one lazily created instance, so screens can pass data to each other.
 * That state is the parsed routes and stations and references to the two detail screens. It also
 * gathers helpers for checking the network, loading banner and interstitial ads, opening the store
 * listing and sharing the app. An interstitial must be set up with initializeInterstitialAd before
 * showInterstitialAd has any effect. After each close, the listener requests a fresh ad so a later
 * call can find one loaded.
 */
package com.pelmetor.mersultrenurilorcfr.model;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pelmetor.mersultrenurilorcfr.R;
import com.pelmetor.mersultrenurilorcfr.utils.IHtml;

public class TheState {
	
	public final static int INTERS_DELAY = 1000*6;
	public final static int INTERS_ID = R.string.inters_real;
	public final static boolean SHOW_ADS = true;
	
	public static int AD_COUNTER = 2; 
	
	private static TheState singletonObject;

	/**
	 * Synchronized so two threads calling at once cannot each create an instance; every call after
	 * the first returns the same object.
	 */
	public static synchronized TheState get(){
		if(singletonObject == null) 
			singletonObject = new TheState();
		
	    return singletonObject;
	}
	/**
	 * Screen registered for route details; null until setRouteDetailsActivity is called.
	 */
	private IHtml routeDetailsActivity;
	
	public void setRouteDetailsActivity(IHtml routeDetailsActivity) {
		this.routeDetailsActivity = routeDetailsActivity;
	}
	public IHtml getRouteDetailsActivity() {
		return this.routeDetailsActivity;
	}
	
	private IHtml trainDetailsActivity;
	
	public void setTrainDetailsActivity(IHtml trainDetailsActivity) {
		this.trainDetailsActivity = trainDetailsActivity;
	}
	public IHtml getTrainDetailsActivity() {
		return this.trainDetailsActivity;
	}
	
	/**
	 * The array reference is stored as given, so later changes by the caller to its elements are
	 * seen here too.
	 */
	private Route[] routes;
	
	public void setRoutes(Route[] routes) {
		this.routes = routes;
	}
	public Route[] getRoutes() {
		return routes;
	}
	
	private Station[] stations;

	public void setStations(Station[] stations) {
		this.stations = stations;
	}
	public Station[] getStations() {
		return stations;
	}

	/**
	 * True only when an active network exists and reports itself connected; with no active network
	 * the result is false rather than an exception.
	 */
	public static boolean isNetworkAvailable(Context context) {
	    ConnectivityManager connectivityManager = 
	          (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	/**
	 * Expects the activity's current layout to contain a view with id adView; the request marks
	 * the emulator as a test device.
	 */
	public void initializeBannerAd(Activity activity) {
		AdView mAdView = (AdView) activity.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		mAdView.loadAd(adRequest);
	}
	
	public void initializeInterstitialAd(Activity activity) {
		// Replaces any interstitial created for an earlier activity and starts loading it at once,
		// at the end of this method.
		interstitialAd = new InterstitialAd(activity);
		interstitialAd.setAdUnitId( activity.getResources().getString( INTERS_ID ) );
		// Asking for a new ad whenever one closes lets the next showInterstitialAd call find a
		// loaded ad.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial(INTERS_ID);
			}
		});

		requestNewInterstitial(INTERS_ID);
	}
	
	private InterstitialAd interstitialAd;
	
	public void showInterstitialAd() {
		// Shows only an ad that has finished loading. Otherwise it asks for a new one, where one was
		// initialized, and shows nothing this time.
		if (interstitialAd!=null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		} else if (interstitialAd!=null) {
			requestNewInterstitial(INTERS_ID);
		}
	}
	
	/**
	 * Reached only once interstitialAd is assigned: from initializeInterstitialAd, its close
	 * listener, or the non-null branch of showInterstitialAd.
	 */
	private void requestNewInterstitial(int adId) {
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();

		interstitialAd.loadAd(adRequest);
	}	
	
	private static final String GOOGLE_STORE_ID = "com.pelmetor.mersultrenurilorcfr";


	/**
	 * RATEAPP
	 */
	public void rateApp(Context toContext) {
		// One intent is reused for both attempts; only its data address changes between the store
		// app and the web page.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		
		// Try Google play
		intent.setData(Uri.parse("market://details?id=" + GOOGLE_STORE_ID));
		if (startGooglePlay(toContext,intent)==false) {
			// Market (Google play) app seems not installed
			// Try open from browser
			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + GOOGLE_STORE_ID));
			if (startGooglePlay(toContext,intent)==false) {
				// Well if this also fails, we have run out of options
				Toast.makeText(toContext, "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
			}
		}
				
	}
	
	/**
	 * The new-task flag lets the intent start from a context that is not an activity; false comes
	 * back only when no app can handle the intent.
	 */
	private boolean startGooglePlay(Context toContext, Intent intent) {
		try {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			toContext.startActivity(intent);
			return true;
		}
		catch (ActivityNotFoundException e) { // if Market is not installed
			return false;
		}
	}
	
	
	/**
	 * SHAREAPP
	 */
	public void shareApp(Context toContext) {
		// Share intent
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Mersul trenurilor CFR pe mobil");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Incearca noua aplicatie pe telefonul tau: https://play.google.com/store/apps/details?id=com.pelmetor.mersultrenurilorcfr");
        // Wrapping the intent in a chooser makes the user pick the target app, under the title
        // Share via.
        toContext.startActivity(Intent.createChooser(shareIntent,"Share via"));
	}	
}
