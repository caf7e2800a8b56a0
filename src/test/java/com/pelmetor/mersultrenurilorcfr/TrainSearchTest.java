/*
 * Robolectric tests of the train search flow. They cover the stop list that TrainDetailsActivity
 * builds from the handed-back page, station images and the station board they open, the addresses
 * the search screens load without an extra, and error pages. page() and stop() rebuild the error
 * span, the result span and the station links in the shape the screen reads. RouteSearchTest
 * reuses NO_ERROR and STOPS. One test swaps the AsyncTask executor for a plain list so it can run
 * two image downloads in a chosen order.
 */
package com.pelmetor.mersultrenurilorcfr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetor.mersultrenurilorcfr.model.Station;
import com.pelmetor.mersultrenurilorcfr.ui.StationAdapter;
import com.pelmetor.mersultrenurilorcfr.utils.URLManager;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class TrainSearchTest {

	/**
	 * An empty error span means success; ERROR fills it with text, which makes the results screen
	 * close as cancelled.
	 */
	static final String NO_ERROR = "<span id=\"ctl00_ContentPlaceHolder1_lblerr\"></span>\n";
	private static final String ERROR = "<span id=\"ctl00_ContentPlaceHolder1_lblerr\" style=\"color:red;text-align:left\">"
			+ "Trenul cautat nu circula in data aleasa. Alegeti alta data.</span>\n";

	private final WebPart web = new WebPart();

	static String stop(String station, String times) {
		// &amp; is HTML for &, so the parsed link reads mStaDet.aspx?s=N&r=1, as
		// stationImageOpensTheStationBoard checks.
		return "<a href=\"mStaDet.aspx?s=" + station + "&amp;r=1\"><img src=\"mImg.aspx?s=" + station
				+ "&amp;w=200\"></a>" + times;
	}

	static String page(String error, String result) {
		return "<html><body>\n" + error + "<span id=\"ctl00_ContentPlaceHolder1_lblret\">" + result
				+ "</span>\n</body></html>";
	}

	/** The first stop has no arrival, the last no departure. */
	static final String STOPS = "<div><strong>IR 1581</strong><br>"
			+ stop("1", "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;-&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; 08:00") + "<br>"
			+ stop("2", " 09:10 - 09:12") + "<br>" + stop("3", " 10:30&nbsp;</div>");

	/**
	 * A null intent gives a screen with no KEY_URL extra, which loads URLManager.TRAIN_INFO.
	 */
	private TrainSearchActivity search(Intent intent) {
		return Robolectric.buildActivity(TrainSearchActivity.class, intent).setup().get();
	}

	private TrainDetailsActivity results(String page) {
		TrainSearchActivity search = search(null);
		TrainDetailsActivity details = web.submit(search, TrainDetailsActivity.class).get();
		web.handBack(search, page);
		return details;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void trainPageListsTheStopsAndTheTaskEndsAfterTheDelay() {
		// With KEY_URL set, the screen loads that address instead of its own form.
		TrainSearchActivity search = search(new Intent().putExtra(URLManager.KEY_URL, URLManager.ROOT + "mTrDet.aspx?t=1581"));
		assertEquals(URLManager.ROOT + "mTrDet.aspx?t=1581", shadowOf(WebPart.webView(search)).getLastLoadedUrl());
		TrainDetailsActivity details = web.submit(search, TrainDetailsActivity.class).get();
		web.handBack(search, page(NO_ERROR, STOPS));

		ListView stations = (ListView) details.findViewById(R.id.listStations);
		assertEquals(3, stations.getAdapter().getCount());
		assertEquals(View.GONE, details.findViewById(R.id.bCancel).getVisibility());
		// A missing time shows as "-". Row backgrounds alternate white, beige, white, starting
		// from the first row.
		String[][] times = { { "-", "08:00" }, { "09:10", "09:12" }, { "10:30", "-" } };
		int[] backgrounds = { R.color.bg_white, R.color.bg_beige, R.color.bg_white };
		for (int i = 0; i < 3; i++) {
			View row = stations.getChildAt(i);
			assertEquals(times[i][0], text(row, R.id.tArrival));
			assertEquals(times[i][1], text(row, R.id.tDeparture));
			assertEquals(details.getResources().getColor(backgrounds[i]), ((ColorDrawable) row.getBackground()).getColor());
		}
		// The railway's host can't be reached here: the fetched image is none.
		ImageView image = (ImageView) stations.getChildAt(0).findViewById(R.id.iStation);
		// The drawable is still set, but its bitmap is null when nothing could be fetched.
		assertNull(((BitmapDrawable) image.getDrawable()).getBitmap());

		// Idling the main looper for RETRY_DELAY lets the delayed step run, which cancels the
		// search task.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MainActivity.RETRY_DELAY));
		assertTrue(search.task.isCancelled());
	}

	@Test
	public void reusedRowKeepsTheImageOfItsNewStation() {
		List<Runnable> downloads = new ArrayList<>();
		// Collecting the download runnables instead of running them lets the test choose the order
		// they finish.
		ShadowPausedAsyncTask.overrideExecutor(downloads::add);
		// The first station points at an image file in the project; the second at a file that does
		// not exist.
		Station[] stations = { new Station(new File("src/main/res/drawable/clasa1.png").toURI().toString(), null, "-", "08:00"),
				new Station(new File("missing.png").toURI().toString(), null, "09:10", "-") };
		ListView list = new ListView(search(null));
		StationAdapter adapter = new StationAdapter(list.getContext(), R.layout.station_item, stations);
		// The row made for station 0 is passed back as convertView for station 1, as a ListView
		// recycles rows; each getView queues one download.
		View row = adapter.getView(1, adapter.getView(0, null, list), list);

		// The first station's download ends last.
		downloads.get(1).run();
		downloads.get(0).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(((BitmapDrawable) ((ImageView) row.findViewById(R.id.iStation)).getDrawable()).getBitmap());
	}

	@Test
	public void stationImageOpensTheStationBoard() {
		TrainDetailsActivity details = results(page(NO_ERROR, STOPS));

		((ListView) details.findViewById(R.id.listStations)).getChildAt(1).findViewById(R.id.iStation).performClick();

		Intent next = shadowOf(details).getNextStartedActivity();
		assertEquals(StationDetailsActivity.class.getName(), next.getComponent().getClassName());
		// The page's &amp; arrives decoded as &, and the relative link is appended to ROOT.
		String station = URLManager.ROOT + "mStaDet.aspx?s=2&r=1";
		assertEquals(station, next.getStringExtra(URLManager.KEY_URL));
		StationDetailsActivity board = Robolectric.buildActivity(StationDetailsActivity.class, next).setup().get();
		assertEquals(station, shadowOf(WebPart.webView(board)).getLastLoadedUrl());
	}

	@Test
	public void searchScreensFallBackToTheirOwnPages() {
		assertEquals(URLManager.TRAIN_INFO, shadowOf(WebPart.webView(search(null))).getLastLoadedUrl());
		StationDetailsActivity board = Robolectric.setupActivity(StationDetailsActivity.class);
		assertEquals(URLManager.STATION_DETAILS, shadowOf(WebPart.webView(board)).getLastLoadedUrl());
	}

	@Test
	public void errorPageOrShortResultClosesTheResultsAsCancelled() {
		// The first page fills the error span; the second has no error but its result holds only
		// "<div>-</div>". Both must close the results as cancelled.
		String[] pages = { page(ERROR, STOPS), page(NO_ERROR, "<div>-</div>") };
		for (String page : pages) {
			TrainDetailsActivity details = results(page);
			assertTrue(details.isFinishing());
			assertEquals(Activity.RESULT_CANCELED, shadowOf(details).getResultCode());
		}
	}
}
