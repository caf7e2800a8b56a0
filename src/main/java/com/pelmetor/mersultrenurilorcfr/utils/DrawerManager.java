/*
 * A process-wide singleton that opens, closes and fills the navigation drawer of whichever
 * activity is passed in. Each method looks up R.id.drawer_layout in that activity, so every
 * calling activity's layout needs that id. The drawerLayout field only holds the most recent
 * lookup. addMainDrawerItems fills the drawer list with six entries and routes taps by list
 * position.
 */
package com.pelmetor.mersultrenurilorcfr.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelmetor.mersultrenurilorcfr.AboutActivity;
import com.pelmetor.mersultrenurilorcfr.R;
import com.pelmetor.mersultrenurilorcfr.RouteSearchActivity;
import com.pelmetor.mersultrenurilorcfr.StationDetailsActivity;
import com.pelmetor.mersultrenurilorcfr.TrainSearchActivity;
import com.pelmetor.mersultrenurilorcfr.model.TheState;
import com.pelmetor.mersultrenurilorcfr.ui.DrawerAdapter;
import com.pelmetor.mersultrenurilorcfr.ui.DrawerItem;

import java.util.ArrayList;

public class DrawerManager {

	private static DrawerManager singletonObject;

	private DrawerLayout drawerLayout;

	/**
	 * Lazily creates the single instance; it is synchronized so concurrent first calls cannot
	 * build two.
	 */
	public static synchronized DrawerManager get() {
		if (singletonObject == null) {
			singletonObject = new DrawerManager();
		}

		return singletonObject;
	}

	public void openDrawer(Activity activity) {
		drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		drawerLayout.openDrawer(Gravity.LEFT);
	}

	public void closeDrawer(Activity activity) {
		drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		drawerLayout.closeDrawer(Gravity.LEFT);
	}

	public void addMainDrawerItems(final Activity activity) {
		drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);

		// The order of these six items defines the positions the click switch relies on, from 0
		// for routes to 5 for about. Reordering one requires changing the other.
		ArrayList<DrawerItem> dataList = new ArrayList<DrawerItem>();
		dataList.add(new DrawerItem(activity.getResources().getString(
				R.string.drawer_routes), R.drawable.ic_routes));
		dataList.add(new DrawerItem(activity.getResources().getString(
				R.string.drawer_departures_arrivals), R.drawable.ic_station));
		dataList.add(new DrawerItem(activity.getResources().getString(
				R.string.drawer_train_info), R.drawable.ic_train_info));
		dataList.add(new DrawerItem(activity.getResources().getString(
				R.string.drawer_share), R.drawable.ic_share));
		dataList.add(new DrawerItem(activity.getResources().getString(
				R.string.drawer_rate), R.drawable.ic_rate));
		dataList.add(new DrawerItem(activity.getResources().getString(
				R.string.drawer_about), R.drawable.ic_about));

		DrawerAdapter drawerAdapter = new DrawerAdapter(activity,
				R.layout.drawer_item, dataList);

		ListView drawerList = (ListView) activity.findViewById(R.id.drawerList);

		drawerList.setAdapter(drawerAdapter);

		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = null;

				// The drawer is closed on every tap before the tap is acted on.
				closeDrawer(activity);

				switch (position) {
				// The three search screens finish the current activity first, so switching screens
				// replaces it instead of stacking it in the back stack.
				case 0:
					activity.finish();
					intent = new Intent(activity, RouteSearchActivity.class);
					activity.startActivity(intent);
					break;

				case 1:
					activity.finish();
					intent = new Intent(activity, StationDetailsActivity.class);
					activity.startActivity(intent);
					break;

				case 2:
					activity.finish();
					intent = new Intent(activity, TrainSearchActivity.class);
					activity.startActivity(intent);
					break;

				case 3:
					// Sharing and rating are delegated to TheState and leave the current screen in
					// place.
					TheState.get().shareApp(activity);
					break;

				case 4:
					TheState.get().rateApp(activity);
					break;

				case 5:
					// About opens on top without finishing, so Back returns to the current screen.
					activity.startActivity(new Intent(activity, AboutActivity.class));
					break;

				default:
					break;
				}
			}
		});
	}
}
