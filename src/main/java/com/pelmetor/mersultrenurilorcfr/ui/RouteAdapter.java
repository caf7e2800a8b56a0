/*
 * Binds an array of routes to list rows, each showing a route number, a price link and one nested
 * view per train in the route. Row views are recycled through RouteItemHolder, but train views are
 * rebuilt on every bind. Tapping a train id opens TrainSearchActivity, and tapping the price opens
 * WebActivity. Both pass the address under URLManager.KEY_URL, and the price screen also gets a
 * title listing the route's train ids.
 */
package com.pelmetor.mersultrenurilorcfr.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmetor.mersultrenurilorcfr.R;
import com.pelmetor.mersultrenurilorcfr.TrainSearchActivity;
import com.pelmetor.mersultrenurilorcfr.WebActivity;
import com.pelmetor.mersultrenurilorcfr.model.Route;
import com.pelmetor.mersultrenurilorcfr.model.Train;
import com.pelmetor.mersultrenurilorcfr.utils.URLManager;

import java.util.List;

public class RouteAdapter extends ArrayAdapter<Route> {

	private Context context;

	private int layoutResID;

	/**
	 * This is the same array passed to super, and getView indexes it directly by position.
	 */
	private Route[] routes;

	public RouteAdapter(Context context, int layoutResourceID,
			Route[] listItems) {
		super(context, layoutResourceID, listItems);
		this.context = context;
		this.routes = listItems;
		this.layoutResID = layoutResourceID;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View routeItem = convertView;

		RouteItemHolder holder = null;

		if (routeItem == null) {
			// The context must be an Activity, because its layout inflater is obtained through a
			// cast.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			holder = new RouteItemHolder();

			routeItem = inflater.inflate(layoutResID, parent, false);

			holder.tNumber = (TextView) routeItem.findViewById(R.id.tNumber);
			holder.listTrains = (LinearLayout) routeItem
					.findViewById(R.id.listTrains);
			holder.tPrice = (TextView) routeItem.findViewById(R.id.tPrice);

			routeItem.setTag(holder);
		} else {
			holder = (RouteItemHolder) routeItem.getTag();
		}

		final Route route = routes[position];

		// Numbering is one-based, so position 0 shows "Ruta #1".
		holder.tNumber.setText("Ruta #" + (position + 1));
		holder.tPrice.setText(Html.fromHtml("<a href=\""
				+ route.priceUrl + "\">Pret</a>"));

		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		// A recycled row still holds the previous route's train views, so they are cleared before
		// this route's trains are added.
		holder.listTrains.removeAllViews();

		for (final Train train : route.trains) {
			View trainItem = inflater.inflate(R.layout.train_item, null);
			TrainItemHolder trainHolder = new TrainItemHolder();

			trainHolder.tTrainId = (TextView) trainItem
					.findViewById(R.id.tTrainId);
			trainHolder.tDeparture = (TextView) trainItem
					.findViewById(R.id.tDeparture);
			trainHolder.tDestination = (TextView) trainItem
					.findViewById(R.id.tDestination);
			trainHolder.tDepartureTime = (TextView) trainItem
					.findViewById(R.id.tDepartureTime);
			trainHolder.tDestinationTime = (TextView) trainItem
					.findViewById(R.id.tDestinationTime);
			trainHolder.tDistance = (TextView) trainItem
					.findViewById(R.id.tDistance);

			trainHolder.tTrainId.setText(Html.fromHtml("<u>" + train.id + "</u>"));

			trainHolder.tDeparture.setText(train.departure);
			trainHolder.tDestination.setText(train.destination);
			trainHolder.tDepartureTime.setText(train.departureTime);
			trainHolder.tDestinationTime.setText(train.destinationTime);
			trainHolder.tDistance.setText(train.distance);

			train.checkAttribute(trainItem.findViewById(R.id.iClasa1), "clasa1");
			train.checkAttribute(trainItem.findViewById(R.id.iClasa2), "clasa2");
			train.checkAttribute(trainItem.findViewById(R.id.iDormit), "dormit");
			train.checkAttribute(trainItem.findViewById(R.id.iCuseta4),
					"cuseta4");
			train.checkAttribute(trainItem.findViewById(R.id.iCuseta6),
					"cuseta6");
			train.checkAttribute(trainItem.findViewById(R.id.iBiciclete),
					"biciclete");
			train.checkAttribute(trainItem.findViewById(R.id.iOferta), "oferta");

			// The address is copied into a final local so the click listener captures this train's
			// address.
			final String trainIdUrl = train.url;
			trainHolder.tTrainId.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A null or empty address makes the tap do nothing.
					if (trainIdUrl != null && !trainIdUrl.isEmpty()) {
						Intent trainSearchIntent = new Intent(context,
								TrainSearchActivity.class);
						trainSearchIntent
								.putExtra(URLManager.KEY_URL, trainIdUrl);
						context.startActivity(trainSearchIntent);
					}
				}
			});

			holder.listTrains.addView(trainItem);
		}

		// The listener is reassigned on each bind, so a recycled row opens the current route's
		// price page.
		holder.tPrice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (route.priceUrl != null && !route.priceUrl.isEmpty()) {
					Intent priceIntent = new Intent(context,
							WebActivity.class);
					priceIntent.putExtra(URLManager.KEY_URL,
							route.priceUrl);
					priceIntent.putExtra(URLManager.KEY_TITLE,
							getTrainIdList(route.trains));
					context.startActivity(priceIntent);
				}
			}
		});

		return routeItem;
	}

	/**
	 * Builds the price screen title from the price_title string, a space, and the train ids joined
	 * by commas. For ids 1234 and 5678 the loop yields "<title> 1234, 5678, ". Trim drops the last
	 * space and substring drops the trailing comma, giving "<title> 1234, 5678". An empty list
	 * gives price_title_err instead.
	 */
	private String getTrainIdList(List<Train> trains) {
		String priceTitle = context.getResources().getString(
				R.string.price_title)
				+ " ";
		if (trains.size() == 0) {
			priceTitle = context.getResources().getString(
					R.string.price_title_err);
		} else {
			for (Train train : trains) {
				priceTitle += train.id + ", ";
			}

			priceTitle = priceTitle.trim();
			priceTitle = priceTitle.substring(0, priceTitle.length() - 1);
		}

		return priceTitle;
	}

	/**
	 * Caches the row's subviews in the row's tag so recycled rows skip findViewById.
	 */
	private static class RouteItemHolder {
		TextView tNumber;
		LinearLayout listTrains;
		TextView tPrice;
	}

	/**
	 * A holder is created fresh for each train view and never stored, since train views are not
	 * reused.
	 */
	private static class TrainItemHolder {
		TextView tTrainId;
		TextView tDeparture;
		TextView tDestination;
		TextView tDepartureTime;
		TextView tDestinationTime;
		TextView tDistance;
	}
}
