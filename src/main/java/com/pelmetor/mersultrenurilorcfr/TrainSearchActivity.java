package com.pelmetor.mersultrenurilorcfr;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.pelmetor.mersultrenurilorcfr.model.TheState;
import com.pelmetor.mersultrenurilorcfr.parsing.TrainInfoHtmlParser;
import com.pelmetor.mersultrenurilorcfr.tasks.RetrieveTrainInfoTask;
import com.pelmetor.mersultrenurilorcfr.utils.URLManager;

public class TrainSearchActivity extends MainActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parser = new TrainInfoHtmlParser();
		
		// Load URL from intent.
		final String url = getIntent().getStringExtra(URLManager.KEY_URL);
		// A URL passed in the intent takes precedence over the default train page.
		if (url != null) {
			myWebView.loadUrl(url);
		} else {
			// Backup case, url wasn't provided, assume train category.
			myWebView.loadUrl(URLManager.TRAIN_INFO);
		}
	}
	
	@Override
	@JavascriptInterface
	public void showHTML(final String html) {
		 // Parse HTML for ids, retrieve data in AsyncTask and show the results.
		final String ids = parser.searchHtml(html);
		// A task starts only while a details screen is registered. Otherwise the parsed ids are
		// dropped.
		if (TheState.get().getTrainDetailsActivity() != null) {
			// Details Activity exists.
			task = new RetrieveTrainInfoTask(TheState.get().getTrainDetailsActivity());
			task.execute(ids);
		}
		
		// Cancel the task after RETRY_DELAY milliseconds.
		handler.postDelayed(new Runnable(){
		   @Override
		   public void run(){
			   if (TrainSearchActivity.this.task != null) {
				   TrainSearchActivity.this.task.cancel(true);
			   }
	       }
	   }, RETRY_DELAY);
	}
	
	@Override
	protected void redirect() {
		// Redirect to show user ListView of stations.
		final Intent detailsIntent = new Intent(this, TrainDetailsActivity.class);
		startActivityForResult(detailsIntent, MainActivity.REQ_DETAIL);
	}
	
	@Override
	protected int getWebViewHeight() {
		return 300;
	}
}
