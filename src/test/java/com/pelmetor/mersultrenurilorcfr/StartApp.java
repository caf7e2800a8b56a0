package com.pelmetor.mersultrenurilorcfr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetor.mersultrenurilorcfr.ui.DrawerItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, not a test: launches the manifest's launcher activity as Robolectric does and prints
 * what its screen shows. Run it with `mvn -q test -Dtest=StartApp`; the plain test run leaves it
 * out, since its name is not a test's.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The manifest's launcher activity; with none declared this is null and the next line
		// throws.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup() runs create, start and resume, so the screen is drawn as on a real start.
		Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();

		StringBuilder drawer = new StringBuilder();
		ListView drawerList = (ListView) screen.findViewById(R.id.drawerList);
		for (int i = 0; i < drawerList.getAdapter().getCount(); i++) {
			// Drawer titles joined by " | ", in adapter order.
			drawer.append(i == 0 ? "" : " | ").append(((DrawerItem) drawerList.getAdapter().getItem(i)).title);
		}
		System.out.println("Launcher:      " + launcher.getName());
		System.out.println("Title:         " + ((TextView) screen.findViewById(R.id.tTitle)).getText());
		// The WebView loads nothing here; the shadow only keeps the last address asked for.
		System.out.println("WebView loads: " + shadowOf(WebPart.webView(screen)).getLastLoadedUrl());
		System.out.println("Drawer:        " + drawer);
		System.out.println("Connect shown: "
				+ (screen.findViewById(R.id.bConnect).getVisibility() == View.VISIBLE ? "yes" : "no"));
	}
}
