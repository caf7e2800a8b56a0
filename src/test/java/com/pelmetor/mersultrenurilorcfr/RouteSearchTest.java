/*
 * Robolectric tests of the route search flow. Submitting the form opens RouteDetailsActivity;
 * WebPart then hands back the page's HTML and runs the task it starts. The results show one row
 * per route, each holding its own list of trains. The fixture strings rebuild the result span in
 * the same shape, and train() writes one line: date, linked id, stations and times, optional
 * images and distance. Other tests cover the links in a result, pages with no routes, cancelling
 * either results screen, and how often the interstitial shows on returns.
 */
package com.pelmetor.mersultrenurilorcfr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetor.mersultrenurilorcfr.model.TheState;
import com.pelmetor.mersultrenurilorcfr.tasks.AbstractTask;
import com.pelmetor.mersultrenurilorcfr.utils.URLManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RouteSearchTest {

	/**
	 * The image alt texts clasa1 and Biciclete turn on the matching icons in a train row; an empty
	 * string leaves both hidden.
	 */
	private static final String ATTRIBUTES = "&nbsp;<img alt=\"clasa1\" title=\"1\"><img alt=\"Biciclete\" title=\"b\">";

	/**
	 * Creating WebPart routes AsyncTask work to its paused executor, so background tasks run only
	 * when WebPart settles them.
	 */
	private final WebPart web = new WebPart();

	static String train(String id, String from, String to, String attributes, String distance) {
		// Spaces are removed from the id in the link only, so "R 3001" links to t=R3001 while the
		// shown text keeps the space.
		return "12.12.2026 <a href=\"mTrDet.aspx?t=" + id.replace(" ", "") + "\"><font color=\"blue\" f[1]=\"\">"
				+ id + "</font>&nbsp;" + from + "&nbsp;&nbsp;08:00&nbsp;-&nbsp;&nbsp;10:30&nbsp;&nbsp;" + to
				+ attributes + "&nbsp;&nbsp;" + distance + " &nbsp;";
	}

	static String page(String result) {
		// Every result is wrapped in the lblret span. A page without it is the second case in the
		// no-routes test.
		return "<html><body>\n<span id=\"ctl00_ContentPlaceHolder1_lblret\">" + result + "</span>\n</body></html>";
	}

	/** Two routes: the first of two trains, the second of one. */
	static final String TWO_ROUTES = page("Planificare Calatorie<br><i>Bucuresti Nord - Sibiu</i><br>"
			+ train("IR 1581", "Bucuresti Nord", "Brasov", ATTRIBUTES, "166 km") + "<br>"
			+ train("R 3001", "Brasov", "Sibiu", "", "150 km") + "<br><b>Pret</b><br><hr>"
			+ train("IR 1621", "Bucuresti Nord", "Sibiu", "", "316 km") + "<br><b>Pret</b><br></div>");

	/**
	 * Runs the whole search: setting up the form, the two page finishes that open the details
	 * screen, then the result page and the task it starts.
	 */
	private RouteDetailsActivity search(String page) {
		RouteSearchActivity search = Robolectric.setupActivity(RouteSearchActivity.class);
		RouteDetailsActivity details = web.submit(search, RouteDetailsActivity.class).get();
		web.handBack(search, page);
		return details;
	}

	private static View route(RouteDetailsActivity details, int position) {
		return ((ListView) details.findViewById(R.id.listRoutes)).getChildAt(position);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void routesPageListsRoutesAndTrains() {
		RouteDetailsActivity details = search(TWO_ROUTES);

		assertEquals(2, ((ListView) details.findViewById(R.id.listRoutes)).getAdapter().getCount());
		assertEquals(View.GONE, details.findViewById(R.id.progressBar).getVisibility());
		View first = route(details, 0);
		assertEquals("Ruta #1", text(first, R.id.tNumber));
		assertEquals("Pret", text(first, R.id.tPrice));
		LinearLayout trains = (LinearLayout) first.findViewById(R.id.listTrains);
		assertEquals(2, trains.getChildCount());

		View train = trains.getChildAt(0);
		Spanned id = (Spanned) ((TextView) train.findViewById(R.id.tTrainId)).getText();
		assertEquals("IR 1581", id.toString());
		// Exactly one underline span marks the train id as the tappable link.
		assertEquals(1, id.getSpans(0, id.length(), UnderlineSpan.class).length);
		assertEquals("Bucuresti Nord", text(train, R.id.tDeparture));
		assertEquals("Brasov", text(train, R.id.tDestination));
		assertEquals("08:00", text(train, R.id.tDepartureTime));
		assertEquals("10:30", text(train, R.id.tDestinationTime));
		assertEquals("166 km", text(train, R.id.tDistance));
		assertEquals(View.VISIBLE, train.findViewById(R.id.iClasa1).getVisibility());
		assertEquals(View.VISIBLE, train.findViewById(R.id.iBiciclete).getVisibility());
		// Absent icons are INVISIBLE, not GONE, so they keep their place in the row.
		assertEquals(View.INVISIBLE, train.findViewById(R.id.iClasa2).getVisibility());
		View second = trains.getChildAt(1);
		assertEquals("150 km", text(second, R.id.tDistance));
		assertEquals(View.INVISIBLE, second.findViewById(R.id.iClasa1).getVisibility());

		View last = route(details, 1);
		assertEquals("Ruta #2", text(last, R.id.tNumber));
		assertEquals(1, ((LinearLayout) last.findViewById(R.id.listTrains)).getChildCount());
	}

	@Test
	public void trainIdOpensTrainSearchOnItsAddress() {
		RouteDetailsActivity details = search(TWO_ROUTES);
		View train = ((LinearLayout) route(details, 0).findViewById(R.id.listTrains)).getChildAt(1);

		train.findViewById(R.id.tTrainId).performClick();

		Intent next = shadowOf(details).getNextStartedActivity();
		assertEquals(TrainSearchActivity.class.getName(), next.getComponent().getClassName());
		// The second train of route 1 was linked as mTrDet.aspx?t=R3001; that relative address is
		// appended to URLManager.ROOT.
		assertEquals(URLManager.ROOT + "mTrDet.aspx?t=R3001", next.getStringExtra(URLManager.KEY_URL));
	}

	@Test
	public void priceOpensWebActivityTitledWithTheTrains() {
		RouteDetailsActivity details = search(TWO_ROUTES);

		route(details, 0).findViewById(R.id.tPrice).performClick();

		Intent next = shadowOf(details).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
		WebActivity price = Robolectric.buildActivity(WebActivity.class, next).setup().get();
		// The price screen's title lists the route's train ids in order, separated by ", ".
		assertEquals("Pret pentru trenurile IR 1581, R 3001", text(price.getWindow().getDecorView(), R.id.tTitle));
		assertEquals("http://www.cfrcalatori.ro/", shadowOf(WebPart.webView(price)).getLastLoadedUrl());

		// A WebActivity started with no extras finishes at once.
		assertTrue(Robolectric.buildActivity(WebActivity.class).setup().get().isFinishing());
	}

	@Test
	public void pagesWithoutRoutesCloseTheResultsAsCancelled() {
		// The first page has the result span but reports no routes; the second has no result span
		// at all. Both must close the results screen with RESULT_CANCELED.
		String[] pages = { page("Nu exista rute intre statiile alese</div>"), "<html><body><div>Planificare Calatorie</div></body></html>" };
		for (String page : pages) {
			RouteDetailsActivity details = search(page);
			assertTrue(details.isFinishing());
			assertEquals(Activity.RESULT_CANCELED, shadowOf(details).getResultCode());
		}
	}

	@Test
	public void cancelClosesEitherResultsScreenAndCancelsTheSearchTask() {
		MainActivity[] searches = { Robolectric.setupActivity(RouteSearchActivity.class),
				Robolectric.setupActivity(TrainSearchActivity.class) };
		Class<?>[] results = { RouteDetailsActivity.class, TrainDetailsActivity.class };
		String[] pages = { TWO_ROUTES, TrainSearchTest.page(TrainSearchTest.NO_ERROR, TrainSearchTest.STOPS) };
		for (int i = 0; i < 2; i++) {
			MainActivity search = searches[i];
			ActivityController<? extends Activity> screen = web.submit(search, results[i].asSubclass(Activity.class));
			Activity details = screen.get();
			// showPage only hands the HTML over and does not settle the executor, so the task it
			// starts is still pending when cancel is pressed.
			WebPart.showPage(search, pages[i]);

			details.findViewById(R.id.bCancel).performClick();
			assertTrue(details.isFinishing());
			assertEquals(Activity.RESULT_CANCELED, shadowOf(details).getResultCode());
			// The cancelled result is fed back to the search screen by hand; that is what cancels
			// its task.
			shadowOf(search).receiveResult(shadowOf(search).peekNextStartedActivityForResult().intent,
					Activity.RESULT_CANCELED, null);
			AbstractTask cancelled = search.task;
			assertTrue(cancelled.isCancelled());

			// Once the closed screen is gone, a later page starts no task for it.
			screen.pause().stop().destroy();
			WebPart.showPage(search, pages[i]);
			assertSame(cancelled, search.task);
		}
	}

	@Test
	public void interstitialShowsOnEveryThirdReturnFromResults() {
		// Setting AD_COUNTER to 2 before the screen starts fixes the phase. Of returns 1 to 6,
		// only 2 and 5 log an ad, giving "25": every third return, starting with the second.
		TheState.AD_COUNTER = 2;
		RouteSearchActivity search = Robolectric.setupActivity(RouteSearchActivity.class);
		web.submit(search, RouteDetailsActivity.class);
		// peek leaves the intent queued, and the same intent is fed back on all six returns.
		Intent details = shadowOf(search).peekNextStartedActivityForResult().intent;

		StringBuilder shown = new StringBuilder();
		for (int back = 1; back <= 6; back++) {
			// Clearing the log lets each return see only its own ad messages.
			ShadowLog.clear();
			shadowOf(search).receiveResult(details, Activity.RESULT_OK, null);
			if (!ShadowLog.getLogsForTag("Ads").isEmpty()) {
				shown.append(back);
			}
		}
		assertEquals("25", shown.toString());
	}
}
