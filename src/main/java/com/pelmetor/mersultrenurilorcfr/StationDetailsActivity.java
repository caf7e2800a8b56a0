/*
 * Station details screen that reuses MainActivity's WebView, network button, drawer and banner,
 * loading the URL passed in the intent or a default station page when none was given. Its showHTML
 * and redirect do nothing, so the page is only displayed and no details screen opens.
 */
package com.pelmetor.mersultrenurilorcfr;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.pelmetor.mersultrenurilorcfr.parsing.RoutesHtmlParser;
import com.pelmetor.mersultrenurilorcfr.utils.URLManager;

public class StationDetailsActivity extends MainActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parser = new RoutesHtmlParser();
		
		// Load URL from intent.
		final String url = getIntent().getStringExtra(URLManager.KEY_URL);
		if (url != null) {
			myWebView.loadUrl(url);
		} else {
			// URL missing, backup to default.
			myWebView.loadUrl(URLManager.STATION_DETAILS);
			
		}
		
	}
	
	@Override
	@JavascriptInterface
	 public void showHTML(String html) {
	}
	
	@Override
	protected void redirect() {
	}
	
	@Override
	protected int getWebViewHeight() {
		return 255;
	}
	
}
