package com.pelmetor.mersultrenurilorcfr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.pelmetor.mersultrenurilorcfr.model.TheState;
import com.pelmetor.mersultrenurilorcfr.parsing.AbstractHtmlParser;
import com.pelmetor.mersultrenurilorcfr.tasks.AbstractTask;
import com.pelmetor.mersultrenurilorcfr.utils.DrawerManager;
import com.pelmetor.mersultrenurilorcfr.utils.IHtml;
import com.pelmetor.mersultrenurilorcfr.utils.LocaleManager;

/**
 * Base screen that loads a site page in a WebView and hands its HTML to showHTML. Subclasses set
 * the parser, the URL and what redirect does.
 */
public class MainActivity extends Activity implements IHtml {

	/**
	 * Milliseconds, so 7000 is 7 seconds.
	 */
	protected static final int	RETRY_DELAY = 7000;
	public static final int	REQ_DETAIL = 2;
	protected WebView myWebView;
	protected AbstractHtmlParser parser;
	
	/** Is second callback after page load or first 
	 * (overview)?
	 */
	protected boolean redirect = false;
	protected AbstractTask task;
	/** Used to schedule delayed actions. */
	protected Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// Initialization.
		LocaleManager.initializeLocale(this);
		handler = new Handler();
		redirect = false;
		
		myWebView = (WebView) findViewById(R.id.webView);
		myWebView.getSettings().setJavaScriptEnabled(true);
		// The script injected in onPageFinished calls showHTML through the name "HtmlViewer".
		// Renaming either side breaks the link.
		myWebView.addJavascriptInterface(this, "HtmlViewer");
		
		// If no network, notify user by displaying button.
		Button bConnect = (Button) findViewById(R.id.bConnect);
		if (!TheState.isNetworkAvailable(this)) {
			bConnect.setVisibility(View.VISIBLE);
		} else {
			bConnect.setVisibility(View.GONE);
		}
		
		myWebView.setWebViewClient(new MyWebViewClient());
		DrawerManager.get().addMainDrawerItems(this);
		
		// Show top AdMob banner.
		TheState.get().initializeBannerAd(this);
	}
	
	/**
	 * Implemented by child classes. 
	 * Does nothing in MainActivity.
	 */
	@Override
	@JavascriptInterface
	public void showHTML(String html) {}
	
	/**
	 * Implements all listeners.
	 * @param v Triggering View.
	 */
	public void clicked(View v) {
		switch (v.getId()) {
		case R.id.iDrawer:
			DrawerManager.get().openDrawer(this);
			break;
		// Request code 88 must match the check in onActivityResult, which restarts this screen.
		case R.id.bConnect:
			/* onActivityResult() restarts the Activity
			 * when returning from WiFi settings. */
			startActivityForResult(new Intent(
					Settings.ACTION_WIFI_SETTINGS), 88);
			// Refresh drawer.
			DrawerManager.get().addMainDrawerItems(this);
			break;
		// ---------------------- Drawer items -------------------------
		case R.id.iRomanian:
			LocaleManager.changeLocale(this, 
					LocaleManager.Language.RO);
			DrawerManager.get().addMainDrawerItems(this);
			break;
		case R.id.tRomanian:
			LocaleManager.changeLocale(this, 
					LocaleManager.Language.RO);
			DrawerManager.get().addMainDrawerItems(this);
			break;
		case R.id.iEnglish:
			LocaleManager.changeLocale(this, 
					LocaleManager.Language.EN);
			DrawerManager.get().addMainDrawerItems(this);
			break;
		case R.id.tEnglish:
			LocaleManager.changeLocale(this, 
					LocaleManager.Language.EN);
			DrawerManager.get().addMainDrawerItems(this);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only a canceled details screen stops the running retrieval task. RESULT_OK needs nothing
		// more.
		if (requestCode == REQ_DETAIL) {
			if (resultCode == Activity.RESULT_OK) {
				// OK.
			} else if (resultCode == Activity.RESULT_CANCELED) {				
				if (task != null) {
					task.cancel(true);
				}
			}
		} else if (requestCode == 88) {
			// Restart activity.
			startActivity(getIntent());
			// Relaunching with the same intent and finishing gives a fresh onCreate, which checks
			// the network again and shows or hides the connect button.
			finish();
		}
	}
	
	/** Passes the loaded page HTML to the JavaScript interface. */
	private class MyWebViewClient extends WebViewClient {
		
		@Override
	    public void onPageFinished(WebView view, String url) {
	        super.onPageFinished(view, url);
	        
	        // The first finished load is the search page itself. Every later load opens the
	        // details screen. The flag is reset only in onCreate.
	        if (redirect) {
	        	// Redirect on later page loads.
	        	redirect();
	        } else {
	        	/* Next page load will be redirect. 
	        	 * (Activity is in overview.) */
	        	redirect = true;
	        }
	        
	        // Pass page HTML to the JavaScript interface.
			myWebView.loadUrl(
	            "javascript:window.HtmlViewer.showHTML(" +
	                    "'<html>'+" +
	                    "document.getElementsByTagName('html')[0].innerHTML+'</html>');");
	    }
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}
	}
	
	/** Opens the details screen; overridden by child classes. */
	protected void redirect() {
		
	}
	
	/**
	 * @return Height of webView.
	 */
	protected int getWebViewHeight() {
		return 350;
	}
}
