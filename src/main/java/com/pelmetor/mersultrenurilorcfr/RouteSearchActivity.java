/*
 * Route search screen on MainActivity's WebView flow: it loads the routes page when online, and on
 * the second page load the base client calls redirect, which opens RouteDetailsActivity for a
 * result. Each page's HTML reaches showHTML, where parsed ids start a RetrieveRoutesTask for the
 * details screen registered in TheState.
 */
package com.pelmetor.mersultrenurilorcfr;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.pelmetor.mersultrenurilorcfr.model.TheState;
import com.pelmetor.mersultrenurilorcfr.parsing.RoutesHtmlParser;
import com.pelmetor.mersultrenurilorcfr.tasks.RetrieveRoutesTask;
import com.pelmetor.mersultrenurilorcfr.utils.URLManager;

public class RouteSearchActivity extends MainActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parser = new RoutesHtmlParser();
		if (TheState.isNetworkAvailable(this) == true) {
			// Connected.
			myWebView.loadUrl(URLManager.ROUTES);
			// Initialize interstitial ad.
			TheState.get().initializeInterstitialAd(this);
		}
	}
	
	@Override
	@JavascriptInterface
	public void showHTML(String html) {		 
		 // Parse HTML for ids, retrieve data in AsyncTask and show the results.
		final String ids = parser.searchHtml(html);
		// Null once the details screen has taken its first result or closed, so later ids are
		// dropped.
		if (TheState.get().getRouteDetailsActivity() != null) {
			// Details Activity exists.
			task = new RetrieveRoutesTask(TheState.get().getRouteDetailsActivity());
			task.execute(ids);
		}
		
		// Delayed callback after RETRY_DELAY milliseconds; does nothing.
		handler.postDelayed(new Runnable(){
		   @Override
		   public void run(){
			   
	       }
	   }, RETRY_DELAY);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Show interstitial ad.
		if (TheState.AD_COUNTER == 1) {
			TheState.get().showInterstitialAd();
		} else if (TheState.AD_COUNTER <= 0) {
			TheState.AD_COUNTER = 3;
		}
		TheState.AD_COUNTER--;
	}
	
	@Override
	protected void redirect() {
		// Redirect to show user ListView of routes.
		final Intent detailsIntent = new Intent(this, RouteDetailsActivity.class);
		startActivityForResult(detailsIntent, MainActivity.REQ_DETAIL);
	}
	
	@Override
	protected int getWebViewHeight() {
		return 370;
	}
}
