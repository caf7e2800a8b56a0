/*
 * Shows the about screen, makes the regional text's HTML links tappable, and passes the share and
 * rate buttons to the shared TheState singleton. An interstitial ad is set up on creation and
 * shown from onStop, so it appears each time this screen stops.
 */
package com.pelmetor.mersultrenurilorcfr;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.pelmetor.mersultrenurilorcfr.model.TheState;

public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		
		// Regio text contains HTML links.
		TextView tRegio = (TextView) findViewById(R.id.textView2bis);
		// Without this movement method the links from Html.fromHtml render but do nothing when
		// tapped.
		tRegio.setMovementMethod(LinkMovementMethod.getInstance());
		tRegio.setText(Html.fromHtml(getResources().getString(R.string.regio)));
		
		// Initialize interstitial ad.
		TheState.get().initializeInterstitialAd(this);
	}
	
	public void clicked(View v) {
		switch (v.getId()) {
		case R.id.bShare:
			TheState.get().shareApp(this);
			break;
		case R.id.bRate:
			TheState.get().rateApp(this);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onStop() {
	    super.onStop();
	    // Show interstitial after exiting activity.
	    TheState.get().showInterstitialAd();
	}
	
}
