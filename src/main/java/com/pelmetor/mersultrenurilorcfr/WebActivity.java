/*
 * Displays a URL from the intent in an in-app WebView with JavaScript enabled, titled by an
 * optional title extra. Without a URL the activity finishes at once; returning false from
 * shouldOverrideUrlLoading keeps followed links inside this WebView instead of handing them to
 * another app.
 */
package com.pelmetor.mersultrenurilorcfr;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pelmetor.mersultrenurilorcfr.utils.URLManager;

/** Opens correct URL inside in-app WebView. */
public class WebActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		
		final WebView myWebView = (WebView) findViewById(R.id.webView);
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.setWebViewClient(new MyWebViewClient());
		
		final String url = getIntent().getStringExtra(URLManager.KEY_URL);
		final String title = getIntent().getStringExtra(URLManager.KEY_TITLE);
		if (url != null) {
			myWebView.loadUrl(url);
		} else {
			// finish only schedules closing, so the title and drawer lines below still run.
			finish();
		}
		
		if (title != null) {
			final TextView tTitle = (TextView) findViewById(R.id.tTitle);
			tTitle.setText(title);
		}
		// Hide redundant drawer button.
		findViewById(R.id.iDrawer).setVisibility(View.INVISIBLE);
	}
	
	public void clicked(View v) {
	}
	
	private class MyWebViewClient extends WebViewClient {
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return false;
		}
	}
}
