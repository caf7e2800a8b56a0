/*
 * Robolectric tests of the first screen and the screens reached from it: the route form, its
 * drawer, the language switch, the no-network connect flow, and the About screen's link, share and
 * rate buttons. Each test builds an activity through Robolectric and checks its views, the intents
 * it starts and the messages the ad classes write under the log tag "Ads". WebPart supplies the
 * WebView lookup. One test clears TheState's singleton by reflection and sets the static
 * AD_COUNTER, so it depends on both fields as they are named.
 */
package com.pelmetor.mersultrenurilorcfr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetor.mersultrenurilorcfr.model.TheState;
import com.pelmetor.mersultrenurilorcfr.ui.DrawerItem;
import com.pelmetor.mersultrenurilorcfr.utils.URLManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private static final String STORE_WEB = "https://play.google.com/store/apps/details?id=com.pelmetor.mersultrenurilorcfr";

	private static String title(MainActivity screen) {
		return ((TextView) screen.findViewById(R.id.tTitle)).getText().toString();
	}

	private static ListView drawerList(MainActivity screen) {
		return (ListView) screen.findViewById(R.id.drawerList);
	}

	/**
	 * Reads the title from the adapter's data rather than from a row view, so it works before the
	 * drawer is opened or laid out.
	 */
	private static String drawerRow(MainActivity screen, int position) {
		return ((DrawerItem) drawerList(screen).getAdapter().getItem(position)).title;
	}

	@Test
	public void startShowsTheRoutesFormInRomanianWithDrawerAndBanner() {
		RouteSearchActivity search = Robolectric.setupActivity(RouteSearchActivity.class);

		assertEquals("Orar trenuri", title(search));
		assertEquals(URLManager.ROUTES, shadowOf(WebPart.webView(search)).getLastLoadedUrl());
		assertEquals(View.GONE, search.findViewById(R.id.bConnect).getVisibility());
		assertEquals(6, drawerList(search).getAdapter().getCount());
		assertEquals("Rute", drawerRow(search, 0));
		// get(0) takes the first "Ads" message, so the banner load must be the first ad event
		// logged during setup.
		assertEquals("banner loaded", ShadowLog.getLogsForTag("Ads").get(0).msg);
	}

	@Test
	public void drawerOpensAndItsRowsOpenEachPart() {
		RouteSearchActivity search = Robolectric.setupActivity(RouteSearchActivity.class);
		DrawerLayout drawer = (DrawerLayout) search.findViewById(R.id.drawer_layout);

		search.findViewById(R.id.iDrawer).performClick();
		// The drawer opens through a scroller. The loop advances the main looper 50 ms at a time
		// and pumps computeScroll until the drawer reports open, stopping after 40 steps (2
		// seconds) and leaving the assertion to catch a drawer that never opened.
		for (int i = 0; i < 40 && !drawer.isDrawerOpen(Gravity.LEFT); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			drawer.computeScroll();
		}
		assertTrue(drawer.isDrawerOpen(Gravity.LEFT));

		ListView rows = drawerList(search);
		// getChildAt only returns rows once the open drawer has been laid out.
		assertEquals("Info tren", ((TextView) rows.getChildAt(2).findViewById(R.id.tName)).getText().toString());
		String[] opened = new String[6];
		for (int i = 0; i < 6; i++) {
			// Each click's intent is taken straight away, so opened[i] lines up with row i.
			rows.performItemClick(rows.getChildAt(i), i, i);
			Intent next = shadowOf(search).getNextStartedActivity();
			// Rows that open one of the app's activities are recorded by short class name. Rows 3
			// and 4 start intents with no component, a chooser and a view, so their action is
			// recorded instead.
			opened[i] = next.getComponent() != null ? next.getComponent().getShortClassName() : next.getAction();
		}
		assertEquals(Arrays.asList(".RouteSearchActivity", ".StationDetailsActivity", ".TrainSearchActivity",
				Intent.ACTION_CHOOSER, Intent.ACTION_VIEW, ".AboutActivity"), Arrays.asList(opened));
		assertTrue(search.isFinishing());
	}

	@Test
	public void languageSwitchesTitleAndDrawerAndIsKeptForTheNextStart() {
		RouteSearchActivity search = Robolectric.setupActivity(RouteSearchActivity.class);

		search.findViewById(R.id.tEnglish).performClick();
		assertEquals("Train timetable", title(search));
		assertEquals("Routes", drawerRow(search, 0));

		// A new activity starts in English, so the language choice is kept outside the first
		// activity instance.
		RouteSearchActivity next = Robolectric.setupActivity(RouteSearchActivity.class);
		assertEquals("Train timetable", title(next));
		next.findViewById(R.id.iRomanian).performClick();
		assertEquals("Orar trenuri", title(next));
		assertEquals("Rute", drawerRow(next, 0));
	}

	@Test
	public void withoutNetworkConnectOpensWifiSettingsAndTheScreenRestarts() throws Exception {
		// A new process: no state yet, and the static return count where it starts.
		Field state = TheState.class.getDeclaredField("singletonObject");
		// Clearing singletonObject makes the next use of TheState build a fresh one. With
		// AD_COUNTER at 2, the second return from another screen is the one that shows an
		// interstitial, as in RouteSearchTest's every-third-return test.
		state.setAccessible(true);
		state.set(null, null);
		TheState.AD_COUNTER = 2;
		Context context = RuntimeEnvironment.getApplication();
		// A null active network is what makes the screen show the connect button.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		RouteSearchActivity search = Robolectric.setupActivity(RouteSearchActivity.class);
		View connect = search.findViewById(R.id.bConnect);
		assertEquals(View.VISIBLE, connect.getVisibility());

		connect.performClick();
		Intent wifi = shadowOf(search).getNextStartedActivity();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, wifi.getAction());

		// RESULT_OK coming back from the wifi settings makes the screen start a fresh copy of
		// itself and finish, rather than reload in place.
		shadowOf(search).receiveResult(wifi, android.app.Activity.RESULT_OK, null);
		Intent restart = shadowOf(search).getNextStartedActivity();
		assertEquals(".RouteSearchActivity", restart.getComponent().getShortClassName());
		assertTrue(search.isFinishing());

		// Still no network: the second return is the one that shows an interstitial, and none was readied.
		RouteSearchActivity again = Robolectric.buildActivity(RouteSearchActivity.class, restart).setup().get();
		again.findViewById(R.id.bConnect).performClick();
		shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivity(), android.app.Activity.RESULT_OK, null);
		assertTrue(again.isFinishing());
	}

	@Test
	public void aboutLinksSharesRatesAndShowsTheInterstitialOnLeaving() {
		// Built through a controller, not setupActivity, so the test can drive pause and stop at
		// the end.
		ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup();
		AboutActivity about = controller.get();
		TextView regio = (TextView) about.findViewById(R.id.textView2bis);
		Spanned text = (Spanned) regio.getText();
		// The text must carry a real URLSpan and use LinkMovementMethod, or tapping the link would
		// do nothing.
		assertEquals("http://www.cfrcalatori.ro/", text.getSpans(0, text.length(), URLSpan.class)[0].getURL());
		assertTrue(regio.getMovementMethod() instanceof LinkMovementMethod);

		about.findViewById(R.id.bShare).performClick();
		// The started intent is a chooser; the share intent itself is carried in its EXTRA_INTENT.
		Intent share = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE_WEB));
		about.findViewById(R.id.bRate).performClick();
		assertEquals("market://details?id=com.pelmetor.mersultrenurilorcfr",
				shadowOf(about).getNextStartedActivity().getDataString());

		// Leaving the screen through pause and stop shows the interstitial. The logged message
		// begins with "interstitial shown" followed by the ad unit id.
		controller.pause().stop();
		assertTrue(ShadowLog.getLogsForTag("Ads").get(0).msg.startsWith("interstitial shown"));
	}

	@Test
	public void rateFallsBackToTheWebAddressThenToAToast() {
		AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
		// checkActivities(true) makes starting an intent that no activity resolves throw, so the
		// first click takes the path where the market cannot be opened and shows the toast.
		shadowOf(about.getApplication()).checkActivities(true);
		View rate = about.findViewById(R.id.bRate);

		rate.performClick();
		assertEquals("Could not open Android market, please install the market app.", ShadowToast.getTextOfLatestToast());

		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// Registering an activity for the web store address makes that fallback resolvable, so the
		// second click opens it.
		shadowOf(about.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_WEB)), browser);
		rate.performClick();
		assertEquals(STORE_WEB, shadowOf(about).getNextStartedActivity().getDataString());
	}
}
