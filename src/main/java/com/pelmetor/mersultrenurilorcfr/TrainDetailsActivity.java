package com.pelmetor.mersultrenurilorcfr;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.pelmetor.mersultrenurilorcfr.model.TheState;
import com.pelmetor.mersultrenurilorcfr.ui.StationAdapter;
import com.pelmetor.mersultrenurilorcfr.utils.IHtml;

public class TrainDetailsActivity extends Activity implements IHtml {

	private ProgressBar progressBar;
	private Button bCancel;
	private boolean loaded = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_detail);
		
		bCancel = (Button) findViewById(R.id.bCancel);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setIndeterminate(true);
		progressBar.setProgress(1);
		
		// Registers itself so the search screen can pass it to the retrieval task. It is
		// unregistered after the first result or on destroy.
		TheState.get().setTrainDetailsActivity(this);
	}
	
	public void clicked(View v) {
		switch (v.getId()) {
		case R.id.bCancel:
			// A canceled result makes the search screen cancel its retrieval task.
			setResult(RESULT_CANCELED);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * A null html on the first call means retrieval failed. The screen closes as canceled. Later
	 * calls do nothing because loaded is already true. Stations are read from TheState, and html
	 * is otherwise unused.
	 */
	@Override
	public void showHTML(final String html) {
		/* If data is not retrieved properly
		 * (this method was not launched before), close with canceled result. */
		if (html == null && loaded == false) {
			setResult(RESULT_CANCELED);
			finish();
		} else { // Data is okay.
			if (loaded == false) { // Prevent multiple loadings.
				
				final ListView listStations = (ListView) findViewById(R.id.listStations);
				final StationAdapter adapter = new StationAdapter(this, 
						R.layout.station_item, TheState.get().getStations());
				listStations.setAdapter(adapter);
				
				// Show ListView.
				progressBar.setProgress(100);
				bCancel.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
			}
		}
		// Set even on failure so any later call is ignored. Unregistering keeps the search screen
		// from starting another task for this screen.
		loaded = true;
		TheState.get().setTrainDetailsActivity(null);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A closed screen takes no more results; a newer one may have taken its place already.
		if (TheState.get().getTrainDetailsActivity() == this) {
			TheState.get().setTrainDetailsActivity(null);
		}
	}
	
}
